/*
 * Declares no fields or methods, so an instance carries nothing beyond its type.
 */
package com.welmera.ejob.bean.event;

public class PersonalsEvent {
}
