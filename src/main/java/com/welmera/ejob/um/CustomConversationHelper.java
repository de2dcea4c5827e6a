package com.welmera.ejob.um;

import com.welmera.ejob.util.GlobalConsts;

/**
 * Friend requests as custom conversations in the IM conversation list.
 */
public class CustomConversationHelper {

	/**
	 * conversationId is the requester's IM id; content is the JSON
	 * {umeng_id, avatar, name, message, uid} that the conversation list shows and hands to
	 * FriendActivity. Counts one more unread friend request.
	 */
	public static void addCustomConversation(String conversationId, String content) {
		LoginSampleHelper.getInstance().getIMKit().getConversationService().getConversationCreater()
				.createCustomConversation(conversationId, content);
		GlobalConsts.friendMessage++;
		MessageNumberHelper.getInstant().setRedTextNumber();
	}
}
