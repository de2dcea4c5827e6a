/*
 * Sets up the process at start: the IM SDK outside its service process, the map SDK, JPush, and
 * the saved login state. The state is read from the "ejob" preferences into static fields (sf,
 * first, isLogin, bean) that other code reads directly, so onCreate must run before they are used.
 * siginUM logs a user into IM. On success it restores message counters, posts a LoginEvent,
 * registers contact listeners and, through a Handler, attaches the message lifecycle listener.
 * Incoming friend events fetch the other user's profile over HTTP and raise a notification.
 */
package com.welmera.ejob.application;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.support.multidex.MultiDexApplication;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.channel.util.YWLog;
import com.alibaba.mobileim.contact.IYWContact;
import com.alibaba.mobileim.contact.IYWContactCacheUpdateListener;
import com.alibaba.mobileim.contact.IYWContactOperateNotifyListener;
import com.alibaba.wxlib.util.SysUtil;
import com.baidu.mapapi.SDKInitializer;
import com.google.gson.Gson;
import com.welmera.ejob.api.CommonApi;
import com.welmera.ejob.bean.UMUserDataBean;
import com.welmera.ejob.bean.UMUserDataWrap;
import com.welmera.ejob.bean.UserBean;
import com.welmera.ejob.bean.event.LoginEvent;
import com.welmera.ejob.callback.GetResultCallBack;
import com.welmera.ejob.um.CustomConversationHelper;
import com.welmera.ejob.um.InitHelper;
import com.welmera.ejob.um.LoginSampleHelper;
import com.welmera.ejob.um.MessageNumberHelper;
import com.welmera.ejob.um.NotificationInitSampleHelper;
import com.welmera.ejob.util.ContentUtil;
import com.welmera.ejob.util.GlobalConsts;

import de.greenrobot.event.EventBus;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * @ClassName: MyApplication
 * @Description: 自定义application，保存用户登录信息
 * 
 */
public class MyApplication extends MultiDexApplication {
	public static boolean isTest = false;

	protected static MyApplication mInstance;

	public MyApplication() {
		// The platform calls this constructor, which records the instance so that getApp can
		// return it without a Context.
		mInstance = this;
	}

	public static MyApplication getApp() {
		// When no instance exists yet, one is created and onCreate is called by hand to fill the
		// static state.
		if (null == mInstance || !(mInstance instanceof MyApplication)) {
			mInstance = new MyApplication();
			mInstance.onCreate();
		}
		return mInstance;
	}
	
	// 保存用户登录的UserBean
	public static UserBean bean;
	// 是否是第一次启动应用
	public static boolean first;
	// 是否登录
	public static boolean isLogin;
	/**
	 * Assigned in onCreate and read again by initListeners, so it is null until onCreate has run.
	 */
	public static SharedPreferences sf;
	
	private static String TAG = "MyApplication";

	public static final String APP_KEY = "YOUR_APP_KEY";
	public static LoginSampleHelper loginHelper;
	
	/**
	 * Static fields start in declaration order, so this copies first while it still holds its
	 * default false, not the stored preference.
	 */
	public static boolean isKeyboardOpen = first;

