// Stand-in for the Alibaba OpenIM SDK's IYWContactCacheUpdateListener: told when the friend list changes.
package com.alibaba.mobileim.contact;

public interface IYWContactCacheUpdateListener {
    void onFriendCacheUpdate(String userId, String appKey);
}
