// Stand-in for the Alibaba OpenIM SDK's IYWContactOperateNotifyListener: friend requests and their answers.
package com.alibaba.mobileim.contact;

public interface IYWContactOperateNotifyListener {
    void onVerifyAddRequest(IYWContact user, String msg);

    void onAcceptVerifyRequest(IYWContact user);

    void onDenyVerifyRequest(IYWContact user);

    void onSyncAddOKNotify(IYWContact user);

    void onDeleteOKNotify(IYWContact user);
}
