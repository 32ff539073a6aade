/*
 * Each call looks up the SharedPreferences file again through the TXAPP instance. Missing string
 * keys read as "". TrainPresalePeriod defaults to 15, and the boolean flags default to false.
 * Writes use apply, so a read right after a write already sees the new value while the disk write
 * finishes in the background.
 */
package com.woyaou.config.pref;

import android.content.Context;
import android.content.SharedPreferences;

import com.woyaou.base.TXAPP;

/** App settings in the "app_pref" SharedPreferences, looked up anew on every call. */
public class ApplicationPreference {
    private static final ApplicationPreference INSTANCE = new ApplicationPreference();

    public static ApplicationPreference getInstance() { return INSTANCE; }

    private SharedPreferences sp() {
        // Depends on TXAPP.onCreate having stored the instance; before that, getInstance returns
        // null and this call throws NullPointerException.
        return TXAPP.getInstance().getSharedPreferences("app_pref", Context.MODE_PRIVATE);
    }

    /**
     * A missing key reads as "", never as null.
     */
    private String get(String key) { return sp().getString(key, ""); }

    /**
     * apply updates memory at once and writes to disk in the background, without reporting
     * failure.
     */
    private void put(String key, String value) { sp().edit().putString(key, value).apply(); }

    /**
     * Returns 15 when nothing is stored; no setter exists here.
     */
    public int getTrainPresalePeriod() { return sp().getInt("TrainPresalePeriod", 15); }
    public String getAirRed() { return get("AirRed"); }
    public void setAirRed(String v) { put("AirRed", v); }
    public String getTrainRed() { return get("TrainRed"); }
    public void setTrainRed(String v) { put("TrainRed", v); }
    public String getBusRed() { return get("BusRed"); }
    public void setBusRed(String v) { put("BusRed", v); }
    public String getCarRentalRedStr() { return get("CarRentalRedStr"); }
    public void setCarRentalRedStr(String v) { put("CarRentalRedStr", v); }
    public String getFlightItem() { return get("FlightItem"); }
    public void setFlightItem(String v) { put("FlightItem", v); }
    public String getAirTitleInfo() { return get("AirTitleInfo"); }
    public String getNoticeName() { return get("NoticeName"); }
    public String getNoticeUrl() { return get("NoticeUrl"); }
    public String getRentalMaxCutAmount() { return get("RentalMaxCutAmount"); }
    public String getJipiaoNoRedPackagePrice() { return get("JipiaoNoRedPackagePrice"); }
    /**
     * Reads false when the flag has never been stored.
     */
    public boolean getNoticeFlag() { return sp().getBoolean("NoticeFlag", false); }
    public boolean isCarRentalRed() { return sp().getBoolean("CarRentalRed", false); }
    public void setCarRentalRed(boolean v) { sp().edit().putBoolean("CarRentalRed", v).apply(); }
}
