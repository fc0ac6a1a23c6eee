/*
 * Base of the room screens. onCreate inflates the frame, binds its buttons and asks RoomSession to
 * join. RoomSession then calls the MeetingNotify methods: these refresh the class-state label, and
 * on a failed join, kick-out or leaving they call leave. mLeft records whether leave ran, and
 * onDestroy leaves the room itself if it did not. onStop and onStart start and stop MonitorService
 * around time in the background.
 */
package com.zalnotra.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;

import com.talkcloud.room.TKRoomManager;
import com.zalnotra.R;
import com.zalnotra.interfaces.MeetingNotify;
import com.zalnotra.room.RoomInfo;
import com.zalnotra.room.RoomSession;
import com.zalnotra.toolcase.SpeedModePopupWindow;
import com.zalnotra.tools.FullScreenTools;
import com.zalnotra.tools.MonitorService;
import com.zalnotra.tools.TKToast;
import com.zalnotra.ui.dialogFragment.CourseDialog;
import com.zalnotra.ui.dialogFragment.LiveUserListDialog;
import com.zalnotra.ui.holder.TKBaseRootHolder;
import com.zalnotra.utils.SharePreferenceUtil;
import com.zalnotra.utils.SpeedModeUtil;

/**
 * A room screen: joins the room of RoomVariable through RoomSession and shows its frame: the room's
 * name, the class state, the course files, the user list, the speed-mode pop-up, and leaving. While
 * it is in the background MonitorService keeps a notification leading back to it.
 */
public abstract class RoomActivity extends TKBaseActivity implements MeetingNotify {

    /**
     * Set in onCreate after setContentView. Subclasses use it in their own onCreate and callbacks,
     * and it is null before super.onCreate runs.
     */
    public TKBaseRootHolder mRootHolder;
    /**
     * Becomes true once leave has run. onDestroy reads it so the room is not left twice.
     */
    private boolean mLeft;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tk_activity_room);
        // The views are looked up from the decor view, so this line must follow setContentView.
        mRootHolder = new TKBaseRootHolder(getWindow().getDecorView());
        mRootHolder.txt_room_name.setText(RoomInfo.getInstance().getRoomName());
        mRootHolder.img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This only asks to leave. The screen closes later, in onLeftRoomComplete through
                // leave.
                TKRoomManager.getInstance().leaveRoom();
            }
        });
        mRootHolder.cb_file_person_media_list.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CourseDialog.getInstance().show(getSupportFragmentManager(), CourseDialog.class.getName());
            }
        });
        mRootHolder.cb_member_list.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LiveUserListDialog.getInstance().show(getSupportFragmentManager(), LiveUserListDialog.class.getName());
            }
        });
        mRootHolder.cb_control.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checking opens the pop-up and unchecking dismisses it. The pop-up's close
                // callback unchecks the box, which lands here again and dismisses it.
                if (isChecked) {
                    showSpeedMode();
                } else {
                    SpeedModePopupWindow.getInstance().dismiss();
                }
            }
        });
        // The label is set from the current state before joining, and joinRoomComplete refreshes
        // it afterwards.
        onClassState();
        RoomSession.getInstance().joinRoom(this);
    }

    /** The speed-mode pop-up under the control button; speed mode chosen there takes others off video. */
    private void showSpeedMode() {
        SpeedModePopupWindow.getInstance().setPopupWindowClick(new SpeedModePopupWindow.CloseSpeedModeWindow() {
            @Override
            public void close_speed_mode_window() {
                mRootHolder.cb_control.setChecked(false);
                // On close the "speedmode" setting is read from tk_settings. True opens speed
                // mode; false or unset closes it.
                if (SharePreferenceUtil.getBoolean(RoomActivity.this, "speedmode", false)) {
                    SpeedModeUtil.openSpeedModeStatus();
                } else {
                    SpeedModeUtil.closeSpeedModeStatus();
                }
            }
        });
        SpeedModePopupWindow.getInstance().showPopupWindow(this, mRootHolder.cb_control);
    }

    /** Whether the screen has a notch the guides must leave room for. */
    protected boolean hasNotch() {
        // True if any of the three device checks finds a notch.
        return FullScreenTools.hasNotchInScreen(this) || FullScreenTools.hasNotchInOppo(this)
                || FullScreenTools.hasNotchInScreenAtVoio(this);
    }

    private void onClassState() {
        mRootHolder.txt_class_begin.setText(RoomSession.isClassBegin ? R.string.tk_class_begin : R.string.tk_class_not_begin);
    }

    @Override
    public void joinRoomComplete() {
        onClassState();
    }

    @Override
    public void onClassBegin() {
        onClassState();
    }

    @Override
    public void onClassDismiss() {
        onClassState();
    }

    @Override
    public void onEnterRoomFailed(int errorcode, String msg) {
        TKToast.showToast(this, getString(R.string.tk_room_join_failed));
        // A failed join and a kick-out end like a normal leave, after a toast.
        leave();
    }

    @Override
    public void onKickOut(int reason, String message) {
        TKToast.showToast(this, getString(R.string.tk_kicked_out));
        leave();
    }

    @Override
    public void onLeftRoomComplete() {
        leave();
    }

    @Override
    public void onWarning(int errorcode) {
    }

    @Override
    public void onCameraDidOpenError() {
    }

    private void leave() {
        // Set first, so onDestroy, which finish leads to, does not leave again.
        mLeft = true;
        RoomSession.getInstance().onStop();
        // The session is stopped before it is reset, the same order onDestroy uses.
        RoomSession.getInstance().resetRoomSession();
        finish();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Back in front, the background notification service is no longer needed.
        stopService(new Intent(this, MonitorService.class));
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Skipped while finishing, so leaving does not leave a notification behind. KEY carries
        // the concrete subclass's name.
        if (!isFinishing()) {
            startService(new Intent(this, MonitorService.class).putExtra(MonitorService.KEY, getClass().getName()));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stopped here too, for a screen destroyed while in the background.
        stopService(new Intent(this, MonitorService.class));
        // Closed without leaving (another room is being entered): leave now.
        if (!mLeft) {
            TKRoomManager.getInstance().leaveRoom();
            RoomSession.getInstance().onStop();
            RoomSession.getInstance().resetRoomSession();
        }
    }
}
