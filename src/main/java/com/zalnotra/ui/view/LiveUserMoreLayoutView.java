/*
 * Shows a user's nickname and role over the list, consuming every touch so the list beneath gets
 * none, and hides itself when the finger lifts.
 */
package com.zalnotra.ui.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talkcloud.room.RoomUser;
import com.zalnotra.R;

/** The user list's "more" panel over the list: who the user is. A tap closes it. */
public class LiveUserMoreLayoutView extends RelativeLayout {

    private final TextView mName;
    private final TextView mRole;

    public LiveUserMoreLayoutView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.tk_layout_live_user_more, this);
        mName = findViewById(R.id.tk_tv_user_more_name);
        mRole = findViewById(R.id.tk_tv_user_more_role);
    }

    public void setUser(RoomUser user) {
        mName.setText(user.nickName);
        // Role 0 shows as teacher, 1 as assistant, and any other value as student.
        mRole.setText(user.role == 0 ? R.string.tk_role_teacher
                : user.role == 1 ? R.string.tk_role_assistant : R.string.tk_role_student);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            setVisibility(GONE);
        }
        // Returning true for every event, DOWN included, keeps the gesture here, so the UP arrives
        // and the list underneath is never touched.
        return true;
    }
}
