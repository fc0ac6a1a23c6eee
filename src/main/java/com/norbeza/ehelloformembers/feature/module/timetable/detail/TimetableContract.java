/*
 * Declares the timetable screen's contract as nested types: a View interface, presenter base
 * classes, a network Model and a result Listener. Type parameters tie them together: presenters
 * are generic over a View and a Model, and the Model is generic over the Listener it is built
 * with. The Model's three requests each take a String map as the request body. The Listener
 * declares success callbacks carrying a CourseIntervalBean, a list of ClassOrderBean and a
 * CourseInfoBean. Two presenter variants, one list-based and one calendar-based, extend
 * TimetableBasePresenter rather than Presenter.
 */
package com.norbeza.ehelloformembers.feature.module.timetable.detail;

import androidx.recyclerview.widget.RecyclerView;

import com.norbeza.ehelloformembers.base.model.BaseTokenNetModelImpl;
import com.norbeza.ehelloformembers.data.bean.netBean.ClassOrderBean;
import com.norbeza.ehelloformembers.data.bean.netBean.CourseInfoBean;
import com.norbeza.ehelloformembers.data.bean.netBean.CourseIntervalBean;
import com.haibin.calendarview.Calendar;
import com.mingyuechunqiu.agile.base.framework.IBaseListener;
import com.mingyuechunqiu.agile.base.presenter.BaseNetPresenter;
import com.mingyuechunqiu.agile.base.view.IBaseNetView;

import java.util.List;
import java.util.Map;

public interface TimetableContract {

    /**
     * The bound ties every View to the Presenter declared below. Its getters hand out the list,
     * the adapter and the jump-to-today, reload and empty views, so a presenter can drive the
     * screen without touching layout code.
     */
    interface View<P extends Presenter> extends IBaseNetView<P> {

        RecyclerView getRecyclerView();

        void setSelectedToday(boolean isSelected);

        android.view.View getJumpToTodayView();

        TimetableBRVAHAdapter getAdapter();

        void stopUpRefreshing();

        void stopDownRefreshing();

        android.view.View getReloadView();

        //获取当前月日历时间
        Calendar getCurrentMonthDate();

        /**
         * Takes Calendar entries keyed by String, the map form the calendar library uses to mark
         * days.
         */
        void setSchemeDays(Map<String, Calendar> map);

        void startCheckTodayCoursesService(List<ClassOrderBean> list);

        android.view.View getEmptyView();
    }

    /**
     * initAdapter is package-private and abstract, so only subclasses in this package can supply
     * it. It receives the RecyclerView and returns the adapter that the View's getAdapter is typed
     * to.
     */
    abstract class Presenter<V extends View, M extends Model> extends BaseNetPresenter<V, M> {

        /**
         * 初始化适配器
         *
         * @param mRecyclerView 适配器绑定的列表View
         */
        abstract TimetableBRVAHAdapter initAdapter(RecyclerView mRecyclerView);

    }

    /*****************************************古老的列表格************************************************************/

    abstract class ListPresenter<V extends View, M extends Model> extends TimetableBasePresenter<V, M> {
        /**
         * 请求课程时间
         */
        abstract void requestClassTime();

        /**
         * 重置资源，释放一些对象，如定时器等
         */
        abstract void resetResource();

        /**
         * 上拉获取列表
         */
        abstract void upFetchList();

        /**
         * 获取初始列表
         */
        abstract void downFetchList();

        /**
         * 回到今天
         */
        abstract void jumpToToday();

        /**
         * 控制回到今天界面显示隐藏
         *
         * @param isFromDisconnected 是否是断开重连。
         *                           true：表示是从断开网络状态进来
         *                           false：非断开网络状态进来
         */
        abstract void controlJumpToTodayViewVisibility(boolean isFromDisconnected);
    }

    /****************************日历打开格***************************************/

    abstract class CalendarPresenter<V extends View, M extends Model> extends TimetableBasePresenter<V, M> {
        //是否滑动到今天
        abstract void setScrollToToday(boolean scrollToToday);

        //显示选中日期的课程
        abstract void showSelectedDayCourses(Calendar date);

        //断网后进入获取当月月份
        abstract void requestDisconnectedNetMonth();

        //请求当前月所有课程
        abstract void requestCurrentMonthClassList();

        //请求某月所有课程
        abstract void requestOneMonthClassList(int year, int month);
    }

    abstract class Model<I extends Listener> extends BaseTokenNetModelImpl<I> {

        /**
         * The constructor is package-private, so concrete models must live in this package; the
         * listener goes straight to BaseTokenNetModelImpl.
         */
        Model(I listener) {
            super(listener);
        }

        /**
         * 请求课程时间
         */
        abstract void requestClassTime(Map<String, String> postMap);

        /**
         * 获取课程列表
         */
        abstract void requestClassList(Map<String, String> postMap);

        /**
         * 获取课程详细信息
         *
         * @param postMap 请求的body
         */
        abstract void requestClassDetail(Map<String, String> postMap);

    }

    /**
     * Declares only success callbacks; any other result handling must come from IBaseListener.
     */
    interface Listener extends IBaseListener {
        /**
         * 获取课程时间成功
         */
        void onGetClassTimeSuccess(CourseIntervalBean dataBean);

        /**
         * 获取课程列表成功
         */
        void onGetClassListSuccess(List<ClassOrderBean> dataBeans);

        /**
         * 获取课程详细信息成功
         *
         * @param dataBean 课程详细信息
         */
        void onGetClassDetailedSuccess(CourseInfoBean dataBean);
    }

}
