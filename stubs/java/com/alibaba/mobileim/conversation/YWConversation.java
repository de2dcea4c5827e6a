// Stand-in for the Alibaba OpenIM SDK's YWConversation: a one-to-one or custom conversation.
package com.alibaba.mobileim.conversation;

import com.alibaba.mobileim.channel.event.IWxCallback;

public abstract class YWConversation {

    public interface MessageSender {
        /**
         * callback may be null.
         */
        void sendMessage(YWMessage message, long timeout, IWxCallback callback);
    }

    /**
     * The other user's id for a one-to-one conversation, or the id a custom conversation was
     * created with.
     */
    public abstract String getConversationId();

    public abstract MessageSender getMessageSender();

    public abstract YWConversationType getConversationType();

    public abstract int getUnreadCount();

    /**
     * The content of the last message, or of a custom conversation.
     */
    public abstract String getLatestContent();
}
