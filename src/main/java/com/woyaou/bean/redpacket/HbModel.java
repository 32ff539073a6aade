/*
 * Red packet template: product type, name, and cut price as a double.
 */
package com.woyaou.bean.redpacket;

public class HbModel {
    private String product_type, hb_name;
    private double cut_price;

    public String getProduct_type() { return product_type; }
    public double getCut_price() { return cut_price; }
    public String getHb_name() { return hb_name; }
}
