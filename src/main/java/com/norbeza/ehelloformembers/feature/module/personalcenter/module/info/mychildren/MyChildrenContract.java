/*
 * Declares the MVP roles for the my-children detail screen. The presenter supplies the list
 * adapter and sets up a ModifyMemberDataDelegate. The view is asked to open a single-text edit
 * page with a ModifyMemberDataOption. The model and listener build on the shared
 * modify-member-data base types.
 */
package com.norbeza.ehelloformembers.feature.module.personalcenter.module.info.mychildren;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.norbeza.ehelloformembers.base.framework.IGetModifyMemberDataListener;
import com.norbeza.ehelloformembers.base.model.BaseModifyMemberDataModel;
import com.norbeza.ehelloformembers.feature.modifymemberdata.ModifyMemberDataDelegate;
import com.mingyuechunqiu.agile.base.presenter.BaseNetPresenter;
import com.mingyuechunqiu.agile.base.view.IBaseNetView;

/**
 * <p>Description: 我的孩子详情契约类<p>
 */
interface MyChildrenContract {

    interface View<P extends Presenter> extends IBaseNetView<P> {

        /**
         * Called with the option that describes which field to edit.
         */
        void startModifyMemberSingleTextPage(ModifyMemberDataDelegate.ModifyMemberDataOption info);
    }

    abstract class Presenter<V extends View, M extends Model> extends BaseNetPresenter<V, M> {

        abstract void initModifyMemberDataDelegate();

        /**
         * Returns a raw adapter, which the view may receive as null.
         */
        abstract BaseMultiItemQuickAdapter getMyChildrenRvAdapter();

    }

    abstract class Model<I extends Listener> extends BaseModifyMemberDataModel<I> {

        /**
         * Package-private, so only models in this package can extend it.
         */
        Model(I listener) {
            super(listener);
        }
    }

    interface Listener extends IGetModifyMemberDataListener {

    }
}
