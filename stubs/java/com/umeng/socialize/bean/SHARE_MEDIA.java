// Stand-in for the old Umeng social SDK's SHARE_MEDIA: the share and sign-in platforms the app uses.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    QQ, QZONE, WEIXIN, WEIXIN_CIRCLE
}
