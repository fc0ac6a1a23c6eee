/*
 * Adapts the TKRoomManager live-room SDK to the LiveRoomable contract. initLiveRoom configures the
 * SDK, and joinLiveRoom registers a room observer that turns SDK callbacks into
 * OnLiveRoomStateListener calls before it sends the join request. Joined users are kept in
 * mLiveUserList, which onUserJoined fills and the video-status and user-left callbacks search by
 * SDK id. getScreenView builds renderer tiles on one shared EGL context, and playUserVideo
 * uncovers a tile and plays into it. initLiveRoom is meant to run before joinLiveRoom,
 * releaseLiveResource leaves the room only once a join was issued, and release resets the cached
 * state and frees the EGL context.
 */
package com.norbeza.ehelloformembers.feature.livebroadcast.container.engine;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import com.classroomsdk.bean.ShareDoc;
import com.classroomsdk.interfaces.IWBStateCallBack;
import com.classroomsdk.manage.WBSession;
import com.classroomsdk.manage.WhiteBoradConfig;
import com.norbeza.ehelloformembers.R;
import com.norbeza.ehelloformembers.base.basezhf.MyActivityManager;
import com.norbeza.ehelloformembers.data.bean.netBean.LiveBroadcastBean;
import com.norbeza.ehelloformembers.feature.livebroadcast.data.Constants;
import com.norbeza.ehelloformembers.feature.livebroadcast.data.LiveUserBean;
import com.norbeza.ehelloformembers.feature.livebroadcast.data.LiveVideoItem;
import com.norbeza.ehelloformembers.feature.livebroadcast.framework.LiveRoomable;
import com.norbeza.ehelloformembers.feature.livebroadcast.function.third.tky.TKYMediaFrameObserverAdapter;
import com.norbeza.ehelloformembers.feature.livebroadcast.function.third.tky.TKYRoomObserverAdapter;
import com.mingyuechunqiu.agile.base.presenter.engine.IBasePresenterEngine;
import com.mingyuechunqiu.agile.feature.logmanager.LogManagerProvider;
import com.talkcloud.room.RoomUser;
import com.talkcloud.room.TKRoomManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;
import org.tkwebrtc.EglBase;
import org.tkwebrtc.RendererCommon;
import org.tkwebrtc.SurfaceViewRenderer;

/**
 * 直播视频引擎实现类
 */
public class LiveBroadcastTYKEngine implements IBasePresenterEngine, LiveRoomable {

    /**
     * Message name checked in both remote message callbacks: when it is published the listener
     * gets onClassBegin, and when it is deleted the listener gets onClassOver.
     */
    private static final String CLASS_BEGIN = "ClassBegin";

    /**
     * Set as soon as joinRoom is called, not when onRoomJoined arrives, and cleared only by
     * release; releaseLiveResource reads it to decide whether to call leaveRoom.
     */
    private boolean hasJoinedRoom;
    /**
     * Created lazily by the first onUserJoined callback and set back to null by release; while it
     * is null, video-status and user-left events are ignored.
     */
    private List<LiveUserBean> mLiveUserList;//在房间中的用户列表，必须要监听回调中存有其数据
    /**
     * Cached by getWhiteBoard and dropped by release, so the next getWhiteBoard call after a
     * release builds a new fragment.
     */
    private Fragment mWhiteBoardFg;//必须保证只有一个
    /**
     * Shared EGL context for all renderers, created lazily by getScreenView and released by
     * release.
     */
    private EglBase mEglBase;

    @Override
    public void initLiveRoom(Context context) {
        // A null context returns early and leaves the SDK uninitialized, and the caller is not
        // told.
        if (context == null) {
            return;
        }
        // SDK-wide options: automatic audio/video subscription and secure sockets on port 443.
        HashMap<String, Object> options = new HashMap<>();
        options.put(TKRoomManager.autoSubAV, true);
        options.put(TKRoomManager.useSecureSocket, true);
        options.put(TKRoomManager.tkPort, 443);
        TKRoomManager.init(context, "YOUR_APP_KEY", options);
        Log.i("xxx", "version:" + TKRoomManager.getInstance().getVersion());
    }

