/*
 * One shared holder for two navigation callbacks, which lets one screen ask another to switch tab
 * or page without holding a reference to it.
 */
package com.welmera.ejob.util;

/**
 * 页面跳转回调的中转：MySubscribeActivity通过aListener让MainActivity切换标签，
 * MainActivity再通过fListener让PersonalsActivity切换页面。
 */
public class InterfaceUtil {

    private static InterfaceUtil instant = new InterfaceUtil();

    /**
     * These public fields stay null until set. Each setter replaces the previous listener, so only
     * the latest one is called.
     */
    public OnIntentActivityListener aListener;
    public OnIntentFragmentListener fListener;

    public static InterfaceUtil getInstant() {
        return instant;
    }

    public void setOnIntentActivityListener(OnIntentActivityListener listener) {
        aListener = listener;
    }

    public void setOnIntentFragmentListener(OnIntentFragmentListener listener) {
        fListener = listener;
    }

    public interface OnIntentActivityListener {
        void intentActivity(String id);
    }

    public interface OnIntentFragmentListener {
        void intentFragment(String id);
    }
}
