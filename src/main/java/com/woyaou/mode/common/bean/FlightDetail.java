/*
 * Carries the departure date text, its weekday label and a flight number for one cheap-fare route,
 * all kept as unparsed strings behind plain accessors.
 */
package com.woyaou.mode.common.bean;

public class FlightDetail {
    private String departDateString, departWeekday, departFlightNo;

    public String getDepartDateString() { return departDateString; }
    public void setDepartDateString(String departDateString) { this.departDateString = departDateString; }
    public String getDepartWeekday() { return departWeekday; }
    public void setDepartWeekday(String departWeekday) { this.departWeekday = departWeekday; }
    public void setDepartFlightNo(String departFlightNo) { this.departFlightNo = departFlightNo; }
}
