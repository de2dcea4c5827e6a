/*
 * Names three kinds of change, insert, delete and update, which ShareEvent carries as its exe
 * field.
 */
package com.welmera.ejob.bean.event;

public enum  EventEnum {
   INSERT,DELETE,UPDATE
}
