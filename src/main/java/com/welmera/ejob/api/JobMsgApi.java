/*
 * Builds requests for job offers, shop items, daily sign-in, shared posts, comments, favourites,
 * questions and search, and sends each as an asynchronous POST whose raw reply goes to a
 * GetResultCallBack. Every request method first stores its callback in mCallback, then fills a
 * parameter map, choosing the server action through the m and fun keys or through the t part of
 * the address. The methods up to Sign each carry their own ResultCallback, while the later ones
 * share load. In both paths a body accepted by CommonApi.isParse is reported with 200, any other
 * body with 400, and a transport error with the request's string form and 400. Several requests
 * add the user id from MyApplication and the position kept in GlobalConsts.
 */
package com.welmera.ejob.api;

import android.text.TextUtils;
import android.util.Log;

import com.squareup.okhttp.Request;
import com.welmera.ejob.application.MyApplication;
import com.welmera.ejob.callback.GetResultCallBack;
import com.welmera.ejob.util.DebugUtil;
import com.welmera.ejob.util.GlobalConsts;
import com.welmera.ejob.util.OkHttpClientManager;

import java.util.HashMap;
import java.util.Map;

public class JobMsgApi {
	
	 /**
	  * Shared by both reply paths. Each request method overwrites it first, and it is read only
	  * once the asynchronous reply comes back, so reusing one instance for two pending requests
	  * sends both results to the later callback.
	  */
	 GetResultCallBack mCallback;
	
	private JobMsgApi(){}
	
	/**
	 * Each call makes a fresh instance, which keeps one request's mCallback apart from another's.
	 */
	public static JobMsgApi getInstance(){
		return new JobMsgApi();
	}
	
	/**
	 * 查询招聘信息，附带当前位置
	 * @param where  查询条件
	 * @param order  排序，为空时不传
	 * @param interview  筛选条件，为空时不传
	 * @param parttime  工作性质，为空时不传
	 * @param Currentpage
	 * @param size
	 * @param callback
	 */
	public void getOffer(String where,String order,String interview,String parttime,int Currentpage,int size,GetResultCallBack callback)
	  {
	    // where is sent as given, while order, interview and parttime are added only when
	    // non-empty. TextUtils.isEmpty treats null and "" alike, so an empty filter leaves its key
	    // out of the map rather than sending a blank value.
	    mCallback = callback;
	    
	    Map<String, String> params = new HashMap<String, String>();
	    params.put("m","offer");
	    params.put("fun","select");
	    params.put("where", where);
	    // Latitude and longitude are sent as the string form of whatever GlobalConsts holds when
	    // the method runs, so the query uses the last stored position.
	    params.put("lat", ""+GlobalConsts.latitude);
	    params.put("lng", ""+GlobalConsts.longitude);
	    // Page number and size are joined with a comma: Currentpage 1 and size 15 give "1,15".
	    params.put("page",Currentpage+","+size);
	    if (!TextUtils.isEmpty(order)) {
	    	params.put("order", order);
	    }
	    if (!TextUtils.isEmpty(interview)) {
	    	params.put("interview", interview);
	    }
	    if (!TextUtils.isEmpty(parttime)) {
	    	params.put("parttime", parttime);
	    }
	    
	    // Logs the address and the full map, position included, before posting.
	    DebugUtil.debug("http://recruit.example/api?t=API,module"+"   "+params);
	    OkHttpClientManager.postAsyn("http://recruit.example/api?t=API,module", params,
	    		
             new OkHttpClientManager.ResultCallback<String>()
      {
        @Override
        public void onError(Request request, Exception exception){
          	// On a transport failure the callback gets the request's text instead of a body,
          	// marked 400 just like a rejected body, so the code alone does not tell the two apart.
          	mCallback.getResult(request.toString(), 400);
        }

        @Override
        public void onResponse(String response)
        {
          try
          {
        	  // isParse only chooses the status code; the body is passed on unchanged in both
        	  // branches.
        	  if (CommonApi.isParse(response)) {
        		  mCallback.getResult(response, 200);
        	  }
        	  else {
        	    	mCallback.getResult(response, 400);
        	  }
          }
          catch (Exception e)
          {
            // Reached if isParse or the caller's getResult throws. The exception is only printed,
            // so when isParse throws the callback is never called.
            e.printStackTrace();
          }
        }
      });	
	  }
	
