/*
 * Binds one row per time plan, showing the plan's week name and its start and end times joined by
 * a dash. An owner supplies the plans through setData, which swaps the list reference and redraws
 * every row.
 */
package com.norbeza.ehelloformembers.feature.module.schedule.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.norbeza.ehelloformembers.R;
import com.norbeza.ehelloformembers.feature.module.schedule.bean.FinishScheduleBean;

import java.util.ArrayList;
import java.util.List;

public class FinishInsideScheduleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Context context;
    /**
     * Starts empty, so the count is zero until setData runs.
     */
    List<FinishScheduleBean.DataBean.TimePlanBean> list = new ArrayList<>();

    public FinishInsideScheduleAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<FinishScheduleBean.DataBean.TimePlanBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Inflating without a parent means the layout's root width and height attributes are not
        // applied, so the layout manager's default item size is used.
        View inflate = View.inflate(context, R.layout.item_finish_inside_schedule, null);
        return new ViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int i) {
        ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.tv_week.setText(list.get(i).getWeek().getName());
        // For a plan from 08:00 to 09:30 the row reads 08:00—09:30.
        viewHolder.tv_time.setText(list.get(i).getTime().getStartTime() + "—" + list.get(i).getTime().getEndTime());
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView tv_week;
        private final TextView tv_time;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_week = itemView.findViewById(R.id.tv_week);
            tv_time = itemView.findViewById(R.id.tv_time);
        }
    }
}
