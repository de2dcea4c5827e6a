// Stand-in for the Alibaba OpenIM SDK's IYWConversationService: conversations, unread counts, message listeners.
package com.alibaba.mobileim.conversation;

import com.alibaba.mobileim.IYWP2PPushListener;

import java.util.List;

public interface IYWConversationService {
    YWConversationCreater getConversationCreater();

    void deleteConversation(YWConversation conversation);

    /**
     * All conversations, oldest first.
     */
    List<YWConversation> getConversationList();

    void setMessageLifeCycleListener(IYWMessageLifeCycleListener listener);

    int getAllUnreadCount();

    void addTotalUnreadChangeListener(IYWConversationUnreadChangeListener listener);

    void removeTotalUnreadChangeListener(IYWConversationUnreadChangeListener listener);

    void addP2PPushListener(IYWP2PPushListener listener);

    void removeP2PPushListener(IYWP2PPushListener listener);
}
