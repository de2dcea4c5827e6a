/*
 * Receives JPush broadcasts; the registration and custom-message actions are ignored. For an
 * arriving notification, it parses the extras JSON into a JPushBean and, by its type, sets one of
 * four unread flags in MyApplication.sf, then refreshes the red badge count. An announcement also
 * posts an OpenCloseNotice that shows its content, and schedules a closing notice after the given
 * number of seconds. For an opened notification, it clears that notification and starts the
 * activity that matches the type.
 */
package com.welmera.ejob.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;
import com.welmera.ejob.activity.JchdActivity;
import com.welmera.ejob.activity.SubscribeActivity;
import com.welmera.ejob.activity.SystemMessageActivity;
import com.welmera.ejob.activity.YmggActivity;
import com.welmera.ejob.application.MyApplication;
import com.welmera.ejob.bean.JPushBean;
import com.welmera.ejob.bean.event.OpenCloseNotice;
import com.welmera.ejob.um.MessageNumberHelper;

import de.greenrobot.event.EventBus;

public class myReceiver extends BroadcastReceiver {
	private Handler handler = new Handler();
	/**
	 * When run, posts the OpenCloseNotice(false, "") that closes the announcement opened in
	 * onReceive.
	 */
	private Runnable runnable = new Runnable() {
		@Override
		public void run() {
			EventBus.getDefault().post(new OpenCloseNotice(false, ""));
		}
	};

	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		// The registration and custom-message actions fall through to empty branches, so they do
		// nothing.
		if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
		} else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent
				.getAction())) {
		} else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent
				.getAction())) {
			// The extras JSON is parsed only when it is non-empty, and a null type skips
			// everything below.
			String json = bundle.getString(JPushInterface.EXTRA_EXTRA);
			if (!TextUtils.isEmpty(json)) {
				Gson gson = new Gson();
				JPushBean jpushBean = gson.fromJson(json, JPushBean.class);
				if (jpushBean.getType() != null) {
					if (jpushBean.getType().equals("优民公告")) {
						EventBus.getDefault().post(
								new OpenCloseNotice(true, jpushBean.getContent()));
						// Any close still pending on this handler is removed first, so the timer
						// restarts. getDuration is in seconds: 5 becomes 5000 ms.
						handler.removeCallbacks(runnable);
						handler.postDelayed(runnable,
								jpushBean.getDuration() * 1000);
						// commit writes the flag synchronously. The keys ymgg, jchd, dyxx and xtxx
						// each belong to one of the four types.
						MyApplication.sf.edit().putBoolean("ymgg", true)
						.commit();
					} else if (jpushBean.getType().equals("精彩活动")) {
						MyApplication.sf.edit().putBoolean("jchd", true)
								.commit();
					} else if (jpushBean.getType().equals("订阅消息")) {
						MyApplication.sf.edit().putBoolean("dyxx", true)
								.commit();
					} else if (jpushBean.getType().equals("系统消息")) {
						MyApplication.sf.edit().putBoolean("xtxx", true)
								.commit();
					}
				// Runs for any non-null type, including one that matches none of the four.
				MessageNumberHelper.getInstant().setMineRedImgNumber();
				}
			}

		} else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent
				.getAction())) {
			// The notification id from the extras is used to remove this entry from the tray.
			int notifactionId = bundle
					.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
			JPushInterface.clearNotificationById(context, notifactionId);

			String json = bundle.getString(JPushInterface.EXTRA_EXTRA);
			if (!TextUtils.isEmpty(json)) {
				Gson gson = new Gson();
				JPushBean jpushBean = gson.fromJson(json, JPushBean.class);
				if (jpushBean.getType() != null) {
					Intent intent2 = new Intent();
					if (jpushBean.getType().equals("优民公告")) {
						intent2.setClass(context, YmggActivity.class);
					} else if (jpushBean.getType().equals("精彩活动")) {
						intent2.setClass(context, JchdActivity.class);
					} else if (jpushBean.getType().equals("订阅消息")) {
						intent2.setClass(context, SubscribeActivity.class);
					} else if (jpushBean.getType().equals("系统消息")) {
						intent2.setClass(context, SystemMessageActivity.class);
					} else {
						// A type outside the four has no screen, so nothing is opened.
						return;
					}
					// FLAG_ACTIVITY_NEW_TASK is required to start an activity from a receiver's
					// context. CLEAR_TOP reuses an existing instance and drops any activities
					// above it.
					intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
							| Intent.FLAG_ACTIVITY_CLEAR_TOP);
					context.startActivity(intent2);
				}
			}

		}
	}
}
