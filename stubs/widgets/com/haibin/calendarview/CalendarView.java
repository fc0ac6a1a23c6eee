package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for CalendarView (not served here): a view drawing one month (weeks from Sunday) with
 * today, the selected day and the scheme-marked days. Tapping a day selects it and reports it with
 * isClick true; scrollToPre/Next/Calendar change the month or day from code, report the selection
 * with isClick false and report month changes. Months are counted from 1.
 */
public class CalendarView extends View {

    private static final String[] WEEK_NAMES = {"日", "一", "二", "三", "四", "五", "六"};
    private static final int ROWS = 6;
    private static final int SELECTED_COLOR = 0xFF046CEA;
    private static final int TODAY_COLOR = 0xFFF83536;

    private final int curYear;
    private final int curMonth;
    private final int curDay;
    private int showYear;
    private int showMonth;
    private int selectedYear;
    private int selectedMonth;
    private int selectedDay;
    private final Map<String, Calendar> schemeDates = new HashMap<>();
    private OnCalendarSelectListener selectListener;
    private OnMonthChangeListener monthChangeListener;
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;

    public CalendarView(Context context) {
        this(context, null);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        java.util.Calendar today = java.util.Calendar.getInstance();
        curYear = today.get(java.util.Calendar.YEAR);
        curMonth = today.get(java.util.Calendar.MONTH) + 1;
        curDay = today.get(java.util.Calendar.DAY_OF_MONTH);
        showYear = selectedYear = curYear;
        showMonth = selectedMonth = curMonth;
        selectedDay = curDay;
        density = getResources().getDisplayMetrics().density;
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(14 * density);
    }

    public int getCurYear() {
        return curYear;
    }

    public int getCurMonth() {
        return curMonth;
    }

    public int getCurDay() {
        return curDay;
    }

    public void setOnCalendarSelectListener(OnCalendarSelectListener listener) {
        selectListener = listener;
    }

    public void setOnMonthChangeListener(OnMonthChangeListener listener) {
        monthChangeListener = listener;
    }

    /** Adds these marks (keyed by Calendar.toString()) to the ones already shown. */
    public void setSchemeDate(Map<String, Calendar> schemes) {
        if (schemes == null || schemes.isEmpty()) {
            return;
        }
        schemeDates.putAll(schemes);
        invalidate();
    }

    public void clearSchemeDate() {
        schemeDates.clear();
        invalidate();
    }

    /** The selected day, with its scheme mark if it has one. */
    public Calendar getSelectedCalendar() {
        return dayOf(selectedYear, selectedMonth, selectedDay);
    }

    /**
     * smoothScroll is ignored in this stub and the month changes at once, while the library
     * animates the page change when it is true.
     */
    public void scrollToPre(boolean smoothScroll) {
        moveMonth(-1);
    }

    public void scrollToNext(boolean smoothScroll) {
        moveMonth(1);
    }

    /** Shows the month of this day and selects it. */
    public void scrollToCalendar(int year, int month, int day, boolean smoothScroll) {
        // smoothScroll is ignored here too, so the jump is never animated, unlike the library.
        select(year, month, day, false);
    }

    /** Shows the month before or after; its selected day is today in the current month, else the 1st. */
    private void moveMonth(int delta) {
        int month = showMonth + delta;
        int year = showYear;
        if (month < 1) {
            month = 12;
            year--;
        } else if (month > 12) {
            month = 1;
            year++;
        }
        int day = (year == curYear && month == curMonth) ? curDay : 1;
        select(year, month, day, false);
    }

    private void select(int year, int month, int day, boolean isClick) {
        boolean monthChanged = year != showYear || month != showMonth;
        showYear = year;
        showMonth = month;
        selectedYear = year;
        selectedMonth = month;
        selectedDay = day;
        invalidate();
        if (selectListener != null) {
            selectListener.onCalendarSelect(getSelectedCalendar(), isClick);
        }
        if (monthChanged && monthChangeListener != null) {
            monthChangeListener.onMonthChange(year, month);
        }
    }

