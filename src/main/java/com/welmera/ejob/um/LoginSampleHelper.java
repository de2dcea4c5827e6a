/*
 * Keeps one process-wide holder for the logged-in user's IM kit and connects the app's badges and
 * notifications to it. initIMKit creates the kit, and login_Sample logs in with it and, on
 * success, registers the push and unread listeners. loginOut_Sample removes those listeners, logs
 * out and drops the kit. The push listener turns transparent messages into per-post counts in
 * GlobalConsts.communityMap and optional notifications, and both listeners end by refreshing the
 * badges through MessageNumberHelper.
 */
package com.welmera.ejob.um;

import com.alibaba.mobileim.IYWP2PPushListener;
import com.alibaba.mobileim.YWAPI;
import com.alibaba.mobileim.YWIMKit;
import com.alibaba.mobileim.YWLoginParam;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.contact.IYWContact;
import com.alibaba.mobileim.conversation.IYWConversationUnreadChangeListener;
import com.alibaba.mobileim.conversation.IYWMessageLifeCycleListener;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.conversation.YWMessageType;
import com.welmera.ejob.application.MyApplication;
import com.welmera.ejob.bean.event.LoginEvent;
import com.welmera.ejob.util.GlobalConsts;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * Holds the IM kit of the logged-in user; getIMKit() is null until initIMKit and again after
 * loginOut_Sample.
 */
public class LoginSampleHelper {
	private static LoginSampleHelper sInstance = new LoginSampleHelper();
	private YWIMKit mIMKit;

	public static LoginSampleHelper getInstance() {
		return sInstance;
	}

	public YWIMKit getIMKit() {
		return mIMKit;
	}

	public void initIMKit(String userId, String appKey) {
		// Replaces any earlier kit; login_Sample uses the kit that was set last.
		mIMKit = YWAPI.getIMKitInstance(userId, appKey);
	}

	/**
	 * Sees every message this user sends; messages go out unchanged.
	 */
	public IYWMessageLifeCycleListener mMessageLifeCycleListener = new IYWMessageLifeCycleListener() {
		@Override
		public YWMessage onMessageLifeBeforeSend(YWConversation conversation, YWMessage message) {
			return message;
		}

		@Override
		public void onMessageLifeFinishSend(YWMessage message, YWMessageType.SendState sendState) {
		}
	};

	/**
	 * Transparent messages from other users: {title,text,cid} is a like or comment on post cid,
	 * {title,content} a flower.
	 */
	private IYWP2PPushListener mPushListener = new IYWP2PPushListener() {
		@Override
		public void onPushMessage(IYWContact contact, List<YWMessage> messages) {
			for (YWMessage message : messages) {
				// Only messages whose transparent flag is 1 carry these JSON bodies; every other
				// message is skipped here.
				if (message.getMessageBody().getTransparentFlag() != 1) {
					continue;
				}
				try {
					JSONObject json = new JSONObject(message.getMessageBody().getContent());
					String title = json.optString("title");
					if (json.has("cid")) {
						String cid = json.getString("cid");
						// Counts notices per post: the first like on a post stores 1, and the next
						// one raises it to 2.
						Integer num = GlobalConsts.communityMap.get(cid);
						GlobalConsts.communityMap.put(cid, num == null ? 1 : num + 1);
						// The count grows even when notices are off; only the notification depends
						// on GlobalConsts.isNotice.
						if (GlobalConsts.isNotice) {
							NotificationInitSampleHelper.setMyNotification(MyApplication.getApp(), 0, cid, title, json.optString("text"));
						}
					} else if (GlobalConsts.isNotice) {
						NotificationInitSampleHelper.setMyNotification(MyApplication.getApp(), title, json.optString("content"));
					}
				} catch (JSONException e) {
					// A body that is not valid JSON skips only that message.
					e.printStackTrace();
				}
			}
			// Badges refresh once per batch, after every message in it is counted.
			MessageNumberHelper.getInstant().setRedTextNumber();
		}
	};

	private IYWConversationUnreadChangeListener mUnreadListener = new IYWConversationUnreadChangeListener() {
		@Override
		public void onUnreadChange() {
			MessageNumberHelper.getInstant().setRedTextNumber();
		}
	};

	/**
	 * initIMKit must have run. On success the notification options, the profile callbacks and the
	 * message listeners are set up before callback is told.
	 */
	public void login_Sample(String userId, String pwd, String appKey, final IWxCallback callback) {
		mIMKit.getLoginService().login(YWLoginParam.createLoginParam(userId, pwd), new IWxCallback() {
			@Override
			public void onSuccess(Object... result) {
				// Notification options, profile callbacks and both listeners are in place before
				// the caller hears of success, so work the caller starts in onSuccess already gets
				// badge updates.
				NotificationInitSampleHelper.init();
				UserProfileSampleHelper.initProfileCallback();
				mIMKit.getConversationService().addP2PPushListener(mPushListener);
				mIMKit.getConversationService().addTotalUnreadChangeListener(mUnreadListener);
				callback.onSuccess(result);
			}

			@Override
			public void onError(int code, String info) {
				callback.onError(code, info);
			}

			@Override
			public void onProgress(int progress) {
				callback.onProgress(progress);
			}
		});
	}

	/**
	 * Logs the IM user out, clears the IM notifications and badges and announces the logout.
	 */
	public void loginOut_Sample() {
		// With no kit there is nothing to undo, so a call before login or a second call does
		// nothing.
		if (mIMKit == null) {
			return;
		}
		mIMKit.getConversationService().removeP2PPushListener(mPushListener);
		mIMKit.getConversationService().removeTotalUnreadChangeListener(mUnreadListener);
		mIMKit.getLoginService().logout(new IWxCallback() {
			@Override
			public void onSuccess(Object... result) {
			}

			@Override
			public void onError(int code, String info) {
			}

			@Override
			public void onProgress(int progress) {
			}
		});
		// The kit is dropped without waiting for the logout result, so getIMKit returns null at
		// once and MessageNumberHelper counts no unread chats.
		mIMKit = null;
		NotificationInitSampleHelper.CancleAllNotification();
		EventBus.getDefault().post(new LoginEvent(false));
	}
}
