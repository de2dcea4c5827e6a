// Stand-in for the Alibaba OpenIM SDK's IYWOnlineContact: a contact's online status (0 = online, 1 = offline).
package com.alibaba.mobileim.contact;

public interface IYWOnlineContact {
    int getOnlineStatus();
}
