/*
 * Adds a live view to the frame's content area and drives it from the room callbacks. Joining
 * marks it ready and starts the stream if the class is already on. Class begin starts the stream,
 * and dismissal releases the player and turns the status off. Pause, resume and destroy follow the
 * activity lifecycle. A playback button opens the recordings unless the host hides it.
 */
package com.zalnotra.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.zalnotra.room.RoomInfo;
import com.zalnotra.room.RoomSession;
import com.zalnotra.tools.FunctionSetManage;
import com.zalnotra.ui.view.LargeClassLiveView;

/** The large class: the teacher's live stream, playing while the class is on, and the room's recordings. */
public class LargeClassRoomActivity extends RoomActivity {

    private LargeClassLiveView mLiveView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // super.onCreate has already set the layout and mRootHolder, so rel_content is available
        // here.
        mLiveView = new LargeClassLiveView(this);
        mRootHolder.rel_content.addView(mLiveView);
        if (!FunctionSetManage.getInstance().isHideLiveBigRoomPlayBackButton()) {
            mRootHolder.txt_play_back.setVisibility(View.VISIBLE);
            mRootHolder.txt_play_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(LargeClassRoomActivity.this, LivePlayBackActivity.class)
                            .putExtra("formActivity", "largeClassRoomActivity"));
                }
            });
        }
    }

    @Override
    public void joinRoomComplete() {
        super.joinRoomComplete();
        mLiveView.onStatus(true);
        // This covers joining a class that is already on. Otherwise the stream waits for
        // onClassBegin.
        if (RoomSession.isClassBegin) {
            mLiveView.onPlayLive(RoomInfo.getInstance().getLiveRtmp());
        }
    }

    @Override
    public void onClassBegin() {
        super.onClassBegin();
        mLiveView.setOnClickClassBegin(true);
        mLiveView.onPlayLive(RoomInfo.getInstance().getLiveRtmp());
    }

    @Override
    public void onClassDismiss() {
        super.onClassDismiss();
        mLiveView.onRelease();
        mLiveView.onStatus(false);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pausing is skipped before class begins, because onPlayLive only runs once the class is
        // on.
        if (mLiveView != null && RoomSession.isClassBegin) {
            mLiveView.onPauseLive();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mLiveView != null) {
            mLiveView.onResumeLive();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mLiveView != null) {
            mLiveView.onRelease();
        }
    }
}
