/*
 * Drives the main detail screen through three requests, each built as a params object and handed
 * to setParamsInfo: validating an invitation code (request type 1), binding that code to the
 * member (type 0) and fetching an advertisement (type 2). A successful validation fills
 * mSourceCode and mInfo and sends the binding request at once. A successful binding then reads
 * those same fields to save the code onto the current Realm user, so the two callbacks depend on
 * running in that order. It also makes a floating button draggable, with a click opening the
 * invitation dialog, and stores the auto-login flag.
 */
package com.norbeza.ehelloformembers.feature.main.detail;

import android.graphics.Point;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.lifecycle.ViewModelProviders;

import com.norbeza.ehelloformembers.MyApplication;
import com.norbeza.ehelloformembers.R;
import com.norbeza.ehelloformembers.data.bean.netBean.ADBean;
import com.norbeza.ehelloformembers.data.bean.netBean.SourceCodeBean;
import com.norbeza.ehelloformembers.data.database.UserManager;
import com.norbeza.ehelloformembers.data.database.realmdb.RealmUtils;
import com.norbeza.ehelloformembers.data.database.realmdb.bean.SourceCode;
import com.norbeza.ehelloformembers.data.database.realmdb.bean.User;
import com.norbeza.ehelloformembers.feature.main.MainViewModel;
import com.norbeza.ehelloformembers.feature.modifymemberdata.ModifyMemberDataParamsInfo;
import com.mingyuechunqiu.agile.data.bean.BaseParamsInfo;
import com.mingyuechunqiu.agile.frame.Agile;
import com.mingyuechunqiu.agile.framework.function.OnDragTouchListener;
import com.mingyuechunqiu.agile.util.SharedPreferencesUtils;
import com.umeng.analytics.MobclickAgent;

import io.realm.Realm;

