/*
 * Declares the pieces of the wallet screen as nested types: a view, an abstract presenter, a model
 * and a Retrofit DAO. Model and Dao both implement IDao, so a model call can be passed straight to
 * the DAO with the same map. Results come back through Listener, either as a parsed account
 * statement or as a parsed card statement. The Dao must receive a StatementParamsInfo before any
 * of its param-filling methods run.
 */
package com.norbeza.ehelloformembers.feature.module.personalcenter.module.mywallet;

import androidx.recyclerview.widget.RecyclerView;

import com.ajguan.library.EasyRefreshLayout;
import com.norbeza.ehelloformembers.base.model.BaseTokenNetModelImpl;
import com.norbeza.ehelloformembers.data.bean.netData.AccountStatementDataNetData;
import com.norbeza.ehelloformembers.data.bean.netData.CardStatementDataNetData;
import com.mingyuechunqiu.agile.base.framework.IBaseListener;
import com.mingyuechunqiu.agile.base.model.part.dao.remote.BaseAbstractRetrofitDao;
import com.mingyuechunqiu.agile.base.presenter.BaseNetPresenter;
import com.mingyuechunqiu.agile.base.view.IBaseNetView;

import java.util.Map;

@SuppressWarnings({"rawtypes"})
public interface MyWalletContract {

    // Request operations shared by model and DAO. Each set...Params method adds the paging fields
    // to the map and then calls the matching request method, which sends the map unchanged.
    interface IDao {

        void setRequestAccountStatementParams(Map<String, String> map);
        void requestAccountStatement(Map<String, String> map);

        void setRequestCardStatementParams(Map<String, String> map);
        void requestCardStatement(Map<String, String> map);
    }

    /**
     * 需提供外部所需回调接口，并在其定义对应接口
     */
    interface Listener extends IBaseListener {

        /**
         * Called once a response has passed the base layer's null and response-code checks.
         */
        void onGetAccountStatementSuccess(AccountStatementDataNetData data);
        void onGetCardStatementSuccess(CardStatementDataNetData data);
    }


    // Screen operations the presenter drives: the balance text, the statement list, an empty
    // state, and stopping pull-down and pull-up refresh.
    interface View<P extends Presenter> extends IBaseNetView<P> {

        void setAccountBalance(String balance);
        RecyclerView getStatementView();
        void setStatementEmptyView();
        void stopDownRefresh();
        void stopUpRefresh();

    }

    abstract class Presenter<V extends View, M extends Model> extends BaseNetPresenter<V, M> {

        abstract void initStatementTypeList(RecyclerView rv);
        abstract void initRefreshView(EasyRefreshLayout layout);
        abstract void initStatementList(RecyclerView rv);
        abstract void setRequestParams(StatementParamsInfo info);
        /**
         * The page number is handed to the presenter, which fills StatementParamsInfo before
         * asking the model to load.
         */
        abstract void requestAccountStatement(int page);
        abstract void requestCardStatement(int page);

    }

    abstract class Model<I extends Listener> extends BaseTokenNetModelImpl<I> implements IDao {

        Model(I listener) {
            super(listener);
        }
    }

    /**
     * 网络层接口，继承IDao
     */
    abstract class Dao<C extends BaseAbstractRetrofitDao.ModelDaoRetrofitCallback> extends BaseAbstractRetrofitDao<C> implements IDao {

        Dao(final C c) {
            super(c);
        }

        /**
         * Stores the paging source; it must be called before either set...Params method, because
         * they read from it without a null check.
         */
        abstract void setMyWalletParamsInfo(StatementParamsInfo info);
    }
}
