/*
 * Declares the MVP contract for member registration. The view can move on to the next page once
 * registration succeeds. The presenter turns the username, password and captcha fields into
 * requests, and it inherits a countdown from BaseCountDownPresenter. The model takes a
 * RegisterParamsInfo and sends the register call. It reports captcha and register results back
 * through the Listener, which adds a register-success callback to the captcha callbacks it
 * extends.
 */
package com.norbeza.ehelloformembers.feature.sign.register;

import androidx.appcompat.widget.AppCompatEditText;

import com.norbeza.ehelloformembers.base.framework.IGetCaptchaListener;
import com.norbeza.ehelloformembers.base.model.BaseGetCaptchaModel;
import com.norbeza.ehelloformembers.data.bean.netBean.MemberBean;
import com.mingyuechunqiu.agile.base.presenter.BaseCountDownPresenter;
import com.mingyuechunqiu.agile.base.view.IBaseNetView;

import java.util.Map;

interface RegisterContract {
    interface Listener extends IGetCaptchaListener {
        /**
         * 注册成功
         *
         * @param bean 用户信息bean
         */
        void onMemberRegisterSuccess(MemberBean bean);
    }

    interface View<P extends Presenter> extends IBaseNetView<P> {
        void startNextPage(boolean isNeedFill);
    }

    abstract class Presenter<V extends View, M extends Model> extends BaseCountDownPresenter<V, M> {
        //请求上传注册的数据
        abstract void setRequestParams(AppCompatEditText etUserName, AppCompatEditText etPassword
                , AppCompatEditText etCaptcha);

        //请求获取验证码
        abstract void setRequestCaptchaParams(AppCompatEditText etUserName);
    }

    /**
     * Every model is built with the listener it reports to, which it passes up to
     * BaseGetCaptchaModel.
     */
    abstract class Model<I extends Listener> extends BaseGetCaptchaModel<I> {
        Model(I listener) {
            super(listener);
        }

        //设置请求注册参数Info
        abstract void setRequestRegisterParamsInfo(RegisterParamsInfo info);

        //请求注册
        abstract void requestMemberRegister(Map<String, String> params);

    }
}
