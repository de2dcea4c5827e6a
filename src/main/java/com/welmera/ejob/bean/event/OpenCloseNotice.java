/*
 * Immutable event pairing an on/off flag with a content string. The constructor takes the flag
 * first, then the content.
 */
package com.welmera.ejob.bean.event;

public class OpenCloseNotice {
    private String content;
    private boolean openClose;

    public String getContent() {
        return content;
    }

    public boolean isOpenClose() {
        return openClose;
    }

    public OpenCloseNotice(boolean openClose, String content) {
        this.openClose = openClose;
        this.content = content;
    }
}
