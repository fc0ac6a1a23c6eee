/*
 * Connects the finish-schedule view to FinishScheduleModel. Each request method hands its
 * arguments to the model together with an anonymous callback. That callback casts getView() to
 * FinishScheduleContract.IVew and passes the bean to the matching view method. The model is
 * created in initModel, which must have run before any request. Responses arrive on the main
 * thread, as the model arranges, and a response that finds no view is dropped.
 */
package com.norbeza.ehelloformembers.feature.module.schedule.presenter;

import com.norbeza.ehelloformembers.base.basezhf.BasePresenter;
import com.norbeza.ehelloformembers.base.basezhf.IBaseView;
import com.norbeza.ehelloformembers.feature.module.schedule.bean.FinishScheduleBean;
import com.norbeza.ehelloformembers.feature.module.schedule.bean.JoinScheduleBean;
import com.norbeza.ehelloformembers.feature.module.schedule.bean.SchedulesBean;
import com.norbeza.ehelloformembers.feature.module.schedule.contract.FinishScheduleContract;
import com.norbeza.ehelloformembers.feature.module.schedule.model.FinishScheduleModel;
import com.norbeza.ehelloformembers.feature.module.timetable.bean.ContractPushDataNew;

import java.util.Map;

/**
 * Des:排期
 **/
public class FinishSchedulePresenter extends BasePresenter implements FinishScheduleContract.IPresenter {

    /**
     * Set only in initModel. A request made before that throws NullPointerException.
     */
    private FinishScheduleModel model;

    public FinishSchedulePresenter(IBaseView view) {
        super(view);
    }

    @Override
    protected void initModel() {
        model = new FinishScheduleModel();
    }

    @Override
    public void getScheduleDetail(Map<String, String> options) {
        // The callback fires only for code 200, because the model turns other codes into a toast.
        // The view therefore never sees a failed detail response.
        model.getScheduleDetail(options, new FinishScheduleContract.ScheduleDetailCallback() {
            @Override
            public void getSuccess(SchedulesBean bean) {
                // The cast throws ClassCastException unless the held view implements
                // FinishScheduleContract.IVew. The null check drops the result when no view is
                // present.
                FinishScheduleContract.IVew view = (FinishScheduleContract.IVew) getView();
                if (view != null) {
                    view.getScheduleDetailSuccess(bean);
                }
            }
        });
    }

    @Override
    public void getFinishSchedule(Map<String, String> map) {
        // The model replaces map, so anything the caller puts in it is never sent.
        model.getFinishSchedule(map, new FinishScheduleContract.FinishScheduleCallback() {
            @Override
            public void getSuccess(FinishScheduleBean bean) {
                FinishScheduleContract.IVew view = (FinishScheduleContract.IVew) getView();
                if (view != null) {
                    view.getFinishScheduleSuccess(bean);
                }
            }
        });
    }

    @Override
    public void getJoinSchedule(Map<String, String> options) {
        // The model adds the token to options in place, so the caller's map holds it after this
        // call.
        model.getJoinSchedule(options, new FinishScheduleContract.JoinScheduleCallback() {
            @Override
            public void getSuccess(JoinScheduleBean bean) {
                FinishScheduleContract.IVew view = (FinishScheduleContract.IVew) getView();
                if (view != null) {
                    view.getJoinScheduleSuccess(bean);
                }
            }
        });
    }

    @Override
    public void getPush(Map<String, String> options, String scheduleId) {
        // The model ignores options's contents and builds its own map from the token and
        // scheduleId.
        model.getPush(options, scheduleId, new FinishScheduleContract.PushCallback() {
            @Override
            public void getSuccess(ContractPushDataNew contractPushDataNew) {
                FinishScheduleContract.IVew view = (FinishScheduleContract.IVew) getView();
                if (view != null) {
                    view.getPushSuccess(contractPushDataNew);
                }
            }
        });
    }

}
