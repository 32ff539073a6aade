package com.woyaou.bean;

/** One stations row; cityCode is the city's pinyin, catype "GN" or "GW". */
public class FlightStationBean {
    /**
     * The fields have no setters, so a station's values are fixed at construction and can only be
     * read.
     */
    private String cityName, airportName, city3code, airportCode, cityCode, catype;

    /**
     * All six arguments are strings, so swapping two of them still compiles silently; the order
     * must be cityName, airportName, city3code, airportCode, cityCode, catype.
     */
    public FlightStationBean(String cityName, String airportName, String city3code, String airportCode, String cityCode, String catype) {
        this.cityName = cityName;
        this.airportName = airportName;
        this.city3code = city3code;
        this.airportCode = airportCode;
        this.cityCode = cityCode;
        this.catype = catype;
    }

    public String getCityName() { return cityName; }
    public String getAirportName() { return airportName; }
    public String getCity3code() { return city3code; }
    public String getAirportCode() { return airportCode; }
    public String getCityCode() { return cityCode; }
    public String getCatype() { return catype; }
}
