/*
 * Runs a two-step profile completion flow in one screen, hosting an info page and a contact page
 * in one container and switching between them with slide animations. The info page's callback
 * fills a ModifyMemberDataParamsInfo and a detached copy of the stored User. The contact page's
 * callback then adds guardian, grade and school data and hands the params to the presenter, which
 * sends the update request. On success the presenter calls startMainActivity, which writes the
 * edited User back to Realm and then either finishes back to the caller or opens MainActivity.
 */
package com.norbeza.ehelloformembers.feature.perfectinformation.container;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.norbeza.ehelloformembers.R;
import com.norbeza.ehelloformembers.data.bean.localBean.PerfectUserInfoEvent;
import com.norbeza.ehelloformembers.data.database.UserManager;
import com.norbeza.ehelloformembers.data.database.realmdb.RealmUtils;
import com.norbeza.ehelloformembers.data.database.realmdb.bean.Guardian;
import com.norbeza.ehelloformembers.data.database.realmdb.bean.GuardianStatus;
import com.norbeza.ehelloformembers.data.database.realmdb.bean.User;
import com.norbeza.ehelloformembers.feature.main.container.MainActivity;
import com.norbeza.ehelloformembers.feature.modifymemberdata.ModifyMemberDataParamsInfo;
import com.norbeza.ehelloformembers.feature.perfectinformation.contactdetail.PIContactDetailFragment;
import com.norbeza.ehelloformembers.feature.perfectinformation.infodetail.PIInfoDetailFragment;
import com.mingyuechunqiu.agile.feature.json.JsonHelperManagerFactory;
import com.mingyuechunqiu.agile.feature.loading.data.LoadingDialogFragmentOption;
import com.mingyuechunqiu.agile.feature.loading.provider.LoadingDfgProviderable;
import com.mingyuechunqiu.agile.ui.activity.BaseToolbarPresenterActivity;
import com.mingyuechunqiu.agile.ui.fragment.BaseFragment;
import com.mingyuechunqiu.agile.util.ExitApplicationManager;
import com.mingyuechunqiu.agile.util.FragmentUtils;
import com.mingyuechunqiu.agile.util.ScreenUtils;
import com.mingyuechunqiu.agile.util.ToolbarUtils;
import com.umeng.analytics.MobclickAgent;

import io.realm.Realm;
import io.realm.RealmList;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * <p>Description:展示信息的activity</p>
 *
 */