	/**
	 * Same offer query, position and paging as getOffer, but the optional filters are tags and
	 * salarytype, each left out when empty.
	 */
	public void getOfferTags(String where,String tags,String salarytype,int Currentpage,int size,GetResultCallBack callback)
	  {
	    mCallback = callback;
	    
	    Map<String, String> params = new HashMap<String, String>();
	    params.put("m","offer");
	    params.put("fun","select");
	    params.put("where", where);
	    params.put("lat", ""+GlobalConsts.latitude);
	    params.put("lng", ""+GlobalConsts.longitude);
	    params.put("page",Currentpage+","+size);
	    if (!TextUtils.isEmpty(tags)) {
	    	params.put("tags", tags);
	    }
	    if (!TextUtils.isEmpty(salarytype)) {
	    	params.put("salarytype", salarytype);
	    }
	    
	    DebugUtil.debug("http://recruit.example/api?t=API,module"+"   "+params);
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
            e.printStackTrace();
          }
        }
      });	
	  }
	
	public void getShop(int Currentpage,int size,GetResultCallBack callback)
	  {
	    mCallback = callback;
	    
	    Map<String, String> params = new HashMap<String, String>();
	    params.put("m","shop");
	    params.put("fun","goods");
	    params.put("page",Currentpage+","+1000);
	    
	    DebugUtil.debug("http://recruit.example/api?t=API,module"+"   "+params);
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
            e.printStackTrace();
          }
        }
      });	
	  }
	
	/**
	 * The uid is read from MyApplication when the method runs, so it follows whoever is logged in
	 * at that moment.
	 */
	public void getSubscriber(int Currentpage,int size,GetResultCallBack callback)
	  {
	    mCallback = callback;
	    
	    Map<String, String> params = new HashMap<String, String>();
	    params.put("m","shop");
	    params.put("fun","tasks");
	    params.put("page",Currentpage+","+size);
	    params.put("uid",MyApplication.getUid());
	    
	    DebugUtil.debug("http://recruit.example/api?t=API,module"+"   "+params);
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
            e.printStackTrace();
          }
        }
      });	
	  }
	
	/**签到
	 * */
	
	public void getDailysign(String uid,GetResultCallBack callback)
	  {
	    // Takes the user id from the caller instead of MyApplication, so the caller decides whose
	    // sign-in is posted.
	    mCallback = callback;
	    
	    Map<String, String> params = new HashMap<String, String>();
	    params.put("m","shop");
	    params.put("fun","dailysign");
	    params.put("uid",uid);
	    
	    DebugUtil.debug("http://recruit.example/api?t=API,module"+"   "+params);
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
            e.printStackTrace();
          }
        }
      });	
	  }
	
	
	/**
	 * Sends only the module and action, with no paging, position or user id.
	 */
	public void getOfflineStore(GetResultCallBack callback)
	  {
	    mCallback = callback;
	    
	    Map<String, String> params = new HashMap<String, String>();
	    params.put("m","offer");
	    params.put("fun","store");
	    
	    DebugUtil.debug("http://recruit.example/api?t=API,module"+"   "+params);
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
            e.printStackTrace();
          }
        }
      });	
	  }
	
	/**
	 * Uses the same select action as getOffer but on the shop module, so the m value alone
	 * separates the two queries; only id narrows it.
	 */
	public void getStoreDetails(String id,GetResultCallBack callback)
	  {
	    mCallback = callback;
	    
	    Map<String, String> params = new HashMap<String, String>();
	    params.put("m","shop");
	    params.put("fun","select");
	    params.put("id", id);
	    
	    DebugUtil.debug("http://recruit.example/api?t=API,module"+"   "+params);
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
            e.printStackTrace();
          }
        }
      });	
	  }
	
	/**
	 * Posts a buy action for item cid on behalf of uid, both supplied by the caller.
	 */
	public void getStoreDetailsDuiHuan(String cid,String uid,GetResultCallBack callback)
	  {
	    mCallback = callback;
	    Map<String, String> params = new HashMap<String, String>();
	    params.put("m","shop");
	    params.put("fun","buy");
	    params.put("cid", cid);
	    params.put("uid",uid);
	    
	    DebugUtil.debug("http://recruit.example/api?t=API,module"+"   "+params);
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
            e.printStackTrace();
          }
        }
      });	
	  }
	
	
	/**
	 * Fetches one offer by id with the current user's id and position, whereas getOffer sends
	 * paging and no uid.
	 */
	public void getDetails(String id,GetResultCallBack callback)
	  {
	    mCallback = callback;
	    
	    Map<String, String> params = new HashMap<String, String>();
	    params.put("m","offer");
	    params.put("fun","select");
	    params.put("id", id);
	    params.put("uid", MyApplication.getUid());
	    params.put("lat", ""+GlobalConsts.latitude);
	    params.put("lng", ""+GlobalConsts.longitude);
	    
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
            e.printStackTrace();
          }
        }
      });	
	  }
	
	/**
	 * 获取我的报名列表
	 * uid 	用户ID
		m 	offer（固定参数）
		fun 	listform（固定参数）
		form 	interview（固定参数）
		lat 	纬度
		lng 	经度
	 * */
	
	public void getMyApply(String uid,GetResultCallBack callback)
	  {
	    // Here uid comes from the caller, while Sign reads it from MyApplication.
	    mCallback = callback;
	    
	    Map<String, String> params = new HashMap<String, String>();
	    params.put("m","offer");
	    params.put("fun","listform");
	    params.put("form","interview");
	    params.put("lat", ""+GlobalConsts.latitude);
	    params.put("lng", ""+GlobalConsts.longitude);
	    params.put("uid", uid);
	    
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
            e.printStackTrace();
          }
        }
      });	
	  }
	
	/**
	 * The offer id is sent under cid, and form is interview, the same value getMyApply lists by.
	 */
	public void Sign(String id,GetResultCallBack callback)
	  {
	    mCallback = callback;
	    
	    Map<String, String> params = new HashMap<String, String>();
	    params.put("m","offer");
	    params.put("fun","addform");
	    params.put("form","interview");
	    params.put("cid", id);
	    params.put("uid", MyApplication.getUid());
	    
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
            e.printStackTrace();
          }
        }
      });	
	  }
	
	/**
	 * From here on requests go through load instead of their own callback. The filter key is
	 * present only when isFilter is true, and pager 1 with pagerSize 10 gives page "1,10".
	 */
	public void share_list(int pager,int pagerSize,boolean isFilter,GetResultCallBack callback)
	{
		this.mCallback = callback;
		Map<String, String> params = new HashMap<String, String>();
		params.put("fun", "select");
		
		if (isFilter) {
			// related is the only filter value this client sends.
			params.put("filter", "related");
		}
		
		params.put("page", pager+","+pagerSize);
		params.put("uid", MyApplication.getUid());
		load("http://recruit.example/api?t=API,module&m=faq", params);
		
	}
	
	/**
	 * The file id travels under the key file, and toptype is added only when non-empty.
	 */
	public void add_share(String title,String fileid,String toptype,GetResultCallBack callback)
	{
		this.mCallback = callback;
		Map<String, String> params = new HashMap<String, String>();
		params.put("fun", "insert");
		params.put("title", title);
		params.put("file", fileid);
		params.put("uid", MyApplication.getUid());
		if (!TextUtils.isEmpty(toptype)) {
			params.put("toptype", toptype);
		}
		load("http://recruit.example/api?t=API,module&m=faq", params);
		
	}
	
	public void share_comments(String cid,GetResultCallBack callback)
	{
		this.mCallback = callback;
		Map<String, String> params = new HashMap<String, String>();
		params.put("fun", "sform");
		params.put("cid", cid);
		// A fixed page of 0 with size 10000 is sent, so this method takes no paging argument.
		params.put("page", "0,10000");
		params.put("uid", MyApplication.getUid());
		load("http://recruit.example/api?t=API,module&m=faq", params);
		
	}
	
	/**
	 * No fun key is sent; the action is named in the t part of the address instead. The comment
	 * text goes under title, the uid comes from MyApplication.bean, and parent is added only when
	 * non-empty.
	 */
	public void share_add_comment(String cid,String content,String parent,GetResultCallBack callback)
	{
		this.mCallback = callback;
		Map<String, String> params = new HashMap<String, String>();
		
		params.put("cid", cid);
		params.put("title", content);
		params.put("uid", MyApplication.bean.getUid());
		if (!TextUtils.isEmpty(parent)) {
			params.put("parent", parent);
		}
		load("http://recruit.example/api?t=API,add_form&m=faq,comment", params);
		
	}
	
	
	/**
	 * Uses the faq address shared with share_list and add_share, with action zan for cid.
	 */
	public void add_zan(String cid,GetResultCallBack callback)
	{
		this.mCallback = callback;
		Map<String, String> params = new HashMap<String, String>();
		params.put("fun", "zan");
		params.put("cid", cid);
		params.put("uid", MyApplication.getUid());
		load("http://recruit.example/api?t=API,module&m=faq", params);
		
	}

	/**
	 * collect and cancelcollect differ only in fun, favorite versus unfavorite; here m goes in the
	 * map, not in the address.
	 */
	public void collect(String cid,GetResultCallBack callback)
	{
		this.mCallback = callback;
		Map<String, String> params = new HashMap<String, String>();
		params.put("fun", "favorite");
		params.put("cid", cid);
		params.put("m", "offer");
		params.put("uid", MyApplication.getUid());
		load("http://recruit.example/api?t=API,module", params);	
	}
	
	
	public void cancelcollect(String cid,GetResultCallBack callback)
	{
		this.mCallback = callback;
		Map<String, String> params = new HashMap<String, String>();
		params.put("fun", "unfavorite");
		params.put("cid", cid);
		params.put("m", "offer");
		params.put("uid", MyApplication.getUid());
		load("http://recruit.example/api?t=API,module", params);
		
	}
	
	/**
	 * type is placed in m, so the caller picks the module. Unlike onlineAsk, no uid is sent.
	 */
	public void onlineAskList(String cid,String type,GetResultCallBack callback)
	{
		this.mCallback = callback;
		Map<String, String> params = new HashMap<String, String>();
		params.put("fun", "questionlist");
		params.put("form", "question");
		params.put("m", type);
		params.put("cid", cid);
		load("http://recruit.example/api?t=API,module", params);
		
	}
	
	
	/**
	 * Fixed to the offer module; the text goes under question and the uid comes from
	 * MyApplication.
	 */
	public void onlineAsk(String cid,String content,GetResultCallBack callback)
	{
		this.mCallback = callback;
		Map<String, String> params = new HashMap<String, String>();
		params.put("fun", "question");
		params.put("form", "question");
		params.put("m", "offer");
		params.put("cid", cid);
		params.put("question", content);
		params.put("uid", MyApplication.getUid());
		load("http://recruit.example/api?t=API,module", params);
		
	}
	
	
	/**
	 * Page size is fixed at 20, so page 3 gives "3,20". This address takes no m or fun.
	 */
	public void search(String key,int page,GetResultCallBack callback)
	{
		this.mCallback = callback;
		Map<String, String> params = new HashMap<String, String>();
		params.put("key", key);
		params.put("page", page+",20");
		params.put("lat", ""+GlobalConsts.latitude);
	    params.put("lng", ""+GlobalConsts.longitude);
		
		load("http://recruit.example/api?t=Frame,search", params);
		
	}

	/********************************************************
	 * 公用的请求数据
	 */
	private void load(String url,Map<String, String> params)
	{
		// Shared by the methods from share_list on. It logs the full address and map, uid
		// included, then posts. mCallback is read only when the reply arrives, so each caller sets
		// it before calling load.
		Log.i("url======", url+params.toString());
		OkHttpClientManager.postAsyn(url, params, new OkHttpClientManager.ResultCallback<String>()
		{
			@Override
			public void onError(Request request, Exception e) {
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
