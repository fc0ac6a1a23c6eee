/*
 * Holds the contract types for the find screen in a presenter–view–model layout. The Presenter is
 * bound to a View and a Model. The Model and the Dao both take on IDao's four request methods,
 * each of which receives its query parameters as a string map. Results return through the Listener
 * callbacks. The Presenter then pushes data to the View's display methods, such as banners, course
 * pages, videos, web pages and the schedule dialog.
 */
package com.norbeza.ehelloformembers.feature.module.find.detail;

import androidx.recyclerview.widget.RecyclerView;

import com.norbeza.ehelloformembers.base.model.BaseTokenNetModelImpl;
import com.norbeza.ehelloformembers.data.bean.netBean.ADBean;
import com.norbeza.ehelloformembers.data.bean.netBean.BannerBean;
import com.norbeza.ehelloformembers.data.bean.netBean.RecommendBean;
import com.norbeza.ehelloformembers.data.bean.netBean.RecommendVideoBean;
import com.norbeza.ehelloformembers.data.bean.netBean.RecommendVideoCollectionBean;
import com.norbeza.ehelloformembers.data.bean.netBean.RecommendWebBean;
import com.norbeza.ehelloformembers.data.bean.netBean.RecommendWebCollectionBean;
import com.norbeza.ehelloformembers.feature.module.schedule.bean.SchedulesBean;
import com.mingyuechunqiu.agile.base.framework.IBaseListener;
import com.mingyuechunqiu.agile.base.model.part.dao.remote.BaseAbstractRetrofitDao;
import com.mingyuechunqiu.agile.base.presenter.BaseNetPresenter;
import com.mingyuechunqiu.agile.base.view.IBaseNetView;

import java.util.List;
import java.util.Map;

/**
 * 描述　：封装首页页面所有的接口
 */
public interface FindContract {
    /**
     * The abstract methods have package-private access, so only subclasses declared in this same
     * package can implement them.
     */
    public static abstract class Presenter<V extends View, M extends Model> extends BaseNetPresenter<V, M> {
        //ADView显示
        abstract void requestADInfo();

        //BannerView显示
        abstract void requestBannerInfo();

        //ScheduleView显示
        abstract void requestScheduleInfo();

        /**
         * Recommend is the only request whose Listener has a failure callback as well as a success
         * one.
         */
        abstract void requestRecommendInfo();

        /**
         * Unlike the void request methods, this returns the AD data directly, so it can only give
         * what an earlier requestADInfo result has already supplied.
         */
        abstract ADBean getADInfo();

        /**
         * The list passed in can be the one the View returns from getRecommendView.
         */
        abstract void initDisplayList(RecyclerView recyclerView);
    }

    /**
     * The Model is abstract and gets IDao's request methods without bodies. Its package-private
     * constructor means concrete models must sit in this package, and it passes the listener up to
     * the token-aware base model.
     */
    public static abstract class Model<I extends Listener> extends BaseTokenNetModelImpl<I> implements IDao {
        Model(I listener) {
            super(listener);
        }
    }

    /**
     * The callback type is bounded to a Retrofit DAO callback carrying this contract's Listener,
     * so Dao results arrive on the same Listener methods the Model uses.
     */
    public static abstract class Dao<C extends BaseAbstractRetrofitDao.ModelDaoRetrofitCallback<Listener>> extends BaseAbstractRetrofitDao<C>
        implements IDao {
        Dao(C callback) {
            super(callback);
        }
    }

    public interface View<P extends Presenter> extends IBaseNetView<P> {
        /**
         * Called after a load ends, so a pull-to-refresh indicator can stop.
         */
        void finishRefresh();

        RecyclerView getRecommendView();

        //对外暴露Banner显示方法
        void showBannerInfo(List<BannerBean> bannerBeanList);

        //对外暴露机构课程展示方法
        void showCoursePage(String courseName, RecommendVideoCollectionBean courseVideoCollection,
                            RecommendWebCollectionBean courseWebCollection);

        //开始播放Course视频播放界面
        void playCourseVideo(RecommendVideoBean courseVideo);

        //打开一个web界面
        void startWebPage(RecommendWebBean recommendWeb);

        //显示课表对话框
        void showScheduleDialog(SchedulesBean schedules);

    }

    /**
     * Shared by Model and Dao, so both expose the same four requests. Each request takes its
     * parameters as string keys and values.
     */
    public interface IDao {
        //ADView请求方法
        void requestADInfo(Map<String, String> requestMap);

        //BannerView显示
        void requestBannerInfo(Map<String, String> requestMap);

        //ScheduleView显示
        void requestScheduleInfo(Map<String, String> requestMap);

        //机构推荐简洁信息数据请求接口
        void requestRecommendInfo(Map<String, String> requestMap);
    }

    /**
     * Banner, AD, recommend and schedule results each have a success callback, while
     * onGetRecommendInfoFailed is the only failure callback declared here.
     */
    public interface Listener extends IBaseListener {
        void onGetADInfoSuccess(ADBean adBean);

        void onGetRecommendInfoSuccess(List<RecommendBean> recommendList);

        void onGetRecommendInfoFailed();

        void onGetBannerInfoSuccess(List<BannerBean> bannerBeanList);

        void onGetScheduleInfoSuccess(SchedulesBean schedule);

    }
}
