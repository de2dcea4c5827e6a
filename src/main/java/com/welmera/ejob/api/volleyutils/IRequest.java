/*
 * Keeps one Volley RequestQueue for the process, built on first use from the application context,
 * and post adds one MultipartRequest per call. The request writes its body from the string map of
 * RequestParams and then its file map. It decodes the reply with the response charset or UTF-8 and
 * passes success and error to the same RequestListener.
 */
package com.welmera.ejob.api.volleyutils;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.Volley;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLConnection;
import java.util.Map;

/**
 * Volley requests. post sends the params as multipart/form-data and hands the raw response
 * string to the listener.
 */
public class IRequest {
   private static RequestQueue queue;

   /**
    * synchronized, so two first calls cannot build two queues; the application context keeps the
    * queue from holding an Activity.
    */
   private static synchronized RequestQueue getQueue(Context context) {
      if (queue == null) {
         queue = Volley.newRequestQueue(context.getApplicationContext());
      }
      return queue;
   }

   public static void post(Context context, String url, RequestParams params, final RequestListener listener) {
      getQueue(context).add(new MultipartRequest(url, params, listener));
   }

   private static class MultipartRequest extends Request<String> {
      /**
       * One boundary per request, used by both getBodyContentType and getBody so the header and
       * body agree.
       */
      private final String boundary = "----ejob" + System.currentTimeMillis();
      private final RequestParams params;
      private final RequestListener listener;

      MultipartRequest(String url, RequestParams params, final RequestListener listener) {
         super(Method.POST, url, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
               listener.requestError(error);
            }
         });
         this.params = params;
         this.listener = listener;
      }

      @Override
      public String getBodyContentType() {
         return "multipart/form-data; boundary=" + boundary;
      }

      @Override
      public byte[] getBody() throws AuthFailureError {
         ByteArrayOutputStream out = new ByteArrayOutputStream();
         try {
            // Each text field becomes a part of the form --B, CRLF, Content-Disposition:
            // form-data; name="k", a blank line, then v and CRLF, where B is the boundary.
            for (Map.Entry<String, String> entry : params.stringParams.entrySet()) {
               write(out, "--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + entry.getKey()
                     + "\"\r\n\r\n" + entry.getValue() + "\r\n");
            }
            for (Map.Entry<String, File> entry : params.fileParams.entrySet()) {
               File file = entry.getValue();
               // The type comes from the file name's extension; for example, a.jpg gives
               // image/jpeg, and unknown names fall back to application/octet-stream.
               String mime = URLConnection.guessContentTypeFromName(file.getName());
               write(out, "--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + entry.getKey()
                     + "\"; filename=\"" + file.getName() + "\"\r\nContent-Type: "
                     + (mime == null ? "application/octet-stream" : mime) + "\r\n\r\n");
               // The whole file is copied into the in-memory body in 8 KB chunks, so the body
               // grows by the full file size.
               InputStream in = new FileInputStream(file);
               try {
                  byte[] buf = new byte[8192];
                  int n;
                  while ((n = in.read(buf)) != -1) {
                     out.write(buf, 0, n);
                  }
               } finally {
                  // Closed even when a read fails.
                  in.close();
               }
               // Ends the file part, so the next boundary starts on its own line.
               write(out, "\r\n");
            }
            // The closing delimiter ends in two dashes after the boundary.
            write(out, "--" + boundary + "--\r\n");
         } catch (IOException e) {
            // getBody may only throw AuthFailureError, so an unreadable file is reported as one.
            throw new AuthFailureError("cannot build multipart body", e);
         }
         return out.toByteArray();
      }

      private static void write(ByteArrayOutputStream out, String s) throws UnsupportedEncodingException {
         // Encoded as UTF-8, so non-ASCII names and values keep their bytes.
         byte[] b = s.getBytes("UTF-8");
         out.write(b, 0, b.length);
      }

      @Override
      protected Response<String> parseNetworkResponse(NetworkResponse response) {
         String result;
         try {
            // The charset comes from the Content-Type header, and UTF-8 is used when none is
            // given; an unsupported charset falls back to the platform default.
            result = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
         } catch (UnsupportedEncodingException e) {
            result = new String(response.data);
         }
         return Response.success(result, HttpHeaderParser.parseCacheHeaders(response));
      }

      @Override
      protected void deliverResponse(String response) {
         // Volley calls this on the main thread by default.
         listener.requestSuccess(response);
      }
   }
}
