/*
 * Fills a grid whose rows are eight cells wide. The first cell of each row shows a start time from
 * timelist, and the other cells can be marked as recommended plans. When a row's first cell is
 * bound, each time plan whose time id matches that row becomes a cell position by adding its week
 * id to the row's first position, and is stored in positionlist. Tapping a filled cell outside the
 * first column passes its position to the OnClick listener.
 */
package com.norbeza.ehelloformembers.feature.module.schedule.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.norbeza.ehelloformembers.R;
import com.norbeza.ehelloformembers.feature.module.schedule.bean.PositionBean;
import com.norbeza.ehelloformembers.feature.module.schedule.bean.SchedulesBean;
import com.norbeza.ehelloformembers.feature.module.schedule.bean.TimeSummaryBean;

import java.util.ArrayList;
import java.util.List;

public class SurfaceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Context context;
    List<String> list = new ArrayList<>();
    List<TimeSummaryBean.DataBean.SummaryBean.TimeDescsBean> timelist = new ArrayList<>();
    List<SchedulesBean.DataBean.ScheduleBean.ShipPlansBean> shipPlanslist = new ArrayList<>();
    /**
     * Holds pairs of cell position and plan id. Entries are appended on each bind of a first cell,
     * and nothing here removes them.
     */
    ArrayList<PositionBean> positionlist = new ArrayList<>();

    /**
     * i is the row counter for timelist; it is set from the position each time a row's first
     * cell is bound, so rebinding or scrolling back reads the matching row.
     */
    int i = 0;
    int size = 0;
    int mpositiony = -1;

    public SurfaceAdapter(Context context) {
        this.context = context;
    }

    /**
     * The three lists are held by reference. list only sets the cell count, so it should be a
     * multiple of eight, with timelist holding one entry per row.
     */
    public void setData(List<String> list, List<TimeSummaryBean.DataBean.SummaryBean.TimeDescsBean> timelist, List<SchedulesBean.DataBean.ScheduleBean.ShipPlansBean> shipPlanslist) {
        this.list = list;
        this.timelist = timelist;
        this.shipPlanslist = shipPlanslist;
        size = this.shipPlanslist.size();
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View inflate = View.inflate(context, R.layout.item_surface, null);
        return new ViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {

        ((ViewHolder) holder).tv_str.setText("");
        ((ViewHolder) holder).tv_str.setTextSize(TypedValue.COMPLEX_UNIT_PX, ((ViewHolder) holder).defaultTextSize);
        ((ViewHolder) holder).tv_str.setChecked(false);

        // Text, size and check state were reset above because holders are recycled; without that,
        // a cell bound after a recommended one would keep its label.
        if (position % 8 == 0) {
            i = position / 8;
            for (int j = 0; j < shipPlanslist.size(); j++) {
                List<SchedulesBean.DataBean.ScheduleBean.ShipPlansBean.TimePlansBeanX> timePlans = shipPlanslist.get(j).getTimePlans();
                for (int k = 0; k < timePlans.size(); k++) {

                    String WeekId = timePlans.get(k).getWeek().getId();
                    String TimeId = timePlans.get(k).getTime().getId();
                    if (timelist.get(i).getId().equals(TimeId)) {
                        // Example: the row starting at position 16 with a week id of 3 marks cell
                        // 19. Week ids must parse as integers.
                        mpositiony = Integer.valueOf(WeekId) + position;
                        String id = shipPlanslist.get(j).getId();
                        positionlist.add(new PositionBean(mpositiony, id));
                    }
                }
            }
            ((ViewHolder) holder).tv_str.setText(timelist.get(i++).getStartTime());
        }
        // Every stored entry for this position is applied, so the label shows the plan id of the
        // last matching entry.
        for (int a = 0; a < positionlist.size(); a++) {
            if (positionlist.get(a).getPosition() == position) {
                ((ViewHolder) holder).tv_str.setTextSize(12);
                ((ViewHolder) holder).tv_str.setText("推荐" + positionlist.get(a).getShipPlansid());

            }
        }

        ((ViewHolder) holder).tv_str.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The CheckBox has already toggled itself by the time onClick runs, so
                // first-column and empty cells are set back to unchecked.
                if (position % 8 == 0 || TextUtils.isEmpty(((ViewHolder) holder).tv_str.getText())) {
                    ((ViewHolder) holder).tv_str.setChecked(false);
                } else {
                    Log.i("xxx", "plansBeanId: " + ((ViewHolder) holder).tv_str.getText());
                    // A listener must be set with setOnclickLink before any filled cell is tapped.
                    monClick.click(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private final CheckBox tv_str;
        private final float defaultTextSize;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_str = itemView.findViewById(R.id.tv_str);
            // The inflated text size in pixels is kept so each bind can restore it after a
            // recommended cell changed it.
            defaultTextSize = tv_str.getTextSize();
        }

    }

    private OnClick monClick;

    public void setOnclickLink(OnClick onClick) {
        this.monClick = onClick;
    }

    public interface OnClick {
        void click(int count);
    }


}
