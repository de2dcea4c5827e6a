// Part of the Alibaba OpenIM stand-in: one user's friends, black list and contact listeners, kept in memory.
package com.alibaba.mobileim;

import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.contact.IYWContact;
import com.alibaba.mobileim.contact.IYWContactCacheUpdateListener;
import com.alibaba.mobileim.contact.IYWContactHeadClickCallback;
import com.alibaba.mobileim.contact.IYWContactOperateNotifyListener;
import com.alibaba.mobileim.contact.IYWContactService;
import com.alibaba.mobileim.contact.IYWCrossContactProfileCallback;
import com.alibaba.mobileim.contact.IYWDBContact;
import com.alibaba.mobileim.contact.IYWOnlineContact;
import com.alibaba.mobileim.contact.YWContactManager;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Keeps one in-process user's contacts and acts on another user by getting that user's
 * ContactService through YWAPI, then changing its friends map and calling its listeners directly,
 * where the networked SDK goes through its server. Every callback and listener here runs on the
 * caller's thread before the method returns, and the appKey arguments are ignored, so users are
 * told apart by user id alone.
 */
class ContactService extends YWContactManager implements IYWContactService {
    private final YWIMKit kit;
    private final Map<String, Friend> friends = new LinkedHashMap<String, Friend>();
    private final Set<String> blackList = new LinkedHashSet<String>();
    private final List<IYWContactCacheUpdateListener> cacheListeners = new ArrayList<IYWContactCacheUpdateListener>();
    private final List<IYWContactOperateNotifyListener> operateListeners = new ArrayList<IYWContactOperateNotifyListener>();
    IYWContactHeadClickCallback headClickCallback;

    ContactService(YWIMKit kit) {
        this.kit = kit;
    }

    /**
     * The user as this user sees them: the friend entry (with its remark) if there is one.
     */
    IYWContact contact(String userId) {
        Friend friend = friends.get(userId);
        return friend != null ? friend : new Friend(userId, kit.appKey);
    }

    private ContactService other(String userId) {
        return YWAPI.getIMKitInstance(userId, kit.appKey).contactService;
    }

    private void cacheUpdated() {
        for (IYWContactCacheUpdateListener listener : new ArrayList<IYWContactCacheUpdateListener>(cacheListeners)) {
            listener.onFriendCacheUpdate(kit.userId, kit.appKey);
        }
    }

    private List<IYWContactOperateNotifyListener> operateListeners() {
        return new ArrayList<IYWContactOperateNotifyListener>(operateListeners);
    }

    @Override
    public boolean isBlackContact(String userId, String appKey) {
        return blackList.contains(userId);
    }

    @Override
    public void addBlackContact(String userId, String appKey, IWxCallback callback) {
        blackList.add(userId);
        callback.onSuccess();
    }

    @Override
    public void removeBlackContact(String userId, String appKey, IWxCallback callback) {
        blackList.remove(userId);
        callback.onSuccess();
    }

    @Override
    public void syncBlackContacts(IWxCallback callback) {
        List<IYWContact> list = new ArrayList<IYWContact>();
        for (String userId : blackList) {
            list.add(contact(userId));
        }
        callback.onSuccess(list);
    }

    /**
     * Ends the friendship on both sides; the other user hears onDeleteOKNotify.
     */
    @Override
    public void delContact(String userId, String appKey, IWxCallback callback) {
        ContactService other = other(userId);
        boolean wasFriend = friends.remove(userId) != null;
        other.friends.remove(kit.userId);
        if (wasFriend) {
            cacheUpdated();
            other.cacheUpdated();
            for (IYWContactOperateNotifyListener listener : other.operateListeners()) {
                listener.onDeleteOKNotify(other.contact(kit.userId));
            }
        }
        callback.onSuccess();
    }

