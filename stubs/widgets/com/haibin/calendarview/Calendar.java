package com.haibin.calendarview;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for CalendarView's Calendar (not served here): one day (month counted from 1) with its
 * optional scheme mark. toString() is the yyyyMMdd key used in scheme maps.
 */
public class Calendar {

    private int year;
    private int month;
    private int day;
    private int week;
    private String scheme;
    private int schemeColor;
    private List<Scheme> schemes;

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public int getWeek() {
        return week;
    }

    public void setWeek(int week) {
        this.week = week;
    }

    public String getScheme() {
        return scheme;
    }

    public void setScheme(String scheme) {
        this.scheme = scheme;
    }

    public int getSchemeColor() {
        return schemeColor;
    }

    public void setSchemeColor(int schemeColor) {
        this.schemeColor = schemeColor;
    }

    /**
     * Scheme is empty in this stub, while in the library each Scheme carries its own type, color
     * and text.
     */
    public void addScheme(Scheme scheme) {
        if (schemes == null) {
            schemes = new ArrayList<>();
        }
        schemes.add(scheme);
    }

    /** Takes over the marks of another Calendar of the same day. */
    void copySchemes(Calendar other) {
        scheme = other.scheme;
        schemeColor = other.schemeColor;
        schemes = other.schemes == null ? null : new ArrayList<>(other.schemes);
    }

    /** Whether this day carries a mark: a non-empty scheme text or added schemes. */
    public boolean hasScheme() {
        return !TextUtils.isEmpty(scheme) || (schemes != null && !schemes.isEmpty());
    }

    @Override
    public String toString() {
        return year + "" + (month < 10 ? "0" + month : month) + (day < 10 ? "0" + day : day);
    }

    /** One mark of a day. */
    public static final class Scheme {
    }
}
