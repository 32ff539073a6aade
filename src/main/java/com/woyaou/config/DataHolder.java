/*
 * A single shared instance holds the flight search choices between screens. The fields are public
 * and also have setters. Nothing here resets them, so values stay until overwritten for the life
 * of the process.
 */
package com.woyaou.config;

/** Flight search values kept for the next screens. */
public class DataHolder {
    /**
     * Created eagerly when the class loads, so getInstance never returns null.
     */
    private static final DataHolder INSTANCE = new DataHolder();
    public boolean withChild, withBaby, chuChai, back;
    public int adultCount, childCount;
    public String startCity, endCity, goDate, backDate;

    public static DataHolder getInstance() { return INSTANCE; }

    public void setWithChild(boolean withChild) { this.withChild = withChild; }
    public void setWithBaby(boolean withBaby) { this.withBaby = withBaby; }
    public void setChuChai(boolean chuChai) { this.chuChai = chuChai; }
    public void setBack(boolean back) { this.back = back; }
    public void setAdultCount(int adultCount) { this.adultCount = adultCount; }
    public void setChildCount(int childCount) { this.childCount = childCount; }
    public void setStartCity(String startCity) { this.startCity = startCity; }
    public void setEndCity(String endCity) { this.endCity = endCity; }
    public void setGoDate(String goDate) { this.goDate = goDate; }
    public void setBackDate(String backDate) { this.backDate = backDate; }
}
