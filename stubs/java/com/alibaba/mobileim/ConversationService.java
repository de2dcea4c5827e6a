// Part of the Alibaba OpenIM stand-in: one user's conversations, unread counts and message delivery, in memory.
package com.alibaba.mobileim;

import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.conversation.IYWConversationService;
import com.alibaba.mobileim.conversation.IYWConversationUnreadChangeListener;
import com.alibaba.mobileim.conversation.IYWMessageLifeCycleListener;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWConversationCreater;
import com.alibaba.mobileim.conversation.YWConversationType;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.conversation.YWMessageType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Delivers a sent message by getting the receiver's YWIMKit through YWAPI and calling its receive
 * directly, with no server between, so the sendMessage timeout is ignored. Once
 * onMessageLifeBeforeSend passes the message on, the sender is told it was sended and gets
 * onSuccess, even when the receiver has black-listed the sender and gets nothing. When that
 * listener returns null, the callback is never called.
 */
class ConversationService extends YWConversationCreater implements IYWConversationService {
    private static final String CUSTOM = "custom:";
    private final YWIMKit kit;
    private final Map<String, Conversation> conversations = new LinkedHashMap<String, Conversation>();
    private final List<IYWConversationUnreadChangeListener> unreadListeners = new ArrayList<IYWConversationUnreadChangeListener>();
    private final List<IYWP2PPushListener> pushListeners = new ArrayList<IYWP2PPushListener>();
    private IYWMessageLifeCycleListener lifeCycleListener;

    ConversationService(YWIMKit kit) {
        this.kit = kit;
    }

    @Override
    public YWConversationCreater getConversationCreater() {
        return this;
    }

    private Conversation conversation(String key, String id) {
        Conversation conversation = conversations.get(key);
        if (conversation == null) {
            conversation = new Conversation(key, id);
            conversations.put(key, conversation);
        }
        return conversation;
    }

    @Override
    public YWConversation createConversationIfNotExist(String userId) {
        return conversation(userId, userId);
    }

    /**
     * Custom conversations are kept apart from one-to-one ones, so the same id may name both.
     */
    @Override
    public YWConversation createCustomConversation(String conversationId, String content) {
        Conversation conversation = conversation(CUSTOM + conversationId, conversationId);
        conversation.latestContent = content;
        return conversation;
    }

    @Override
    public void deleteConversation(YWConversation conversation) {
        Conversation removed = conversations.remove(((Conversation) conversation).key);
        if (removed != null && removed.unread > 0) {
            unreadChanged();
        }
    }

    @Override
    public List<YWConversation> getConversationList() {
        return new ArrayList<YWConversation>(conversations.values());
    }

    @Override
    public void setMessageLifeCycleListener(IYWMessageLifeCycleListener listener) {
        lifeCycleListener = listener;
    }

    @Override
    public int getAllUnreadCount() {
        int count = 0;
        for (Conversation conversation : conversations.values()) {
            count += conversation.unread;
        }
        return count;
    }

    @Override
    public void addTotalUnreadChangeListener(IYWConversationUnreadChangeListener listener) {
        unreadListeners.add(listener);
    }

    @Override
    public void removeTotalUnreadChangeListener(IYWConversationUnreadChangeListener listener) {
        unreadListeners.remove(listener);
    }

    @Override
    public void addP2PPushListener(IYWP2PPushListener listener) {
        pushListeners.add(listener);
    }

    @Override
    public void removeP2PPushListener(IYWP2PPushListener listener) {
        pushListeners.remove(listener);
    }

    private void unreadChanged() {
        for (IYWConversationUnreadChangeListener listener : new ArrayList<IYWConversationUnreadChangeListener>(unreadListeners)) {
            listener.onUnreadChange();
        }
    }

    private static boolean isTransparent(YWMessage message) {
        return message.getMessageBody().getTransparentFlag() == 1;
    }

    /**
     * Delivers to the conversation's user unless that user black-listed this one.
     */
    private void send(Conversation conversation, YWMessage message, IWxCallback callback) {
        if (lifeCycleListener != null) {
            message = lifeCycleListener.onMessageLifeBeforeSend(conversation, message);
            if (message == null) {
                return;
            }
        }
        if (!isTransparent(message)) {
            conversation.latestContent = message.getMessageBody().getContent();
        }
        YWIMKit receiver = YWAPI.getIMKitInstance(conversation.id, kit.appKey);
        if (!receiver.contactService.isBlackContact(kit.userId, kit.appKey)) {
            receiver.conversationService.receive(kit.userId, message);
        }
        if (lifeCycleListener != null) {
            lifeCycleListener.onMessageLifeFinishSend(message, YWMessageType.SendState.sended);
        }
        if (callback != null) {
            callback.onSuccess(message);
        }
    }

    /**
     * A transparent message only reaches the push listeners; any other one also lands in the
     * conversation with the sender as an unread message.
     */
    private void receive(String fromUserId, YWMessage message) {
        if (!isTransparent(message)) {
            Conversation conversation = conversation(fromUserId, fromUserId);
            conversation.unread++;
            conversation.latestContent = message.getMessageBody().getContent();
            unreadChanged();
        }
        for (IYWP2PPushListener listener : new ArrayList<IYWP2PPushListener>(pushListeners)) {
            listener.onPushMessage(kit.contactService.contact(fromUserId), Collections.singletonList(message));
        }
    }

    private class Conversation extends YWConversation implements YWConversation.MessageSender {
        private final String key;
        private final String id;
        private int unread;
        private String latestContent;

        Conversation(String key, String id) {
            this.key = key;
            this.id = id;
        }

        @Override
        public String getConversationId() {
            return id;
        }

        @Override
        public MessageSender getMessageSender() {
            return this;
        }

        @Override
        public YWConversationType getConversationType() {
            return key.startsWith(CUSTOM) ? YWConversationType.Custom : YWConversationType.P2P;
        }

        @Override
        public int getUnreadCount() {
            return unread;
        }

        @Override
        public String getLatestContent() {
            return latestContent;
        }

        @Override
        public void sendMessage(YWMessage message, long timeout, IWxCallback callback) {
            send(this, message, callback);
        }
    }
}
