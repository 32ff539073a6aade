/*
 * Serializable city or airport choice with a code, a category and an airport-only flag.
 */
package com.woyaou.bean;

import java.io.Serializable;

public class FlightGuojiSearchBean implements Serializable {
    public String cityName, code, catType;
    public boolean isOnlyPort;
}
