/*
 * Drives an eight-column schedule grid backed by one TestBean per cell, where an id of "-1" marks
 * an empty cell. Binding a row's first cell shows its start time. It also copies each matching
 * ship plan's id, check state and student count, plus the schedule's status, into the cell at row
 * start plus week id. Filled cells show the student count, colored by the ColorType entry with the
 * same id. isScheduled decides the check mark: either it comes from the stored ifChecked value and
 * is locked, or it follows user taps, which are copied to all cells of the same plan and reported
 * through OnClick.
 */
package com.norbeza.ehelloformembers.feature.module.schedule.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.norbeza.ehelloformembers.R;
import com.norbeza.ehelloformembers.feature.module.schedule.bean.ColorType;
import com.norbeza.ehelloformembers.feature.module.schedule.bean.SchedulesBean;
import com.norbeza.ehelloformembers.feature.module.schedule.bean.TestBean;
import com.norbeza.ehelloformembers.feature.module.schedule.bean.TimeSummaryBean;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

public class SurfaceGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Context context;
    List<TestBean> list = new ArrayList<>();
    List<TimeSummaryBean.DataBean.SummaryBean.TimeDescsBean> timelist = new ArrayList<>();
    List<SchedulesBean.DataBean.ScheduleBean.ShipPlansBean> shipPlanslist = new ArrayList<>();
    SchedulesBean.DataBean.ScheduleBean scheduleBean;
    LinkedHashSet<String> linkedHashSet = new LinkedHashSet<>();
    List<ColorType> colorTypes = new ArrayList<>();

    int i = 0;
    int stri = 0;
    int size = 0;
    int mpositiony = -1;
    /**
     * isScheduled is unboxed during every bind, so one of the setData methods must supply a
     * non-null value before the grid is shown.
     */
    Boolean isScheduled;

    public SurfaceGridAdapter(Context context) {
        this.context = context;
    }

    /**
     * Holds all lists by reference, so plan data written into the TestBean cells during binding
     * stays in the caller's list.
     */
    public void setData(SchedulesBean.DataBean.ScheduleBean scheduleBean, List<TestBean> list, List<TimeSummaryBean.DataBean.SummaryBean.TimeDescsBean> timelist, List<SchedulesBean.DataBean.ScheduleBean.ShipPlansBean> shipPlanslist, Boolean isScheduled, List<ColorType> colorTypes) {
        stri = 0;
        i = 0;
        this.scheduleBean = scheduleBean;
        this.list = list;
        this.timelist = timelist;
        this.shipPlanslist = shipPlanslist;
        size = this.shipPlanslist.size();
        this.isScheduled = isScheduled;
        this.colorTypes = colorTypes;
        notifyDataSetChanged();
    }

    //判断
    public void setData(Boolean isScheduled) {
        this.isScheduled = isScheduled;
        i = 0;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View inflate = View.inflate(context, R.layout.item_surface, null);
        return new ViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {

        if (position % 8 == 0) {
            // The row counter comes from the position; for example, position 24 reads timelist
            // entry 3. timelist needs one entry per row.
            i = position / 8;
            for (int j = 0; j < shipPlanslist.size(); j++) {
                List<SchedulesBean.DataBean.ScheduleBean.ShipPlansBean.TimePlansBeanX> timePlans = shipPlanslist.get(j).getTimePlans();
                for (int k = 0; k < timePlans.size(); k++) {

                    String WeekId = timePlans.get(k).getWeek().getId();
                    String TimeId = timePlans.get(k).getTime().getId();
                    if (timelist.get(i).getId().equals(TimeId)) {
                        // Example: the row starting at 8 with a week id of 5 fills cell 13, which
                        // must exist in list.
                        mpositiony = Integer.valueOf(WeekId) + position;

                        list.get(mpositiony).setId(shipPlanslist.get(j).getId());
                        list.get(mpositiony).setIfChecked(shipPlanslist.get(j).getCheckStatus());
                        list.get(mpositiony).setPosition(mpositiony);
                        list.get(mpositiony).setStatus(scheduleBean.getStatus());
                        list.get(mpositiony).setStudentNum(shipPlanslist.get(j).getStudentNum());
                    }

                }
            }
            ((ViewHolder) holder).tv_str.setText(timelist.get(i++).getStartTime());
        }

        // Cells still carrying "-1" have no plan. Any other id means a plan was written into the
        // cell, in this bind or an earlier one.
        if (!list.get(position).getId().equals("-1")) {
            ((ViewHolder) holder).tv_str.setText(String.valueOf(list.get(position).getStudentNum()));
            ((ViewHolder) holder).tv_str.setTextSize(16);

            for (ColorType colorType : colorTypes) {
                if (list.get(position).getId().equals(colorType.getId())) {
                    // Color codes other than 0 to 3 keep the holder's current colors, which may
                    // come from the cell it showed before recycling.
                    switch (colorType.getColor()) {
                        case "0":
                            ((ViewHolder) holder).tv_str.setTextColor(0xFF666666);
                            ((ViewHolder) holder).ll.setBackgroundColor(0xFFF8F8F8);
                            break;
                        case "1":
                            ((ViewHolder) holder).tv_str.setTextColor(0xFF4178CC);
                            ((ViewHolder) holder).ll.setBackgroundColor(0xFFF4F7FF);
                            break;
                        case "2":
                            ((ViewHolder) holder).tv_str.setTextColor(0xFF5BCC39);
                            ((ViewHolder) holder).ll.setBackgroundColor(0xFFF6FFF5);
                            break;
                        case "3":
                            ((ViewHolder) holder).tv_str.setTextColor(0xFFFFC600);
                            ((ViewHolder) holder).ll.setBackgroundColor(0xFFFFFFEE);
                            break;
                    }
                }
            }

            if (list.get(position).isClick()) {
                //这个位置是应该判断是否是本周课程
            }
            // When isScheduled is set, the stored ifChecked of 1 decides the check mark, and user
            // clicks cannot change it.
            if (isScheduled) {
                ((ViewHolder) holder).tv_str.setChecked(list.get(position).getIfChecked() == 1);
            }
        } else {
            // A first-column cell keeps the start time set above; other empty cells are cleared to
            // the plain look.
            if (position % 8 == 0) {
            } else {
                ((ViewHolder) holder).tv_str.setText("");
                ((ViewHolder) holder).tv_str.setChecked(false);
                ((ViewHolder) holder).ll.setBackgroundColor(0xFFF8F8F8);
            }
        }
        // Outside scheduled mode the check mark mirrors the cell's click flag. This includes empty
        // cells, whose flag a tap never sets.
        if (!isScheduled) {
            ((ViewHolder) holder).tv_str.setChecked(list.get(position).isClick());
        }

        // The select icon follows whatever check state the branches above produced.
        if (((ViewHolder) holder).tv_str.isChecked()) {
            ((ViewHolder) holder).iv_select.setVisibility(View.VISIBLE);
        } else {
            ((ViewHolder) holder).iv_select.setVisibility(View.GONE);
        }

        // The top-left cell is the grid corner and gets the plain header look on every bind,
        // whatever its data.
        if (position == 0) {
            ((ViewHolder) holder).tv_str.setTextSize(12);
            ((ViewHolder) holder).tv_str.setTextColor(0xFF0E0202);
            ((ViewHolder) holder).iv_select.setVisibility(View.GONE);
            ((ViewHolder) holder).ll.setBackgroundColor(0xFFF8F8F8);
        }

        ((ViewHolder) holder).tv_str.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The CheckBox toggles before onClick runs, so each branch here either undoes or
                // records that toggle.
                if (position % 8 == 0 || list.get(position).getId().equals("-1")) {
                    ((ViewHolder) holder).tv_str.setChecked(false);
                } else {
/**
 * 取点击的cb状态与所有id相同与之
 */

                    if (isScheduled) {
                        // In scheduled mode the stored value wins, undoing the user's toggle.
                        if (list.get(position).getIfChecked() == 1) {
                            ((ViewHolder) holder).tv_str.setChecked(true);
                        } else {
                            ((ViewHolder) holder).tv_str.setChecked(false);
                        }
                    } else {
                        list.get(position).setClick(((ViewHolder) holder).tv_str.isChecked());//放在list数组
                        String id = list.get(position).getId();
                        // A plan can occupy several cells, one per week day it runs, and all cells
                        // with the same id take the tapped cell's flag.
                        for (int i = 0; i < list.size(); i++) {
                            if (!list.get(i).getId().equals("-1")) {//不为空
                                if (list.get(i).getId().equals(id)) {
                                    list.get(i).setClick(list.get(position).isClick());
                                }
                            }
                        }
                        // This i is the adapter's row-counter field, since the loop variable is
                        // out of scope here.
                        i = 0;
                        // The listener receives the whole cell list after the flag is copied;
                        // setOnclickLink must be called before a tap.
                        monClick.click(position, list);
                    }
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // The cell count is the TestBean list size, so list must cover every row times eight
        // columns.
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private final CheckBox tv_str;
        private final RelativeLayout ll;
        private final ImageView iv_select;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_str = itemView.findViewById(R.id.tv_str);
            ll = itemView.findViewById(R.id.ll);
            iv_select = itemView.findViewById(R.id.iv_select);

        }

    }

    private OnClick monClick;

    public void setOnclickLink(OnClick onClick) {
        this.monClick = onClick;
    }

    public interface OnClick {
        void click(int count, List<TestBean> list);
    }

}
