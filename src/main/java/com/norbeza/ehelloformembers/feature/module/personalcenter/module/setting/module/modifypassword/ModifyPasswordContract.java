/*
 * Declares the four roles of the change-password screen: the view, the presenter, the model and
 * the listener. The presenter reads two edit fields and builds request parameters for the model.
 * The model's network result returns through the listener. The presenter then clears local user
 * data and tells the view to go to sign-in.
 */
package com.norbeza.ehelloformembers.feature.module.personalcenter.module.setting.module.modifypassword;

import androidx.appcompat.widget.AppCompatEditText;

import com.norbeza.ehelloformembers.base.model.BaseTokenNetModelImpl;
import com.norbeza.ehelloformembers.data.bean.netBean.MemberBean;
import com.mingyuechunqiu.agile.base.framework.IBaseListener;
import com.mingyuechunqiu.agile.base.presenter.BaseNetPresenter;
import com.mingyuechunqiu.agile.base.view.IBaseNetView;

import java.util.Map;

interface ModifyPasswordContract {

    interface View<P extends Presenter> extends IBaseNetView<P> {

        void startLogin();
    }

    abstract class Presenter<V extends View, M extends Model> extends BaseNetPresenter<V, M> {

        /**
         * Returns true when the field has no usable text; the view uses the answer to enable or
         * disable its submit button.
         */
        abstract boolean checkInputIsNull(AppCompatEditText editText);

        abstract void setRequestParams(AppCompatEditText oldPasswordEdit, AppCompatEditText newPasswordEdit);

        abstract void resetLocalUserInfo();
    }

    abstract class Model<I extends Listener> extends BaseTokenNetModelImpl<I> {

        Model(I listener) {
            super(listener);
        }

        abstract void setRequestModifyPasswordParams(Map<String, String> params);

        abstract void requestModifyPassword(Map<String, String> params);
    }

    interface Listener extends IBaseListener {

        void onGetModifyPasswordSuccess(MemberBean bean);
    }
}