public class PIContainerActivity extends BaseToolbarPresenterActivity<PIContainerContract.View<PIContainerContract.Presenter>,
        PIContainerContract.Presenter> implements PIContainerContract.View<PIContainerContract.Presenter>,
        BaseFragment.Callback{

    /**
     * Intent key for an int copied into the request as its target; 0 is used when the extra or the
     * intent is absent.
     */
    public static final String INTENT_START_PI_CONTAINER_TARGET = "EXTRA_start_pi_container_page";
    public static final String BUNDLE_START_PI_CONTAINER_PAGE = "BUNDLE_start_pi_container_page";
    /**
     * True for one second after the first back press on the contact page; a second press inside
     * that window exits the application.
     */
    private boolean isClickAgain = false;
    /**
     * 是否需要返回上一页面
     */
    private boolean needReturnToPreviousPage = false;
    /**
     * Created on the first back press that needs it and reused after that.
     */
    private MyHandler mHandler;
    private FragmentManager mFgManager;
    private PIInfoDetailFragment mPiInfoDetailFg;
    private PIContactDetailFragment mPiContactDetailFg;
    private AppCompatTextView tvTitle,tvExplanation;
    /**
     * Page currently on screen: it is hidden when the other page is shown, and it decides what the
     * back key does.
     */
    private BaseFragment mSelectedFg;
    /**
     * Request params gathered across both pages; created by the first info page callback and kept
     * across recreation through the saved state.
     */
    private ModifyMemberDataParamsInfo mInfo;
    /**
     * Detached copy of the stored User, edited alongside mInfo and written back to Realm only in
     * startMainActivity; stays null when no stored user matches.
     */
    private User mUser;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(mFgManager == null){
            mFgManager = getSupportFragmentManager();
        }
        // On recreation the fragment manager has already restored both fragments, so they are
        // looked up by tag instead of re-added; mSelectedFg is set to the page still visible.
        if(savedInstanceState != null){
            mPiInfoDetailFg = (PIInfoDetailFragment) mFgManager.findFragmentByTag(PIInfoDetailFragment.class.getSimpleName());
            mPiContactDetailFg = (PIContactDetailFragment) mFgManager.findFragmentByTag(PIContactDetailFragment.class.getSimpleName());
            mSelectedFg = (mPiContactDetailFg != null && !mPiContactDetailFg.isHidden()) ? mPiContactDetailFg : mPiInfoDetailFg;
            // The return flag is not saved in the state bundle, so it is read from the launching
            // intent again.
            needReturnToPreviousPage = getIntent() != null && getIntent().getBooleanExtra("BUNDLE_return_to_previous_page", false);
            mInfo = JsonHelperManagerFactory.getInstance().getJsonObject(
                    savedInstanceState.getString("BUNDLE_pi_info"), ModifyMemberDataParamsInfo.class);
        }else{
            Intent intent = getIntent();
            if (intent  != null ){
                needReturnToPreviousPage = intent.getBooleanExtra("BUNDLE_return_to_previous_page", false);
            }
            // First launch: mSelectedFg is still null, so the info page is shown with the forward
            // (slide-in-from-right) animation and nothing is hidden.
            showPIInfoDetailFg(false);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The info page's answers are sent with the contact page, so they outlive a recreation.
        if (mInfo != null) {
            outState.putString("BUNDLE_pi_info", JsonHelperManagerFactory.getInstance().getJsonString(mInfo));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * On the info page, back leaves the flow at once. On the contact page, fragment key listeners
     * get the event first; otherwise a press-twice-to-exit rule applies, where message 0, posted
     * 1000 ms later, clears isClickAgain.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode == KeyEvent.KEYCODE_BACK){
            if(mSelectedFg == mPiInfoDetailFg) {
                returnToPreviousPage();
                return true;
            }else {
                if (dispatchOnKeyDownListener(keyCode, event)) {
                    return true;
                }
                if (!isClickAgain) {
                    isClickAgain = true;
                    Toast.makeText(this, R.string.prompt_click_again_exit, Toast.LENGTH_SHORT).show();
                    if (mHandler == null) {
                        mHandler = new MyHandler(this);
                    }
                    mHandler.sendEmptyMessageDelayed(0, 1000);
                } else {
                    ExitApplicationManager.exit();
                }
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Holds the activity weakly so the delayed message does not keep a finished activity alive; if
     * it is gone, the message is ignored.
     */
    private static class MyHandler extends Handler {
        private WeakReference<PIContainerActivity> mRef;

        MyHandler(PIContainerActivity activity) {
            mRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                if (mRef.get() != null) {
                    mRef.get().isClickAgain = false;
                }
            }
        }
    }

    /**
     * Reached when a fragment sends a return request: from the contact page it slides back to the
     * info page and logs an analytics event, otherwise it leaves the flow.
     */
    private void handleBack() {
        if(mSelectedFg != null && mSelectedFg == mPiContactDetailFg){
            MobclickAgent.onEvent(this, "return_previous_perfect_information");
            showPIInfoDetailFg(true);
        }else {
            returnToPreviousPage();
        }
    }

    @Override
    public void setPresenter(PIContainerContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void showToast(String toastMsg) {
        super.showToast(toastMsg);
    }

    @Override
    public void showToast(int msgId) {
        super.showToast(msgId);
    }

    /**
     * The navigation icon leaves through startMainPage, so it posts PerfectUserInfoEvent without
     * sending any request.
     */
    @Override
    protected ToolbarUtils.ToolbarBean setToolbarBean() {
        return new ToolbarUtils.ToolbarBean.Builder()
                .setImmerse(true)
                .setNavigationIconResId(R.drawable.back_perfect_information)
                .setOnIconClickListener(view -> {
                    //返回主界面
                    startMainPage();
                }).build();
    }

    /**
     * 设置BasePresenter
     *
     * @return BasePresenter
     */
    @Override
    public PIContainerContract.Presenter initPresenter() {
        return new PIContainerPresenter();
    }

    @Override
    public void showLoadingDialog(String loadingTips, boolean cancel) {
        super.showLoadingDialog(loadingTips, cancel);
    }

    @Override
    public void dismissLoadingDialog() {
        super.dismissLoadingDialog();
    }

    @Override
    public void showLoadingDialog(int loadingTipsId, LoadingDialogFragmentOption option) {
        super.showLoadingDialog(getSupportFragmentManager(), loadingTipsId, option);
    }

    @Override
    public void showLoadingDialog(LoadingDialogFragmentOption option) {
        super.showLoadingDialog(option);
    }

    @Override
    public LoadingDfgProviderable getLoadingDialog() {
        return super.getCurrentLoadingDialog();
    }

    /**
     * Removes both pages from the fragment manager and drops every reference the flow holds.
     */
    @Override
    protected void release() {
        FragmentUtils.removeFragments(mFgManager, true,//所有需要移除的Fragment置于此处
                mPiInfoDetailFg,mPiContactDetailFg);
        mFgManager = null;
        mSelectedFg = null;
        mPiInfoDetailFg = null;
        mPiContactDetailFg = null;
        mInfo = null;
        needReturnToPreviousPage = false;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_perfect_information_container);
        tbBar = findViewById(R.id.tb_pi_container_bar);
        tvTitle = findViewById(R.id.tv_pi_container_navigation_title);
        tvExplanation = findViewById(R.id.tv_pi_container_navigation_explanation);
        ConstraintLayout clContainer = findViewById(R.id.cl_pi_container_container);
        // Tapping the container background hides the soft keyboard of the focused field.
        clContainer.setOnClickListener(v -> ScreenUtils.hideFocusedSoftInput(PIContainerActivity.this));
        String name = UserManager.INSTANCE.getCurrentUser().getLatestName();
        Realm realm = RealmUtils.getDefaultInstance();
        // The stored user is looked up by the current user's latest name; copyFromRealm gives an
        // unmanaged copy that stays usable after close and can be edited outside a transaction.
        User user = realm.where(User.class).equalTo("name", name).findFirst();
        if(user != null){
            mUser = realm.copyFromRealm(user);
        }
        realm.close();
    }

    /**
     * Single entry point for both pages. Return requests are handled first; other bundles are
     * routed by the sender's simple class name, and null or unknown senders are ignored.
     */
    @Override
    public void onCall(Fragment fragment, Bundle data) {
        if(null == fragment || null == data){
            return;
        }
        if(checkIsReturnToPreviousPageBundle(data)){
            handleBack();
            return;
        }
        String name = fragment.getClass().getSimpleName();
        if(TextUtils.isEmpty(name)){
            return;
        }
        if(name.equals(PIInfoDetailFragment.class.getSimpleName())){
            if(mInfo == null) {
                mInfo = new ModifyMemberDataParamsInfo();
            }
            // Gender falls back to 1 when the bundle lacks it; it is stored as text in the params
            // (2 becomes "2") and as an int on the user.
            mInfo.setGender(""+data.getInt("BUNDLE_member_gender", 1));
            if(mUser != null) {
                mUser.setGender(data.getInt("BUNDLE_member_gender", 1));
            }
            // Name and birthday are only overwritten when non-empty, so values from an earlier
            // pass survive an empty second submission.
            if(!TextUtils.isEmpty(data.getString("BUNDLE_member_name"))) {
                mInfo.setFullName(data.getString("BUNDLE_member_name"));
                if(mUser != null) {
                    mUser.setFullName(data.getString("BUNDLE_member_name"));
                }
            }
            if(!TextUtils.isEmpty(data.getString("BUNDLE_member_birthday"))) {
                mInfo.setBirthday(data.getString("BUNDLE_member_birthday"));
                if(mUser != null) {
                    mUser.setBirthday(data.getString("BUNDLE_member_birthday"));
                }
            }
            showPIContactDetailFg();
        }else if(name.equals(PIContactDetailFragment.class.getSimpleName())){
            // Contact branch: this relies on mInfo having been created by the info page callback
            // or restored from saved state.
            String status = data.getString("BUNDLE_parental_identity");
            if(status != null && !TextUtils.isEmpty(status)) {
                setGuardianInfo(status);
            }
            String grade = data.getString("BUNDLE_member_grade");
            if(grade != null && !TextUtils.isEmpty(grade)) {
                // Grade is "eduId#eduName#gradeId#gradeName": e.g. "3#A#12#B" gives eduId "3" and
                // gradeId "12" to the params, and all four parts to the user. It needs four parts
                // with numeric ids.
                String[] gradeInfo = grade.split("#");
                mInfo.setEduId(gradeInfo[0]);
                mInfo.setGradeId(gradeInfo[2]);
                if (mUser != null) {
                    mUser.setEduId(Integer.parseInt(gradeInfo[0]));
                    mUser.setEduName(gradeInfo[1]);
                    mUser.setGradeId(Integer.parseInt(gradeInfo[2]));
                    mUser.setGradeName(gradeInfo[3]);
                }
            }
            if(!TextUtils.isEmpty(data.getString("BUNDLE_member_school"))) {
                mInfo.setSchoolName(data.getString("BUNDLE_member_school"));
                if(mUser != null) {
                    mUser.setSchoolName(data.getString("BUNDLE_member_school"));
                }
            }
            // 从UserManager获取用户信息
            String token = UserManager.INSTANCE.getCurrentUser().getToken();
            // Without a token no request is sent; the gathered data stays in mInfo for a later
            // submit.
            if(TextUtils.isEmpty(token)){
                showToast(R.string.agile_error_set_net_params);
                return;
            }
            int target = 0;
            Intent intent = getIntent();
            if(intent != null){
                target = intent.getIntExtra(INTENT_START_PI_CONTAINER_TARGET, 0);
            }
            mInfo.setTarget(target);
            mInfo.setToken(token);
            // The presenter passes these params to the model, which sends the update; the result
            // comes back through startMainActivity or a toast.
            mPresenter.setParamsInfo(mInfo);
        }
    }

    /**
     * 设置家长信息
     * @param status 状态 形如：1#爸爸
     */
    private void setGuardianInfo(String status){
        // Status is "id#name"; a missing name part or non-numeric id throws. The User is updated
        // only when one has been loaded.
        String[] attrArray = status.split("#");
        // The user's guardian with order 1 is reused (the last one if several match), otherwise a
        // new one is made; either way it gets order 1 and the new identity.
        Guardian mTmpGuardian = null;
        RealmList<Guardian> guardians = mUser != null ? mUser.getGuardians() : null;
        // Only this single guardian is serialized into the request's guardians field, whatever
        // else the user holds.
        List<Guardian> mSampleGuardians = new ArrayList<>();
        if(guardians == null || guardians.size() == 0){
            mTmpGuardian = new Guardian();
        }else {
            for(Guardian guardian : guardians){
                if(guardian.getOrder() == 1){
                    mTmpGuardian = guardian;
                }
            }
            if(mTmpGuardian == null){
                mTmpGuardian = new Guardian();
            }
        }
        mTmpGuardian.setOrder(1);
        GuardianStatus guardianStatus = new GuardianStatus();
        guardianStatus.setId(Integer.parseInt(attrArray[0]));
        guardianStatus.setName(attrArray[1]);
        mTmpGuardian.setIdentity(guardianStatus);
        mSampleGuardians.add(mTmpGuardian);
        // When the list is null a new list is set with mTmpGuardian, as it goes into the request.
        if(mUser != null && mUser.getGuardians() == null){
            mUser.setGuardians(new RealmList<>());
            mUser.getGuardians().add(mTmpGuardian);
        }else if(mUser != null){
            // In an existing list, every guardian with order 1 receives the new identity; if none
            // has order 1, the prepared guardian is appended.
            boolean isFindOrders = false;
            for(Guardian guardian : mUser.getGuardians()){
                if(guardian.getOrder() == 1){
                    isFindOrders = true;
                    guardian.setIdentity(guardianStatus);
                }
            }
            if(!isFindOrders){
                mUser.getGuardians().add(mTmpGuardian);
            }
        }
        mInfo.setGuardians(JsonHelperManagerFactory.getInstance().getJsonString(mSampleGuardians));
    }

    /**
     * isSlideToLeft is true when coming back from the contact page, so the info page enters from
     * the left; the header texts are reset to the info page's.
     */
    private void showPIInfoDetailFg(boolean isSlideToLeft){
        if(mPiInfoDetailFg == null){
            mPiInfoDetailFg = new PIInfoDetailFragment();
        }
        if(isSlideToLeft){
            FragmentUtils.showAndHideFragment(mFgManager, R.id.fl_pi_container,
                    mSelectedFg, mPiInfoDetailFg, R.anim.agile_slide_in_left, R.anim.agile_slide_out_right);
        }else {
            FragmentUtils.showAndHideFragment(mFgManager, R.id.fl_pi_container,
                    mSelectedFg, mPiInfoDetailFg, R.anim.agile_slide_in_right, R.anim.agile_slide_out_left);
        }
        mSelectedFg = mPiInfoDetailFg;
        tvTitle.setText(R.string.basic_info_about_child);
        tvExplanation.setText(R.string.record_member_archive);
    }

    /**
     * Always a forward step: the current page slides out left, the contact page enters from the
     * right and the header texts change to its own.
     */
    private void showPIContactDetailFg(){
        if(mPiContactDetailFg == null){
            mPiContactDetailFg = new PIContactDetailFragment();
        }
        FragmentUtils.showAndHideFragment(mFgManager, R.id.fl_pi_container,
                mSelectedFg, mPiContactDetailFg, R.anim.agile_slide_in_right, R.anim.agile_slide_out_left);

        mSelectedFg = mPiContactDetailFg;
        tvTitle.setText(getString(R.string.learning_situation_of_children));
        tvExplanation.setText(getString(R.string.get_personality_study_plan));
    }

    /**
     * 启动主界面
     */
    @Override
    public void startMainActivity() {
        // The detached user is saved with copyToRealmOrUpdate inside a transaction; nothing is
        // written when it is null. On success and on failure the flow leaves the same way, with
        // failure first showing the error message.
        RealmUtils.executeRealmTransaction(new RealmUtils.OnExecuteRealmTransactionListener() {
            @Override
            public void onExecuteTransaction(Realm realm) {
                if(mUser == null){
                    return;
                }
                realm.copyToRealmOrUpdate(mUser);
            }

            @Override
            public void onExecuteSuccess() {
                startMainPage();
            }

            @Override
            public void onExecuteFailed(Throwable throwable) {
                showToast(throwable.getMessage());
                startMainPage();
            }
        });
    }

    /**
     * Posts PerfectUserInfoEvent so listeners can react to the finished profile. A caller that
     * asked to be returned to gets a plain finish with the backward animation; otherwise
     * MainActivity is opened with the forward animation.
     */
    private void startMainPage(){
        EventBus.getDefault().post(new PerfectUserInfoEvent());
        if(needReturnToPreviousPage){
            needReturnToPreviousPage = false;
            finish();
            overridePendingTransition(R.anim.agile_slide_in_left, R.anim.agile_slide_out_right);
        }else {
            startActivity(new Intent(this, MainActivity.class));
            finish();
            overridePendingTransition(R.anim.agile_slide_in_right, R.anim.agile_slide_out_left);
        }
    }

    /**
     * 关闭当前页面，不需要返回上一页面时启动主界面
     */
    private void returnToPreviousPage(){
        // Unlike startMainPage, no event is posted and the backward animation is used in both
        // cases.
        if(needReturnToPreviousPage){
            needReturnToPreviousPage = false;
        }else {
            startActivity(new Intent(this, MainActivity.class));
        }
        finish();
        overridePendingTransition(R.anim.agile_slide_in_left, R.anim.agile_slide_out_right);
    }

    @Override
    public Context getCurrentContext() {
        return this;
    }
}
