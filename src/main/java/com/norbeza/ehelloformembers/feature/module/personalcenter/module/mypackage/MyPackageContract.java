/*
 * Groups the parts of the package-list screen: the model fetches packages for a member and reports
 * through Listener.onPackageSuccess, the presenter starts that request and prepares the list
 * adapter, and the view opens an order for a chosen package.
 */
package com.norbeza.ehelloformembers.feature.module.personalcenter.module.mypackage;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.norbeza.ehelloformembers.base.model.BaseTokenNetModelImpl;
import com.mingyuechunqiu.agile.base.framework.IBaseListener;
import com.mingyuechunqiu.agile.base.presenter.BaseNetPresenter;
import com.mingyuechunqiu.agile.base.view.IBaseNetView;

import java.util.Map;

public interface MyPackageContract {
    interface Listener extends IBaseListener {
        void onPackageSuccess(PackageBean packageBean);
    }

    abstract class Model<I extends Listener> extends BaseTokenNetModelImpl<I> {
        Model(@Nullable I listener) {
            super(listener);
        }

        /**
         * 请求套餐列表
         */
        abstract void requestPackageInfo(Map<String, Integer> paramsMap);

    }
    /*
     * View也就是所谓的界面UI
     * */

    interface View<P extends Presenter> extends IBaseNetView<P> {



        /**
         * 启动创建订单
         * @param packageData package数据
         */
        void startOrder(PackageBean.DataBean packageData);

    }

    /*
     * Presenter 负责控制UI逻辑
     * */

    abstract class Presenter<V extends View,M extends Model> extends BaseNetPresenter<V,M> {
        /**
         * Both methods are package-private and abstract, so the presenter implementation has to
         * sit in this package.
         */
        abstract void requestPackage(int memberId);
        abstract void initAdapter(RecyclerView rv_package_list);

    }
}
