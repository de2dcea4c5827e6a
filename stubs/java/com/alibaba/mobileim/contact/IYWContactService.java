// Stand-in for the Alibaba OpenIM SDK's IYWContactService: friends, friend requests, black list, online status.
package com.alibaba.mobileim.contact;

import com.alibaba.mobileim.channel.event.IWxCallback;

import java.util.List;

public interface IYWContactService {
    boolean isBlackContact(String userId, String appKey);

    void addBlackContact(String userId, String appKey, IWxCallback callback);

    void removeBlackContact(String userId, String appKey, IWxCallback callback);

    void delContact(String userId, String appKey, IWxCallback callback);

    void chgContactRemark(String userId, String appKey, String remark, IWxCallback callback);

    void ackAddContact(String userId, String appKey, boolean accept, String msg, IWxCallback callback);

    void addContact(String userId, String appKey, String showName, String message, IWxCallback callback);

    void syncContacts(IWxCallback callback);

    List<IYWDBContact> getContactsFromCache();

    void syncContactsOnlineStatus(List<IYWContact> contacts, IWxCallback callback);

    void addContactCacheUpdateListener(IYWContactCacheUpdateListener listener);

    void removeContactCacheUpdateListener(IYWContactCacheUpdateListener listener);

    void addContactOperateNotifyListener(IYWContactOperateNotifyListener listener);

    void setContactHeadClickCallback(IYWContactHeadClickCallback callback);

    void setCrossContactProfileCallback(IYWCrossContactProfileCallback callback);
}
