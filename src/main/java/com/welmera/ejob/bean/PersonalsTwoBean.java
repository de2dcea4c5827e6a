package com.welmera.ejob.bean;

/**
 * A friend's profile: the same keys as UMUserDataBean.
 */
public class PersonalsTwoBean extends UMUserDataBean {
}
