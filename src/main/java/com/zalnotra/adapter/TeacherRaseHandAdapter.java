/*
 * Shows each user's nickname in a single text view; all other list behaviour comes from
 * BaseRecyclerViewAdapter.
 */
package com.zalnotra.adapter;

import android.content.Context;

import com.talkcloud.room.RoomUser;
import com.zalnotra.R;

import java.util.List;

/** The names of the students who raised a hand. */
public class TeacherRaseHandAdapter extends BaseRecyclerViewAdapter<RoomUser> {

    public TeacherRaseHandAdapter(Context context, List<RoomUser> data, int layoutId) {
        super(context, data, layoutId);
    }

    @Override
    protected void onBindData(RecyclerViewHolder holder, RoomUser user, int position) {
        holder.getTextView(R.id.teacher_rase_hand_adapter_name).setText(user.nickName);
    }
}
