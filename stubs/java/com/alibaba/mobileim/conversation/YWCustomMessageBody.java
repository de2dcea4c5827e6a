// Stand-in for the Alibaba OpenIM SDK's YWCustomMessageBody: the content of a custom IM message.
package com.alibaba.mobileim.conversation;

public class YWCustomMessageBody {
    private int transparentFlag;
    private String content;

    /**
     * 1 marks a transparent (pass-through) message: it reaches the receiver's push listeners but
     * is not kept in a conversation and counts as no unread message.
     */
    public void setTransparentFlag(int transparentFlag) {
        this.transparentFlag = transparentFlag;
    }

    public int getTransparentFlag() {
        return transparentFlag;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }
}
