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
    // The local user and the room's properties, as the join named them (classroom kit).
    private RoomUser mMySelf = new RoomUser();
    private JSONObject mRoomProperties = new JSONObject();
    private HashMap<String, Object> mSharedMedia;
    private VideoProfile mVideoProfile;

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
        mMySelf = self(nickName, params);
        mRoomProperties = new JSONObject(params);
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
        for (SurfaceViewRenderer renderer : mPlaying.values()) {
            renderer.renderStream(null);
        }
        mPlaying.clear();
        post(TKRoomManagerObserver::onRoomLeaved);
    }

    /** Attaches the user's video to the renderer, which must be a SurfaceViewRenderer. */
    public synchronized void playVideo(String peerId, View renderer, RendererCommon.ScalingType scalingType) {
        SurfaceViewRenderer surfaceViewRenderer = (SurfaceViewRenderer) renderer;
        surfaceViewRenderer.setScalingType(scalingType);
        RoomUser user = mUsers.get(peerId);
        surfaceViewRenderer.renderStream(user == null ? peerId : user.nickName);
        mPlaying.put(peerId, surfaceViewRenderer);
    }

    /** The local user made from the join params "userid" and "userrole" (default: a student). */
    private static RoomUser self(String nickName, HashMap<String, Object> params) {
        RoomUser user = new RoomUser();
        Object id = params.get("userid");
        user.peerId = id == null || id.toString().isEmpty() ? "self" : id.toString();
        user.nickName = nickName;
        Object role = params.get("userrole");
        user.role = role == null ? 2 : Integer.parseInt(role.toString());
        return user;
    }

    public RoomUser getMySelf() {
        return mMySelf;
    }

    /** The room's properties: the params it was joined with (serial, ...). */
    public JSONObject getRoomProperties() {
        return mRoomProperties;
    }

    /** Everyone in the room, the local user too, by peer id. */
    public synchronized Map<String, RoomUser> getUsers() {
        Map<String, RoomUser> users = new LinkedHashMap<>(mUsers);
        if (mJoined) {
            users.put(mMySelf.peerId, mMySelf);
        }
        return users;
    }

    public synchronized RoomUser getUser(String peerId) {
        return getUsers().get(peerId);
    }

    public void changeUserProperty(String peerId, String tellWhom, String key, Object value) {
        HashMap<String, Object> changed = new HashMap<>();
        changed.put(key, value);
        changeUserProperty(peerId, tellWhom, changed);
    }

    /** Sets the user's properties ("publishstate" also moves the user on or off stage) and tells the room. */
    public synchronized void changeUserProperty(String peerId, String tellWhom, Map<String, Object> changed) {
        RoomUser user = getUser(peerId);
        if (user == null || !mJoined) {
            return;
        }
        user.properties.putAll(changed);
        Object publishState = changed.get("publishstate");
        if (publishState != null) {
            user.publishState = Integer.parseInt(publishState.toString());
        }
        Map<String, Object> copy = new HashMap<>(changed);
        String fromId = mMySelf.peerId;
        post(observer -> observer.onUserPropertyChanged(user, copy, fromId));
    }

    /** Publishes a room message; one sent to "__all" comes back to the sender too. */
    public synchronized int pubMsg(String msgName, String msgId, String toId, String data, boolean save,
                                   String associatedMsgId, String associatedUserId) {
        long ts = System.currentTimeMillis() / 1000;
        if (save) {
            mMessages.put(msgId, ts);
        }
        if (mJoined && "__all".equals(toId)) {
            String fromId = mMySelf.peerId;
            post(observer -> observer.onRemotePubMsg(msgName, msgId, ts, data, false, fromId,
                    associatedMsgId == null ? "" : associatedMsgId, associatedUserId == null ? "" : associatedUserId,
                    new JSONObject()));
        }
        return 0;
    }

    public synchronized int delMsg(String msgName, String msgId, String toId, Object data) {
        long ts = System.currentTimeMillis() / 1000;
        if (mMessages.remove(msgId) != null && mJoined) {
            String fromId = mMySelf.peerId;
            post(observer -> observer.onRemoteDelMsg(msgName, msgId, ts, data, false, fromId, "", "",
                    new JSONObject()));
        }
        return 0;
    }

    /** Shares a media file with the room (or one user); the room reports the sharer's media state 1. */
    public synchronized int startShareMedia(String url, boolean isVideo, String toId, HashMap<String, Object> attrs) {
        mSharedMedia = new HashMap<>(attrs);
        mSharedMedia.put("url", url);
        mSharedMedia.put("video", isVideo);
        Map<String, Object> state = new HashMap<>(mSharedMedia);
        String peerId = mMySelf.peerId;
        post(observer -> observer.onShareMediaState(peerId, 1, state));
        return 0;
    }

    public synchronized void stopShareMedia() {
        if (mSharedMedia == null) {
            return;
        }
        Map<String, Object> state = mSharedMedia;
        mSharedMedia = null;
        String peerId = mMySelf.peerId;
        post(observer -> observer.onShareMediaState(peerId, 0, state));
    }

    /** Pauses (true) or plays on the shared media. */
    public synchronized void playMedia(boolean pause) {
        if (mSharedMedia != null) {
            mSharedMedia.put("pause", pause);
        }
    }

    public void setVideoProfile(VideoProfile profile) {
        mVideoProfile = profile;
    }

    /** Drops the room: leaves it and forgets the observers. */
    public synchronized void destroy() {
        leaveRoom();
        mObserver = null;
        mMediaFrameObserver = null;
        mSharedMedia = null;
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
                SurfaceViewRenderer renderer = mRoom.mPlaying.remove(peerId);
                if (renderer != null) {
                    renderer.renderStream(null);
                }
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
