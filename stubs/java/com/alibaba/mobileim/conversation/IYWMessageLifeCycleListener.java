// Stand-in for the Alibaba OpenIM SDK's IYWMessageLifeCycleListener: sees every message this user sends.
package com.alibaba.mobileim.conversation;

public interface IYWMessageLifeCycleListener {
    /**
     * Returns the message to send; null cancels the send.
     */
    YWMessage onMessageLifeBeforeSend(YWConversation conversation, YWMessage message);

    void onMessageLifeFinishSend(YWMessage message, YWMessageType.SendState sendState);
}
