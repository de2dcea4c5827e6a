// Stand-in for the Alibaba OpenIM SDK's YWIMKit: one IM user's entry point (login, contacts, conversations).
// The SDK's chat screen is not rebuilt: getChattingActivityIntent only describes which chat to open.
package com.alibaba.mobileim;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.contact.IYWContactService;
import com.alibaba.mobileim.conversation.IYWConversationService;
import com.alibaba.mobileim.login.IYWLoginService;

public class YWIMKit {
    private static final String ACTION_CHATTING = "com.alibaba.mobileim.action.CHATTING";

    final String userId;
    final String appKey;
    boolean online;
    final ContactService contactService;
    final ConversationService conversationService;
    private final YWIMCore imCore;

    // Login and logout answer later on the main thread, as the network SDK does.
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private final IYWLoginService loginService = new IYWLoginService() {
        @Override
        public void login(final YWLoginParam param, final IWxCallback callback) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (param.userId == null || !param.userId.equals(userId)) {
                        callback.onError(1, "登录失败");
                        return;
                    }
                    online = true;
                    callback.onSuccess();
                }
            });
        }

        @Override
        public void logout(final IWxCallback callback) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    online = false;
                    callback.onSuccess();
                }
            });
        }
    };

    YWIMKit(String userId, String appKey) {
        this.userId = userId;
        this.appKey = appKey;
        contactService = new ContactService(this);
        conversationService = new ConversationService(this);
        imCore = new YWIMCore(contactService);
    }

    public IYWLoginService getLoginService() {
        return loginService;
    }

    public IYWContactService getContactService() {
        return contactService;
    }

    public IYWConversationService getConversationService() {
        return conversationService;
    }

    public YWIMCore getIMCore() {
        return imCore;
    }

    /**
     * The chat with userId: extras "userId" and "appKey".
     */
    public Intent getChattingActivityIntent(String userId, String appKey) {
        Intent intent = new Intent(ACTION_CHATTING);
        intent.putExtra("userId", userId);
        intent.putExtra("appKey", appKey);
        return intent;
    }

    /**
     * The stand-in shows no notifications of its own, so there is nothing to switch.
     */
    public void setEnableNotification(boolean enable) {
    }
}
