/*
 * Declares the view, model and presenter roles for the schedules screen. This covers the time
 * summary, the latest schedule, and joining, changing or dropping a ship plan. Each presenter call
 * hands its options map, plus class ids where needed, to the model method of the same name. The
 * model answers through a callback for that request, and the result reaches the view through the
 * matching get...Success method. All four schedule-related results share the SchedulesBean type.
 */
package com.norbeza.ehelloformembers.feature.module.schedule.contract;

import com.norbeza.ehelloformembers.base.basezhf.IBaseView;
import com.norbeza.ehelloformembers.feature.module.schedule.bean.SchedulesBean;
import com.norbeza.ehelloformembers.feature.module.schedule.bean.TimeSummaryBean;

import java.util.Map;

public interface SchedulesContract {
    interface IVew extends IBaseView {
        void getTimeSummarySuccess(TimeSummaryBean bean);

        void getLatestScheduleSuccess(SchedulesBean bean);

        void getJoinShipPlanSuccess(SchedulesBean bean);

        /**
         * Join, change and drop all return a SchedulesBean, so the view can refresh the same way
         * after any of them.
         */
        void getChangeShipPlanSuccess(SchedulesBean bean);

        void getDropShipPlanSuccess(SchedulesBean bean);
    }

    interface TimeSummaryCallback {
        void getSuccess(TimeSummaryBean bean);
    }

    interface LatestScheduleCallback {
        void getSuccess(SchedulesBean bean);
    }

    interface JoinShipPlanCallback {
        void getSuccess(SchedulesBean bean);
    }

    interface ChangeShipPlanCallback {
        void getSuccess(SchedulesBean bean);
    }

    interface DropShipPlanCallback {
        void getSuccess(SchedulesBean bean);
    }

    interface IModel {

        void getTimeSummary(Map<String, String> options, TimeSummaryCallback callback);

        void getLatestSchedule(Map<String, String> options, LatestScheduleCallback callback);

        /**
         * Besides the options map, join and change take an array of class ids, while drop takes
         * only the map.
         */
        void getJoinShipPlan(Map<String, String> options, String[] classIds, JoinShipPlanCallback callback);

        void getChangeShipPlan(Map<String, String> options, String[] classIds, ChangeShipPlanCallback callback);

        void getDropShipPlan(Map<String, String> options, DropShipPlanCallback callback);
    }

    interface IPresenter {

        /**
         * The presenter declares the same five requests as the model, without callbacks, and in a
         * different order.
         */
        void getJoinShipPlan(Map<String, String> options, String[] classId);

        void getTimeSummary(Map<String, String> options);

        void getLatestSchedule(Map<String, String> options);

        void getChangeShipPlan(Map<String, String> options, String[] classId);

        void getDropShipPlan(Map<String, String> options);

    }
}
