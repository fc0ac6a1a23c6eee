package com.mingyuechunqiu.agile.util;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Stand-in for the Agile framework's CalendarUtils (not served here): date math in the local time
 * zone. Times are milliseconds unless the name says seconds; months count from 0 as in
 * java.util.Calendar; weeks start on Monday.
 */
public class CalendarUtils {

    /**
     * Midnight at the start of today.
     */
    public static long getTodayTime() {
        return getDateTime(System.currentTimeMillis());
    }

    /**
     * Midnight at the start of the day that holds time.
     */
    public static long getDateTime(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    /**
     * Midnight at the start of the given day; month counts from 0.
     */
    public static long getDateTime(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month, day);
        return calendar.getTimeInMillis();
    }

    /**
     * Midnight at the start of the Monday of the week that holds time.
     */
    public static long getFirstWeekDayDate(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(getDateTime(time));
        int daysFromMonday = (calendar.get(Calendar.DAY_OF_WEEK) + 5) % 7;
        calendar.add(Calendar.DAY_OF_MONTH, -daysFromMonday);
        return calendar.getTimeInMillis();
    }

    /**
     * True when both times fall in the same Monday-to-Sunday week.
     */
    public static boolean isInWeek(long time, long weekTime) {
        return getFirstWeekDayDate(time) == getFirstWeekDayDate(weekTime);
    }

    /**
     * Day of the week from 0 (Sunday) to 6 (Saturday).
     */
    public static int getDayOfWeek(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        return calendar.get(Calendar.DAY_OF_WEEK) - 1;
    }

    /**
     * Midnight at the start of the first day of the month; month counts from 0.
     */
    public static long getFirstDayTimeOfMonth(int year, int month) {
        return getDateTime(year, month, 1);
    }

    /**
     * Midnight at the start of the last day of the month; month counts from 0.
     */
    public static long getLastDayTimeOfMonth(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month, 1);
        calendar.add(Calendar.MONTH, 1);
        calendar.add(Calendar.DAY_OF_MONTH, -1);
        return calendar.getTimeInMillis();
    }

    /**
     * Day of the month as two digits, e.g. "05".
     */
    public static String getFormattedDay(long time) {
        return format("dd", time);
    }

    /**
     * Milliseconds to whole seconds, as a string.
     */
    public static String getSecondTimeStamp(long time) {
        return String.valueOf(time / 1000);
    }

    /**
     * Midnight at the start of today, in seconds, as a string.
     */
    public static String getTodaySecondTimeStamp() {
        return getSecondTimeStamp(getTodayTime());
    }

    /**
     * Seconds string to "yyyy-MM-dd", or null when it is not a number.
     */
    public static String transformSecondTimestampToDate(String secondTimestamp) {
        return transformSecondTimestamp(secondTimestamp, "yyyy-MM-dd");
    }

    /**
     * Seconds string to "HH:mm", or null when it is not a number.
     */
    public static String transformSecondTimestampToTime(String secondTimestamp) {
        return transformSecondTimestamp(secondTimestamp, "HH:mm");
    }

    private static String transformSecondTimestamp(String secondTimestamp, String pattern) {
        if (TextUtils.isEmpty(secondTimestamp)) {
            return null;
        }
        try {
            return format(pattern, Long.parseLong(secondTimestamp.trim()) * 1000);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static String format(String pattern, long time) {
        return new SimpleDateFormat(pattern, Locale.US).format(new Date(time));
    }
}
