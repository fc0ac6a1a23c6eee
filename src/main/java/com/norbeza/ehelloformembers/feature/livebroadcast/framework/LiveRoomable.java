/*
 * Declares the operations a live-room backend offers: set it up with an app context, join a room
 * from room data, play one user's video, supply a whiteboard fragment and a screen view for a
 * video item, and release its resources.
 */
package com.norbeza.ehelloformembers.feature.livebroadcast.framework;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import com.norbeza.ehelloformembers.feature.livebroadcast.data.Constants;
import com.norbeza.ehelloformembers.feature.livebroadcast.data.LiveUserBean;
import com.norbeza.ehelloformembers.feature.livebroadcast.data.LiveVideoItem;

public interface LiveRoomable {

    /**
     * 初始化直播间
     *
     * @param appContext 上下文
     */
    void initLiveRoom(Context appContext);

    /**
     * Joins the room described by the given room data, after initLiveRoom has set up the backend.
     */
    void joinLiveRoom(Constants.LiveRoomData liveRoomData);

    void playUserVideo(LiveUserBean liveUserBean);

    Fragment getWhiteBoard();

    View getScreenView(FrameLayout parentView, LiveVideoItem item);

    void releaseLiveResource();
}
