/*
 * Declares the forgot-password MVP contract. The View reacts to a successful reset. The Presenter
 * turns edit-text input into requests and runs the captcha countdown. The Model builds and sends
 * the reset request. The Listener carries captcha and reset results from the model back to the
 * presenter.
 */
package com.norbeza.ehelloformembers.feature.sign.forgetpassword;

import androidx.appcompat.widget.AppCompatEditText;

import com.norbeza.ehelloformembers.base.framework.IGetCaptchaListener;
import com.norbeza.ehelloformembers.base.model.BaseGetCaptchaModel;
import com.norbeza.ehelloformembers.data.bean.netBean.MemberBean;
import com.mingyuechunqiu.agile.base.presenter.BaseCountDownPresenter;
import com.mingyuechunqiu.agile.base.view.IBaseNetView;

import java.util.Map;

interface ForgetPasswordContract {

    /**
     * startLogin is called by the presenter once the reset has succeeded and the user info has
     * been saved.
     */
    interface View<P extends Presenter> extends IBaseNetView<P> {

        /**
         * 开始登录
         */
        void startLogin();

    }

    /**
     * Extends BaseCountDownPresenter, so implementations also own the captcha resend countdown
     * that the view starts and cancels.
     */
    abstract class Presenter<V extends View,M extends Model> extends BaseCountDownPresenter<V,M> {

        /**
         * 设置获取验证码请求参数
         *
         * @param etUsername 用户名框
         */
        abstract void setRequestCaptchaParams(AppCompatEditText etUsername);

        /**
         * 设置后台请求参数
         *
         * @param etUsername     用户名
         * @param etPassword     密码
         * @param etVerification 验证码
         */
        abstract void setRequestForgetPasswordParams(AppCompatEditText etUsername, AppCompatEditText etPassword,
                                                     AppCompatEditText etVerification);

    }

    /**
     * Subclasses add the reset request in two steps: setRequestForgetPasswordParams maps the info
     * into a field map, which requestMemberForgetPassword then sends.
     */
    abstract class Model<I extends Listener> extends BaseGetCaptchaModel<I> {

        Model(I listener) {
            super(listener);
        }

        /**
         * 设置请求参数
         *
         * @param info 请求参数信息
         */
        abstract void setRequestForgetPasswordParams(ForgetPasswordParamsInfo info);

        /**
         * 请求忘记密码功能
         *
         * @param params 请求参数
         */
        abstract void requestMemberForgetPassword(Map<String, String> params);

    }

    /**
     * Implemented by the presenter and called by the model from its Retrofit callbacks.
     */
    interface Listener extends IGetCaptchaListener{

        /**
         * 忘记或修改密码请求成功
         *
         * @param member 返回值
         */
        void onMemberForgetPasswordSuccess(MemberBean member);

    }

}
