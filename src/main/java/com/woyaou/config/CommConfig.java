/*
 * Global mutable settings shared by every screen through static fields. The strings start empty,
 * the booleans false, and the search picks null. The class offers no locking, so readers see
 * whatever value was written last.
 */
package com.woyaou.config;

import com.woyaou.bean.FlightGuojiSearchBean;

import java.util.TreeMap;

/** App-wide settings filled by the larger program at run time; serverUrl points at the stubs/ server. */
public class CommConfig {
    public static String serverUrl = "http://127.0.0.1:8090";
    public static String btnQueryUrl = "", busPrice = "", busText = "", jpPrice = "", jpPrice2 = "", jpText = "",
            redPackageInfo = "", redPackageInfo_car = "", redPackageInfo_carrental = "", redPackageInfo_rental = "",
            redPackageInfo_train = "", trainPrice = "", trainText = "", zcMaxPrice = "", zcPrice2 = "", zcText2 = "";
    public static boolean gnRedClose, menuPop, notiPop, updatePop;
    /**
     * TreeMap keeps the festival entries sorted by key.
     */
    public static TreeMap<String, String> festival = new TreeMap<>();
    /**
     * Two separate flag objects; setting flag on one leaves the other unchanged.
     */
    public static FxFlag air_fx_map = new FxFlag(), train_fx_map = new FxFlag();
    /**
     * Null until the larger program assigns them.
     */
    public static FlightGuojiSearchBean guojiFrom, guojiTo;

    public static class FxFlag {
        public boolean flag;

        public boolean getFlag() { return flag; }
    }
}
