/*
 * Registers two callbacks on the IM contact service. Tapping a contact's avatar opens
 * AboutDataActivity for ordinary users, and profile lookups return a fixed contact for ids
 * carrying one marker string. It must run after the IM kit exists, because getIMKit() is
 * dereferenced without a null check.
 */
package com.welmera.ejob.um;

import android.content.Intent;

import com.alibaba.mobileim.contact.IYWContact;
import com.alibaba.mobileim.contact.IYWContactHeadClickCallback;
import com.alibaba.mobileim.contact.IYWContactService;
import com.alibaba.mobileim.contact.IYWCrossContactProfileCallback;
import com.alibaba.mobileim.lib.model.contact.Contact;
import com.welmera.ejob.activity.AboutDataActivity;
import com.welmera.ejob.application.MyApplication;

public class UserProfileSampleHelper {

	public static void initProfileCallback() {
		// contact操作类
		IYWContactService contactManager = LoginSampleHelper.getInstance()
				.getIMKit().getContactService();

		// 设置点击事件回调
		contactManager
				.setContactHeadClickCallback(new IYWContactHeadClickCallback() {

					@Override
					public Intent onShowProfileActivity(String userId, String appKey) {
						// Ids containing the marker string open nothing. Any other id starts
						// AboutDataActivity with the user id as "cid". NEW_TASK is needed because
						// the start comes from the application context rather than an activity.
						if(!userId.contains("优民招聘2")){
							Intent intent = new Intent(MyApplication.getApp(),
									AboutDataActivity.class);
							intent.putExtra("cid", userId);
							intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							MyApplication.getApp().startActivity(intent);
						}
						return null;
					}
				});

		// 设置获取Caller资料的回调接口
		contactManager
				.setCrossContactProfileCallback(new IYWCrossContactProfileCallback() {

					@Override
					public IYWContact onFetchContactInfo(String userId, String appKey) {
						// Only marked ids get a local contact with a fixed display name; null is
						// returned for all others.
						if(userId.contains("优民招聘2")){
							return new UserInfo(userId, "示例官方客服");
						}
						return null;
					}

					@Override
					public Intent onShowProfileActivity(String userId, String appKey) {
						return null;
					}

					@Override
					public void updateContactInfo(Contact contact) {

					}
				});

	}

	/**
	 * Minimal contact record: the app key comes from MyApplication, the avatar path is fixed, and
	 * the id and name are stored as given.
	 */
	private static class UserInfo implements IYWContact {

		private String userId;
		private String showName;

		public UserInfo(String userId, String showName) {
			this.userId = userId;
			this.showName = showName;
		}

		@Override
		public String getAppKey() {
			return MyApplication.APP_KEY;
		}

		@Override
		public String getUserId() {
			return userId;
		}

		@Override
		public String getShowName() {
			return showName;
		}

		@Override
		public String getAvatarPath() {
			return "http://avatars.example/app_statics/kefu_avatar.png";
		}

	}
}
