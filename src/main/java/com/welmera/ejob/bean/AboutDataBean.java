package com.welmera.ejob.bean;

/**
 * A user profile: the same keys as UMUserDataBean.
 */
public class AboutDataBean extends UMUserDataBean {
}
