/*
 * The MVP contract for the find course screen, which fetches member info and shows a list of
 * recommended videos. The presenter fills a RecyclerView and starts the member-info request. The
 * model and DAO both implement IDao, so both must issue the request with a parameter map. Results
 * return through the listener's success callback.
 */
package com.norbeza.ehelloformembers.feature.module.find.module.course;

import androidx.recyclerview.widget.RecyclerView;

import com.norbeza.ehelloformembers.base.model.BaseTokenNetModelImpl;
import com.norbeza.ehelloformembers.data.bean.netBean.FetchMemberInfoBean;
import com.norbeza.ehelloformembers.data.bean.netBean.RecommendVideoBean;
import com.mingyuechunqiu.agile.base.framework.IBaseListener;
import com.mingyuechunqiu.agile.base.model.part.dao.remote.BaseAbstractRetrofitDao;
import com.mingyuechunqiu.agile.base.presenter.BaseNetPresenter;
import com.mingyuechunqiu.agile.base.view.IBaseNetView;

import java.util.List;
import java.util.Map;

public interface FindCourseContract {

    interface Listener extends IBaseListener {

        /**
         * Receives the parsed member info once the request made through IDao succeeds.
         */
        void onFetchMemberInfoSuccess(FetchMemberInfoBean infoBean);
    }

    interface IDao {

        /**
         * Request parameters are passed as string key-value pairs. The presenter's no-argument
         * method of the same name is separate and builds the call itself.
         */
        void requestFetchMemberInfo(Map<String, String> map);
    }

    interface View<P extends Presenter> extends IBaseNetView<P> {

        void refreshCourseList();

        void playCourseVideo(RecommendVideoBean videoBean);

        void showAuthorityDialog();
    }

    /**
     * Suppresses the raw-type warnings caused by the unparameterized View and Model bounds below.
     */
    @SuppressWarnings("all")
    abstract class Presenter<V extends View, M extends Model> extends BaseNetPresenter<V,
            M> {

        abstract void initCourseInfoList(RecyclerView recyclerView, List<RecommendVideoBean> list);

        abstract void requestFetchMemberInfo();

    }

    abstract class Model<I extends Listener> extends BaseTokenNetModelImpl<I> implements IDao {

        Model(I listener) {
            super(listener);
        }
    }

    abstract class Dao<C extends BaseAbstractRetrofitDao.ModelDaoRetrofitCallback<Listener>> extends
            BaseAbstractRetrofitDao<C> implements
            IDao {

        /**
         * Stores the Retrofit callback in the base DAO, which is how results reach the model's
         * listener.
         */
        Dao(C callback) {
            super(callback);
        }
    }
}
