/*
 * One order: an integer state code and its flights, read only through getters.
 */
package com.woyaou.module.air;

import java.util.List;

public class OrderListBean {
    private int order_state;
    private List<Flights> flightsNew;

    public int getOrder_state() { return order_state; }
    public List<Flights> getFlightsNew() { return flightsNew; }
}
