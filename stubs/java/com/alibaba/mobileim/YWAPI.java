// Stand-in for the Alibaba OpenIM SDK's YWAPI: hands out one YWIMKit per IM user. All users live in this
// in-memory IM inside the app's process, so users of the same process can befriend and message each other.
package com.alibaba.mobileim;

import android.app.Application;

import java.util.HashMap;
import java.util.Map;

public class YWAPI {
    static final Map<String, YWIMKit> kits = new HashMap<String, YWIMKit>();

    /**
     * Nothing to start: the stand-in IM has no server connection.
     */
    public static void init(Application application, String appKey) {
    }

    public static synchronized YWIMKit getIMKitInstance(String userId, String appKey) {
        YWIMKit kit = kits.get(userId);
        if (kit == null) {
            kit = new YWIMKit(userId, appKey);
            kits.put(userId, kit);
        }
        return kit;
    }

    static synchronized boolean isOnline(String userId) {
        YWIMKit kit = kits.get(userId);
        return kit != null && kit.online;
    }
}