	@Override
	public void onCreate() {
		super.onCreate();
		// SysUtil.setApplication runs inside this check before the process test, so it always runs
		// ahead of any SDK setup; the IM SDK starts only outside the TCMS service process.
		if (mustRunFirstInsideApplicationOnCreate()) {
			// 以下代码其余进程不会运行
       } else {
   	InitHelper.initYWSDK(this);
       }

		SDKInitializer.initialize(getApplicationContext());

		sf = this.getSharedPreferences("ejob", Context.MODE_PRIVATE);
		// The stored keys are "isfrist" (default true) and "islogin" (default false); changing
		// these strings loses values already saved on the device.
		first = sf.getBoolean("isfrist", true);
		isLogin = sf.getBoolean("islogin", false);
		
		// siginUM uses loginHelper, so it needs this assignment to have run first.
		loginHelper = LoginSampleHelper.getInstance();
		
		// 初始化用户bean
		if (!isLogin) {
			bean = new UserBean();
		} else {
			try {
				// If "userbean" is missing, the empty default throws JSONException and bean keeps
				// its old value, which is null on a fresh process; getUid copes with that by
				// returning "".
				JSONObject jsonObject = new JSONObject(sf
						.getString("userbean", ""));
				if (jsonObject != null) {
					Gson gson = new Gson();
					bean = gson.fromJson(jsonObject.toString(), UserBean.class);
				} else {
					bean = new UserBean();
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
			sf.edit().putBoolean("islogin", true).commit();
		}

		//JPUSH
		JPushInterface.setDebugMode(true); 	//JPush调试模式
		JPushInterface.init(this);     		// 初始化 JPush
	}

	private boolean mustRunFirstInsideApplicationOnCreate() {
	         SysUtil.setApplication(this);
	         return SysUtil.isTCMSServiceProcess(getApplicationContext());
	}
	/**
	 * Always returns a non-null string: "" when bean is null or its uid is empty.
	 */
	public static String getUid() {

		String uid = "";
		if (bean != null) {
			uid = bean.getUid();
			if (TextUtils.isEmpty(uid)) {
				uid = "";
			}
		}
		return uid;
	}

	/**
	 * 获取该应用的files路径
	 * 
	 * @return 详见Context.getFilesDir()
	 */
	public String getFilesDirPath() {
		return getFilesDir().getAbsolutePath();
	}

	public String getCacheDirPath() {
		return getCacheDir().getAbsolutePath();
	}
	
	
	/**
	 * IMKit is set up for this user and APP_KEY before the login call. On success, initListeners
	 * runs first and then a message is queued for the handler; on failure the error text is shown
	 * as a toast.
	 */
	public static void siginUM(String userid,String password){
		
		//初始化并获得IMKit实例
		LoginSampleHelper.getInstance().initIMKit(userid,
			APP_KEY);
		
		//LoginSampleHelper 实际上继承了IMKit并且实现了登录接口
		loginHelper.login_Sample(userid, password, APP_KEY,
		new IWxCallback() {
	
			@Override
			public void onSuccess(Object... objects) {
				//开始监听联系人
				MyApplication.initListeners();
				// The empty message only wakes the handler, which attaches the message lifecycle
				// listener on its own looper thread.
				handler.sendMessage(new Message());
			}
	
			@Override
			public void onProgress(int i) {
		
			}
	
			@Override
			public void onError(int i, String s) {
			ContentUtil.makeToast(MyApplication.getApp(), s);
			}
		});
	}
	
	
	/**
	 * The no-argument Handler binds to the looper of the thread that first initializes this class.
	 */
	private static Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			LoginSampleHelper.getInstance().getIMKit().getConversationService().setMessageLifeCycleListener(LoginSampleHelper.getInstance().mMessageLifeCycleListener);
			
		}
	};
	
	private static void initListeners() {
		
		// Restores the friend message count (default 0) and the community counter JSON (default
		// empty) before the red badge numbers are refreshed.
		GlobalConsts.friendMessage = sf.getInt("friend_message", 0);
		String numStr = sf.getString("community_message", "");
		MessageNumberHelper.getInstant().getJSONtoMap(numStr);
		MessageNumberHelper.getInstant().setRedTextNumber();
		
		// Tells EventBus subscribers that login succeeded.
		EventBus.getDefault().post(new LoginEvent(true));
		
		//开始监听联系人
		initContactListeners();
		// Must come after initContactListeners; the null checks in addContactListeners skip any
		// listener not yet created.
		addContactListeners();
	}
	

	 private static IYWContactOperateNotifyListener mContactOperateNotifyListener;
	 private static IYWContactCacheUpdateListener mContactCacheUpdateListener;
	 /**
	  * Each call registers whichever listener objects the fields hold at that moment.
	  */
	 private static void addContactListeners() {
	         //由于互相加为好友需要两端进行处理，因此不同端所需要的监听器有所区别
	         if(mContactOperateNotifyListener != null){
	                 LoginSampleHelper.getInstance().getIMKit().getContactService()
	                               .addContactOperateNotifyListener(mContactOperateNotifyListener);
	          }
	          if(mContactCacheUpdateListener != null){
	                 LoginSampleHelper.getInstance().getIMKit().getContactService()
	                                     .addContactCacheUpdateListener(mContactCacheUpdateListener);
	         }
	 }
	 
