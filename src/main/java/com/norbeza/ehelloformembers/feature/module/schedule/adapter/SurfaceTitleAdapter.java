/*
 * Shows one text cell per string. setData swaps in a new list and redraws. onCreateViewHolder
 * inflates the title cell layout, and onBindViewHolder writes the string at that position into the
 * cell.
 */
package com.norbeza.ehelloformembers.feature.module.schedule.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.norbeza.ehelloformembers.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Header row above the schedule grid: one cell per column ("时间", then the week days), laid out
 * by the same 8-column grid as the cells below.
 */
public class SurfaceTitleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context context;
    /**
     * Starts empty, so getItemCount returns 0 before setData is called.
     */
    private List<String> list = new ArrayList<>();

    public SurfaceTitleAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<String> list) {
        // A null list becomes an empty one, so the adapter shows no cells instead of failing in
        // size().
        this.list = list == null ? new ArrayList<>() : list;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating with the parent but attachToRoot false gives the cell layout params from the
        // parent without adding it yet.
        View view = LayoutInflater.from(context).inflate(R.layout.item_surface_title, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((ViewHolder) holder).tv_title.setText(list.get(position));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        private final TextView tv_title;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_title = itemView.findViewById(R.id.tv_surface_title);
        }
    }
}
