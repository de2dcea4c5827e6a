// Stand-in for the Alibaba OpenIM SDK's YWConversationType: one-to-one or custom conversation.
package com.alibaba.mobileim.conversation;

public enum YWConversationType {
    P2P, Custom
}
