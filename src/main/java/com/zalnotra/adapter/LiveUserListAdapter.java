package com.zalnotra.adapter;

import android.content.Context;

import com.talkcloud.room.RoomUser;
import com.zalnotra.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The room's users grouped by role (teachers, assistants, students), each group under a header row
 * (the second layout, set with setmLayoutIds). The rows are worked out from the user list on every
 * change notice.
 */
public class LiveUserListAdapter extends BaseRecyclerViewAdapter<RoomUser> {

    private static final int TYPE_USER = 0;
    private static final int TYPE_HEADER = 1;
    private static final int[] ROLES = {0, 1, 2};
    private static final int[] ROLE_NAMES = {R.string.tk_role_teacher, R.string.tk_role_assistant,
            R.string.tk_role_student};

    /** Each row: a RoomUser, or the role (Integer) of a header. */
    private final List<Object> rows = new ArrayList<>();

    public LiveUserListAdapter(Context context, List<RoomUser> data, int layoutId) {
        super(context, data, layoutId);
    }

    private List<Object> rows() {
        rows.clear();
        for (int i = 0; i < ROLES.length; i++) {
            boolean headed = false;
            for (RoomUser user : mData) {
                if (user.role == ROLES[i]) {
                    if (!headed) {
                        rows.add(i);
                        headed = true;
                    }
                    rows.add(user);
                }
            }
        }
        return rows;
    }

    /** The user of a user row. */
    public RoomUser getUser(int position) {
        return (RoomUser) rows().get(position);
    }

    @Override
    public int getItemCount() {
        return rows().size();
    }

    @Override
    public int getItemViewType(int position) {
        return rows().get(position) instanceof RoomUser ? TYPE_USER : TYPE_HEADER;
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, int position) {
        holder.itemView.setTag(position);
        Object row = rows().get(position);
        if (row instanceof RoomUser) {
            onBindData(holder, (RoomUser) row, position);
        } else {
            holder.getTextView(R.id.tv_user_type).setText(ROLE_NAMES[(Integer) row]);
        }
    }

    @Override
    protected void onBindData(RecyclerViewHolder holder, RoomUser user, int position) {
        holder.getTextView(R.id.tv_student_name).setText(user.nickName);
        // The "more" button reports its row through the adapter's listener, the position as its tag.
        holder.getImageView(R.id.iv_student_more).setTag(position);
        holder.getImageView(R.id.iv_student_more).setOnClickListener(this);
    }
}