class MainDetailPresenter extends MainDetailContract.Presenter<MainDetailContract.View,
        MainDetailContract.Model> {

    /**
     * Binding request params, built when validation succeeds; the Realm save after binding runs
     * only while this is non-null.
     */
    private ModifyMemberDataParamsInfo mInfo;
    /**
     * Agent details copied from the validation response and attached to the stored user once
     * binding succeeds.
     */
    private SourceCode mSourceCode;

    @Override
    public MainDetailContract.Model initModel() {
        // Failure callbacks go through showToastAndDismissLoadingDialog, so the loading dialog
        // opened in setRequestParams is closed on any error.
        return new MainDetailModel(new MainDetailContract.Listener() {
            @Override
            public void onModifyMemberDataSuccess() {
                showToastAndDismissLoadingDialog(R.string.prompt_modify_info_successfully);
                // The view is reached through mViewRef and may be gone by the time a response
                // arrives, so each use checks it first.
                if (mViewRef.get() != null) {
                    mViewRef.get().hideInvitationCodeDialog();
                    mViewRef.get().hideInvitationCodeButton();
                }
                //保存已经绑定标志
                SharedPreferencesUtils.putBoolean(MyApplication.getAppContext(),
                        "user_info",
                        "PREF_member_is_complete_agent_id", true);
                //保存邀请码
                RealmUtils.executeRealmTransaction(new RealmUtils.OnExecuteRealmTransactionListener() {
                    @Override
                    public void onExecuteTransaction(Realm realm) {
                        // Finds the Realm user whose name matches the current user's latest name;
                        // if that user is missing, or validation has not filled both fields,
                        // nothing is written and no error is shown.
                        String latestName = UserManager.INSTANCE.getCurrentUser().getLatestName();
                        User user = realm.where(User.class).equalTo("name", latestName).findFirst();
                        if (user != null && mInfo != null && mSourceCode != null) {
                            user.setSourceCode(mSourceCode);
                            // copyToRealmOrUpdate replaces an existing row with the same primary
                            // key instead of inserting a second one.
                            realm.copyToRealmOrUpdate(mSourceCode);
                            realm.copyToRealmOrUpdate(user);
                        }
                    }

                    // The outcome of the save is not reported to the user.
                    @Override
                    public void onExecuteSuccess() {

                    }

                    @Override
                    public void onExecuteFailed(Throwable throwable) {

                    }
                });

            }

            @Override
            public void onValidateInvitationCodeSuccess(SourceCodeBean bean) {
                // A null response counts as an invalid code: the flow stops with an error toast
                // and the loading dialog is closed.
                if(bean == null){
                    showToastAndDismissLoadingDialog(R.string.error_validate_invitation_code);
                    return;
                }
                // Plain showToast keeps the loading dialog open, because the binding request is
                // sent right after.
                showToast(R.string.prompt_input_invitation_code_successfully);
                mSourceCode = new SourceCode();
                mSourceCode.setAgentId(bean.getAgentId());
                mSourceCode.setCompany(bean.getCompany());
                mSourceCode.setRealName(bean.getRealName());
                mInfo = new ModifyMemberDataParamsInfo();
                mInfo.setToken(getToken());
                // The agent id is turned into text by string concatenation.
                mInfo.setAgentId(bean.getAgentId() + "");
                // Tags this as the binding request, distinct from the types 1 and 2 used further
                // down.
                mInfo.setRequestType(0);
                setParamsInfo(mInfo);
            }

            @Override
            public void onGetAdvertisement(ADBean bean) {
                // Only a toast is shown here; requestAdvertisement opens no loading dialog, so
                // there is none to close.
                if(bean == null){
                    showToast(R.string.error_get_experience_class);
                    return;
                }
                if (mViewRef.get() == null) {
                    return;
                }
                //通过detail所在的activity的ViewModel来获取
                //接受数据,传给mainActivity中的ViewModel,此处有坑,要通过所在activity来获取,不能获取内部Fragment,否则获取不到跨组件的ViewModel
                ViewModelProviders.of(mViewRef.get().getMainActivity()).get(MainViewModel.class).getAdvertisement().setValue(bean.getTrialLesson());
            }

            @Override
            public void onFailure(String message) {
                showToastAndDismissLoadingDialog(message);
            }

            @Override
            public void onFailure(int messageId) {
                showToastAndDismissLoadingDialog(messageId);
            }
        });
    }

    @Override
    public void release() {
        // After release, a late binding success finds both fields null and skips the Realm save.
        mInfo = null;
        mSourceCode = null;
    }

    @Override
    protected void requestModel(BaseParamsInfo info) {
        // Passes the params on to the model unchanged.
        mModel.setParamsInfo(info);
    }

    @Override
    protected void disconnectNet() {
        // When the network is lost, only the loading dialog is closed; no message is shown.
        dismissLoadingDialog();
    }

    @Override
    void setAutoLogin() {
        // Written to the "user_info" preferences file, the same file that holds the binding flag
        // and the token.
        SharedPreferencesUtils.putBoolean(MyApplication.getAppContext(), "user_info",
                "PREF_auto_login", true);
    }

    @Override
    void setFloatingButtonLayoutParams(View draggedView, int x, int y) {
        if (draggedView == null) {
            return;
        }
        // The cast requires the view's parent to be a RelativeLayout. The position is applied as
        // left and top margins, so x=120, y=300 places the button 120 px from the parent's left
        // edge and 300 px from its top.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) draggedView
                .getLayoutParams();
        params.setMargins(x, y, 0, 0);
        draggedView.setLayoutParams(params);
    }

    @Override
    void setFloatingButtonDragged(View view, Point point) {
        OnDragTouchListener listener = new OnDragTouchListener(true);
        listener.setOnDraggableClickListener(new OnDragTouchListener.OnDraggableClickListener() {
            @Override
            public void onDragged(View draggedView, int x, int y) {
                // The caller's Point is updated on every drag step, so it always holds the
                // button's latest position.
                point.set(x, y);
                setFloatingButtonLayoutParams(draggedView, x, y);
            }

            @Override
            public void onClick(View view) {
                // A click, as opposed to a drag, logs the "click_invitation" analytics event only
                // when a context is available, then opens the dialog in either case.
                if (mViewRef.get() != null) {
                    if (mViewRef.get().getCurrentContext() != null) {
                        MobclickAgent.onEvent(mViewRef.get().getCurrentContext(), "click_invitation");
                    }
                    mViewRef.get().showInvitationCodeDialog();
                }
            }
        });
        view.setOnTouchListener(listener);
    }

    @Override
    void setRequestParams(String sourceCode) {
        // An empty or null code is rejected before any loading dialog opens.
        if (TextUtils.isEmpty(sourceCode)) {
            showToast(R.string.agile_error_set_net_params);
            return;
        }
        // This dialog is closed by a failure callback, by an invalid code, or after a successful
        // binding.
        showLoadingDialog(null, false);
        MainDetailParamsInfo info = new MainDetailParamsInfo();
        info.setRefferalCode(sourceCode);
        info.setRequestType(1);
        setParamsInfo(info);
    }

    //广告
    @Override
    void requestAdvertisement() {
        // Tourists get no advertisement request and no toast.
        if (UserManager.INSTANCE.checkIsTourist()) {
            //判断是否是游客登录，如果是游客登录不去调用ad的接口
            return;
        }
        //只有不是游客登录才会去请求广告的接口
        MainDetailParamsInfo info = new MainDetailParamsInfo();
        info.setRequestType(2);
        // The token comes straight from the "user_info" preferences, while the binding request
        // uses getToken().
        info.setToken(SharedPreferencesUtils.getString(Agile.getAppContext(),
                "user_info", "PREF_token", ""));
        setParamsInfo(info);
    }


}
