// Stand-in for the Alibaba OpenIM SDK's YWMessage: an IM message (here always a custom one).
package com.alibaba.mobileim.conversation;

public class YWMessage {
    private final YWCustomMessageBody body;

    YWMessage(YWCustomMessageBody body) {
        this.body = body;
    }

    public YWCustomMessageBody getMessageBody() {
        return body;
    }
}
