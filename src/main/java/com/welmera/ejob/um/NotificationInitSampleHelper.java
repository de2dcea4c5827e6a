/*
 * Customizes the IM SDK's notification behaviour and posts the app's own status-bar notifications.
 * The SDK asks needQuiet, needVibrator and needSound, which read static flags that init() loads
 * from DemoSimpleKVStore and the setters overwrite, so every instance shares one set of flags.
 * Three setMyNotification overloads each build an auto-cancelling NotificationCompat notification
 * with the default notification sound and post it under a tag and numeric id. CancelNotification
 * and CancleAllNotification remove those notifications and refresh the unread counter.
 * setUMMessage and setFlowerUMMessage send a transparent custom message with JSON content to one
 * user through the IM conversation service.
 */
package com.welmera.ejob.um;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;

import com.alibaba.mobileim.YWIMKit;
import com.alibaba.mobileim.aop.Pointcut;
import com.alibaba.mobileim.aop.custom.IMNotification;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWConversationCreater;
import com.alibaba.mobileim.conversation.YWCustomMessageBody;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.conversation.YWMessageChannel;
import com.welmera.ejob.R;
import com.welmera.ejob.activity.AboutDataActivity;
import com.welmera.ejob.activity.MainActivity;
import com.welmera.ejob.activity.ThreeDataActivity;
import com.welmera.ejob.emoji.EmojiSpannableString;
import com.welmera.ejob.util.GlobalConsts;

import org.json.JSONException;
import org.json.JSONObject;

public class NotificationInitSampleHelper extends IMNotification {
	private static boolean mNeedVibrator = true; // 是否振动
	private static boolean mNeedSound = true; // 是否播放声音
	/**
	 * Starts false, so sound and vibration are not suppressed until setNeedQuiet(true) is called.
	 */
	private static boolean mNeedQuiet; // 是否屏蔽声音和振动
	/**
	 * Set from the first Context passed to a setMyNotification overload; until then the cancel
	 * methods cannot reach the system manager.
	 */
	private static NotificationManager notificationManager = null;

	private static int notifyID = 5025;// 表示一个notify的ID

	public NotificationInitSampleHelper(Pointcut pointcut) {
		super(pointcut);
	}

	/**
	 * Flags change only when the IM kit exists; otherwise they keep their current values, which
	 * default to true. A stored value of 1 means on, and any other value means off.
	 */
	public static void init() {
		YWIMKit imKit = LoginSampleHelper.getInstance().getIMKit();
		if (imKit != null) {
			imKit.setEnableNotification(true);// 开启通知
			mNeedSound = DemoSimpleKVStore.getNeedSound() == 1;// 是否需要播放新消息声音
			mNeedVibrator = DemoSimpleKVStore.getNeedVibration() == 1;// 是否需要设备振动
		}
	}

	@Override
	public boolean needQuiet(YWConversation conversation, YWMessage message) {
		// The conversation and message are ignored, so the same answer applies to every incoming
		// message.
		return mNeedQuiet;
	}

	@Override
	public boolean needVibrator(YWConversation conversation, YWMessage message) {
		return mNeedVibrator;
	}

	@Override
	public boolean needSound(YWConversation conversation, YWMessage message) {
		return mNeedSound;
	}

	@Override
	public String getNotificationTips(YWConversation conversation,  YWMessage message, int totalUnReadCount) {
		return null;
	}

	@Override
	public Intent getCustomNotificationIntent(YWConversation conversation, YWMessage message,int totalUnReadCount) {
		return null;
	}

	@Override
	public int getNotificationIconResID() {
		return R.drawable.icon_two;
	}

	@Override
	public String getAppName() {
		return "消息";
	}

	@Override
	public int getNotificationSoundResId() {
		return 0;
	}

	/**
	 * Instance setters write the static fields, so they override what init() loaded for all
	 * instances.
	 */
	public void setNeedQuiet(boolean needQuiet) {
		mNeedQuiet = needQuiet;
	}

	public void setNeedVibrator(boolean needVibrator) {
		mNeedVibrator = needVibrator;
	}

	public void setNeedSound(boolean needSound) {
		mNeedSound = needSound;
	}

