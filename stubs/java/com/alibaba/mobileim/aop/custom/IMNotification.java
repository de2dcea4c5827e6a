// Stand-in for the Alibaba OpenIM SDK's IMNotification: the advice an app extends to shape IM notifications.
// The stand-in shows no IM notifications itself, so it never calls these.
package com.alibaba.mobileim.aop.custom;

import android.content.Intent;

import com.alibaba.mobileim.aop.Pointcut;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWMessage;

public abstract class IMNotification {

    public IMNotification(Pointcut pointcut) {
    }

    public abstract boolean needQuiet(YWConversation conversation, YWMessage message);

    public abstract boolean needVibrator(YWConversation conversation, YWMessage message);

    public abstract boolean needSound(YWConversation conversation, YWMessage message);

    public abstract String getNotificationTips(YWConversation conversation, YWMessage message, int totalUnReadCount);

    public abstract Intent getCustomNotificationIntent(YWConversation conversation, YWMessage message, int totalUnReadCount);

    public abstract int getNotificationIconResID();

    public abstract String getAppName();

    public abstract int getNotificationSoundResId();
}
