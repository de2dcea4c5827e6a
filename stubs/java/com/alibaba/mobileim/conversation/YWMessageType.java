// Stand-in for the Alibaba OpenIM SDK's YWMessageType: only the send state reported to IYWMessageLifeCycleListener.
package com.alibaba.mobileim.conversation;

public class YWMessageType {
    public enum SendState {
        sended
    }
}
