/*
 * Serializable flight search: cities, pinyin, dates, cabin class, passenger counts, and
 * international and round-trip flags.
 */
package com.woyaou.bean;

import java.io.Serializable;

public class FlightRequestBean implements Serializable {
    public String fromCity, toCity, fromPy, toPy, goDate, backDate, flightClass;
    public int adultCount, childCount, fromCityorPort, toCityorPort;
    public boolean isGuoji, goAndBack;
}