	/**
	 * 通知栏显示好友请求
	 * 
	 * @param conText
	 * @param info
	 */
	@SuppressWarnings("deprecation")
	public static void setMyNotification(Context conText, JSONObject info) {

		// The service is looked up once and reused by all three overloads and by the cancel
		// methods.
		if (notificationManager == null) {
			notificationManager = (NotificationManager) conText
					.getSystemService(Context.NOTIFICATION_SERVICE);
		}
		// A missing JSON key or a non-numeric uid throws here; it is printed and no notification
		// is posted.
		try {
			String name = info.getString("name");
			String msg = info.getString("message");
			// For example, name "A" and message "hi" become "A：hi", joined with a full-width
			// colon.
			msg = name + "：" + msg;

			Uri defaultSoundUrlUri = RingtoneManager
					.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

			NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
					conText)
					.setSmallIcon(conText.getApplicationInfo().icon)
					// 设置状态栏中的小图片
					.setSound(defaultSoundUrlUri)
					// 声音
					.setWhen(System.currentTimeMillis()).setAutoCancel(true);
			Intent msgIntent = null;
			// If umeng_id is not in UMIsFriend's list, the tap opens MainActivity; otherwise it
			// opens AboutDataActivity with uid passed as "cid".
			if (!UMIsFriend.getInstance().getIsFriend(
					info.getString("umeng_id"))) {
				msgIntent = new Intent(conText, MainActivity.class);
			} else {
				msgIntent = new Intent(conText, AboutDataActivity.class);
				msgIntent.putExtra("cid", info.getString("uid"));
			}

			// The uid doubles as the request code, so each sender gets its own PendingIntent.
			// FLAG_UPDATE_CURRENT refreshes the extras when the same uid notifies again.
			PendingIntent pendingIntent = PendingIntent.getActivity(conText,
					Integer.parseInt(info.getString("uid")), msgIntent,
					PendingIntent.FLAG_UPDATE_CURRENT);

			mBuilder.setContentTitle("好友请求"); // 设置通知显示的参数
			mBuilder.setTicker(msg);
			mBuilder.setContentText(msg);
			mBuilder.setContentIntent(pendingIntent); // 需要点击之后才打开程序,需要定义 PendingIntent

			Notification notification = mBuilder.build();
			// Keyed by friendTag and uid (uid "42" gives id 42), so a new request from the same
			// sender replaces its earlier notification instead of stacking.
			notificationManager.notify(GlobalConsts.friendTag,
					Integer.parseInt(info.getString("uid")), notification);

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 通知栏显示评论消息
	 * 
	 * @param conText
	 * @param type
	 * @param cid
	 * @param name
	 * @param msg
	 */
	@SuppressWarnings("deprecation")
	public static void setMyNotification(Context conText, int type, String cid,
			String name, String msg) {

		if (notificationManager == null) {
			notificationManager = (NotificationManager) conText
					.getSystemService(Context.NOTIFICATION_SERVICE);
		}

		Uri defaultSoundUrlUri = RingtoneManager
				.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
				conText)
				.setSmallIcon(conText.getApplicationInfo().icon)
				// 设置状态栏中的小图片
				.setSound(defaultSoundUrlUri).setWhen(System.currentTimeMillis())
				.setAutoCancel(true);

		Intent msgIntent = new Intent();
		// Type 0 opens ThreeDataActivity; any other value opens AboutDataActivity. Both receive
		// the same "cid" extra.
		if (type == 0) {
			msgIntent.setClass(conText, ThreeDataActivity.class);
		} else {
			msgIntent.setClass(conText, AboutDataActivity.class);
		}
		msgIntent.putExtra("cid", cid);
		// If the target activity is already on top, it is reused and receives this intent rather
		// than a new instance being created.
		msgIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		// cid must parse as an int. Nothing catches NumberFormatException in this overload, so it
		// reaches the caller before anything is posted.
		PendingIntent pendingIntent = PendingIntent.getActivity(conText,
				Integer.parseInt(cid), msgIntent,
				PendingIntent.FLAG_UPDATE_CURRENT);

		mBuilder.setContentTitle(name);
		// The ticker and body both go through EmojiSpannableString, so emoji markup in msg is
		// rendered rather than shown as raw text.
		mBuilder.setTicker(EmojiSpannableString
				.getEmojiString(conText, msg));
		mBuilder.setContentText(EmojiSpannableString.getEmojiString(conText,
				msg));
		mBuilder.setContentIntent(pendingIntent);

		Notification notification = mBuilder.build();
		// Uses commentTag with the cid as id, so repeated comments on one cid replace each other.
		notificationManager.notify(GlobalConsts.commentTag,
				Integer.parseInt(cid), notification);

	}

