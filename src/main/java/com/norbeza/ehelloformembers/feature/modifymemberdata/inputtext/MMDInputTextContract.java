/*
 * Declares the MVP contract for the text-input screen: the view can return to the previous page,
 * the presenter accepts the ModifyMemberDataParamsInfo to submit, and the model builds on
 * BaseModifyMemberDataModel with a listener that reports the result.
 */
package com.norbeza.ehelloformembers.feature.modifymemberdata.inputtext;

import com.norbeza.ehelloformembers.base.framework.IGetModifyMemberDataListener;
import com.norbeza.ehelloformembers.base.model.BaseModifyMemberDataModel;
import com.norbeza.ehelloformembers.feature.modifymemberdata.ModifyMemberDataParamsInfo;
import com.mingyuechunqiu.agile.base.presenter.BaseNetPresenter;
import com.mingyuechunqiu.agile.base.view.IBaseNetView;

/**
 * Descruption :
 * 输入文本界面契约
 */
interface MMDInputTextContract {

    interface View<P extends Presenter> extends IBaseNetView<P> {
        /**
         * Called by the presenter after a successful modification.
         */
        boolean returnPreviousPage();
    }

    abstract class Presenter<V extends View, M extends Model> extends BaseNetPresenter<V, M> {
        abstract void setRequestParams(ModifyMemberDataParamsInfo paramsInfo);
    }

    interface Listener extends IGetModifyMemberDataListener {
    }

    abstract class Model<I extends Listener> extends BaseModifyMemberDataModel<I> {
        Model(I listener) {
            super(listener);
        }
    }
}
