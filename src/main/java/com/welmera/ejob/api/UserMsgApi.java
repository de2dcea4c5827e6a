/*
 * Sends user-related requests, among them résumé, footprint, news by category, channels and
 * subscriptions, counters, favourites, referral links, messages and logout, and passes each raw
 * reply to a GetResultCallBack. Every request method stores its callback in mCallback, fills a map
 * and calls load. load logs a copy with any token hidden, posts asynchronously, and reports 200
 * for a body CommonApi.isParse accepts, 400 for any other body, and 400 with the request text on
 * failure. Some methods put the server action in the address; others send it as a t entry in the
 * map against an address ending in a bare question mark.
 */
package com.welmera.ejob.api;

import com.squareup.okhttp.Request;
import com.welmera.ejob.application.MyApplication;
import com.welmera.ejob.callback.GetResultCallBack;
import com.welmera.ejob.util.DateUtil;
import com.welmera.ejob.util.DebugUtil;
import com.welmera.ejob.util.GlobalConsts;
import com.welmera.ejob.util.OkHttpClientManager;

import java.util.HashMap;
import java.util.Map;

/**
 * 我的信息相关
 * 
 * */
public class UserMsgApi {
	
	 /**
	  * Set by each request method just before load and read when the reply arrives.
	  */
	 GetResultCallBack mCallback;
	
	 private UserMsgApi(){};
	 public static UserMsgApi getInstance(){
		return new UserMsgApi();
	 }

	 
	 /**
	 * 获取我的简历信息  User,getaward
	 */
	public void showMyresume(GetResultCallBack callback){
		this.mCallback = callback;
		Map<String, String> params = new HashMap<String, String>();
		params.put("uid", MyApplication.getUid());
		load("http://recruit.example/api?t=User,getaward", params);
	}
	
	/**
	 * 获取足迹 uid true   track
	 * @param callback
	 */		
	public void showFootPrint(GetResultCallBack callback){
		// The action goes as t in the map, and date is DateUtil's output for the pattern yyyyMMdd:
		// eight digits of year, month and day.
		this.mCallback = callback;
		Map<String, String> params = new HashMap<String, String>();
		params.put("t", "User,track");
		params.put("uid", MyApplication.getUid());	
		String time = DateUtil.getStringToday("yyyyMMdd");
		params.put("date", time);
		params.put("lat", ""+GlobalConsts.latitude);
	    params.put("lng", ""+GlobalConsts.longitude);
		load("http://recruit.example/api?", params);
	}
	
	/**
	 * 按栏目ID查询新闻
	 * */
	public void showYmgg(String catid,GetResultCallBack callback){
		this.mCallback = callback;
		Map<String, String> params = new HashMap<String, String>();
		params.put("t", "API,module");
		params.put("m", "news");
		params.put("fun", "select");
		// One fixed page of 100 items; there is no paging argument.
		params.put("page", "0,100");
		// catid is pasted without quotes into a JSON object, so catid "12" gives {"catid":12}.
		params.put("where","{\"catid\":"+catid+"}");
		load("http://recruit.example/api?", params);
	}
	
	
	/**
	 * 订阅号 
	 * */
	public void getTake(GetResultCallBack callback){
		this.mCallback = callback;
		Map<String, String> params = new HashMap<String, String>();
		params.put("t", "API,module");
		params.put("m", "news");
		params.put("fun", "channel");
		params.put("uid", MyApplication.getUid());
		load("http://recruit.example/api?", params);
	}
	
	
	/**
	 * Subscribes the user to channel id, which is sent as catid.
	 */
	public void getTakeTuiDing(String id,GetResultCallBack callback){
		this.mCallback = callback;
		Map<String, String> params = new HashMap<String, String>();
		params.put("t", "API,module");
		params.put("m", "news");
		params.put("fun", "subscribe");
		params.put("catid", id);
		params.put("uid", MyApplication.getUid());
		load("http://recruit.example/api?", params);
	}

	/**
	 * 获取我各种统计数量信息  User,panel 
	 * @param callback
	 */
	public void getMyNum(GetResultCallBack callback){
		
		this.mCallback = callback;
		Map<String, String> params = new HashMap<String, String>();
		params.put("t", "User,panel");
		params.put("uid", MyApplication.getUid());
		load("http://recruit.example/api?", params);
	}
	
	
	/**
	 * 获取我的收藏
	 * @param currentpage
	 * @param callback
	 */
	public void showMycollect(int currentpage,GetResultCallBack callback){
		
		this.mCallback = callback;
		Map<String, String> params = new HashMap<String, String>();
		params.put("uid", MyApplication.getUid());
		// Page size is fixed at 20: currentpage 2 gives "2,20".
		params.put("page",currentpage+",20" );
		params.put("lat", ""+GlobalConsts.latitude);
	    params.put("lng", ""+GlobalConsts.longitude);
		load("http://recruit.example/api?t=User,favorite", params);
	}
	
	
	/**
	 *cid 	招聘ID
		type 	招聘所属模块名 offer
		uid 	用户ID
	 * */
	public void getRecommCode(String cid,GetResultCallBack callback){
		
		this.mCallback = callback;
		Map<String, String> params = new HashMap<String, String>();
		params.put("cid", cid);
		params.put("type", "offer");
		params.put("uid", MyApplication.getUid());
		load("http://recruit.example/api?t=User,recommendUrl", params);
	}
	
	
	public void getMessageList(GetResultCallBack callback){
		
		this.mCallback = callback;
		Map<String, String> params = new HashMap<String, String>();
		params.put("uid", MyApplication.getUid());
		load("http://recruit.example/api?t=User,messagelist", params);
	}

	// 同 getRecommCode，另带手机号码
	public void getRecommSms(String cid,String phone,GetResultCallBack callback){
		
		this.mCallback = callback;
		Map<String, String> params = new HashMap<String, String>();
		params.put("cid", cid);
		params.put("type", "offer");
		params.put("phone", phone);
		params.put("uid", MyApplication.getUid());
		load("http://recruit.example/api?t=User,recommendUrl", params);
	}
	
	public void loginout(GetResultCallBack callback){
		this.mCallback = callback;
		Map<String, String> params = new HashMap<String, String>();
		// The token comes from MyApplication.bean rather than the uid used elsewhere.
		params.put("token", MyApplication.bean.getToken());
		load("http://recruit.example/api?t=User,logout", params);
	}
	
	/********************************************************
	 * 公用的请求数据
	 */
	private void load(String url,Map<String, String> params)
	{
		// 日志中不输出 token
		Map<String, String> logParams = new HashMap<String, String>(params);
		// Masking only the copy keeps the real token in params, so the server still receives it
		// while the log shows stars.
		if (logParams.containsKey("token")) {
			logParams.put("token", "***");
		}
		DebugUtil.debug(url+"   "+logParams);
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
