/*
 * Lists playback records in a RecyclerView, each row showing a state icon, a title and a duration.
 * Binding picks the icon and title colour from each record's play state. Tapping a row whose state
 * is not 1 sets that record to 1 and every other record to 3, then passes the position to the
 * subclass's itemClick. The adapter never calls a notify method after these changes, so redrawing
 * rows is up to the caller.
 */
package com.zalnotra.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.zalnotra.R;
import com.zalnotra.entity.PlayBackListBean;

import java.util.ArrayList;
import java.util.List;

public abstract class PlaybackListAdapter extends RecyclerView.Adapter<PlaybackListAdapter.MyRecyclerHolder>{
    public List<PlayBackListBean.RecordlistBean> userList = new ArrayList<>();
    public  Context context;
    private View view;
    /**
     * The given list is kept by reference, so play-state changes made on click also appear in the
     * caller's list.
     */
    public PlaybackListAdapter(Context context, ArrayList<PlayBackListBean.RecordlistBean> data) {
        this.context = context;
        this.userList = data;
    }

    @NonNull
    @Override
    public MyRecyclerHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        view = LayoutInflater.from(context).inflate(R.layout.play_back_list_adapter, parent, false);
        return new PlaybackListAdapter.MyRecyclerHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyRecyclerHolder holder, int position) {
        // States 1 and 2 share the highlight colour but use different icons; any other value, such
        // as 3, gets the play icon and white text.
        if (userList.get(position).getPlayState() == 1){
            holder.live_adapter_iv.setImageResource(R.drawable.tk_live_pause);
            holder.live_adapter_name.setTextColor(context.getResources().getColor(R.color.color_306fff));
        } else if (userList.get(position).getPlayState() == 2){
            holder.live_adapter_iv.setImageResource(R.drawable.tk_play_back_pause);
            holder.live_adapter_name.setTextColor(context.getResources().getColor(R.color.color_306fff));
        } else {
            holder.live_adapter_iv.setImageResource(R.drawable.tk_live_play);
            holder.live_adapter_name.setTextColor(context.getResources().getColor(R.color.white));
        }
        holder.live_adapter_name.setText(userList.get(position).getRecord_title());
        holder.live_adapter_time.setText(userList.get(position).getDuration_text());

        holder.live_adapter_cl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on the row already in state 1 does nothing. With three rows and row 0
                // playing, tapping row 2 leaves the states as 3, 3, 1 and calls itemClick(2).
                if (userList.get(position).getPlayState() != 1){
                    for (int i = 0; i < userList.size(); i++) {
                        if (i == position){
                            userList.get(position).setPlayState(1);
                        } else {
                            userList.get(i).setPlayState(3);
                        }
                    }
                    itemClick(position);
                }
            }
        });
    }



    @Override
    public int getItemCount() {
        return userList.size();
    }

    public class MyRecyclerHolder extends RecyclerView.ViewHolder {
        ConstraintLayout live_adapter_cl;
        ImageView live_adapter_iv;
        TextView live_adapter_name,live_adapter_time;
        /**
         * Each view is looked up once here, so binding only sets values on it.
         */
        public MyRecyclerHolder(View view) {
            super(view);
            live_adapter_cl = view.findViewById(R.id.live_adapter_cl);
            live_adapter_iv = view.findViewById(R.id.live_adapter_iv);
            live_adapter_name = view.findViewById(R.id.live_adapter_name);
            live_adapter_time = view.findViewById(R.id.live_adapter_time);
        }
    }

    /**
     * Runs after the states are updated, so the subclass already sees the new states.
     */
    protected abstract void  itemClick(int position);
}
