/*
 * Holds tab items in mItems and, after initialize, one cell view per item in mTabViews at the same
 * index; updateTabView depends on that pairing. Each cell is an icon stacked over a title and gets
 * an equal share of the width. A tap calls selectTabItem, which repaints the previous and the new
 * cell and reports unselected, selected or reselected to the listener. mSelectedIndex tracks the
 * current tab and is reset by initialize.
 */
package com.norbeza.ehelloformembers.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.DrawableRes;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.norbeza.ehelloformembers.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Bottom tab bar: items are added, then initialize() builds one icon-and-title cell per item.
 * Exactly one tab is selected once selectTabItem has been called.
 */
public class BottomNavigationBar extends LinearLayout {

    private final List<BottomNavigationTabItem> mItems = new ArrayList<>();
    private final List<View> mTabViews = new ArrayList<>();
    private OnTabItemSelectedListener mListener;
    /**
     * -1 until the first tab is selected.
     */
    private int mSelectedIndex = -1;

    public BottomNavigationBar(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    public BottomNavigationBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public BottomNavigationBar addTabItem(BottomNavigationTabItem item) {
        // An item added after initialize gets no cell, and cannot be selected, until initialize
        // runs again.
        mItems.add(item);
        return this;
    }

    public BottomNavigationBar setOnTabItemSelectedListener(OnTabItemSelectedListener listener) {
        mListener = listener;
        return this;
    }

    /**
     * Builds the tab cells from the items added so far; no tab is selected yet.
     */
    public void initialize() {
        // Starting from empty keeps a second call from duplicating cells. Because selection is
        // reset, the caller must select a tab again.
        removeAllViews();
        mTabViews.clear();
        mSelectedIndex = -1;
        for (int i = 0; i < mItems.size(); i++) {
            View tab = createTabView(mItems.get(i));
            final int index = i;
            // The loop index is copied into a final local so each click lambda selects its own
            // tab.
            tab.setOnClickListener(v -> selectTabItem(index));
            // Width 0 with weight 1 splits the bar evenly; with four tabs each cell gets a quarter
            // of the width.
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
            mTabViews.add(tab);
            updateTabView(i, false);
        }
    }

    /**
     * Selects the tab at index; the same tab again only reports a reselection.
     */
    public void selectTabItem(int index) {
        // Out-of-range indices are ignored. Before initialize no cell exists, so every index is
        // ignored.
        if (index < 0 || index >= mTabViews.size()) {
            return;
        }
        if (index == mSelectedIndex) {
            if (mListener != null) {
                mListener.onTabItemReselected(mItems.get(index), index);
            }
            return;
        }
        // The old index is saved first so its cell can be repainted and reported after
        // mSelectedIndex moves on.
        int lastIndex = mSelectedIndex;
        mSelectedIndex = index;
        // On the first selection lastIndex is -1, so no unselected callback is sent. Otherwise the
        // unselected callback comes before the selected one.
        if (lastIndex >= 0) {
            updateTabView(lastIndex, false);
            if (mListener != null) {
                mListener.onTabItemUnselected(mItems.get(lastIndex), lastIndex);
            }
        }
        updateTabView(index, true);
        if (mListener != null) {
            mListener.onTabItemSelected(mItems.get(index), index);
        }
    }

    public int getSelectedTabItemIndex() {
        return mSelectedIndex;
    }

    private View createTabView(BottomNavigationTabItem item) {
        LinearLayout tab = new LinearLayout(getContext());
        tab.setOrientation(VERTICAL);
        tab.setGravity(Gravity.CENTER);
        // Icons are fixed at 24dp square, for example 72 px at density 3.
        int iconSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics());
        AppCompatImageView ivIcon = new AppCompatImageView(getContext());
        tab.addView(ivIcon, new LayoutParams(iconSize, iconSize));
        AppCompatTextView tvTitle = new AppCompatTextView(getContext());
        tvTitle.setText(item.getTitle());
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        tab.addView(tvTitle, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        return tab;
    }

    private void updateTabView(int index, boolean selected) {
        // Child 0 is the icon and child 1 is the title, in the order createTabView adds them.
        LinearLayout tab = (LinearLayout) mTabViews.get(index);
        BottomNavigationTabItem item = mItems.get(index);
        ((AppCompatImageView) tab.getChildAt(0)).setImageResource(selected ?
                item.getSelectedIconResId() : item.getUnselectedIconResId());
        ((AppCompatTextView) tab.getChildAt(1)).setTextColor(ContextCompat.getColor(getContext(),
                selected ? R.color.red_FF384B : R.color.gray_666666));
        // Marks the cell selected so any state-based drawable on it follows the selection as well.
        tab.setSelected(selected);
    }

    /**
     * One tab: its title and the icons for the unselected and selected states.
     */
    public static class BottomNavigationTabItem {

        private final String title;
        @DrawableRes
        private final int unselectedIconResId;
        @DrawableRes
        private final int selectedIconResId;

        public BottomNavigationTabItem(String title, @DrawableRes int unselectedIconResId, @DrawableRes int selectedIconResId) {
            this.title = title;
            this.unselectedIconResId = unselectedIconResId;
            this.selectedIconResId = selectedIconResId;
        }

        public String getTitle() {
            return title;
        }

        public int getUnselectedIconResId() {
            return unselectedIconResId;
        }

        public int getSelectedIconResId() {
            return selectedIconResId;
        }
    }

    public interface OnTabItemSelectedListener {

        void onTabItemSelected(BottomNavigationTabItem bottomNavigationTabItem, int index);

        void onTabItemReselected(BottomNavigationTabItem bottomNavigationTabItem, int index);

        void onTabItemUnselected(BottomNavigationTabItem bottomNavigationTabItem, int index);
    }
}
