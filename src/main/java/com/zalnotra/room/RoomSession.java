/*
 * Connects the SDK room manager to one screen. joinRoom registers this singleton as the room
 * observer and starts the join, and room events then arrive as callbacks. Each membership event
 * rebuilds memberList and playingList from the manager's full user map. Class-begin, full-screen,
 * audio-only and shared-audio events update static flags that screens read directly. MeetingNotify
 * hears about joins, leaves, kicks, errors, warnings and class begin or dismissal. onStop drops
 * the listener and unregisters, and resetRoomSession clears the static state, which otherwise
 * outlives the room.
 */
package com.zalnotra.room;

import com.talkcloud.media.entity.RtcStats;
import com.talkcloud.media.entity.TK_AUDIO_STATE;
import com.talkcloud.media.entity.TK_VIDEO_STATE;
import com.talkcloud.room.RoomUser;
import com.talkcloud.room.TKRoomManager;
import com.talkcloud.room.TKRoomManagerObserver;
import com.talkcloud.room.TkAudioStatsReport;
import com.talkcloud.room.TkVideoStatsReport;
import com.talkcloud.room.entity.TK_RECORD_STATE;
import com.zalnotra.interfaces.MeetingNotify;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The joined room as the kit's screens see it: joins through the SDK, keeps the members, the users
 * on stage and the class state from the room's events, and tells the screen (MeetingNotify).
 */
public class RoomSession implements TKRoomManagerObserver {

    /**
     * These flags are set by the room callbacks below and cleared by resetRoomSession.
     */
    public static boolean isClassBegin;
    public static boolean fullScreen;
    public static boolean isOnliyAudioRoom;
    public static boolean isPublishMp3;
    /** Everyone in the room but hidden users (role 4), the local user too. */
    public static List<RoomUser> memberList = new ArrayList<>();
    /** The members on stage (publishing audio or video). */
    public static List<RoomUser> playingList = new ArrayList<>();

    private static RoomSession mInstance;
    /**
     * This is the current screen's listener; it is null after onStop, so each callback checks it
     * before calling.
     */
    private MeetingNotify notify;

    public static synchronized RoomSession getInstance() {
        if (mInstance == null) {
            mInstance = new RoomSession();
        }
        return mInstance;
    }

    /** Joins the room of RoomVariable; the screen hears back through notify. */
    public void joinRoom(MeetingNotify notify) {
        this.notify = notify;
        // The observer is registered before the join starts, so callbacks raised by the join find
        // this object.
        TKRoomManager.getInstance().registerRoomObserver(this);
        HashMap<String, Object> params = new HashMap<>();
        params.put("serial", RoomVariable.serial);
        params.put("userid", RoomVariable.userid);
        params.put("userrole", RoomVariable.userrole);
        int result = TKRoomManager.getInstance().joinRoom(RoomVariable.host, RoomVariable.port, RoomVariable.nickname,
                params, new HashMap<String, Object>());
        // A non-zero return is reported at once as an enter failure with an empty reason; a zero
        // return leaves the outcome to the callbacks.
        if (result != 0) {
            notify.onEnterRoomFailed(result, "");
        }
    }

    /** Stops telling the screen and listening to the room. */
    public void onStop() {
        notify = null;
        TKRoomManager.getInstance().registerRoomObserver(null);
    }

    /** Forgets the room's state, for the next room. */
    public void resetRoomSession() {
        // The state is static, so without this call the next room would start with this room's
        // class state and user lists.
        isClassBegin = false;
        fullScreen = false;
        isOnliyAudioRoom = false;
        isPublishMp3 = false;
        memberList.clear();
        playingList.clear();
    }

    /**
     * Both lists are rebuilt from scratch rather than patched, so users who have left drop out.
     * Role 4 users are skipped entirely, and a positive publishState puts a member on stage.
     */
    private void refreshUsers() {
        memberList.clear();
        playingList.clear();
        for (RoomUser user : TKRoomManager.getInstance().getUsers().values()) {
            if (user.role == 4) {
                continue;
            }
            memberList.add(user);
            if (user.publishState > 0) {
                playingList.add(user);
            }
        }
    }

    @Override
    public void onRoomJoined() {
        // The lists are filled before joinRoomComplete, so the screen sees the members present at
        // join time.
        refreshUsers();
        if (notify != null) {
            notify.joinRoomComplete();
        }
    }

    @Override
    public void onRoomLeaved() {
        if (notify != null) {
            notify.onLeftRoomComplete();
        }
    }

    @Override
    public void onKickedout(JSONObject reason) {
        if (notify != null) {
            // A null reason becomes reason 0 with an empty message, and a reason object lacking
            // either key also yields 0 or "".
            notify.onKickOut(reason == null ? 0 : reason.optInt("reason"), reason == null ? "" : reason.optString("msg"));
        }
    }

    @Override
    public void onError(int errorCode, String reason) {
        if (notify != null) {
            // Room errors after a successful join are passed on as enter failures as well.
            notify.onEnterRoomFailed(errorCode, reason);
        }
    }