    @Override
    public void chgContactRemark(String userId, String appKey, String remark, IWxCallback callback) {
        Friend friend = friends.get(userId);
        if (friend == null) {
            callback.onError(1, "不是好友");
            return;
        }
        friend.remark = remark;
        cacheUpdated();
        callback.onSuccess();
    }

    /**
     * Answers userId's friend request. Accepting makes both friends; the requester hears the answer.
     */
    @Override
    public void ackAddContact(String userId, String appKey, boolean accept, String msg, IWxCallback callback) {
        ContactService other = other(userId);
        if (accept) {
            friends.put(userId, new Friend(userId, kit.appKey));
            other.friends.put(kit.userId, new Friend(kit.userId, kit.appKey));
            cacheUpdated();
            other.cacheUpdated();
        }
        for (IYWContactOperateNotifyListener listener : other.operateListeners()) {
            if (accept) {
                listener.onAcceptVerifyRequest(other.contact(kit.userId));
            } else {
                listener.onDenyVerifyRequest(other.contact(kit.userId));
            }
        }
        callback.onSuccess();
    }

    /**
     * Sends a friend request; a user who black-listed this one does not get it.
     */
    @Override
    public void addContact(String userId, String appKey, String showName, String message, IWxCallback callback) {
        if (kit.userId.equals(userId)) {
            callback.onError(1, "不能添加自己为好友");
            return;
        }
        ContactService other = other(userId);
        if (!other.blackList.contains(kit.userId)) {
            for (IYWContactOperateNotifyListener listener : other.operateListeners()) {
                listener.onVerifyAddRequest(other.contact(kit.userId), message);
            }
        }
        callback.onSuccess();
    }

    @Override
    public void syncContacts(IWxCallback callback) {
        callback.onSuccess(getContactsFromCache());
    }

    @Override
    public List<IYWDBContact> getContactsFromCache() {
        return new ArrayList<IYWDBContact>(friends.values());
    }

    /**
     * onSuccess gets a Map from user id to status: 0 while that user is logged in, else 1.
     */
    @Override
    public void syncContactsOnlineStatus(List<IYWContact> contacts, IWxCallback callback) {
        Map<String, IYWOnlineContact> result = new LinkedHashMap<String, IYWOnlineContact>();
        for (IYWContact contact : contacts) {
            final int status = YWAPI.isOnline(contact.getUserId()) ? 0 : 1;
            result.put(contact.getUserId(), new IYWOnlineContact() {
                @Override
                public int getOnlineStatus() {
                    return status;
                }
            });
        }
        callback.onSuccess(result);
    }

    @Override
    public void addContactCacheUpdateListener(IYWContactCacheUpdateListener listener) {
        cacheListeners.add(listener);
    }

    @Override
    public void removeContactCacheUpdateListener(IYWContactCacheUpdateListener listener) {
        cacheListeners.remove(listener);
    }

    @Override
    public void addContactOperateNotifyListener(IYWContactOperateNotifyListener listener) {
        operateListeners.add(listener);
    }

    /**
     * Kept for the SDK's chat screen (an avatar tap there calls it), which the stand-in does not have.
     */
    @Override
    public void setContactHeadClickCallback(IYWContactHeadClickCallback callback) {
        headClickCallback = callback;
    }

    /**
     * Used only by the SDK's chat screen, which the stand-in does not have.
     */
    @Override
    public void setCrossContactProfileCallback(IYWCrossContactProfileCallback callback) {
    }

    private static class Friend implements IYWDBContact {
        private final String userId;
        private final String appKey;
        private String remark;

        Friend(String userId, String appKey) {
            this.userId = userId;
            this.appKey = appKey;
        }

        @Override
        public String getAppKey() {
            return appKey;
        }

        @Override
        public String getUserId() {
            return userId;
        }

        /**
         * The remark when one is set, else the user id.
         */
        @Override
        public String getShowName() {
            return remark != null && remark.length() > 0 ? remark : userId;
        }

        @Override
        public String getAvatarPath() {
            return null;
        }
    }
}
