/*
 * Supplies the settings rows and builds the logout confirmation dialog for the settings view,
 * reaching the view through mViewRef, whose target may be gone. It has no model and does no
 * network work, so the model, release and request hooks are empty. Confirming the dialog runs the
 * logout. It saves a few values from the user_info preferences, wipes that store and writes the
 * saved values back. It then removes the local avatar file and push tags, hands control to the
 * view's exitApp, posts a sticky SignOutBean, and finally resets token, schedule and review
 * entries in the ehl store.
 */
package com.norbeza.ehelloformembers.feature.module.personalcenter.module.setting.detail;

import android.content.res.Resources;
import android.graphics.Color;
import android.util.Log;
import android.view.Gravity;

import cn.jpush.android.api.JPushInterface;

import com.norbeza.ehelloformembers.MyApplication;
import com.norbeza.ehelloformembers.R;
import com.norbeza.ehelloformembers.base.basezhf.SPUtils;
import com.norbeza.ehelloformembers.data.database.UserManager;
import com.norbeza.ehelloformembers.feature.module.personalcenter.module.setting.bean.SignOutBean;
import com.norbeza.ehelloformembers.util.PictureFilePathUtils;
import com.mingyuechunqiu.agile.data.bean.BaseParamsInfo;
import com.mingyuechunqiu.agile.util.SharedPreferencesUtils;
import com.mingyuechunqiu.roundcornerdialoghelper.bean.RoundCornerDialogHelperOption;
import com.mingyuechunqiu.roundcornerdialoghelper.dialogFragment.RoundCornerDialogFragment;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * <p>
 * Class: SettingPresenter
 * </p>
 * <p>
 * Description: 设置界面P层
 * </p>
 *
 */
class SettingPresenter extends SettingContract.Presenter<SettingContract.View, SettingContract.Model> {

    @Override
    public SettingContract.Model initModel() {
        return null;
    }

    @Override
    public void release() {

    }

    @Override
    protected void disconnectNet() {

    }

    @Override
    protected void requestModel(BaseParamsInfo paramsInfo) {

    }

    @Override
    List<SettingRvAdapter.SettingRvBean> getFunctionList() {
        // When the view or its context is gone, this returns null rather than an empty list.
        if (mViewRef.get() == null || mViewRef.get().getCurrentContext() == null) {
            return null;
        }
        String[] functionList = mViewRef.get().getCurrentContext().getResources().getStringArray(R.array.setting_function_names);
        // Adds one function row per string in the array, in resource order, so row 0 is the first
        // name.
        List<SettingRvAdapter.SettingRvBean> list = new ArrayList<>(functionList.length);
        for (String name : functionList) {
            SettingRvAdapter.SettingRvBean bean = new SettingRvAdapter.SettingRvBean(SettingRvAdapter.TYPE_FUNCTION);
            bean.setName(name);
            list.add(bean);
        }
        // The logout row is appended last and only for a logged-in user, which lets the fragment
        // treat the final position as logout. Example: three names and a logged-in user give four
        // rows with logout at index 3, while a guest gets three rows.
        if (UserManager.INSTANCE.checkIsLoggedUser()) {
            SettingRvAdapter.SettingRvBean exitBean = new SettingRvAdapter.SettingRvBean(SettingRvAdapter.TYPE_EXIT);
            exitBean.setName(mViewRef.get().getCurrentContext().getResources().getString(R.string.exit_login));
            list.add(exitBean);
        }
        return list;
    }

