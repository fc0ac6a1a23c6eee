/*
 * Polls today's course list once a minute and tells a listener whether any course is running now.
 * The service owns a Timer and its task. Clients bind and get a binder that fills in the course
 * list and the listener. The first check runs as soon as the list is set, on the Timer's own
 * thread. onDestroy cancels both the task and the timer and drops the listener.
 */
package com.norbeza.ehelloformembers.feature.module.timetable.detail;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.norbeza.ehelloformembers.data.bean.netBean.ClassOrderBean;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class TimetableLiveStudioService extends Service {

    interface OnCheckTodayCourseListener {

        /**
         * 检查是否有直播课
         *
         * @param isLiveCourse 是否是直播课
         * @param courseBean   课程实体类
         */
        void onCheckTodayCourse(boolean isLiveCourse, ClassOrderBean courseBean);
    }

    /**
     * Polling interval in milliseconds: 1000 * 60 = 60000, one check per minute.
     */
    private static final int PERIOD = 1000 * 60;

    private OnCheckTodayCourseListener mListener;
    private Timer mTimer;
    private TimerTask mTimerTask;

    @Override
    public IBinder onBind(Intent intent) {
        return new LiveStudioBinder();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mTimerTask != null) {
            mTimerTask.cancel();
            mTimerTask = null;
        }
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        mListener = null;
    }

    class LiveStudioBinder extends Binder {

        /**
         * A null or empty list returns at once and leaves any earlier polling running. Otherwise
         * the old task and timer are cancelled, so their thread stops, and a fresh Timer is
         * started with no initial delay.
         */
        void setTodayCourses(List<ClassOrderBean> list) {
            if (list == null || list.size() == 0) {
                return;
            }
            if (mTimerTask != null) {
                mTimerTask.cancel();
            }
            mTimerTask = new TimerTask() {
                @Override
                public void run() {
                    // This runs on the Timer thread, not the main thread, so the listener is
                    // called off the UI thread. It gets false with a null bean when no course
                    // matches.
                    ClassOrderBean bean = checkTodayCourses(list);
                    //通知监听器当前时刻是否有可进入的直播课
                    boolean isLiveCourse = bean != null;
                    if (mListener != null) {
                        mListener.onCheckTodayCourse(isLiveCourse, bean);
                    }
                }
            };
            if (mTimer != null) {
                mTimer.cancel();
            }
            mTimer = new Timer();
            mTimer.schedule(mTimerTask, 0, PERIOD);
        }

        /** 注册监听接口 */
        void setOnCheckTodayCourseListener(OnCheckTodayCourseListener listener) {
            mListener = listener;
        }

        /**
         * 轮询检测是否有直播课
         *
         * @param list 今日课表列表
         * @return 直播课课程实体类
         */
        private ClassOrderBean checkTodayCourses(List<ClassOrderBean> list) {
            for (ClassOrderBean bean : list) {
                // Start and end are parsed as seconds and multiplied by 1000 to compare with epoch
                // milliseconds, and both ends are inclusive. For example start "1000" and end
                // "4600" match any time from 1000000 to 4600000 ms. The first matching course in
                // list order wins.
                if (Long.parseLong(bean.getStarttime()) * 1000 <= System.currentTimeMillis() &&
                        Long.parseLong(bean.getEndtime()) * 1000 >= System.currentTimeMillis()) {
                    return bean;
                }
            }
            return null;
        }
    }

}
