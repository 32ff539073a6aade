package com.woyaou.util;

import android.icu.util.ChineseCalendar;

import java.util.GregorianCalendar;

/** Chinese lunar month and day text of a Gregorian date. */
public class LunarUtils {
    private static final String[] MONTHS = {"正月", "二月", "三月", "四月", "五月", "六月", "七月", "八月", "九月", "十月", "冬月", "腊月"};
    private static final String[] TENS = {"初", "十", "廿", "三"};
    private static final String NUMS = "一二三四五六七八九";

    /** ("2024", "02", "10") -> "正月初一". */
    public static String getLunar(String year, String month, String day) {
        ChineseCalendar c = new ChineseCalendar(new GregorianCalendar(Integer.parseInt(year.trim()),
                Integer.parseInt(month.trim()) - 1, Integer.parseInt(day.trim()), 12, 0).getTime());
        int d = c.get(ChineseCalendar.DAY_OF_MONTH);
        String dayText = d == 10 ? "初十" : d == 20 ? "二十" : d == 30 ? "三十" : TENS[d / 10] + NUMS.charAt(d % 10 - 1);
        return (c.get(ChineseCalendar.IS_LEAP_MONTH) == 1 ? "闰" : "") + MONTHS[c.get(ChineseCalendar.MONTH)] + dayText;
    }
}
