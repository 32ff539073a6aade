/*
 * Holds one list of cheap-fare routes. getFlightResultList returns null while the field is unset.
 */
package com.woyaou.mode.common.bean;

import java.util.List;

public class FuzzyFlightList {
    private List<FlightResultList> flightResultList;

    public List<FlightResultList> getFlightResultList() { return flightResultList; }
}
