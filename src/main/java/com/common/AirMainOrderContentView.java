/*
 * Shows the route and the flight line of the first flight of the first order in a list. It also
 * keeps that order and flight so that callers can read their values through the getters. setData
 * is the only place that replaces both snapshots. getOrderState reads the order and the other
 * getters read the flight. Each getter falls back to 0 or null when its value is absent.
 */
package com.common;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.woyaou.module.air.Flights;
import com.woyaou.module.air.OrderListBean;

import java.util.List;

/** Card showing the first upcoming flight order: route, then flight number, date and time. */
public class AirMainOrderContentView extends LinearLayout {
    /**
     * Both labels are built in the constructor and stacked vertically, with the route above the
     * flight line.
     */
    private final TextView tvRoute, tvFlight;
    private OrderListBean order;
    private Flights flight;

    public AirMainOrderContentView(Context context) {
        this(context, null);
    }

    public AirMainOrderContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        tvRoute = new TextView(context);
        tvRoute.setTextColor(0xFF333333);
        tvRoute.setTextSize(16);
        tvFlight = new TextView(context);
        tvFlight.setTextColor(0xFF999999);
        addView(tvRoute);
        addView(tvFlight);
    }

    public void setData(List<OrderListBean> list) {
        // A null or empty list clears the order, and only the first element is ever used.
        order = list == null || list.isEmpty() ? null : list.get(0);
        List<Flights> flights = order == null ? null : order.getFlightsNew();
        // If the first order has no flights, both labels get empty text instead of keeping earlier
        // values. With cities "A" and "B", flight "X1", date "D" and time "T", the labels read "A
        // - B" and "X1 D T".
        flight = flights == null || flights.isEmpty() ? null : flights.get(0);
        tvRoute.setText(flight == null ? "" : flight.getOrgCityNameC() + " - " + flight.getDstCityNameC());
        tvFlight.setText(flight == null ? "" : flight.getFlightNo() + " " + flight.getDepDate() + " " + flight.getDepTime());
    }

    /**
     * This gives 0 only when no order is set; an order that has no flights still reports its
     * state.
     */
    public int getOrderState() {
        return order == null ? 0 : order.getOrder_state();
    }

    public String getFlightNo() {
        return flight == null ? null : flight.getFlightNo();
    }

    public String getDepDate() {
        return flight == null ? null : flight.getDepDate();
    }

    public String getDepTime() {
        return flight == null ? null : flight.getDepTime();
    }

    public String getOrgCityNameC() {
        return flight == null ? null : flight.getOrgCityNameC();
    }

    public String getOrgCityName() {
        return flight == null ? null : flight.getOrgCityName();
    }

    public String getDstCityNameC() {
        return flight == null ? null : flight.getDstCityNameC();
    }
}
