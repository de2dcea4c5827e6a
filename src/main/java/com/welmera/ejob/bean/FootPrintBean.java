package com.welmera.ejob.bean;

/**
 * A visited job: the same row keys as JobMsgBean.
 */
public class FootPrintBean extends JobMsgBean {
}
