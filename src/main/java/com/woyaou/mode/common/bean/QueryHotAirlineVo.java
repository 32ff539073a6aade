/*
 * Write-only query holding one departure city and a list of destination cities, filled only
 * through its setters.
 */
package com.woyaou.mode.common.bean;

import java.util.List;

public class QueryHotAirlineVo {
    private String fromCity;
    private List<String> toCitys;

    public void setFromCity(String fromCity) { this.fromCity = fromCity; }
    public void setToCitys(List<String> toCitys) { this.toCitys = toCitys; }
}
