/*
 * Turns "yyyy-MM-dd" texts into labels for the booking forms using Joda LocalDate. Input is
 * trimmed and parsed by one shared helper. Unreadable or null input becomes null inside that
 * helper, and the public methods map it to an empty string or 0 instead of throwing. On top of
 * that sit Chinese month/day formats, relative labels for the next three days, weekday names,
 * festival labels from CommConfig.festival, epoch millis, day arithmetic and a past-time check.
 */
package com.woyaou.util;

import com.woyaou.config.CommConfig;

import org.joda.time.DateTime;
import org.joda.time.Days;
import org.joda.time.LocalDate;
import org.joda.time.format.DateTimeFormat;

import java.util.Date;

/** Date texts for the booking forms; dates are "yyyy-MM-dd". */
public class DateTimeUtil {
    /**
     * Indexed by the number of days from today: 0 is today, 1 tomorrow, 2 the day after.
     */
    private static final String[] DAYS = {"今天", "明天", "后天"};

    private static LocalDate parse(String s) {
        try {
            return LocalDate.parse(s.trim());
        } catch (RuntimeException e) {
            return null;
        }
    }

    public static String changeDay(int n) {
        // LocalDate.toString gives ISO yyyy-MM-dd, the same format parse reads back, so results
        // chain into the other methods.
        return LocalDate.now().plusDays(n).toString();
    }

    public static String parserDate3(String s) {
        LocalDate d = parse(s);
        return d == null ? "" : d.toString("MM月dd日");
    }

    public static String parserDate3x(String s) {
        LocalDate d = parse(s);
        return d == null ? "" : d.toString("MM-dd");
    }

    public static String getDay(String s) {
        LocalDate d = parse(s);
        if (d == null) return "";
        // Example: a date two days ahead gives n = 2 and the day-after label. Yesterday gives -1
        // and three days ahead gives 3, and both of those return an empty string.
        int n = Days.daysBetween(LocalDate.now(), d).getDays();
        return n >= 0 && n < DAYS.length ? DAYS[n] : "";
    }

    public static String getDayOfWeek(String s) {
        LocalDate d = parse(s);
        // Joda numbers Monday 1 through Sunday 7, so index getDayOfWeek() - 1 maps Monday to 一 and
        // Sunday to 日.
        return d == null ? "" : "周" + "一二三四五六日".charAt(d.getDayOfWeek() - 1);
    }

    public static String getDayOfWeek3(String s) {
        String day = getDay(s);
        // The relative label wins for today and the next two days. Later or past dates fall back
        // to the weekday name.
        return day.isEmpty() ? getDayOfWeek(s) : day;
    }

    /** "" when absent or exactly "休"/"班"; "A/B休" -> "B休"; any other value whole. */
    public static String getFestival(String date) {
        String v = CommConfig.festival.get(date);
        if (v == null || "休".equals(v) || "班".equals(v)) return "";
        return v.contains("休") && v.contains("/") ? v.split("/")[1] : v;
    }

    public static long getTimeMill2(String s) {
        LocalDate d = parse(s);
        // Midnight at the start of that day in the default time zone, as epoch millis.
        return d == null ? 0 : d.toDate().getTime();
    }

    public static Date AddDay(Date date, int n) {
        // Uses the default time zone, so across a daylight-saving change the wall-clock time is
        // kept rather than adding exactly n × 24 hours.
        return new DateTime(date).plusDays(n).toDate();
    }

    /** "yyyy-MM-dd HH:mm:ss" before now; an unreadable time counts as past. */
    public static boolean beforeNow(String s) {
        try {
            return DateTimeFormat.forPattern("yyyy-MM-dd HH:mm:ss").parseDateTime(s.trim()).isBeforeNow();
        } catch (RuntimeException e) {
            return true;
        }
    }
}
