/*
 * Declares the MVP contract for the settings list page. The view must be able to finish a logout
 * through exitApp. The presenter builds the list rows and the logout confirmation dialog that the
 * view shows. The model and listener add nothing to their token-based network bases, and the
 * package-private members keep implementations inside this package.
 */
package com.norbeza.ehelloformembers.feature.module.personalcenter.module.setting.detail;

import com.norbeza.ehelloformembers.base.model.BaseTokenNetModelImpl;
import com.mingyuechunqiu.agile.base.framework.IBaseListener;
import com.mingyuechunqiu.agile.base.presenter.BaseNetPresenter;
import com.mingyuechunqiu.agile.base.view.IBaseNetView;
import com.mingyuechunqiu.roundcornerdialoghelper.dialogFragment.RoundCornerDialogFragment;

import java.util.List;

interface SettingContract {

    interface View<P extends Presenter> extends IBaseNetView<P> {
        void exitApp();
    }

    abstract class Presenter<V extends View, M extends Model> extends BaseNetPresenter<V, M> {

        /**
         * Row order matters: the view treats position 0 as the password row and the last position
         * as the logout row.
         */
        abstract List<SettingRvAdapter.SettingRvBean> getFunctionList();

        abstract RoundCornerDialogFragment getExitDialog();
    }

    abstract class Model<I extends Listener> extends BaseTokenNetModelImpl<I> {

        Model(I listener) {
            super(listener);
        }
    }

    interface Listener extends IBaseListener {
    }
}
