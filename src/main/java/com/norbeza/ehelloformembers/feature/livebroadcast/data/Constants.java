/*
 * Holds shared definitions for the live feature. LiveRoomData carries what the engine's
 * joinLiveRoom needs: the room bean, the nickname and a state listener. A Builder fills in that
 * data. OnLiveRoomStateListener is the set of callbacks the engine sends room events through.
 * UserType codes follow the SDK user roles, and RankOrder values are the sort keys that
 * LiveVideoItem compares.
 */
package com.norbeza.ehelloformembers.feature.livebroadcast.data;

import com.norbeza.ehelloformembers.data.bean.netBean.LiveBroadcastBean;

/**
 * 直播相关常量管理类
 */
public class Constants {

    public static final int ANIMATION_DURATION = 400;

    /**
     * 监听直播间参数
     */
    public static class LiveRoomData {
        private LiveBroadcastBean bean;//直播间数据
        private String nickname;//昵称
        /**
         * May be null; the engine checks for null at each callback and drops the event.
         */
        private OnLiveRoomStateListener listener;

        public LiveBroadcastBean getLiveBroadcastBean() {
            return bean;
        }

        public void setLiveBroadcastBean(LiveBroadcastBean bean) {
            this.bean = bean;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public OnLiveRoomStateListener getOnLiveRoomStateListener() {
            return listener;
        }

        public void setOnLiveRoomStateListener(OnLiveRoomStateListener listener) {
            this.listener = listener;
        }

        /**
         * Wraps one LiveRoomData made in the constructor. build returns that same instance, so
         * calling build twice gives the same object, and setters called after build still change
         * it.
         */
        public static class Builder {
            private LiveRoomData mData;

            public Builder() {
                mData = new LiveRoomData();
            }

            public LiveRoomData build() {
                return mData;
            }

            public LiveBroadcastBean getLiveBroadcastBean() {
                return mData.getLiveBroadcastBean();
            }

            public Builder setLiveBroadcastBean(LiveBroadcastBean liveBroadcastBean) {
                mData.setLiveBroadcastBean(liveBroadcastBean);
                return this;
            }

            public String getNickname() {
                return mData.getNickname();
            }

            public Builder setNickname(String nickname) {
                mData.setNickname(nickname);
                return this;
            }

            public OnLiveRoomStateListener getOnLiveRoomStateListener() {
                return mData.getOnLiveRoomStateListener();
            }

            public Builder setOnLiveRoomStateListener(OnLiveRoomStateListener listener) {
                mData.setOnLiveRoomStateListener(listener);
                return this;
            }
        }
    }

    /**
     * 进入直播间时的监听器
     */
    public static interface OnLiveRoomStateListener {

        /**
         * Called from the SDK's room-joined and room-left callbacks.
         */
        void onJoinRoom();

        void onLeaveRoom();

        /**
         * Triggered when the class-begin message is published (onClassBegin) or deleted
         * (onClassOver).
         */
        void onClassBegin();

        void onClassOver();

        /**
         * The engine never forwards error code 0.
         */
        void onError(int errorCode, String reason);

        /**
         * The bean's id has already been set to the SDK peer id, whether the bean was matched by
         * nickname or newly created.
         */
        void onUserJoin(LiveUserBean joinUser);

        void onPlayUserVideo(LiveUserBean needPlayUser);

        /**
         * Sent when a user leaves; the bean remains in the engine's user list.
         */
        void onCloseUserVideo(LiveUserBean needCloseUser);

    }

    /**
     * 用户类型
     */
    public interface UserType {
        /**
         * 0:老师/1:助教/2:学生/4:隐身用户
         */
        int TYPE_TEACHER = 0;
        /**
         * The codes 0, 1, 2 and 4 are the values passed as the SDK user role; code 3 is not
         * defined here.
         */
        int TYPE_ASSISTANT = 1;
        int TYPE_STUDENT = 2;
        int TYPE_STEALTH = 4;

        /**
         * 5 is not an SDK role.
         */
        int TYPE_WHITE_BOARD = 5;//白板类型，纯粹用于白板
    }

    /**
     * 用户类型
     */
    public static final int USER_TYPE_MAIN = 2;

    /**
     * 等级次序
     */
    public interface RankOrder {

        /**
         * 无效
         */
        int RANK_ORDER_INVALID = -1;
        /**
         * 老师
         */
        int RANK_ORDER_TEACHER = 0;
        /**
         * 学生
         */
        int RANK_ORDER_STUDENT = 1;
        /**
         * 白板
         */
        int RANK_ORDER_WHITE_BOARD = 2;
        /**
         * 助教
         */
        int RANK_ORDER_ASSISTANT = 3;

    }

}