    @Override
    public void joinLiveRoom(Constants.LiveRoomData data) {
        // Preconditions: data and its LiveBroadcastBean must be non-null, because both are
        // dereferenced here without checks.
        LiveBroadcastBean liveBroadcastBean = data.getLiveBroadcastBean();
        HashMap<String, Object> mParam = new HashMap<>();
        mParam.put("host", liveBroadcastBean.getHost());
        mParam.put("port", liveBroadcastBean.getPort());

        mParam.put("serial", liveBroadcastBean.getRoomId());
        mParam.put("password", liveBroadcastBean.getEnterCode());
        mParam.put("clientType", "2");//客户端类型(0:未定义/1:pc/2:Phone/3:Pad/4:Web)
        mParam.put("userrole", liveBroadcastBean.getUserRole());//用户角色(0:老师/1:助教/2:学生/4:隐身用户)
        mParam.put("autoSubscribeAV", true);

        WBSession.getInstance().addobservers(MyActivityManager.getInstance().getCurrentActivity());
        // Each callback reads the listener from data when the event fires, so a listener set on
        // data after joining still receives events. A null listener makes the events drop
        // silently.
        TKRoomManager.getInstance().registerRoomObserver(new TKYRoomObserverAdapter() {
            @Override
            public void onRoomJoined() {
                if (data.getOnLiveRoomStateListener() != null) {
                    data.getOnLiveRoomStateListener().onJoinRoom();
                }
            }

            @Override
            public void onRoomLeaved() {
                if (data.getOnLiveRoomStateListener() != null) {
                    data.getOnLiveRoomStateListener().onLeaveRoom();
                }
            }

            @Override
            public void onRemotePubMsg(String msgName, String msgId, long fromID, Object msg, boolean associatedMsgID, String associatedMsgName, String associatedUserID, String extensionField, JSONObject mapExtentsion) {
                if (CLASS_BEGIN.equals(msgName)) {
                    if (data.getOnLiveRoomStateListener() != null) {
                        data.getOnLiveRoomStateListener().onClassBegin();
                    }
                }
            }

            @Override
            public void onRemoteDelMsg(String msgName, String msgId, long fromID, Object msg, boolean associatedMsgID, String associatedMsgName, String associatedUserID, String extensionField, JSONObject mapExtentsion) {
                if (CLASS_BEGIN.equals(msgName)) {
                    if (data.getOnLiveRoomStateListener() != null) {
                        data.getOnLiveRoomStateListener().onClassOver();
                    }
                }
            }

            @Override
            public void onError(int errorcode, String reason) {
                // Error code 0 is swallowed and never forwarded to the listener.
                if (errorcode == 0) {
                    return;
                }
                if (data.getOnLiveRoomStateListener() != null) {
                    data.getOnLiveRoomStateListener().onError(errorcode, reason);
                }
            }

            @Override
            public void onUserVideoStatus(String userId, int userVideoStatus) {
                if (mLiveUserList == null) {
                    LogManagerProvider.w("LiveBroadcastTYKEngine", "警告：用户列表为空");
                    return;
                }
                // Only status 1 is acted on, so other statuses do not close the tile here. The
                // loop has no break, so every list entry whose id matches gets onPlayUserVideo.
                if (userVideoStatus == 1) {//播放视频
                    if (data.getOnLiveRoomStateListener() != null) {
                        for (LiveUserBean bean : mLiveUserList) {
                            if (bean.getId().equals(userId)) {
                                data.getOnLiveRoomStateListener().onPlayUserVideo(bean);
                            }
                        }
                    }
                }
            }

            @Override
            public void onUserJoined(RoomUser user, boolean inList) {
                if (user == null) {
                    return;
                }
                // Users are matched by nickname, not id. If a prefilled entry named "Li" meets a
                // joining user with nickname "Li" and peerId "p7", that entry's id becomes "p7",
                // so later id-based lookups find it. Only the first entry with that name is
                // updated.
                LiveUserBean targetUser = null;
                if (mLiveUserList != null) {
                    for (LiveUserBean liveUserBean : mLiveUserList) {
                        if (liveUserBean.getName().equals(user.nickName)) {
                            targetUser = liveUserBean;
                            targetUser.setId(user.peerId);//更新为sdk的用户id
                            break;
                        }
                    }
                } else {
                    mLiveUserList = new ArrayList<>();
                }
                // A user with no matching name is appended as a new bean, and the SDK role becomes
                // its user type.
                if(targetUser == null){
                    targetUser = new LiveUserBean();
                    targetUser.setId(user.peerId);
                    targetUser.setName(user.nickName);
                    targetUser.setUserType(user.role);
                    mLiveUserList.add(targetUser);
                }
                // The listener is told on every join, including a repeated join that reuses an
                // existing bean.
                if (data.getOnLiveRoomStateListener() != null) {
                    data.getOnLiveRoomStateListener().onUserJoin(targetUser);
                }
            }

            @Override
            public void onUserLeft(RoomUser user) {
                if (mLiveUserList == null) {
                    return;
                }
                // The size is read once and the list is not changed here. The first entry whose id
                // equals the leaving user's peerId gets onCloseUserVideo, and the entry stays in
                // the list.
                for (int i = 0, size = mLiveUserList.size(); i < size; i++) {
                    LiveUserBean bean = mLiveUserList.get(i);
                    if (bean == null) {
                        continue;
                    }
                    if (bean.getId().equals(user.peerId)) {
                        if (data.getOnLiveRoomStateListener() != null) {
                            data.getOnLiveRoomStateListener().onCloseUserVideo(bean);
                        }
                        break;
                    }
                }
            }
        });
        TKRoomManager.getInstance().registerMediaFrameObserver(new TKYMediaFrameObserverAdapter());
        // Host and port are passed both as arguments and inside mParam; the last argument is an
        // empty map.
        TKRoomManager.getInstance().joinRoom(liveBroadcastBean.getHost(), liveBroadcastBean.getPort(), data.getNickname(), mParam, new HashMap<>());
        // The flag is set right after the request, before the SDK confirms the join.
        hasJoinedRoom = true;
    }

