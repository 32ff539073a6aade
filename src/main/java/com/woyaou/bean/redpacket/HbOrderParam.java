/*
 * Request parameter naming an order's product type.
 */
package com.woyaou.bean.redpacket;

public class HbOrderParam {
    private String product_type;

    public void setProduct_type(String product_type) { this.product_type = product_type; }
}
