/*
 * Declares the parts of the homework list screen: a view that owns the refresh widget and list, a
 * presenter that builds request parameters by refresh type, a model and a Retrofit DAO, and a
 * listener through which the fetched assignments come back. The model and the DAO both implement
 * IDao, so the model can forward each request call to its DAO with the same signature.
 */
package com.norbeza.ehelloformembers.feature.module.homework.homeworklist;

import androidx.recyclerview.widget.RecyclerView;

import com.norbeza.ehelloformembers.base.model.BaseTokenNetModelImpl;
import com.norbeza.ehelloformembers.data.bean.netBean.StuClassAssignmentBean;
import com.mingyuechunqiu.agile.base.framework.IBaseListener;
import com.mingyuechunqiu.agile.base.model.part.dao.remote.BaseAbstractRetrofitDao;
import com.mingyuechunqiu.agile.base.presenter.BaseNetPresenter;
import com.mingyuechunqiu.agile.base.view.IBaseNetView;

import java.util.List;
import java.util.Map;

interface HomeworkListContract {

    interface View<P extends Presenter> extends IBaseNetView<P> {

        /**
         * Up refresh means loading more at the bottom; the fragment ends its load-more animation
         * here.
         */
        void stopUpRefresh();

        /**
         * Down refresh is pull-to-refresh; the fragment ends that animation here.
         */
        void stopDownRefresh();

        void enableUpRefresh(boolean enabled);

        RecyclerView getHomeworkListView();

        /**
         * The two ids are passed on joined as "assignmentId#id".
         */
        void startHomeworkJSContainer(int assignmentId, int id);
    }

    abstract class Presenter<V extends View, M extends Model> extends BaseNetPresenter<V, M> {
        abstract void setHomeworkListEmptyView();

        /**
         * 设置请求参数
         *
         * @param refreshType 刷新类型，0表示上拉刷新，1表示下拉刷新
         */
        abstract void setRequestParams(int refreshType);
    }

    interface Listener extends IBaseListener {

        void onGetHomeworkListSuccess(List<StuClassAssignmentBean> mList);
    }

    interface IDao {

        /**
         * In the shown DAO this does not store anything; it starts the request at once.
         */
        void setRequestHomeworkListParams(Map<String, String> params);

        void requestHomeworkList(Map<String, String> params);
    }

    abstract class Model<I extends Listener> extends BaseTokenNetModelImpl<I> implements IDao {

        Model(I callback) {
            super(callback);
        }
    }

    /**
     * Takes a Retrofit callback typed to Listener, so the DAO can hand results to the same
     * listener the model serves.
     */
    abstract class Dao<C extends BaseAbstractRetrofitDao.ModelDaoRetrofitCallback<Listener>>
            extends BaseAbstractRetrofitDao<C> implements IDao {

        Dao(C callback) {
            super(callback);
        }

    }
}
