/*
 * Declares the view, model and presenter roles for finishing or joining a schedule, loading its
 * detail and fetching push data. A presenter call passes an options map to the matching model
 * method. The model reports its result through a one-method callback for that request. The result
 * reaches the view through the matching get...Success method. Only success paths are declared
 * here.
 */
package com.norbeza.ehelloformembers.feature.module.schedule.contract;

import com.norbeza.ehelloformembers.base.basezhf.IBaseView;
import com.norbeza.ehelloformembers.feature.module.schedule.bean.FinishScheduleBean;
import com.norbeza.ehelloformembers.feature.module.schedule.bean.JoinScheduleBean;
import com.norbeza.ehelloformembers.feature.module.schedule.bean.SchedulesBean;
import com.norbeza.ehelloformembers.feature.module.timetable.bean.ContractPushDataNew;

import java.util.Map;

public interface FinishScheduleContract {
    interface IVew extends IBaseView {
        void getFinishScheduleSuccess(FinishScheduleBean bean);

        void getJoinScheduleSuccess(JoinScheduleBean bean);

        void getScheduleDetailSuccess(SchedulesBean bean);

        /**
         * The push result type comes from the timetable module's bean package, not from this
         * schedule package.
         */
        void getPushSuccess(ContractPushDataNew bean);

    }

    /**
     * Each request has its own single-method callback interface, so each can be implemented with a
     * lambda.
     */
    interface FinishScheduleCallback {
        void getSuccess(FinishScheduleBean bean);

    }

    interface JoinScheduleCallback {
        void getSuccess(JoinScheduleBean bean);

    }

    interface ScheduleDetailCallback {
        void getSuccess(SchedulesBean bean);

    }

    interface PushCallback {
        void getSuccess(ContractPushDataNew bean);

    }

    interface IModel {

        void getFinishSchedule(Map<String, String> options, FinishScheduleCallback callback);

        void getJoinSchedule(Map<String, String> options, JoinScheduleCallback callback);

        void getScheduleDetail(Map<String, String> options, ScheduleDetailCallback callback);

        /**
         * Unlike the other model calls, this one takes a pushkey string in addition to the options
         * map.
         */
        void getPush(Map<String, String> options, String pushkey, PushCallback callback);
    }

    interface IPresenter {

        void getFinishSchedule(Map<String, String> options);

        void getJoinSchedule(Map<String, String> options);

        void getScheduleDetail(Map<String, String> options);

        void getPush(Map<String, String> options, String pushkey);
    }
}
