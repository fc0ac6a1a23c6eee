/*
 * Declares the room, user, message, media and statistics callbacks a live-class room reports to
 * its listener; an implementer must provide every method, including both overloads each of
 * onUserVideoStatus, onFirstVideoFrame, onRemotePubMsg and onRemoteDelMsg.
 */
package com.talkcloud.room;

import com.talkcloud.media.entity.RtcStats;
import com.talkcloud.media.entity.TK_AUDIO_STATE;
import com.talkcloud.media.entity.TK_VIDEO_STATE;
import com.talkcloud.room.entity.TK_RECORD_STATE;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the live-class SDK's TKRoomManagerObserver (not served here): the room events.
 * The stand-in TKRoomManager calls onRoomJoined, onRoomLeaved, onUserJoined, onUserLeft,
 * onUserVideoStatus(String, int) and the JSONObject forms of onRemotePubMsg and onRemoteDelMsg.
 */
public interface TKRoomManagerObserver {

    void onRoomJoined();

    void onRoomLeaved();

    void onConnectionLost();

    void onInfo(int code, String info);

    void onError(int errorCode, String reason);

    void onWarning(int warning);

    void onKickedout(JSONObject reason);

    void onAudioRoomSwitch(String fromId, boolean onlyAudio);

    void onUserJoined(RoomUser user, boolean inList);

    void onUserLeft(RoomUser user);

    void onUserPropertyChanged(RoomUser user, Map<String, Object> changed, String fromId);

    void onMessageReceived(RoomUser user, JSONObject message, long ts);

    void onUserVideoStatus(String peerId, int status);

    void onUserAudioStatus(String peerId, int status);

    void onUpdateAttributeStream(String peerId, long position, boolean isPlay, HashMap<String, Object> attributes);

    void onGetRoomUsersBack(int code, ArrayList<RoomUser> users);

    void onGetRoomUserNumBack(int code, int number);

    void onFirstVideoFrame(String peerId, int width, int height, int mediaType);

    void onFirstVideoFrame(String peerId, int width, int height, int mediaType, String streamId);

    void onFirstAudioFrame(String peerId, int mediaType);

    void onShareMediaState(String peerId, int state, Map<String, Object> attributes);

    void onRemotePubMsg(String msgName, String msgId, long ts, Object data, boolean inList, String fromId,
                        String associatedMsgId, String associatedUserId);

    void onRemotePubMsg(String msgName, String msgId, long ts, Object data, boolean inList, String fromId,
                        String associatedMsgId, String associatedUserId, JSONObject extension);

    void onRemoteDelMsg(String msgName, String msgId, long ts, Object data, boolean inList, String fromId,
                        String associatedMsgId, String associatedUserId);

    void onRemoteDelMsg(String msgName, String msgId, long ts, Object data, boolean inList, String fromId,
                        String associatedMsgId, String associatedUserId, JSONObject extension);

    void onNetworkQuality(int quality, long delay);

    void onRtcStatsReport(RtcStats stats);

    void onAudioStatsReport(String peerId, TkAudioStatsReport report);

    void onVideoStatsReport(String peerId, TkVideoStatsReport report);

    void onRoomServerRecordStateChange(TK_RECORD_STATE state, String info, HashMap<String, Object> extra);

    void onVideoStateChange(String peerId, String streamId, TK_VIDEO_STATE state);

    void onAudioVolume(String peerId, int volume);

    void onAudioStateChange(String peerId, TK_AUDIO_STATE state);

    void onVideoDeviceStateChanged(String deviceId, int state);

    void onUserVideoStatus(String peerId, int status, String streamId);

    void onGetStreamStatus(int code, JSONObject status);

    void onShareScreenState(String peerId, int state);

    void onShareFileState(String peerId, int state);
}