    @Override
    public void playUserVideo(LiveUserBean userBean) {
        // Nothing happens for a null user or for a user with no video tile attached.
        if (userBean == null) {
            return;
        }
        LiveVideoItem liveVideoItem = userBean.getLiveVideoItem();
        if (liveVideoItem == null) {
            return;
        }
        // The background cover that getScreenView placed over the renderer, and any placeholder,
        // are hidden so the video shows through.
        if (liveVideoItem.getBackgroundView() != null) {
            liveVideoItem.getBackgroundView().setVisibility(View.GONE);
        }
        if (liveVideoItem.getPlaceholderView() != null) {
            liveVideoItem.getPlaceholderView().setVisibility(View.GONE);
        }
        // Plays into the tile's screen view, which the caller must have stored (for example the
        // view getScreenView returned). The balanced scaling here replaces the fit scaling set in
        // getScreenView.
        TKRoomManager.getInstance().playVideo(userBean.getId(), liveVideoItem.getScreenView(), RendererCommon.ScalingType.SCALE_ASPECT_BALANCED);
    }

    @Override
    public View getScreenView(FrameLayout view, LiveVideoItem liveVideoItem) {
        // Adds a renderer, then a colored background view, both filling the container. In a
        // FrameLayout the later child draws on top, so the background covers the renderer until
        // playUserVideo hides it. Only the background is stored on the item; the renderer is
        // returned for the caller to store.
        SurfaceViewRenderer surfaceViewRenderer = new SurfaceViewRenderer(view.getContext());
        // One EGL context is shared by every renderer and kept until release.
        if (mEglBase == null) {
            mEglBase = EglBase.create();
        }
        surfaceViewRenderer.init(mEglBase.getEglBaseContext(), null);

        // Places the renderer surface above other media surfaces in the window and keeps the
        // screen on while the surface is shown.
        surfaceViewRenderer.setZOrderMediaOverlay(true);
        surfaceViewRenderer
                .getHolder().setKeepScreenOn(true);
        surfaceViewRenderer.setScalingType(RendererCommon.ScalingType.SCALE_ASPECT_FIT);
        View vBackground = new View(view.getContext());
        vBackground.setBackgroundColor(view.getContext().getResources().getColor(R.color.orange_FEB16D));

        view.addView(surfaceViewRenderer);
        view.addView(vBackground);
        liveVideoItem.setBackgroundView(vBackground);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        surfaceViewRenderer.setLayoutParams(params);
        vBackground.setLayoutParams(params);
        return surfaceViewRenderer;
    }

    @Override
    public Fragment getWhiteBoard() {
        // The whiteboard fragment is created on first call and returned unchanged afterwards until
        // release clears it.
        if (mWhiteBoardFg == null) {
            // All whiteboard state callbacks are empty, so download progress, document changes,
            // actions and zoom events are ignored.
            mWhiteBoardFg = WhiteBoradConfig.getsInstance().CreateWhiteBorad(new IWBStateCallBack() {
                @Override
                public void onDownloadProgress(int i, int i1) {

                }

                @Override
                public void onRoomDocChange(boolean b, boolean b1, ShareDoc shareDoc) {

                }

                @Override
                public void onWhiteBoradAction(String s) {

                }

                @Override
                public void hideDownload(boolean b) {

                }

                @Override
                public void onWhiteBoradZoom(boolean b) {

                }
            });
        }
        return mWhiteBoardFg;
    }

    @Override
    public void releaseLiveResource() {
        // Only leaves the room; the flag, user list and EGL context stay until release.
        if (hasJoinedRoom) {
            TKRoomManager.getInstance().leaveRoom();
        }
    }

    @Override
    public void release() {
        // Does not call leaveRoom, so leaving the room is done only through releaseLiveResource.
        hasJoinedRoom = false;
        if (mLiveUserList != null) {
            mLiveUserList.clear();
            mLiveUserList = null;
        }
        mWhiteBoardFg = null;
        // After the shared context is released, the next getScreenView call creates a fresh one.
        if (mEglBase != null) {
            mEglBase.release();
            mEglBase = null;
        }
    }
}
