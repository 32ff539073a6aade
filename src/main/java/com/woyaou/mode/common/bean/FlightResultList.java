/*
 * Describes one route with departure and arrival city names, a discount rate, a total price, a
 * class, a time and nested departure details. Every value is kept as text exactly as it was set,
 * and nothing here parses it.
 */
package com.woyaou.mode.common.bean;

/** One cheap-fare route. */
public class FlightResultList {
    /**
     * Prices stay as strings. BaseUtil.changePrice can turn a text such as "650.0" into "650" for
     * display, and it returns non-numeric text unchanged.
     */
    private String dCityName, aCityName, aCityEname, discountRate, totalNetPrice, flightClass, time;
    /**
     * Holds the departure date, weekday and flight number. It is null until setFlightDetail is
     * called.
     */
    private FlightDetail flightDetail;

    public String getdCityName() { return dCityName; }
    public void setdCityName(String dCityName) { this.dCityName = dCityName; }
    public String getACityName() { return aCityName; }
    public void setACityName(String aCityName) { this.aCityName = aCityName; }
    public void setACityEname(String aCityEname) { this.aCityEname = aCityEname; }
    public String getDiscountRate() { return discountRate; }
    public void setDiscountRate(String discountRate) { this.discountRate = discountRate; }
    public String getTotalNetPrice() { return totalNetPrice; }
    public void setTotalNetPrice(String totalNetPrice) { this.totalNetPrice = totalNetPrice; }
    public void setFlightClass(String flightClass) { this.flightClass = flightClass; }
    public String getTime() { return time; }
    public void setTime(String time) { this.time = time; }
    public FlightDetail getFlightDetail() { return flightDetail; }
    public void setFlightDetail(FlightDetail flightDetail) { this.flightDetail = flightDetail; }
}