	 /**
	  * Add requests go to getUMUserHttp with type 0 and the request text. Accept and deny go with
	  * type 1 and a fixed message. Sync-add, delete and cache-update events are only logged.
	  */
	 private static void initContactListeners() {
	         mContactOperateNotifyListener = new IYWContactOperateNotifyListener() {

	                 @Override
	                 public void onVerifyAddRequest(IYWContact verifyUser, String msg) {
	                        // 请在这里添加如何处理"加该用户为好友的请求"
	                         //  接受或者拒绝该好友请求
	                      YWLog.d(TAG, verifyUser.getShowName()+"用户请求加你为好友");
	                      getUMUserHttp(0,verifyUser.getUserId(),msg);
	                     
	                 }
	                 @Override
	                public void onAcceptVerifyRequest(IYWContact user) {
	                    //  "我加别人,别人接受了我的申请"
	                         //请在这里添加 在该端如何处理
	                     YWLog.d(TAG, user.getUserId()+"用户接受了你的好友请求");
	                     getUMUserHttp(1,user.getUserId(),"接受了您的好友请求!");
	                 }

	                @Override
	                public void onDenyVerifyRequest(IYWContact iywContact) {
	                   //  "我加别人,别人拒绝了我的申请"
	                      //请在这里添加 在该端如何处理
	                       YWLog.d(TAG, iywContact.getUserId()+"用户拒绝了你的好友请求");
	                       getUMUserHttp(1,iywContact.getUserId(),"拒绝了您的好友请求!");
	                  }

	                  @Override
	                  public void onSyncAddOKNotify(IYWContact user) {
	                        //  "我在其他终端主动加其他人成功"
	                        //请在这里添加 在该端接收到此消息如何处理
	                        YWLog.d(TAG, "云旺服务端（或其它终端）进行了好友添加操作对"+user.getUserId());
	                  }
	                  @Override
	                  public void onDeleteOKNotify(IYWContact user) {
	                      // "别人删除我成功"
	                             //请在这里添加在该端接收到此消息如何处理
	                        YWLog.d(TAG,user.getUserId()+"用户从好友名单删除了您");
	                  }
	          };

	          mContactCacheUpdateListener = new IYWContactCacheUpdateListener(){
	                  @Override
	                  public void onFriendCacheUpdate(String userId,String appKey) {
	                         YWLog.d(TAG, "好友缓存发生变化");
	                  }              
	          };
	  }
	
	/**
	 * Looks up the profile for ids and acts only on code 200 with a non-empty list, using the
	 * first entry; any other outcome does nothing.
	 */
	private static void getUMUserHttp(final int requestType,final String ids,final String message){
		CommonApi.getInstance().getUMUserData(ids, new GetResultCallBack(){

			@Override
			public void getResult(String result, int type) {
				if (type == 200) {
					
					Gson gson = new Gson();
					UMUserDataWrap wrap = gson.fromJson(result,
							UMUserDataWrap.class);
					
					List<UMUserDataBean> list = wrap.data;
					
					// An empty data list ends here silently; a null list or a null wrap would
					// throw instead.
					if(list.size()>0){
						UMUserDataBean bean = list.get(0);
						// For type 0, a JSON object with umeng_id, avatar, name, message and uid
						// drives both the notification and a custom conversation keyed by ids, but
						// only while GlobalConsts.isSayHello is set.
						if(requestType==0){
							try {
								JSONObject object = new JSONObject();
								object.put("umeng_id", bean.getUmeng_id());
								object.put("avatar", bean.getAvatar());
								object.put("name", bean.getName());
								object.put("message", message);
								object.put("uid", bean.getUid());
								
								if(GlobalConsts.isSayHello){
									NotificationInitSampleHelper.setMyNotification(getApp(),object);
									CustomConversationHelper.addCustomConversation(ids, object.toString());
								}
								
							
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}else{
							// The body joins name and message with no space, e.g. name "A" plus
							// "拒绝了您的好友请求!" gives "A拒绝了您的好友请求!".
							NotificationInitSampleHelper.setMyNotification(getApp(),requestType,bean.getUid(),"好友请求反馈",bean.getName() + message);
						}
					}
				}
			
			}
		});
	}

}
