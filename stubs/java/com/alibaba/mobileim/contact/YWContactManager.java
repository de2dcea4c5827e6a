// Stand-in for the Alibaba OpenIM SDK's YWContactManager: the black-list switch and the black-list sync.
package com.alibaba.mobileim.contact;

import com.alibaba.mobileim.channel.event.IWxCallback;

public abstract class YWContactManager {
    private static boolean blackListEnabled;

    public static boolean isBlackListEnable() {
        return blackListEnabled;
    }

    public static void enableBlackList() {
        blackListEnabled = true;
    }

    /**
     * onSuccess gets the black-listed users as a List of IYWContact in result[0].
     */
    public abstract void syncBlackContacts(IWxCallback callback);
}
