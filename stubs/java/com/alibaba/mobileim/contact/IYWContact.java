// Stand-in for the Alibaba OpenIM SDK's IYWContact: an IM user as a contact.
package com.alibaba.mobileim.contact;

public interface IYWContact {
    String getAppKey();

    String getUserId();

    String getShowName();

    String getAvatarPath();
}
