package com.welmera.ejob.bean;

/**
 * 
 * @ClassName: LabelWrap<br/>
 * @Description: 写地址标签<br/>
 * 
 */
public class LabelWrap {
}
