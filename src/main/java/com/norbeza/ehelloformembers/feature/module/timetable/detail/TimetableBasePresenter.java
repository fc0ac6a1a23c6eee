/*
 * Holds the presenter logic shared by the timetable screens. It builds the list adapter with a
 * click handler and an empty view, formats header strings from string resources, and keeps at most
 * one course row open. Every method reaches the view through mViewRef.get() and returns early with
 * null or "" when the view or its context is gone. Clicking a course row runs handleBtnSpread,
 * which closes the row recorded in the adapter before opening the clicked one. Clicking the open
 * row again closes it. Both cases refresh only the rows that changed.
 */
package com.norbeza.ehelloformembers.feature.module.timetable.detail;

import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norbeza.ehelloformembers.R;

import java.util.ArrayList;
import java.util.List;

abstract class TimetableBasePresenter<V extends TimetableContract.View, M extends TimetableContract.Model> extends TimetableContract.Presenter<V, M> {

    @Override
    TimetableBRVAHAdapter initAdapter(RecyclerView recyclerView) {
        // Returns null when there is no RecyclerView or no view, so callers must handle a null
        // adapter.
        if (recyclerView == null || mViewRef.get() == null) return null;
        recyclerView.setLayoutManager(new LinearLayoutManager(mViewRef.get().getCurrentContext()));
        // The adapter starts with an empty list, so the empty view shows until rows are added.
        List<ClassSectionBean> dataList = new ArrayList<>();
        final TimetableBRVAHAdapter adapter = new TimetableBRVAHAdapter(R.layout.rv_timetable_item, R.layout.rv_timetable_head_item, dataList);
        adapter.setOnItemChildClickListener(
                (adapter1, view, position) -> {
                    ClassSectionBean data =
                            (ClassSectionBean) adapter1.getItem(position);
                    // getItem gives null for a position outside the data, and the click is then
                    // ignored.
                    if (data == null) {
                        return;
                    }
                    // Only the course area registers a click in the adapter, so any other child id
                    // falls through without effect.
                    switch (view.getId()) {
                        case
                                com.norbeza.ehelloformembers.R.id.cl_timetable_item_container:
                            handleBtnSpread(adapter, position, recyclerView);
                            break;
                        default:
                            break;
                    }
                });
        recyclerView.setAdapter(adapter);
        View emptyView = LayoutInflater.from(mViewRef.get().getCurrentContext()).inflate(R.layout.layout_empty_view, recyclerView, false);
        AppCompatTextView tv = emptyView.findViewById(R.id.tv_empty_text);
        tv.setText(R.string.hint_has_no_courses);
        // The empty view is inflated without being attached, because the adapter adds it itself
        // when the list is empty.
        adapter.setEmptyView(emptyView);
        return adapter;
    }

    /**
     * Fills the today header format with three counts; it returns "" when the view or its context
     * is missing.
     */
    String getTodayHeader(int totalCount, int hadConductedCount, int todayConductedCount) {
        String header = "";
        if (mViewRef.get() == null || mViewRef.get().getCurrentContext() == null) return header;
        header =
                mViewRef.get().getCurrentContext().getResources().getString(R.string.fill_today_header, totalCount, hadConductedCount, todayConductedCount);
        return header;
    }

    /**
     * Fills the common header format with a count and a remark; it returns "" when the view or its
     * context is missing.
     */
    String getCommonDayHeader(int totalCount, String remark) {
        String header = "";
        if (mViewRef.get() == null || mViewRef.get().getCurrentContext() == null) return header;
        header = mViewRef.get().getCurrentContext().getResources().getString(R.string.fill_common_header, totalCount, remark);
        return header;
    }

    /**
     * 处理点击展开按钮后条目的展开与收起
     */
    void handleBtnSpread(TimetableBRVAHAdapter adapter, int clickPosition, RecyclerView recyclerView) {
        // For example, if row 4 is open and row 7 is clicked, row 4 is closed and refreshed, row 7
        // is opened and refreshed, and the index becomes 7. Clicking row 7 again closes it and
        // resets the index to -1 without refreshing it a second time.
        if (adapter == null || recyclerView == null) return;
        int lastPosition = adapter.getSelectedIndex();
        if (lastPosition != TimetableBRVAHAdapter.ITEM_NO_SPREAD) {
            //关闭前面展开的Item
            controlItemSpread(adapter, lastPosition, false);
            adapter.notifyItemChanged(lastPosition);
        }
        // The comparison uses the old index, so a click on the open row leaves it closed by the
        // step above.
        if (clickPosition != lastPosition) {
            //之前展开的Item不是目标Item才需要展开目标Item
            controlItemSpread(adapter, clickPosition, true);
            adapter.setSelectedIndex(clickPosition);
            adapter.notifyItemChanged(clickPosition);
        } else {
            //重置Index
            adapter.setSelectedIndex(TimetableBRVAHAdapter.ITEM_NO_SPREAD);
        }
    }

    /**
     * 控制条目展开的方法
     * @param adapter 适配器
     */
    private void controlItemSpread(TimetableBRVAHAdapter adapter, int position, boolean isSpread) {
        // A stored position that no longer points at an item gives null, and the flag change is
        // skipped.
        ClassSectionBean target = adapter.getItem(position);
        if (target == null) return;
        target.setSpread(isSpread);
    }

}
