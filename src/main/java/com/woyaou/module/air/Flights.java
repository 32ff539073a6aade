/*
 * Read-only flight record: flight number, origin names in two forms, destination name, departure
 * date and time, and one fare row per seat. Each SeatItem holds a par price and a discount as
 * text.
 */
package com.woyaou.module.air;

import java.util.List;

/** One flight; orgCityName is the departure airport, depDate yyyy-MM-dd, depTime HH:mm. */
public class Flights {
    private String flightNo, orgCityNameC, orgCityName, dstCityNameC, depDate, depTime;
    private List<SeatItem> seatItems;

    public String getFlightNo() { return flightNo; }
    public String getOrgCityNameC() { return orgCityNameC; }
    public String getOrgCityName() { return orgCityName; }
    public String getDstCityNameC() { return dstCityNameC; }
    public String getDepDate() { return depDate; }
    public String getDepTime() { return depTime; }
    public List<SeatItem> getSeatItems() { return seatItems; }

    /**
     * The fare texts are not parsed here. Callers have to format or convert them, for example with
     * BaseUtil.changePrice.
     */
    public static class SeatItem {
        private String parPrice, discount;

        public String getParPrice() { return parPrice; }
        public String getDiscount() { return discount; }
    }
}
