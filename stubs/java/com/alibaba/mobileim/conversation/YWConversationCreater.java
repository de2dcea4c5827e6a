// Stand-in for the Alibaba OpenIM SDK's YWConversationCreater: opens conversations.
package com.alibaba.mobileim.conversation;

public abstract class YWConversationCreater {
    public abstract YWConversation createConversationIfNotExist(String userId);

    /**
     * Creates the custom conversation with this id, or replaces its content when it exists.
     */
    public abstract YWConversation createCustomConversation(String conversationId, String content);
}
