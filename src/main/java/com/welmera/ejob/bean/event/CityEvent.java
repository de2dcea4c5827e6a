package com.welmera.ejob.bean.event;

/**
 * Posted after GlobalConsts.cityStr is set to the chosen city.
 */
public class CityEvent {
}
