/*
 * Implements every TKRoomManagerObserver callback with an empty body. A listener can then extend
 * this class and override only the room, user, stream, message and statistics events it cares
 * about. It holds no state, and no callback here depends on any other.
 */
package com.norbeza.ehelloformembers.feature.livebroadcast.function.third.tky;

import com.talkcloud.media.entity.RtcStats;
import com.talkcloud.media.entity.TK_AUDIO_STATE;
import com.talkcloud.media.entity.TK_VIDEO_STATE;
import com.talkcloud.room.RoomUser;
import com.talkcloud.room.TKRoomManagerObserver;
import com.talkcloud.room.TkAudioStatsReport;
import com.talkcloud.room.TkVideoStatsReport;
import com.talkcloud.room.entity.TK_RECORD_STATE;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class TKYRoomObserverAdapter implements TKRoomManagerObserver {

    @Override
    public void onRoomJoined() {

    }

    @Override
    public void onRoomLeaved() {

    }

    @Override
    public void onConnectionLost() {

    }

    @Override
    public void onInfo(int i, String s) {

    }

    /**
     * Errors are ignored here. A subclass that needs to react to a failed room operation must
     * override this.
     */
    @Override
    public void onError(int i, String s) {

    }

    /**
     * Warnings carry only a code and are dropped unless overridden.
     */
    @Override
    public void onWarning(int i) {

    }

    @Override
    public void onKickedout(JSONObject jsonObject) {

    }

    @Override
    public void onAudioRoomSwitch(String s, boolean b) {

    }

    /**
     * The boolean comes from the SDK alongside the joined user. It is unused here.
     */
    @Override
    public void onUserJoined(RoomUser roomUser, boolean b) {

    }

    @Override
    public void onUserLeft(RoomUser roomUser) {

    }

    /**
     * Property changes arrive as a map of changed keys, plus a string. Nothing is stored, so a
     * subclass that tracks users must update its own copy.
     */
    @Override
    public void onUserPropertyChanged(RoomUser roomUser, Map<String, Object> map, String s) {

    }

    @Override
    public void onMessageReceived(RoomUser roomUser, JSONObject jsonObject, long l) {

    }

    /**
     * One of two onUserVideoStatus overloads. The other also takes a string. Overriding one does
     * not cover the other.
     */
    @Override
    public void onUserVideoStatus(String s, int i) {

    }

    @Override
    public void onUserAudioStatus(String s, int i) {

    }

    @Override
    public void onUpdateAttributeStream(String s, long l, boolean b, HashMap<String, Object> hashMap) {

    }

    /**
     * Answers to room-user queries arrive here asynchronously with a code and the list. The list
     * is ignored unless overridden.
     */
    @Override
    public void onGetRoomUsersBack(int i, ArrayList<RoomUser> arrayList) {

    }

    @Override
    public void onGetRoomUserNumBack(int i, int i1) {

    }

    /**
     * onFirstVideoFrame also has two overloads, the second with an extra string. A subclass has to
     * override the one the SDK actually calls, or both.
     */
    @Override
    public void onFirstVideoFrame(String s, int i, int i1, int i2) {

    }

    @Override
    public void onFirstVideoFrame(String s, int i, int i1, int i2, String s1) {

    }

    @Override
    public void onFirstAudioFrame(String s, int i) {

    }

    @Override
    public void onShareMediaState(String s, int i, Map<String, Object> map) {

    }

    /**
     * The remote publish message comes in two overloads, the second with a trailing JSONObject.
     * Both are empty, so a subclass must override whichever ones it needs.
     */
    @Override
    public void onRemotePubMsg(String s, String s1, long l, Object o, boolean b, String s2, String s3, String s4) {

    }

    @Override
    public void onRemotePubMsg(String s, String s1, long l, Object o, boolean b, String s2, String s3, String s4, JSONObject jsonObject) {

    }

    /**
     * The delete-message overloads mirror the publish ones above and follow the same rule.
     */
    @Override
    public void onRemoteDelMsg(String s, String s1, long l, Object o, boolean b, String s2, String s3, String s4) {

    }

    @Override
    public void onRemoteDelMsg(String s, String s1, long l, Object o, boolean b, String s2, String s3, String s4, JSONObject jsonObject) {

    }

    @Override
    public void onNetworkQuality(int i, long l) {

    }

    /**
     * The statistics callbacks for RTC, audio and video are no-ops. Override them only where the
     * figures are displayed or logged.
     */
    @Override
    public void onRtcStatsReport(RtcStats rtcStats) {

    }

    @Override
    public void onAudioStatsReport(String s, TkAudioStatsReport tkAudioStatsReport) {

    }

    @Override
    public void onVideoStatsReport(String s, TkVideoStatsReport tkVideoStatsReport) {

    }

    @Override
    public void onRoomServerRecordStateChange(TK_RECORD_STATE tk_record_state, String s, HashMap<String, Object> hashMap) {

    }

    @Override
    public void onVideoStateChange(String s, String s1, TK_VIDEO_STATE tk_video_state) {

    }

    @Override
    public void onAudioVolume(String s, int i) {

    }

    @Override
    public void onAudioStateChange(String s, TK_AUDIO_STATE tk_audio_state) {

    }

    @Override
    public void onVideoDeviceStateChanged(String s, int i) {

    }

    /**
     * The three-argument overload of onUserVideoStatus. See the two-argument one above.
     */
    @Override
    public void onUserVideoStatus(String s, int i, String s1) {

    }

    @Override
    public void onGetStreamStatus(int i, JSONObject jsonObject) {

    }

    @Override
    public void onShareScreenState(String s, int i) {

    }

    @Override
    public void onShareFileState(String s, int i) {

    }
}
