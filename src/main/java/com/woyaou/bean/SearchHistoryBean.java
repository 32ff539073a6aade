/*
 * A saved flight search, which SearchHistoryPreference stores as JSON under a key. Some fields,
 * such as the dates and the city-or-port codes, have setters but no getters, so they are only read
 * back through the stored JSON.
 */
package com.woyaou.bean;

import java.util.ArrayList;
import java.util.List;

public class SearchHistoryBean {
    private String fromCity, toCity, flighClass, searchDateFlight, searchDateBackFlight;
    private int adultCount, childCount, fromCityorPort, toCityorPort;
    /**
     * Read through isGW and written through setGW.
     */
    private boolean GW;
    /**
     * Starts as an empty list, so a new bean can be added to without a null check. setHistoryList
     * can replace it with any list, including null.
     */
    private List<String> historyList = new ArrayList<>();

    public String getFromCity() { return fromCity; }
    public void setFromCity(String fromCity) { this.fromCity = fromCity; }
    public String getToCity() { return toCity; }
    public void setToCity(String toCity) { this.toCity = toCity; }
    public String getFlighClass() { return flighClass; }
    public void setFlighClass(String flighClass) { this.flighClass = flighClass; }
    public void setSearchDateFlight(String searchDateFlight) { this.searchDateFlight = searchDateFlight; }
    public void setSearchDateBackFlight(String searchDateBackFlight) { this.searchDateBackFlight = searchDateBackFlight; }
    public int getAdultCount() { return adultCount; }
    public void setAdultCount(int adultCount) { this.adultCount = adultCount; }
    public int getChildCount() { return childCount; }
    public void setChildCount(int childCount) { this.childCount = childCount; }
    public void setFromCityorPort(int fromCityorPort) { this.fromCityorPort = fromCityorPort; }
    public void setToCityorPort(int toCityorPort) { this.toCityorPort = toCityorPort; }
    public boolean isGW() { return GW; }
    public void setGW(boolean GW) { this.GW = GW; }
    public List<String> getHistoryList() { return historyList; }
    public void setHistoryList(List<String> historyList) { this.historyList = historyList; }
}
