/*
 * Shape of a flight query answer: the reply holds FlightItems, which holds the list of Flights.
 * Either level can be null.
 */
package com.woyaou.module.air;

import java.util.List;

public class AvailableFlightWithPriceAndCommisionReply {
    private FlightItems flightItems;

    public FlightItems getFlightItems() { return flightItems; }

    public static class FlightItems {
        private List<Flights> flights;

        public List<Flights> getFlights() { return flights; }
    }
}