	/**
	 * 通知栏显示消息
	 * 
	 * @param conText
	 * @param name
	 * @param msg
	 */
	@SuppressWarnings("deprecation")
	public static void setMyNotification(Context conText, String name,
			String msg) {

		if (notificationManager == null) {
			notificationManager = (NotificationManager) conText
					.getSystemService(Context.NOTIFICATION_SERVICE);
		}

		Uri defaultSoundUrlUri = RingtoneManager
				.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
				conText)
				.setSmallIcon(conText.getApplicationInfo().icon)
				// 设置状态栏中的小图片
				.setSound(defaultSoundUrlUri).setWhen(System.currentTimeMillis())
				.setAutoCancel(true);

		Intent msgIntent = new Intent();
		msgIntent.setClass(conText, MainActivity.class);
		// The fixed request code and id 1211 make every general message replace the previous one,
		// so only one is shown.
		PendingIntent pendingIntent = PendingIntent.getActivity(conText, 1211,
				msgIntent, PendingIntent.FLAG_UPDATE_CURRENT);

		mBuilder.setContentTitle(name);
		mBuilder.setTicker(msg);
		mBuilder.setContentText(msg);
		mBuilder.setContentIntent(pendingIntent);

		Notification notification = mBuilder.build();
		notificationManager.notify(GlobalConsts.commentTag, 1211, notification);

	}

	// 清除指定通知栏
	public static void CancelNotification(String tag, String cid) {
		// Without a cached manager, nothing is done: the map entry and the badge count are left as
		// they are.
		if (notificationManager != null) {
			// The map entry is removed before the counter is refreshed, so the new count already
			// leaves out this cid.
			GlobalConsts.communityMap.remove(cid);
			MessageNumberHelper.getInstant().setRedTextNumber();
			notificationManager.cancel(tag, Integer.parseInt(cid));
		}
	}

	// 清除所有通知栏
	public static void CancleAllNotification() {
		// Counters are cleared and the badge refreshed even when no notification has been posted
		// yet; only the system cancel depends on the cached manager.
		GlobalConsts.friendMessage = 0;
		GlobalConsts.communityMap.clear();
		MessageNumberHelper.getInstant().setRedTextNumber();
		if (notificationManager != null) {
			notificationManager.cancelAll();
		}
	}

	/**
	 * 发送透传自定义消息
	 */
	public static void setUMMessage(String cid, String title, String umId,
			String text) {
		// A JSONException is swallowed, so the message is still sent with whatever keys were added
		// before the failure.
		YWCustomMessageBody customBody = new YWCustomMessageBody();
		JSONObject content = new JSONObject();
		try {
			content.put("title", title);
			content.put("text", text);
			content.put("cid", cid);
		} catch (JSONException e) {

		}
		// 自定义消息中需要按照约定格式传递透传字段
		customBody.setTransparentFlag(1);
		customBody.setContent(content.toString());
		YWMessage message = YWMessageChannel.createCustomMessage(customBody);
		// Requires an IM kit; if getIMKit() returns null, the next line throws
		// NullPointerException.
		YWIMKit imKit = LoginSampleHelper.getInstance().getIMKit();
		YWConversationCreater creater = imKit.getConversationService()
				.getConversationCreater();
		// Creates the conversation with umId on first use and reuses it afterwards.
		YWConversation conversation = creater
				.createConversationIfNotExist(umId);
		conversation.getMessageSender().sendMessage(message, 120, null);
	}

	/**
	 * 发送透传自定义消息
	 */
	public static void setFlowerUMMessage(String title, String umId, String text) {
		// Same flow as setUMMessage, but the JSON carries "title" and "content" and no cid.
		YWCustomMessageBody customBody = new YWCustomMessageBody();
		JSONObject content = new JSONObject();
		try {
			content.put("title", title);
			content.put("content", text);
		} catch (JSONException e) {

		}
		// 自定义消息中需要按照约定格式传递透传字段
		customBody.setTransparentFlag(1);
		customBody.setContent(content.toString());
		YWMessage message = YWMessageChannel.createCustomMessage(customBody);
		YWIMKit imKit = LoginSampleHelper.getInstance().getIMKit();
		YWConversationCreater creater = imKit.getConversationService()
				.getConversationCreater();
		YWConversation conversation = creater
				.createConversationIfNotExist(umId);
		conversation.getMessageSender().sendMessage(message, 150, null);
	}
}
