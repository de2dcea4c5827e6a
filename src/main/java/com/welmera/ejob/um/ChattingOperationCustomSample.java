package com.welmera.ejob.um;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.mobileim.conversation.YWCustomMessageBody;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.conversation.YWMessageChannel;
import com.welmera.ejob.activity.SelectContactToSendCardActivity;
import com.welmera.ejob.bean.UMUserDataBean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Chat-page operations: sending a friend's card. The IM SDK's chat page (not part of this app)
 * calls sendCard; the profile picked in SelectContactToSendCardActivity is handed to
 * selectContactListener.
 */
public class ChattingOperationCustomSample {

	public interface SelectContactListener {
		void onSelectCompleted(UMUserDataBean bean);
	}

	public static SelectContactListener selectContactListener;

	/**
	 * 发送名片: the picked friend's card goes into the chat with chatUserId as a custom message.
	 */
	public static void sendCard(Activity activity, final String chatUserId) {
		selectContactListener = new SelectContactListener() {
			@Override
			public void onSelectCompleted(UMUserDataBean bean) {
				JSONObject content = new JSONObject();
				try {
					content.put("uid", bean.getUid());
					content.put("umeng_id", bean.getUmeng_id());
					content.put("nickname", bean.getNickname());
					content.put("avatar", bean.getAvatar());
				} catch (JSONException e) {

				}
				YWCustomMessageBody customBody = new YWCustomMessageBody();
				customBody.setContent(content.toString());
				YWMessage message = YWMessageChannel.createCustomMessage(customBody);
				LoginSampleHelper.getInstance().getIMKit().getConversationService()
						.getConversationCreater().createConversationIfNotExist(chatUserId)
						.getMessageSender().sendMessage(message, 120, null);
			}
		};
		activity.startActivity(new Intent(activity, SelectContactToSendCardActivity.class));
	}
}