    @Override
    RoundCornerDialogFragment getExitDialog() {
        // Both guards return null, and the fragment checks for that before showing.
        if (checkViewRefIsNull() || mViewRef.get().getCurrentContext() == null) {
            return null;
        }
        Resources resources = mViewRef.get().getCurrentContext().getResources();
        return RoundCornerDialogFragment.newInstance(new RoundCornerDialogHelperOption.Builder()
                .setCornerRadius(10)
                .setBgColor(Color.WHITE)
                .setTitleVisible(false)
                .setContentPadding(30)
                .setContentGravity(Gravity.CENTER)
                .setContentText(resources.getString(R.string.confirm_log_out))
                .setContentTextAppearance(R.style.AppCompatTextView_Dialog_Exit)
                .setLeftButtonTextColor(resources.getColor(R.color.blue_157EFB))
                .setRightButtonTextColor(resources.getColor(R.color.blue_157EFB))
                .setOnRCDHClickLeftButtonListener((dfg, v) -> {
                    Log.i("xxxx", "no");
                })
                .setOnRCDHClickRightButtonListener((dfg, v2) -> {
                    // The view may be gone by the time the button is tapped; then nothing is
                    // cleared at all.
                    if (mViewRef.get() == null) {
                        return;
                    }
                    // Read before clearCurrentUser so the name survives the logout and can be
                    // stored again below.
                    String lastName = UserManager.INSTANCE.getCurrentUser().getLatestName();
                    // These values are read before clearAll wipes user_info and are written back
                    // after it; reading them later would return only the defaults. The privacy URL
                    // falls back to a built-in default and the others fall back to empty strings.
                    String privacyUrl = SharedPreferencesUtils.getString(MyApplication.getAppContext(), "user_info",
                            "PREF_privacy_protocol_url", "https://www.appsite.example/privacy.html");
                    String homeworkDetailUrl = SharedPreferencesUtils.getString(MyApplication.getAppContext(), "user_info",
                            "PREF_homework_detail_url", "");
                    String teachingTheoryUrl = SharedPreferencesUtils.getString(MyApplication.getAppContext(), "user_info",
                            "PREF_teaching_theory_url", "");
                    String publicServiceUrl = SharedPreferencesUtils.getString(MyApplication.getAppContext(), "user_info",
                            "PREF_public_service_url", "");
                    String aboutUrl = SharedPreferencesUtils.getString(MyApplication.getAppContext(), "user_info",
                            "PREF_about_norbeza_url", "");
                    SharedPreferencesUtils.clearAll(MyApplication.getAppContext(), "user_info");
                    UserManager.INSTANCE.clearCurrentUser();
                    // After the wipe, auto-login is set back to true, and the preserved name and
                    // URLs are restored.
                    SharedPreferencesUtils.putBoolean(MyApplication.getAppContext(), "user_info", "PREF_auto_login", true);
                    SharedPreferencesUtils.putString(MyApplication.getAppContext(), "user_info", "PREF_latest_username", lastName);
                    SharedPreferencesUtils.putString(MyApplication.getAppContext(), "user_info", "PREF_privacy_protocol_url", privacyUrl);
                    SharedPreferencesUtils.putString(MyApplication.getAppContext(), "user_info", "PREF_homework_detail_url", homeworkDetailUrl);
                    SharedPreferencesUtils.putString(MyApplication.getAppContext(), "user_info", "PREF_teaching_theory_url", teachingTheoryUrl);
                    SharedPreferencesUtils.putString(MyApplication.getAppContext(), "user_info", "PREF_public_service_url", publicServiceUrl);
                    SharedPreferencesUtils.putString(MyApplication.getAppContext(), "user_info", "PREF_about_norbeza_url", aboutUrl);
                    PictureFilePathUtils.deleteHeadPortraitPicture();
                    JPushInterface.cleanTags(MyApplication.getAppContext(), 2);

                    // exitApp runs before the sticky event and the ehl reset, so the rest of the
                    // cleanup finishes in this same call after the view has started leaving.
                    mViewRef.get().exitApp();
                    SignOutBean mSignOutBean = new SignOutBean();
                    // Sticky, so a subscriber that registers after this post still receives the
                    // latest SignOutBean.
                    EventBus.getDefault().postSticky(mSignOutBean);

                    //清除缓存
                    SPUtils.putString(MyApplication.getAppContext(), "ehl", "usertoken", "");
                    // Token and schedule keys are overwritten with empty strings rather than
                    // removed, so readers get an empty value after logout.
                    SPUtils.putString(MyApplication.getAppContext(), "ehl", "scheduleIdIs", "");
                    SPUtils.putString(MyApplication.getAppContext(), "ehl", "scheduleId", "");
                    SPUtils.putString(MyApplication.getAppContext(), "ehl", "usedscheduleId", "");
                    SPUtils.putBoolean(MyApplication.getAppContext(), "ehl", "scheduleConfirmIs", false);
                    //清除上次的相关审核状态信息
                    SPUtils.putBoolean(MyApplication.getAppContext(), "ehl", "is_nick_name_review", false);
                    SPUtils.putBoolean(MyApplication.getAppContext(), "ehl", "is_full_name_review", false);
                    SPUtils.putBoolean(MyApplication.getAppContext(), "ehl", "is_face_name_review", false);
                    SPUtils.putString(MyApplication.getAppContext(), "ehl", "is_face_image", "");
                })
                .build());
    }
}
