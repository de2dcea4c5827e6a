/*
 * Bundles an EventEnum change kind, the affected ShareBean and an int position in public, mutable
 * fields set by the constructor.
 */
package com.welmera.ejob.bean.event;

import com.welmera.ejob.bean.ShareBean;

public class ShareEvent {
    public EventEnum exe;
    public ShareBean shareBean;
    public int position;
    public ShareEvent(EventEnum exe, ShareBean shareBean, int position) {
        this.exe = exe;
        this.shareBean = shareBean;
        this.position = position;
    }
}
