/*
 * Fetches job-category data from the server by asynchronous POST and gives the raw reply text to a
 * GetResultCallBack with a status code. Each request method stores its callback in mCallback,
 * fills a parameter map and posts it. The anonymous ResultCallback then reports 200 when
 * CommonApi.isParse accepts the body, 400 when it does not, and 400 with the request's string form
 * on a transport error.
 */
package com.welmera.ejob.api;

import com.squareup.okhttp.Request;
import com.welmera.ejob.callback.GetResultCallBack;
import com.welmera.ejob.util.OkHttpClientManager;

import java.util.HashMap;
import java.util.Map;

public class CategoryApi {
	
	 /**
	  * Read when the reply arrives, not when the request is sent, so it holds whatever callback
	  * the latest call on this instance stored.
	  */
	 GetResultCallBack mCallback;
	
	private CategoryApi(){}
	
	/**
	 * Returns a new object each time, so callers that call getInstance once per request keep
	 * separate mCallback values.
	 */
	public static CategoryApi getInstance(){
		return new CategoryApi();
	}
	
	
	public void getCategorys(GetResultCallBack callback)
	  {
	    mCallback = callback;
	    
	    Map<String, String> params = new HashMap<String, String>();
	    params.put("m", "jobs");
	    params.put("fun", "getcategory");
	    		
	    OkHttpClientManager.postAsyn("http://recruit.example/api?t=API,module", params,
	    		
             new OkHttpClientManager.ResultCallback<String>()
      {
        @Override
        public void onError(Request request, Exception exception){
          	mCallback.getResult(request.toString(), 400);
        }

        @Override
        public void onResponse(String response)
        {
          try
          {
        	  if (CommonApi.isParse(response)) {
        		  mCallback.getResult(response, 200);
        	  }
        	  else {
        	    	mCallback.getResult(response, 400);
        	  }
          }
          catch (Exception e)
          {
            // Reached if isParse or the caller's getResult throws; the exception is only printed.
            e.printStackTrace();
          }
        }
      });	
	  }
	
	
	public void getCategoryList(String where,int Currentpage,int size,GetResultCallBack callback)
	  {
	    mCallback = callback;
	    
	    Map<String, String> params = new HashMap<String, String>();
	    
	    params.put("where", where);
	    params.put("fun", "select");
	    // Page and size travel as one comma-joined value, e.g. page 2 with size 20 gives "2,20".
	    params.put("page",Currentpage+","+size);
	    
	    OkHttpClientManager.postAsyn("http://recruit.example/api?t=API,module&m=jobs", params,
	    		
             new OkHttpClientManager.ResultCallback<String>()
      {
        @Override
        public void onError(Request request, Exception exception){
          	mCallback.getResult(request.toString(), 400);
        }

        @Override
        public void onResponse(String response)
        {
          try
          {
        	  if (CommonApi.isParse(response)) {
        		  mCallback.getResult(response, 200);
        	  }
        	  else {
        	    	mCallback.getResult(response, 400);
        	  }
          }
          catch (Exception e)
          {
            e.printStackTrace();
          }
        }
      });	
	  }

}
