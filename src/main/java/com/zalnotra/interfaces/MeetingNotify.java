package com.zalnotra.interfaces;

/**
 * Callbacks the room layer sends to its host about entering, leaving, class state, camera errors
 * and removal.
 */
public interface MeetingNotify {

    /**
     * * 根据error回调进行不同处理
     *
     * @param errorcode
     * @param msg
     */
    void onEnterRoomFailed(int errorcode, String msg);

    /**
     * Reports a condition by code only; unlike onEnterRoomFailed, no message text comes with it.
     */
    void onWarning(int errorcode);

    /**
     * 退出教室
     */
    void onLeftRoomComplete();

    /**
     * 进入教室完成
     */
    void joinRoomComplete();

    /**
     * 上课了
     */
    void onClassBegin();

    /**
     * 下课了
     */
    void onClassDismiss();

    //开关摄像头失败
    void onCameraDidOpenError();

    /**
     * 被踢出房间
     */
    void onKickOut(int reason, String message);

}
