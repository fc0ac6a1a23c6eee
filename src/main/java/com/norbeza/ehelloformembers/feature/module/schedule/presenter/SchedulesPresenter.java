/*
 * Connects the schedules view to SchedulesModel. Each request method forwards its arguments to the
 * model with an anonymous callback. That callback casts getView() to SchedulesContract.IVew and
 * calls the matching success method if a view is present. initModel creates the model and must run
 * before any request. A failed request never reaches the view: the model shows a toast or logs the
 * error instead. Every view method except getLatestScheduleSuccess receives responses with any
 * code.
 */
package com.norbeza.ehelloformembers.feature.module.schedule.presenter;

import com.norbeza.ehelloformembers.base.basezhf.BasePresenter;
import com.norbeza.ehelloformembers.base.basezhf.IBaseView;
import com.norbeza.ehelloformembers.feature.module.schedule.bean.SchedulesBean;
import com.norbeza.ehelloformembers.feature.module.schedule.bean.TimeSummaryBean;
import com.norbeza.ehelloformembers.feature.module.schedule.contract.SchedulesContract;
import com.norbeza.ehelloformembers.feature.module.schedule.model.SchedulesModel;

import java.util.Map;

/**
 * Des:排期
 **/
public class SchedulesPresenter extends BasePresenter implements SchedulesContract.IPresenter {

    /**
     * Created in initModel, and each request method uses it without a null check.
     */
    private SchedulesModel model;

    public SchedulesPresenter(IBaseView view) {
        super(view);
    }

    @Override
    protected void initModel() {
        model = new SchedulesModel();
    }

    @Override
    public void getLatestSchedule(Map<String, String> options) {
        // The model discards options and sends only the token. The callback is reached only for
        // codes -2 and -1, or for 200 with data.
        model.getLatestSchedule(options, new SchedulesContract.LatestScheduleCallback() {
            @Override
            public void getSuccess(SchedulesBean bean) {
                // If the held view does not implement SchedulesContract.IVew, this cast throws
                // ClassCastException. If getView() returns null, the result is dropped.
                SchedulesContract.IVew view = (SchedulesContract.IVew) getView();
                if (view != null) {
                    view.getLatestScheduleSuccess(bean);
                }
            }
        });
    }

    @Override
    public void getTimeSummary(Map<String, String> options) {
        // The model sends only the token, so options has no effect on the summary returned.
        model.getTimeSummary(options, new SchedulesContract.TimeSummaryCallback() {
            @Override
            public void getSuccess(TimeSummaryBean bean) {
                SchedulesContract.IVew view = (SchedulesContract.IVew) getView();
                if (view != null) {
                    view.getTimeSummarySuccess(bean);
                }
            }
        });
    }

    @Override
    public void getJoinShipPlan(Map<String, String> map, String[] array) {
        // The model adds the token to map in place. The view gets every response whatever its
        // code; a network failure shows a toast and skips the view.
        model.getJoinShipPlan(map, array, new SchedulesContract.JoinShipPlanCallback() {
            @Override
            public void getSuccess(SchedulesBean bean) {
                SchedulesContract.IVew view = (SchedulesContract.IVew) getView();
                if (view != null) {
                    view.getJoinShipPlanSuccess(bean);
                }
            }
        });
    }

    @Override
    public void getChangeShipPlan(Map<String, String> map, String[] array) {
        // Works the same as getJoinShipPlan, but calls getChangeShipPlanSuccess.
        model.getChangeShipPlan(map, array, new SchedulesContract.ChangeShipPlanCallback() {
            @Override
            public void getSuccess(SchedulesBean bean) {
                SchedulesContract.IVew view = (SchedulesContract.IVew) getView();
                if (view != null) {
                    view.getChangeShipPlanSuccess(bean);
                }
            }
        });
    }

    @Override
    public void getDropShipPlan(Map<String, String> map) {
        // getDropShipPlanSuccess must check the bean's code itself, because the model passes every
        // response through unfiltered.
        model.getDropShipPlan(map, new SchedulesContract.DropShipPlanCallback() {
            @Override
            public void getSuccess(SchedulesBean bean) {
                SchedulesContract.IVew view = (SchedulesContract.IVew) getView();
                if (view != null) {
                    view.getDropShipPlanSuccess(bean);
                }
            }
        });
    }

}
