/*
 * After joining, adds a full-screen first-visit guide. Role 0 gets the teacher's guide when
 * "isNewGuide" is unset; anyone else gets the student's guide when "isNewGuideStudent" is unset.
 * Both guides point at the control button, measured from the top-right bar's right edge.
 */
package com.zalnotra.ui.activity;

import android.view.ViewGroup;

import com.classroomsdk.tools.ScreenScale;
import com.talkcloud.room.TKRoomManager;
import com.zalnotra.ui.view.guide.GuideStudentOneToOne;
import com.zalnotra.ui.view.guide.GuideTeacherOneToOne;
import com.zalnotra.utils.SharePreferencesHelper;

/** The one-to-one room; on entering, a teacher or a student gets the first-visit guide. */
public class OneToOneActivity extends RoomActivity {

    @Override
    public void joinRoomComplete() {
        super.joinRoomComplete();
        // Posted to run after layout, since before layout the bar's width and the button's right
        // edge can still read 0.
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
        // For example, a 600 px bar with the control button ending at 540 gives 60, widened by the
        // status-bar height on a notched screen.
        int right = barWidth - mRootHolder.cb_control.getRight() + (notch ? ScreenScale.getStatusBarHeight() : 0);
        ViewGroup.LayoutParams match = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        if (TKRoomManager.getInstance().getMySelf().role == 0) {
            if (!(boolean) SharePreferencesHelper.get(this, "isNewGuide", false)) {
                addContentView(new GuideTeacherOneToOne(this, right, notch, barWidth), match);
            }
        } else if (!(boolean) SharePreferencesHelper.get(this, "isNewGuideStudent", false)) {
            addContentView(new GuideStudentOneToOne(this, right), match);
        }
    }
}
