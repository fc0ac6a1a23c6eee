/*
 * Switches a full-screen video overlay held in a RelativeLayout between two states: playing a
 * chosen room user's published video into its renderer, or hiding the overlay and its two
 * background images. The two changeInBackground overloads show or hide a notice that the stream is
 * in the background, with text chosen by role. One overload uses views already held by a
 * TKBaseRootHolder; the other looks the views up inside the overlay. Every method is static and
 * keeps no state, so callers pass the visibility flag, user and role on each call.
 */
package com.zalnotra.viewutils;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.classroomsdk.common.RoomControler;
import com.zalnotra.R;
import com.zalnotra.ui.holder.TKBaseRootHolder;
import com.talkcloud.room.RoomUser;
import com.talkcloud.room.TKRoomManager;

import org.tkwebrtc.RendererCommon;
import org.tkwebrtc.SurfaceViewRenderer;

public class FullScreenControlUtil {

    /**
     * 全屏控制
     */
    public static void changeFullSreenSate(RelativeLayout mFullSsreenView, RoomUser userRoom, boolean itemViewIsShow) {
        // A null overlay returns at once, so nothing inside it is hidden either.
        if (mFullSsreenView == null) {
            return;
        }
        SurfaceViewRenderer surfaceView = null;
        surfaceView = mFullSsreenView.findViewById(R.id.fullscreen_sf_video);
        ImageView bgVideoBack = mFullSsreenView.findViewById(R.id.fullscreen_bg_video_back);
        ImageView imgVideoBack = mFullSsreenView.findViewById(R.id.fullscreen_img_video_back);

        // All four conditions are needed to play: the item is shown, RoomControler allows
        // full-screen video, a user is given, and its peerId is non-empty. If any of them fails,
        // control falls through to the hide block below.
        if (itemViewIsShow && RoomControler.isFullScreenVideo() && userRoom!=null && !userRoom.peerId.isEmpty()) {
            mFullSsreenView.setVisibility(View.VISIBLE);
            // Only publishState 2 or 3 plays video. For example, a state of 1 or 4 falls through
            // and hides the overlay that was just made visible above.
            if (userRoom.publishState > 1 && userRoom.publishState < 4) {
                if (!userRoom.disablevideo && userRoom.hasVideo) {
                    surfaceView.setVisibility(View.VISIBLE);
                    bgVideoBack.setVisibility(View.INVISIBLE);
                    imgVideoBack.setVisibility(View.INVISIBLE);
                    // Mirroring applies only to users other than the local one. It is only ever
                    // switched on here and never set back to false.
                    if (!TKRoomManager.getInstance().getMySelf().peerId.equals(userRoom.peerId)) {
                        if (RoomControler.isRemoteVideoMirror()){
                            surfaceView.setMirror(true);
                        }
                    }
                    TKRoomManager.getInstance().playVideo(userRoom.peerId, surfaceView
                            , RendererCommon.ScalingType.SCALE_ASPECT_BALANCED);
                    // This return skips the hide block. Every other path ends with all three
                    // children invisible and the overlay GONE.
                    return;
                }
            }
        }
        surfaceView.setVisibility(View.INVISIBLE);
        imgVideoBack.setVisibility(View.INVISIBLE);
        bgVideoBack.setVisibility(View.INVISIBLE);
        mFullSsreenView.setVisibility(View.GONE);
    }

    /**
     * 隐藏全屏流切换后台
     */
    public static void changeInBackground(Context context, TKBaseRootHolder holder, boolean itemViewIsShow, int role) {
        if (itemViewIsShow) {
            holder.fullscreen_inback.setVisibility(View.VISIBLE);
            // role 0: teacher, role 2: student
            if (role == 0) {
                holder.fullscreen_inback_txt.setText(R.string.tea_background);
            } else if (role == 2) {
                holder.fullscreen_inback_txt.setText(R.string.stu_background);
            }
        } else {
            holder.fullscreen_inback.setVisibility(View.GONE);
        }
    }

    /**
     * 隐藏全屏流切换后台
     */
    public static void changeInBackground(RelativeLayout mFullSsreenView, boolean itemViewIsShow, int role) {
        // Without the overlay there is nothing to look up, so a null overlay leaves the background
        // notice unchanged.
        if (mFullSsreenView == null) {
            return;
        }
        RelativeLayout fullSreenBackground = mFullSsreenView.findViewById(R.id.re_suf_background);
        TextView tv_inback = mFullSsreenView.findViewById(R.id.tv_inback);
        if (itemViewIsShow) {
            fullSreenBackground.setVisibility(View.VISIBLE);
            // role 0: teacher, role 2: student
            if (role == 0) {
                tv_inback.setText(R.string.tea_background);
            } else if (role == 2) {
                tv_inback.setText(R.string.stu_background);
            }
        } else {
            fullSreenBackground.setVisibility(View.GONE);
        }
    }
}
