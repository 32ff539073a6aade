/*
 * Gathers null and empty checks, display formatting for prices and numbers, toast and text
 * helpers, and access to the stations table. The table is parsed once from a raw resource on first
 * use, cached in a static field and shared by every later lookup. Number formatting goes through
 * BigDecimal: it rounds half-up to a fixed scale, then strips trailing zeros and prints the value
 * without an exponent. Name lookups search city names before airport names.
 */
package com.woyaou.util;

import android.widget.TextView;
import android.widget.Toast;

import com.woyaou.R;
import com.woyaou.base.TXAPP;
import com.woyaou.bean.FlightStationBean;
import com.woyaou.bean.TXResponse;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/** Small helpers for answers, texts, prices and the stations data (res/raw/stations.txt). */
public class BaseUtil {
    /**
     * Null means not yet loaded. Once set, it is reused for the life of the process.
     */
    private static List<FlightStationBean> stations;

    public static boolean hasContent(TXResponse<?> r) {
        return r != null && r.getContent() != null;
    }

    public static boolean isListEmpty(List<?> list) {
        return list == null || list.isEmpty();
    }

    public static boolean isEmpty(String s) {
        // Text that is only whitespace, such as "  ", counts as empty.
        return s == null || s.trim().isEmpty();
    }

    /** "650.0" -> "650", "12.50" -> "12.5"; kept to two decimals. */
    public static String changePrice(String price) {
        if (isEmpty(price)) return "";
        try {
            return plain(new BigDecimal(price.trim()), 2);
        } catch (NumberFormatException e) {
            // Non-numeric text such as "abc" is returned unchanged rather than formatted.
            return price;
        }
    }

    /** 4.5f -> "4.5", 5.0f -> "5". */
    public static String formatNumber(float f) {
        // new BigDecimal(float) keeps the exact binary value: 4.1f becomes 4.0999999046..., and
        // rounding to one decimal with HALF_UP brings it back to "4.1".
        return plain(new BigDecimal(f), 1);
    }

    private static String plain(BigDecimal d, int scale) {
        // stripTrailingZeros alone would turn 650.00 into 6.5E+2, and toPlainString prints it as
        // "650". A value like 12.345 first rounds to 12.35.
        return d.setScale(scale, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
    }

    public static String getTextViewText(TextView tv) {
        return tv == null ? "" : tv.getText().toString().trim();
    }

    public static void showToast(String msg) {
        Toast.makeText(TXAPP.getInstance(), msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * synchronized, so two threads cannot both parse the file at once; the first caller reads it
     * and later callers get the cache.
     */
    public static synchronized List<FlightStationBean> getStations() {
        if (stations == null) {
            List<FlightStationBean> list = new ArrayList<>();
            try (BufferedReader in = new BufferedReader(new InputStreamReader(
                    TXAPP.getInstance().getResources().openRawResource(R.raw.stations), StandardCharsets.UTF_8))) {
                String line;
                while ((line = in.readLine()) != null) {
                    String[] f = line.trim().split(",");
                    // Lines with any other field count, such as blank lines or rows with an extra
                    // comma, are skipped without error.
                    if (f.length == 6) list.add(new FlightStationBean(f[0], f[1], f[2], f[3], f[4], f[5]));
                }
            } catch (IOException e) {
                // A read failure is rethrown unchecked and the cache stays null, so the next call
                // tries again.
                throw new RuntimeException(e);
            }
            // The cache is assigned only after the whole file is read, so a failure never leaves
            // it half filled.
            stations = list;
        }
        return stations;
    }

    public static FlightStationBean getCityCodeByName(String name) {
        for (FlightStationBean b : getStations()) {
            if (b.getCityName().equals(name)) return b;
        }
        // Airport names are tried only when no city name matches, so a city wins over an airport
        // with the same name.
        for (FlightStationBean b : getStations()) {
            if (b.getAirportName().equals(name)) return b;
        }
        return null;
    }

    public static String getAirCodeByName(String name) {
        FlightStationBean b = getCityCodeByName(name);
        // Returns an empty string instead of null when the name is unknown.
        return b == null ? "" : b.getAirportCode();
    }
}
