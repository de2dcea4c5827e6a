// Stand-in for the Alibaba OpenIM SDK's YWIMCore: the kit's core, here only its contact manager.
package com.alibaba.mobileim;

import com.alibaba.mobileim.contact.YWContactManager;

public class YWIMCore {
    private final YWContactManager contactManager;

    YWIMCore(YWContactManager contactManager) {
        this.contactManager = contactManager;
    }

    public YWContactManager getContactManager() {
        return contactManager;
    }
}
