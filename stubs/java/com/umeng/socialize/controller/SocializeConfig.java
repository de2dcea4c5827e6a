// Stand-in for the old Umeng social SDK's share configuration: the platforms the share panel offers.
package com.umeng.socialize.controller;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.sso.UMSsoHandler;

public class SocializeConfig {
    SHARE_MEDIA[] platforms = SHARE_MEDIA.values();

    SocializeConfig() {
    }

    /**
     * The stand-in signs in to no platform for sharing, so the handler is not used.
     */
    public void setSsoHandler(UMSsoHandler handler) {
    }

    public void setPlatforms(SHARE_MEDIA... platforms) {
        this.platforms = platforms;
    }
}
