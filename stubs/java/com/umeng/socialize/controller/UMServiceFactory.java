// Stand-in for the old Umeng social SDK's UMServiceFactory. Sharing and QQ/WeChat sign-in are outside services
// that are not rebuilt: a share is reported to the registered listeners as done on the first offered platform,
// and a sign-in answers at once with a fixed id per platform and no profile details.
package com.umeng.socialize.controller;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.UMediaObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class UMServiceFactory {

    /**
     * Each call gives a new service, so listeners registered on one never hear another's shares.
     */
    public static UMSocialService getUMSocialService(String descriptor) {
        return new Service();
    }

    private static class Service implements UMSocialService {
        private final SocializeConfig config = new SocializeConfig();
        private final List<SocializeListeners.SnsPostListener> listeners = new ArrayList<SocializeListeners.SnsPostListener>();

        @Override
        public SocializeConfig getConfig() {
            return config;
        }

        @Override
        public void registerListener(SocializeListeners.SnsPostListener listener) {
            listeners.add(listener);
        }

        @Override
        public void openShare(Activity activity, boolean forceShowPanel) {
            SHARE_MEDIA platform = config.platforms[0];
            for (SocializeListeners.SnsPostListener listener : listeners) {
                listener.onStart();
                listener.onComplete(platform, 200, null);
            }
        }

        @Override
        public void setShareContent(String content) {
        }

        @Override
        public void setShareMedia(UMediaObject media) {
        }

        /**
         * Answers with value "openid", e.g. "qq_openid" for QQ.
         */
        @Override
        public void doOauthVerify(Context context, SHARE_MEDIA platform, SocializeListeners.UMAuthListener listener) {
            listener.onStart(platform);
            Bundle value = new Bundle();
            value.putString("openid", platform.name().toLowerCase(Locale.US) + "_openid");
            listener.onComplete(value, platform);
        }

        /**
         * No profile (null): there is no platform to read a name or avatar from.
         */
        @Override
        public void getPlatformInfo(Context context, SHARE_MEDIA platform, SocializeListeners.UMDataListener listener) {
            listener.onStart();
            listener.onComplete(200, null);
        }

        @Override
        public void deleteOauth(Context context, SHARE_MEDIA platform, SocializeListeners.SocializeClientListener listener) {
            listener.onStart();
            listener.onComplete(200, null);
        }
    }
}