    private Calendar dayOf(int year, int month, int day) {
        Calendar calendar = new Calendar();
        calendar.setYear(year);
        calendar.setMonth(month);
        calendar.setDay(day);
        Calendar marked = schemeDates.get(calendar.toString());
        if (marked != null) {
            calendar.copySchemes(marked);
        }
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, day);
        calendar.setWeek(c.get(java.util.Calendar.DAY_OF_WEEK) - 1);
        return calendar;
    }

    private static String keyOf(int year, int month, int day) {
        Calendar calendar = new Calendar();
        calendar.setYear(year);
        calendar.setMonth(month);
        calendar.setDay(day);
        return calendar.toString();
    }

    /** Column of the 1st of the shown month (0 = Sunday). */
    private int firstColumn() {
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.clear();
        c.set(showYear, showMonth - 1, 1);
        return c.get(java.util.Calendar.DAY_OF_WEEK) - 1;
    }

    private int daysInMonth() {
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.clear();
        c.set(showYear, showMonth - 1, 1);
        return c.getActualMaximum(java.util.Calendar.DAY_OF_MONTH);
    }

    private float weekBarHeight() {
        return 32 * density;
    }

    private float rowHeight() {
        return 48 * density;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int height = resolveSize((int) (weekBarHeight() + ROWS * rowHeight()), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cellWidth = getWidth() / 7f;
        float textOffset = (textPaint.descent() + textPaint.ascent()) / 2;
        textPaint.setColor(Color.GRAY);
        for (int i = 0; i < 7; i++) {
            canvas.drawText(WEEK_NAMES[i], cellWidth * i + cellWidth / 2, weekBarHeight() / 2 - textOffset, textPaint);
        }
        int first = firstColumn();
        int days = daysInMonth();
        float radius = Math.min(cellWidth, rowHeight()) / 2 - 4 * density;
        for (int day = 1; day <= days; day++) {
            int cell = first + day - 1;
            float cx = cellWidth * (cell % 7) + cellWidth / 2;
            float cy = weekBarHeight() + rowHeight() * (cell / 7) + rowHeight() / 2;
            boolean selected = showYear == selectedYear && showMonth == selectedMonth && day == selectedDay;
            boolean today = showYear == curYear && showMonth == curMonth && day == curDay;
            if (selected) {
                fillPaint.setColor(SELECTED_COLOR);
                canvas.drawCircle(cx, cy, radius, fillPaint);
            }
            textPaint.setColor(selected ? Color.WHITE : today ? TODAY_COLOR : Color.BLACK);
            canvas.drawText(String.valueOf(day), cx, cy - textOffset, textPaint);
            Calendar marked = schemeDates.get(keyOf(showYear, showMonth, day));
            if (marked != null && marked.hasScheme()) {
                fillPaint.setColor(marked.getSchemeColor() != 0 ? marked.getSchemeColor() : TODAY_COLOR);
                canvas.drawCircle(cx, cy + radius - 4 * density, 2.5f * density, fillPaint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            return true;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_UP && event.getY() >= weekBarHeight()) {
            int column = Math.min(6, (int) (event.getX() / (getWidth() / 7f)));
            int row = (int) ((event.getY() - weekBarHeight()) / rowHeight());
            int day = row * 7 + column - firstColumn() + 1;
            if (row < ROWS && day >= 1 && day <= daysInMonth()) {
                select(showYear, showMonth, day, true);
                performClick();
            }
            return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    /** Day selection callbacks. */
    public interface OnCalendarSelectListener {

        /** Never called here: this calendar sets no date range. */
        void onCalendarOutOfRange(Calendar calendar);

        void onCalendarSelect(Calendar calendar, boolean isClick);
    }

    /** Called with the newly shown year and month (from 1). */
    public interface OnMonthChangeListener {

        void onMonthChange(int year, int month);
    }
}
