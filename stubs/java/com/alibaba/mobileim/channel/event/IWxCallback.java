// Stand-in for the Alibaba OpenIM SDK's IWxCallback: the result callback of every IM call.
package com.alibaba.mobileim.channel.event;

public interface IWxCallback {
    void onSuccess(Object... result);

    void onError(int code, String info);

    void onProgress(int progress);
}
