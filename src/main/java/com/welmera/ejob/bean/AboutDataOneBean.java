package com.welmera.ejob.bean;

/**
 * 
 * @ClassName: AboutDataOneBean
 * @Description: 关于项目-关于我们
 * 
 */
public class AboutDataOneBean {
}
