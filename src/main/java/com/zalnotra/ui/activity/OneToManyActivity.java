/*
 * After joining, shows a full-screen first-visit guide. A user with role 0 gets the teacher's
 * guide unless "isNewGuideManyTeacher" is set; anyone else gets the control guide unless
 * "courseFunctionControlGuide" is set. Each guide is given the distance from the top-right bar's
 * right edge to its button.
 */
package com.zalnotra.ui.activity;

import android.view.ViewGroup;

import com.classroomsdk.tools.ScreenScale;
import com.talkcloud.room.TKRoomManager;
import com.zalnotra.ui.view.guide.FunctionControlGuide;
import com.zalnotra.ui.view.guide.GuideTeacher;
import com.zalnotra.utils.SharePreferencesHelper;

/** The one-to-many room; on entering, a teacher gets the teacher's guide, others the control guide. */
public class OneToManyActivity extends RoomActivity {

    @Override
    public void joinRoomComplete() {
        super.joinRoomComplete();
        // Posted so it runs after layout, when re_top_right and its buttons have real sizes; run
        // right away, they could still read 0.
        mRootHolder.re_top_right.post(new Runnable() {
            @Override
            public void run() {
                showGuide();
            }
        });
    }

    private void showGuide() {
        int barWidth = mRootHolder.re_top_right.getWidth();
        boolean notch = hasNotch();
        int statusBar = ScreenScale.getStatusBarHeight();
        ViewGroup.LayoutParams match = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        if (TKRoomManager.getInstance().getMySelf().role == 0) {
            if (!(boolean) SharePreferencesHelper.get(this, "isNewGuideManyTeacher", false)) {
                // For example, a bar 600 px wide whose member-list button ends at 520 gives 80.
                // The status-bar height is added when the screen has a notch.
                int right = barWidth - mRootHolder.cb_member_list.getRight() + (notch ? statusBar : 0);
                addContentView(new GuideTeacher(this, right, notch, statusBar), match);
            }
        } else if (!(boolean) SharePreferencesHelper.get(this, "courseFunctionControlGuide", false)) {
            int right = barWidth - mRootHolder.cb_control.getRight() + (notch ? statusBar : 0);
            addContentView(new FunctionControlGuide(this, true, right), match);
        }
    }
}
