package com.welmera.ejob.um;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.mobileim.YWIMKit;

import com.welmera.ejob.application.MyApplication;
import com.welmera.ejob.util.GlobalConsts;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

/**
 * Unread badges. Text badges count friend requests (GlobalConsts.friendMessage), unread IM
 * messages and community notices (GlobalConsts.communityMap, cid -> count); the "我" dots show
 * unread push messages.
 * Any badge view may be null.
 */
public class MessageNumberHelper {
	private static MessageNumberHelper helper = new MessageNumberHelper();
	/** 底部"聊天"总数, 聊天页"消息"(好友请求和聊天), 聊天页"社区" */
	private TextView redTv1, redTv2, redTv3;
	/** 底部"我"和个人中心的红点 */
	private ImageView mineRed1, mineRed2;
	/**
	 * The counts are saved only after getJSONtoMap has restored them, so the zero counts shown
	 * before login do not overwrite the saved ones.
	 */
	private boolean restored;

	public static MessageNumberHelper getInstant() {
		return helper;
	}

	public void setRedTv1(TextView t) {
		redTv1 = t;
	}

	public void setRedTv2(TextView t) {
		redTv2 = t;
	}

	public void setRedTv3(TextView t) {
		redTv3 = t;
	}

	public void setMineRed1(ImageView i) {
		mineRed1 = i;
	}

	public void setMineRed2(ImageView i) {
		mineRed2 = i;
	}

	public void setRedTextNumber() {
		int community = 0;
		for (Integer n : GlobalConsts.communityMap.values()) {
			community += n;
		}
		int friend = GlobalConsts.friendMessage;
		YWIMKit kit = LoginSampleHelper.getInstance().getIMKit();
		int chat = kit == null ? 0 : kit.getConversationService().getAllUnreadCount();
		setNumber(redTv1, friend + chat + community);
		setNumber(redTv2, friend + chat);
		setNumber(redTv3, community);
		if (restored) {
			MyApplication.sf.edit().putInt("friend_message", friend)
					.putString("community_message", new JSONObject(GlobalConsts.communityMap).toString())
					.commit();
		}
	}

	public void setMineRedImgNumber() {
		boolean unread = MyApplication.sf.getBoolean("ymgg", false)
				|| MyApplication.sf.getBoolean("dyxx", false)
				|| MyApplication.sf.getBoolean("jchd", false)
				|| MyApplication.sf.getBoolean("xtxx", false);
		int visibility = unread ? View.VISIBLE : View.GONE;
		if (mineRed1 != null) {
			mineRed1.setVisibility(visibility);
		}
		if (mineRed2 != null) {
			mineRed2.setVisibility(visibility);
		}
	}

	/**
	 * Restores GlobalConsts.communityMap from the saved JSON object; "" or bad JSON leaves it
	 * empty.
	 */
	public void getJSONtoMap(String json) {
		GlobalConsts.communityMap.clear();
		restored = true;
		try {
			JSONObject object = new JSONObject(json);
			Iterator<String> keys = object.keys();
			while (keys.hasNext()) {
				String cid = keys.next();
				GlobalConsts.communityMap.put(cid, object.getInt(cid));
			}
		} catch (JSONException e) {
		}
	}

	private void setNumber(TextView tv, int num) {
		if (tv != null) {
			tv.setText(String.valueOf(num));
			tv.setVisibility(num > 0 ? View.VISIBLE : View.GONE);
		}
	}
}
