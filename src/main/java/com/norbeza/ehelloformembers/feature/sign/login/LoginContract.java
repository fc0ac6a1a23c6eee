/*
 * Declares the login screen's MVP contract. The model builds login request parameters from a
 * LoginParamsInfo and sends the member-login request. The presenter drives the username and
 * password fields: it supplies the saved-user completion list, quick-fills fields and tracks
 * whether they were quick-filled. The model reports success through Listener with the logged-in
 * member. The view gives the presenter the host activity and the fragment arguments, and is told
 * to move on once login succeeds.
 */
package com.norbeza.ehelloformembers.feature.sign.login;

import android.os.Bundle;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.fragment.app.FragmentActivity;

import com.norbeza.ehelloformembers.data.bean.netBean.MemberBean;
import com.norbeza.ehelloformembers.data.database.realmdb.bean.User;
import com.mingyuechunqiu.agile.base.framework.IBaseListener;
import com.mingyuechunqiu.agile.base.model.BaseNetModel;
import com.mingyuechunqiu.agile.base.presenter.BaseNetPresenter;
import com.mingyuechunqiu.agile.base.view.IBaseNetView;
import com.mingyuechunqiu.agile.ui.adapter.PopListLvAdapter;
import com.mingyuechunqiu.agile.ui.widget.PasswordClearEditText;
import com.mingyuechunqiu.agile.ui.widget.PullDownEditText;

import io.realm.RealmResults;

import java.util.Map;

interface LoginContract {

    /**
     * Network model whose concrete login implementation is expected to turn the parameter object
     * into a request map in setRequestLoginParams and then pass that map on to requestMemberLogin.
     */
    abstract class Model<I extends Listener> extends BaseNetModel<I> {

        Model(I listener) {
            super(listener);
        }

        /**
         * 通过输入输入参数，生成相关请求参数，并发出请求
         *
         * @param info 参数，一般是LoginParamsInfo或子类
         */
        abstract void setRequestLoginParams(LoginParamsInfo info);

        /**
         * Sends the login request with an already built parameter map, reporting the outcome to
         * the listener given to the constructor.
         */
        abstract void requestMemberLogin(Map<String, String> params);

    }

    /**
     * The boolean fill state lets the view tell quick-filled fields from typed ones, so it can
     * discard a filled password once the user starts editing.
     */
    abstract class Presenter<V extends View, M extends Model> extends BaseNetPresenter<V, M> {

        /**
         * 显示补齐信息
         *
         * @param etUsername 用户名编辑框
         * @param etPassword 密码编辑框
         */
        abstract PopListLvAdapter showCompletionInfo(PullDownEditText etUsername, PasswordClearEditText etPassword);

        /**
         * 快速填充用户名和密码
         *
         * @param users      所有已登录的用户
         * @param username   要填充的用户名
         * @param etUsername 用户名编辑框
         * @param etPassword 密码编辑框
         */
        abstract void fillUsernameAndPassword(RealmResults<User> users, String username, PullDownEditText etUsername, PasswordClearEditText etPassword);

        /**
         * 为发送网络请求设置参数
         *
         * @param etUsername 用户名编辑框
         * @param etPassword 密码编辑框
         */
        abstract void setRequestParams(AppCompatEditText etUsername, AppCompatEditText etPassword);

        /**
         * 获取快速登录填充状态
         *
         * @return 快速填充状态
         */
        abstract boolean getFillState();

        /**
         * 设置快速登录填充状态
         *
         * @param isFill 快速填充状态
         */
        abstract void setFillState(boolean isFill);

    }

    /**
     * Callback from model to presenter; failures reach it through members inherited from
     * IBaseListener.
     */
    interface Listener extends IBaseListener {

        /**
         * 会员登录成功
         *
         * @param member 登录成功的用户信息
         */
        void onMemberLoginSuccess(MemberBean member);
    }

    /**
     * The Bundle and activity getters let the presenter read launch arguments and reach the host
     * without holding the fragment directly.
     */
    interface View<P extends Presenter> extends IBaseNetView<P> {

        /**
         * 获取容器活动对象
         *
         * @return 容器Fragment所在的Activity
         */
        FragmentActivity getContainerActivity();

        /**
         * 获取Arguments参数
         *
         * @return Arguments附带过来的Bundle
         */
        Bundle getArgumentsBundle();

        /**
         * 开始下一个页面
         *
         * @param isGotoPiContainerPage 是否满足进入数据收集界面的条件
         */
        void startNextPage(boolean isGotoPiContainerPage);

    }

}
