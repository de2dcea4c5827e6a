// Stand-in for the Alibaba OpenIM SDK's YWMessageChannel: builds messages to send.
package com.alibaba.mobileim.conversation;

public class YWMessageChannel {
    public static YWMessage createCustomMessage(YWCustomMessageBody body) {
        return new YWMessage(body);
    }
}
