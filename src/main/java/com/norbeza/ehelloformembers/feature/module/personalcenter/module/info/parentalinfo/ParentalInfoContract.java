/*
 * Declares the view, presenter, listener and model roles for the parental information screen. The
 * view owns the list widget and hands single-text edits outward. The presenter supplies the list
 * adapter and sets up the edit delegate. The model sends member-data changes and reports back
 * through a listener that extends the shared modify-member-data callbacks.
 */
package com.norbeza.ehelloformembers.feature.module.personalcenter.module.info.parentalinfo;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.norbeza.ehelloformembers.base.framework.IGetModifyMemberDataListener;
import com.norbeza.ehelloformembers.base.model.BaseModifyMemberDataModel;
import com.norbeza.ehelloformembers.feature.modifymemberdata.ModifyMemberDataDelegate;
import com.mingyuechunqiu.agile.base.presenter.BaseNetPresenter;
import com.mingyuechunqiu.agile.base.view.IBaseNetView;

interface ParentalInfoContract {

    interface View<P extends Presenter> extends IBaseNetView<P> {

        RecyclerView getParentalInfoView();

        void startModifyMemberSingleTextPage(ModifyMemberDataDelegate.ModifyMemberDataOption option);

    }

    abstract class Presenter<V extends View, M extends Model> extends BaseNetPresenter<V, M> {

        abstract BaseMultiItemQuickAdapter getParentalInfoRvAdapter();

        abstract void initModifyMemberDataDelegate();

    }

    interface Listener extends IGetModifyMemberDataListener {

    }

    abstract class Model<I extends Listener> extends BaseModifyMemberDataModel<I> {

        Model(I listener) {
            super(listener);
        }

    }

}
