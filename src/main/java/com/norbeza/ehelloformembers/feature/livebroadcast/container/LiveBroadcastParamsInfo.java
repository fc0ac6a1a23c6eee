/*
 * Holds the request fields for fetching live room data. The container presenter's
 * setRequestLiveBroadcast fills them and passes the object on through setParamsInfo.
 */
package com.norbeza.ehelloformembers.feature.livebroadcast.container;

import com.mingyuechunqiu.agile.data.bean.BaseParamsInfo;

class LiveBroadcastParamsInfo extends BaseParamsInfo {

    /**
     * Each field is set once per request; userType and classTool stay 0 and the strings stay null
     * until set.
     */
    private String token;
    private int userType;
    private String source;
    private String roomId;
    private int classTool;

    String getToken() {
        return token;
    }

    void setToken(String token) {
        this.token = token;
    }

    int getUserType() {
        return userType;
    }

    void setUserType(int userType) {
        this.userType = userType;
    }

    String getSource() {
        return source;
    }

    void setSource(String source) {
        this.source = source;
    }

    String getRoomId() {
        return roomId;
    }

    void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public int getClassTool() {
        return classTool;
    }

    public void setClassTool(int classTool) {
        this.classTool = classTool;
    }
}