    @Override
    public void onWarning(int warning) {
        if (notify != null) {
            notify.onWarning(warning);
        }
    }

    @Override
    public void onAudioRoomSwitch(String fromId, boolean onlyAudio) {
        isOnliyAudioRoom = onlyAudio;
    }

    @Override
    public void onUserJoined(RoomUser user, boolean inList) {
        // Joins, leaves and property changes all rebuild the lists in full, so the user argument
        // is not consulted.
        refreshUsers();
    }

    @Override
    public void onUserLeft(RoomUser user) {
        refreshUsers();
    }

    @Override
    public void onUserPropertyChanged(RoomUser user, Map<String, Object> changed, String fromId) {
        refreshUsers();
    }

    @Override
    public void onShareMediaState(String peerId, int state, Map<String, Object> attributes) {
        // This is true only for state 1 when the video attribute is not TRUE, a missing key
        // included. State 1 with video=true, or any other state, gives false.
        isPublishMp3 = state == 1 && !Boolean.TRUE.equals(attributes.get("video"));
    }

    @Override
    public void onRemotePubMsg(String msgName, String msgId, long ts, Object data, boolean inList, String fromId,
                               String associatedMsgId, String associatedUserId, JSONObject extension) {
        // Only this overload, the one taking an extension, changes class state. ClassBegin raises
        // the flag and tells the screen, while FullScreen only raises its flag.
        if ("ClassBegin".equals(msgName)) {
            isClassBegin = true;
            if (notify != null) {
                notify.onClassBegin();
            }
        } else if ("FullScreen".equals(msgName)) {
            fullScreen = true;
        }
    }

    @Override
    public void onRemoteDelMsg(String msgName, String msgId, long ts, Object data, boolean inList, String fromId,
                               String associatedMsgId, String associatedUserId, JSONObject extension) {
        // Deleting ClassBegin ends the class and calls onClassDismiss; deleting FullScreen only
        // clears its flag.
        if ("ClassBegin".equals(msgName)) {
            isClassBegin = false;
            if (notify != null) {
                notify.onClassDismiss();
            }
        } else if ("FullScreen".equals(msgName)) {
            fullScreen = false;
        }
    }

    // The room's other events are not shown by the kit's screens.

    @Override
    public void onRemotePubMsg(String msgName, String msgId, long ts, Object data, boolean inList, String fromId,
                               String associatedMsgId, String associatedUserId) {
    }

    /**
     * The delete event without an extension does nothing, so class dismissal comes only through
     * the overload above.
     */
    @Override
    public void onRemoteDelMsg(String msgName, String msgId, long ts, Object data, boolean inList, String fromId,
                               String associatedMsgId, String associatedUserId) {
    }

    @Override
    public void onConnectionLost() {
    }

    @Override
    public void onInfo(int code, String info) {
    }

    @Override
    public void onMessageReceived(RoomUser user, JSONObject message, long ts) {
    }

    @Override
    public void onUserVideoStatus(String peerId, int status) {
    }

    @Override
    public void onUserAudioStatus(String peerId, int status) {
    }

    @Override
    public void onUpdateAttributeStream(String peerId, long position, boolean isPlay, HashMap<String, Object> attributes) {
    }

    @Override
    public void onGetRoomUsersBack(int code, ArrayList<RoomUser> users) {
    }

    @Override
    public void onGetRoomUserNumBack(int code, int number) {
    }

    @Override
    public void onFirstVideoFrame(String peerId, int width, int height, int mediaType) {
    }

    @Override
    public void onFirstVideoFrame(String peerId, int width, int height, int mediaType, String streamId) {
    }

    @Override
    public void onFirstAudioFrame(String peerId, int mediaType) {
    }

    @Override
    public void onNetworkQuality(int quality, long delay) {
    }

    @Override
    public void onRtcStatsReport(RtcStats stats) {
    }

    @Override
    public void onAudioStatsReport(String peerId, TkAudioStatsReport report) {
    }

    @Override
    public void onVideoStatsReport(String peerId, TkVideoStatsReport report) {
    }

    @Override
    public void onRoomServerRecordStateChange(TK_RECORD_STATE state, String info, HashMap<String, Object> extra) {
    }

    @Override
    public void onVideoStateChange(String peerId, String streamId, TK_VIDEO_STATE state) {
    }

    @Override
    public void onAudioVolume(String peerId, int volume) {
    }

    @Override
    public void onAudioStateChange(String peerId, TK_AUDIO_STATE state) {
    }

    @Override
    public void onVideoDeviceStateChanged(String deviceId, int state) {
    }

    @Override
    public void onUserVideoStatus(String peerId, int status, String streamId) {
    }

    @Override
    public void onGetStreamStatus(int code, JSONObject status) {
    }

    /**
     * Screen and file sharing states leave isPublishMp3 untouched; it changes only in
     * onShareMediaState.
     */
    @Override
    public void onShareScreenState(String peerId, int state) {
    }

    @Override
    public void onShareFileState(String peerId, int state) {
    }
}
