/*
 * Read-only shape of hot routes from one departure city: its name, dCityEname and groups of
 * cheap-fare routes, exposed through getters only.
 */
package com.woyaou.mode.common.bean;

import java.util.List;

public class HotAirlineBean {
    private String dCityName, dCityEname;
    private List<FuzzyFlightList> fuzzyFlightList;

    public String getDCityName() { return dCityName; }
    public String getDCityEname() { return dCityEname; }
    public List<FuzzyFlightList> getFuzzyFlightList() { return fuzzyFlightList; }
}
