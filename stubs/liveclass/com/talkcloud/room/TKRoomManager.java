package com.talkcloud.room;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import org.json.JSONObject;
import org.tkwebrtc.RendererCommon;
import org.tkwebrtc.SurfaceViewRenderer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the live-class SDK's TKRoomManager (room service, not served here): one room held
 * in memory. Joining tells the observer it joined and, as the service does for a late joiner,
 * about the users, messages and videos already there; later changes are told as they happen. The
 * other side of the room (the teacher) is driven through {@link #teacher()}. The observer is
 * called on the main looper.
 */
public class TKRoomManager {

    // Keys of the init options.
    public static final String autoSubAV = "autoSubAV";
    public static final String useSecureSocket = "useSecureSocket";
    public static final String tkPort = "tkPort";

    private static TKRoomManager sInstance;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Map<String, RoomUser> mUsers = new LinkedHashMap<>();
    private final Map<String, Long> mMessages = new LinkedHashMap<>();
    private final Set<String> mPublishing = new LinkedHashSet<>();
    private final Map<String, SurfaceViewRenderer> mPlaying = new HashMap<>();
    private TKRoomManagerObserver mObserver;
    private TKMediaFrameObserver mMediaFrameObserver;
    private boolean mJoined;

    private TKRoomManager() {
    }

    public static synchronized TKRoomManager getInstance() {
        if (sInstance == null) {
            sInstance = new TKRoomManager();
        }
        return sInstance;
    }

    /** No server connection to set up here. */
    public static void init(Context context, String appKey, HashMap<String, Object> options) {
    }

    public String getVersion() {
        return "stand-in";
    }

    public void registerRoomObserver(TKRoomManagerObserver observer) {
        mObserver = observer;
    }

    public void registerMediaFrameObserver(TKMediaFrameObserver observer) {
        mMediaFrameObserver = observer;
    }

    /** Always succeeds (0); the room named by the params is the one room held here. */
    public synchronized int joinRoom(String host, int port, String nickName, HashMap<String, Object> params,
                                     HashMap<String, Object> properties) {
        mJoined = true;
        post(TKRoomManagerObserver::onRoomJoined);
        for (RoomUser user : mUsers.values()) {
            post(observer -> observer.onUserJoined(user, true));
        }
        for (Map.Entry<String, Long> message : mMessages.entrySet()) {
            post(observer -> observer.onRemotePubMsg(message.getKey(), message.getKey(), message.getValue(), null,
                    true, "", "", "", new JSONObject()));
        }
        for (String peerId : mPublishing) {
            post(observer -> observer.onUserVideoStatus(peerId, 1));
        }
        return 0;
    }

    public synchronized void leaveRoom() {
        if (!mJoined) {
            return;
        }
        mJoined = false;
        mPlaying.clear();
        post(TKRoomManagerObserver::onRoomLeaved);
    }

    /** Attaches the user's video to the renderer, which must be a SurfaceViewRenderer. */
    public synchronized void playVideo(String peerId, View renderer, RendererCommon.ScalingType scalingType) {
        SurfaceViewRenderer surfaceViewRenderer = (SurfaceViewRenderer) renderer;
        surfaceViewRenderer.setScalingType(scalingType);
        mPlaying.put(peerId, surfaceViewRenderer);
    }

    /** The teacher's side of the room, for a test or the launcher. */
    public static Teacher teacher() {
        return new Teacher(getInstance());
    }

    private void post(Event event) {
        mHandler.post(() -> {
            if (mObserver != null) {
                event.deliver(mObserver);
            }
        });
    }

    private interface Event {
        void deliver(TKRoomManagerObserver observer);
    }

    /** Acts in the room as the teacher (or any other remote user) would. */
    public static final class Teacher {

        private final TKRoomManager mRoom;

        private Teacher(TKRoomManager room) {
            mRoom = room;
        }

        /** Role: 0 teacher, 1 assistant, 2 student. */
        public Teacher joinUser(String peerId, String nickName, int role) {
            RoomUser user = new RoomUser();
            user.peerId = peerId;
            user.nickName = nickName;
            user.role = role;
            synchronized (mRoom) {
                mRoom.mUsers.put(peerId, user);
                if (mRoom.mJoined) {
                    mRoom.post(observer -> observer.onUserJoined(user, false));
                }
            }
            return this;
        }

        public Teacher leaveUser(String peerId) {
            synchronized (mRoom) {
                RoomUser user = mRoom.mUsers.remove(peerId);
                mRoom.mPublishing.remove(peerId);
                mRoom.mPlaying.remove(peerId);
                if (user != null && mRoom.mJoined) {
                    mRoom.post(observer -> observer.onUserLeft(user));
                }
            }
            return this;
        }

        /** Publishes a room message such as "ClassBegin" (its id is its name). */
        public Teacher pubMsg(String msgName) {
            long ts = System.currentTimeMillis() / 1000;
            synchronized (mRoom) {
                mRoom.mMessages.put(msgName, ts);
                if (mRoom.mJoined) {
                    mRoom.post(observer -> observer.onRemotePubMsg(msgName, msgName, ts, null, false, "", "", "",
                            new JSONObject()));
                }
            }
            return this;
        }

        public Teacher delMsg(String msgName) {
            long ts = System.currentTimeMillis() / 1000;
            synchronized (mRoom) {
                if (mRoom.mMessages.remove(msgName) != null && mRoom.mJoined) {
                    mRoom.post(observer -> observer.onRemoteDelMsg(msgName, msgName, ts, null, false, "", "", "",
                            new JSONObject()));
                }
            }
            return this;
        }

        /** Starts the user's camera video (video status 1). */
        public Teacher publishVideo(String peerId) {
            synchronized (mRoom) {
                if (mRoom.mPublishing.add(peerId) && mRoom.mJoined) {
                    mRoom.post(observer -> observer.onUserVideoStatus(peerId, 1));
                }
            }
            return this;
        }
    }
}
