/*
 * Sends GET, form POST and multipart upload requests through one lazily created OkHttpClient and
 * hands each result back on the main thread. Every request goes through deliverResult, which
 * enqueues it and reads the body as a string on OkHttp's thread. It then passes on either the raw
 * text or a Gson object built from the callback's captured type argument. Network failures, body
 * reads and JSON parse errors all end in onError instead of onResponse.
 */
package com.welmera.ejob.util;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.MultipartBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.net.URLConnection;
import java.util.Map;

/**
 * OkHttp异步请求的封装。结果在主线程回调：ResultCallback<String>得到响应原文，
 * 其他类型用Gson解析成该类型。
 */
public class OkHttpClientManager {

    private static OkHttpClientManager mInstance;
    private OkHttpClient mOkHttpClient;
    private Handler mDelivery;
    private Gson mGson;
    /**
     * UploadDelegate is an inner class, so its postAsyn can reach deliverResult and the shared
     * client of the manager that created it.
     */
    private UploadDelegate mUploadDelegate = new UploadDelegate();

    private OkHttpClientManager() {
        mOkHttpClient = new OkHttpClient();
        // This Handler on the main looper is what moves every callback off OkHttp's worker threads
        // onto the UI thread.
        mDelivery = new Handler(Looper.getMainLooper());
        mGson = new Gson();
    }

    /**
     * synchronized makes concurrent first callers share one manager instead of each building its
     * own client.
     */
    private static synchronized OkHttpClientManager getInstance() {
        if (mInstance == null) {
            mInstance = new OkHttpClientManager();
        }
        return mInstance;
    }

    /**
     * 异步GET
     */
    public static void getAsyn(String url, ResultCallback<?> callback) {
        Request request = new Request.Builder().url(url).build();
        getInstance().deliverResult(callback, request);
    }

    /**
     * 异步表单POST
     */
    public static void postAsyn(String url, Map<String, String> params, ResultCallback<?> callback) {
        FormEncodingBuilder builder = new FormEncodingBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            // A null map value is sent as an empty field, for example name= with nothing after it.
            // A null params map throws NullPointerException.
            builder.add(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
        }
        Request request = new Request.Builder().url(url).post(builder.build()).build();
        getInstance().deliverResult(callback, request);
    }

    public static UploadDelegate getUploadDelegate() {
        return getInstance().mUploadDelegate;
    }

    private void deliverResult(final ResultCallback<?> callback, final Request request) {
        mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Request req, IOException e) {
                sendFailed(req, e, callback);
            }

            @Override
            public void onResponse(Response response) {
                try {
                    // string() reads the whole body into memory. The HTTP status is not consulted,
                    // so any body that arrives goes on to delivery or parsing.
                    String body = response.body().string();
                    // mType is compared by identity, so only a callback declared with exactly
                    // String gets the raw text. Any other type, including a parameterized one such
                    // as a List of beans, is handed to Gson.
                    if (callback.mType == String.class) {
                        sendSuccess(body, callback);
                    } else {
                        sendSuccess(mGson.fromJson(body, callback.mType), callback);
                    }
                } catch (Exception e) {
                    // Catching Exception sends read errors and Gson parse errors, such as a
                    // JsonSyntaxException on non-JSON text, to onError along with the originating
                    // request.
                    sendFailed(response.request(), e, callback);
                }
            }
        });
    }

    private void sendFailed(final Request request, final Exception e, final ResultCallback<?> callback) {
        mDelivery.post(new Runnable() {
            @Override
            public void run() {
                callback.onError(request, e);
            }
        });
    }

    /**
     * The cast holds in use because result is either the String body or Gson output built from
     * this callback's own mType.
     */
    @SuppressWarnings("unchecked")
    private void sendSuccess(final Object result, final ResultCallback<?> callback) {
        mDelivery.post(new Runnable() {
            @Override
            public void run() {
                ((ResultCallback<Object>) callback).onResponse(result);
            }
        });
    }

    /**
     * 文件上传：multipart表单，一个文件加若干字段
     */
    public class UploadDelegate {

        /**
         * params must be a non-null array, though it may be empty, and its fields are added before
         * the file part. tag is stored on the request, so it can be used, for example, to cancel
         * requests by tag.
         */
        public void postAsyn(String url, String fileKey, File file, Param[] params, ResultCallback<?> callback,
                             Object tag) {
            MultipartBuilder builder = new MultipartBuilder().type(MultipartBuilder.FORM);
            for (Param param : params) {
                builder.addFormDataPart(param.key, param.value);
            }
            // The MIME type is guessed from the file name, so "a.jpg" gives "image/jpeg". An
            // unknown extension falls back to application/octet-stream.
            String mime = URLConnection.guessContentTypeFromName(file.getName());
            if (mime == null) {
                mime = "application/octet-stream";
            }
            builder.addFormDataPart(fileKey, file.getName(), RequestBody.create(MediaType.parse(mime), file));
            Request request = new Request.Builder().url(url).post(builder.build()).tag(tag).build();
            deliverResult(callback, request);
        }
    }

    public static class Param {
        String key;
        String value;

        public Param(String key, String value) {
            this.key = key;
            this.value = value;
        }
    }

    /**
     * T为String时得到响应原文，否则得到Gson解析结果。两个方法都在主线程调用。
     */
    public static abstract class ResultCallback<T> {
        Type mType;

        public ResultCallback() {
            // T is read from the subclass declaration, so callbacks must be created as subclasses
            // with a concrete type: new ResultCallback<String>() {...} sets mType to String.class.
            // A subclass without a type argument makes getGenericSuperclass return a plain Class,
            // and the cast then throws ClassCastException.
            Type superclass = getClass().getGenericSuperclass();
            mType = ((ParameterizedType) superclass).getActualTypeArguments()[0];
        }

        public abstract void onError(Request request, Exception e);

        public abstract void onResponse(T response);
    }
}
