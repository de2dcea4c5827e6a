// Stand-in for the Alibaba OpenIM SDK's IYWContactHeadClickCallback: avatar taps in the SDK's chat screen.
package com.alibaba.mobileim.contact;

import android.content.Intent;

public interface IYWContactHeadClickCallback {
    Intent onShowProfileActivity(String userId, String appKey);
}
