/*
 * Shows or hides a raised-hand counter badge, only for a local user whose role is 0.
 * initControlSize must run first, because the badge's side length is 7.5% of the stored width1: a
 * value of 1200 gives a badge 90 pixels square.
 */
package com.zalnotra.utils;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.zalnotra.room.RoomSession;
import com.talkcloud.room.TKRoomManager;

public class TeacherRaseHandUtil {
    public static int width1 ;

    public static void initControlShow(boolean isShow, ConstraintLayout tipsPupLin,TextView raiseNum ){
        if(TKRoomManager.getInstance().getMySelf().role == 0){
            if(isShow){
                // The cast requires the badge's parent to be a RelativeLayout; the text shows
                // raised hands over all members, such as "3/20".
                RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) tipsPupLin.getLayoutParams();
                param.width = (int)(width1 * 0.075);
                param.height = (int)(width1 * 0.075);
                tipsPupLin.setLayoutParams(param);
                tipsPupLin.setVisibility(View.VISIBLE);
                raiseNum.setText(MemberRaiseHandutil.getAllRaseHandList().size() + "/" + RoomSession.memberList.size()) ;
            }else {
                tipsPupLin.setVisibility(View.GONE);
            }
        }else {
            tipsPupLin.setVisibility(View.GONE);
        }
    }

    public static void initControlSize(int controlSize) {

        width1 = controlSize;
    }
}
