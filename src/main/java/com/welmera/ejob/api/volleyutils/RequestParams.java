package com.welmera.ejob.api.volleyutils;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Text and file fields of one request; IRequest sends them as a multipart form.
 */
public class RequestParams {
   final Map<String, String> stringParams = new LinkedHashMap<String, String>();
   final Map<String, File> fileParams = new LinkedHashMap<String, File>();

   public void put(String key, String value) {
      stringParams.put(key, value);
   }

   public void put(String key, File file) {
      fileParams.put(key, file);
   }
}
