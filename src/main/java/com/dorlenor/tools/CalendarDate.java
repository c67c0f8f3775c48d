/*
 * Wraps a GregorianCalendar so a date can be built from now, from Unix seconds or from year, month
 * and day, and then read back as fields, Unix seconds or pattern-formatted text. parseInto
 * replaces the held time in place, and formatRelative passes the elapsed seconds to a
 * caller-supplied RelativeTimeFormatter.
 */
package com.dorlenor.tools;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class CalendarDate {
    // seconds constants
    public static final int SECONDS_PER_MINUTE = 60;
    public static final int SECONDS_PER_HOUR = 3600;
    public static final int SECONDS_PER_DAY = 86400;
    public static final int SECONDS_PER_WEEK = 604800;

    /**
     * The only state; parseInto changes it, and every getter reads it.
     */
    Calendar calendar;

    /** Gets the current date */
    public CalendarDate() {
        calendar = new GregorianCalendar();
        calendar.setTime(new Date());
    }

    public CalendarDate(long unixTime) {
        calendar = new GregorianCalendar();
        // Takes seconds, not milliseconds: 86400 becomes 86,400,000 ms, one day after the epoch.
        calendar.setTime(new Date(unixTime * 1000));
    }

    /** Months starting with 0 = January */
    public CalendarDate(int year, int month, int day) {
        calendar = new GregorianCalendar(year, month, day);
    }

    public int getDayOfMonth() {
        return calendar.get(Calendar.DAY_OF_MONTH);
    }

    /** Months starting with 1 = January */
    public int getMonth() {
        return calendar.get(Calendar.MONTH) + 1;
    }

    public int getYear() {
        return calendar.get(Calendar.YEAR);
    }

    public long getUnixTime() {
        // Integer division drops sub-second parts, so 1,500 ms gives 1.
        return (long)(calendar.getTime().getTime() / 1000);
    }

    public String format2(String pattern) {
        SimpleDateFormat formatter = new SimpleDateFormat(pattern);
        return formatter.format(calendar.getTime());
    }

    /**
     * Changes this instance and returns it on success; on a parse failure it returns null and
     * leaves the held time unchanged.
     */
    public CalendarDate parseInto(String pattern, String text) {
        SimpleDateFormat formatter = new SimpleDateFormat(pattern);

        try {
            calendar.setTime(formatter.parse(text));
        }
        catch (ParseException e) {
            return null;
        }

        return this;
    }

    public String formatRelative(RelativeTimeFormatter formatter) {
        // Positive for times in the past, negative for times in the future.
        long seccond = (System.currentTimeMillis() - calendar.getTime().getTime()) / 1000;
        return formatter.format3(this, seccond);
    }

    public interface RelativeTimeFormatter {
        String format3(CalendarDate date, long seccond);
    }
}
