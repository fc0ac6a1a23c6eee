/*
 * Declares the roles of the main detail screen and how they connect. The View shows or hides the
 * invitation-code dialog and button and exposes its hosting activity. The Presenter takes the
 * entered invitation code, starts auto-login, sets up the draggable floating button and asks for
 * advertisements. The Model sends the advertisement and invitation-code requests built from
 * parameter maps. The Listener hands the validated source code and the advertisement back.
 */
package com.norbeza.ehelloformembers.feature.main.detail;

import android.graphics.Point;

import androidx.fragment.app.FragmentActivity;

import com.norbeza.ehelloformembers.base.framework.IGetModifyMemberDataListener;
import com.norbeza.ehelloformembers.base.model.BaseModifyMemberDataModel;
import com.norbeza.ehelloformembers.data.bean.netBean.ADBean;
import com.norbeza.ehelloformembers.data.bean.netBean.SourceCodeBean;
import com.mingyuechunqiu.agile.base.presenter.BaseNetPresenter;
import com.mingyuechunqiu.agile.base.view.IBaseNetView;

import java.util.Map;

interface MainDetailContract {

    interface View<P extends Presenter> extends IBaseNetView<P> {
        void showInvitationCodeDialog();

        void hideInvitationCodeDialog();

        void hideInvitationCodeButton();

        FragmentActivity getMainActivity();
    }

    /**
     * The abstract methods here and in Model are package-private, so only subclasses in this
     * package can implement them.
     */
    abstract class Presenter<V extends View, M extends Model> extends BaseNetPresenter<V, M> {
        /**
         * 设置请求参数
         *
         * @param invitationCode 邀请码
         */
        abstract void setRequestParams(String invitationCode);

        /**
         * 设置是否进行自动登录
         */
        abstract void setAutoLogin();

        /**
         * 设置浮动按钮的拖动
         */
        abstract void setFloatingButtonDragged(android.view.View fbtn, Point point);

        /**
         * 设置父布局
         *
         * @param fbtn               浮动按钮
         * @param viewWidth          View的宽度
         * @param viewHeight         View的高度
         */
        abstract void setFloatingButtonLayoutParams(android.view.View fbtn, int viewWidth, int viewHeight);

        /**
         * 请求广告信息
         */
        abstract void requestAdvertisement();
    }

    /**
     * The listener passed in is kept by the base model, and results are reported back through it.
     */
    abstract class Model<I extends Listener> extends BaseModifyMemberDataModel<I> {
        Model(I listener) {
            super(listener);
        }

        abstract void requestAdvertisement(Map<String, String> map);

        abstract void requestValidateInvitationCode(Map<String, String> map);

        /**
         * The implementation adds the invitation code to the map and then sends the validation
         * request itself.
         */
        abstract void setRequestValidateInvitationCodeParams(Map<String, String> map);
    }

    interface Listener extends IGetModifyMemberDataListener {

        void onValidateInvitationCodeSuccess(SourceCodeBean sourceCode);

        void onGetAdvertisement(ADBean ad);
    }
}
