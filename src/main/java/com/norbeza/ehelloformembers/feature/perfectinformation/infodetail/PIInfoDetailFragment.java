/*
 * Collects a child's name, gender and birthday, fills them in from the stored current user, and
 * hands them to the host activity. initView creates the ModifyMemberDataDelegate that supplies the
 * pickers and the gender list, wires the listeners, then calls initUserInfo. The prefill relies on
 * that delegate through setGender, so it must run after the delegate exists. Each text change runs
 * setNextButton, and the next button leads to perfectMemberInformation, which checks the fields
 * again and sends a bundle through BaseFragment.Callback. mGender carries the numeric gender
 * behind the gender name shown in its field.
 */
package com.norbeza.ehelloformembers.feature.perfectinformation.infodetail;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.StringRes;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.norbeza.ehelloformembers.R;
import com.norbeza.ehelloformembers.data.database.UserManager;
import com.norbeza.ehelloformembers.data.database.realmdb.RealmUtils;
import com.norbeza.ehelloformembers.data.database.realmdb.bean.User;
import com.norbeza.ehelloformembers.feature.modifymemberdata.ModifyMemberDataDelegate;
import com.mingyuechunqiu.agile.feature.loading.data.LoadingDialogFragmentOption;
import com.mingyuechunqiu.agile.feature.loading.provider.LoadingDfgProviderable;
import com.mingyuechunqiu.agile.ui.fragment.BaseFragment;
import com.mingyuechunqiu.agile.ui.fragment.BaseNetPresenterFragment;
import com.mingyuechunqiu.agile.util.ScreenUtils;
import com.umeng.analytics.MobclickAgent;

import io.realm.Realm;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

import static com.norbeza.ehelloformembers.feature.perfectinformation.Constants.BUNDLE_MEMBER_BIRTHDAY;
import static com.norbeza.ehelloformembers.feature.perfectinformation.Constants.BUNDLE_MEMBER_GENDER;
import static com.norbeza.ehelloformembers.feature.perfectinformation.Constants.BUNDLE_MEMBER_NAME;

/**
 * 基本信息页，完善会员的资料
 * 需要完善的信息：1.孩子姓名，2.性别，3.生日
 */
public class PIInfoDetailFragment extends BaseNetPresenterFragment<PIInfoDetailContract.View<PIInfoDetailContract.Presenter>,
        PIInfoDetailContract.Presenter> implements PIInfoDetailContract.View<PIInfoDetailContract.Presenter>,
        View.OnClickListener, TextWatcher {

    /**
     * 1 male, 2 female, the position in the gender list plus one; 0 until one is known.
     */
    private int mGender;

    /**
     * Null when initView had no context, and again after the view is destroyed; every use checks
     * it, so without it the pickers do nothing and setGender ignores every value.
     */
    private ModifyMemberDataDelegate mDelegate;

    private AppCompatEditText etName;
    private AppCompatEditText etGender;
    private AppCompatEditText etBirthday;
    private AppCompatButton btnNext;

    @Override
    public void onResume() {
        super.onResume();
        // Start and end use the same page name in onResume and onPause, so the analytics page time
        // covers only the time this page is resumed.
        MobclickAgent.onPageStart("完善孩子基本信息界面");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("完善孩子基本信息界面");
    }

    @Override
    public void setPresenter(PIInfoDetailContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void showToast(String toast) {
        super.showToast(toast);
    }

    @Override
    public void showToast(@StringRes int resId) {
        super.showToast(resId);
    }

    @Override
    public Context getCurrentContext() {
        return getContext();
    }

    @Override
    public PIInfoDetailContract.Presenter initPresenter() {
        return new PIInfoDetailPresenter();
    }

    @Override
    public void showLoadingDialog(String loading, boolean cancelable) {
        super.showLoadingDialog(loading, cancelable);
    }

    @Override
    public void dismissLoadingDialog() {
        super.dismissLoadingDialog();
    }

    @Override
    public void showLoadingDialog(int id, LoadingDialogFragmentOption option) {
        // Goes through the child fragment manager, so the dialog is added inside this fragment
        // under the given container id.
        super.showLoadingDialog(getChildFragmentManager(), id, option);
    }

    @Override
    public void showLoadingDialog(LoadingDialogFragmentOption option) {
        super.showLoadingDialog(option);
    }

    @Override
    public LoadingDfgProviderable getLoadingDialog() {
        return super.getCurrentLoadingDialog();
    }

    @Override
    protected void releaseOnDestroyView() {
        // Gender is reset along with the view, so a recreated view starts with no choice until
        // initUserInfo or the picker sets one; initView builds a new delegate, so the old one is
        // released and dropped.
        mGender = 0;
        if (mDelegate != null) {
            mDelegate.release();
            mDelegate = null;
        }
    }

    @Override
    protected void releaseOnDestroy() {
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pi_info_detail, container, false);
        // The container takes clicks only so that a tap outside the fields reaches onClick, which
        // hides the keyboard.
        ConstraintLayout clContainer = view.findViewById(R.id.cl_pi_info_detail_container);
        etName = view.findViewById(R.id.et_pi_info_detail_name);
        etGender = view.findViewById(R.id.et_pi_info_detail_gender);
        etBirthday = view.findViewById(R.id.et_pi_info_detail_birthday);
        btnNext = view.findViewById(R.id.btn_pi_info_detail_next);
        if (getContext() != null) {
            mDelegate = new ModifyMemberDataDelegate(getContext());
        }
        // Gender and birthday come only from the pickers, so typing is turned off.
        etGender.setKeyListener(null);
        etBirthday.setKeyListener(null);
        // All three fields share this watcher, so a change in any of them rechecks the next
        // button.
        etName.addTextChangedListener(this);
        etGender.addTextChangedListener(this);
        etBirthday.addTextChangedListener(this);
        clContainer.setOnClickListener(this);
        etGender.setOnClickListener(this);
        etBirthday.setOnClickListener(this);
        btnNext.setOnClickListener(this);
        // Stays unclickable until all three fields have text; see setNextButton.
        btnNext.setClickable(false);
        // Runs after the delegate is created and the watchers are added, so prefilled text already
        // updates the button state.
        initUserInfo();
        return view;
    }

    @Override
    public void onClick(View v) {
        // Runs on every click, the container included, before the switch picks an action by id.
        ScreenUtils.hideFocusedSoftInput(getActivity());
        switch (v.getId()) {
            case R.id.et_pi_info_detail_gender://性别
                if (mDelegate != null) {
                    mDelegate.showGenderOptionPicker(new ModifyMemberDataDelegate.OnModifyOptionDataListener() {
                        @Override
                        public void onOptionItemPick(int firstIndex, int middleIndex, int lastIndex) {
                            // Picker index 0 becomes gender 1 and index 1 becomes 2; setGender
                            // both stores the number and writes its name, which through the
                            // watcher rechecks the button.
                            setGender(firstIndex + 1);
                        }

                        @Override
                        public void onOptionTimePick(Date date, View v) {
                        }
                    });
                }
                break;
            case R.id.et_pi_info_detail_birthday://生日
                if (mDelegate != null) {
                    mDelegate.showBirthdayTimePicker(new ModifyMemberDataDelegate.OnModifyOptionDataListener() {
                        @Override
                        public void onOptionItemPick(int firstIndex, int middleIndex, int lastIndex) {
                        }

                        @Override
                        public void onOptionTimePick(Date date, View v) {
                            // Same form as the children page stores: year-month-day, unpadded.
                            Calendar calendar = Calendar.getInstance();
                            calendar.setTime(date);
                            if (etBirthday != null) {
                                // Calendar.MONTH counts from 0, hence the plus one: picking 5
                                // March 2015 writes "2015-3-5".
                                etBirthday.setText(calendar.get(Calendar.YEAR) + "-" + (calendar.get(Calendar.MONTH) + 1)
                                        + "-" + calendar.get(Calendar.DAY_OF_MONTH));
                            }
                        }
                    });
                }
                break;
            case R.id.btn_pi_info_detail_next://下一步，交给容器保存
                // The fields are checked again inside, not taken from the button's clickable
                // state.
                perfectMemberInformation();
                break;
            default:
                break;
        }
    }

    /**
     * Fills the fields from the stored current user, read from a detached copy.
     */
    private void initUserInfo() {
        // An empty id leaves all three fields blank.
        String id = UserManager.INSTANCE.getCurrentUser().getId();
        if (TextUtils.isEmpty(id)) {
            return;
        }
        Realm realm = RealmUtils.getDefaultInstance();
        User user = realm.where(User.class).equalTo("id", id).findFirst();
        // copyFromRealm gives a detached copy whose fields stay readable after the Realm is closed
        // on the next line; a missing row gives null and nothing is filled.
        User realmUser = user == null ? null : realm.copyFromRealm(user);
        realm.close();
        if (realmUser == null) {
            return;
        }
        if (!TextUtils.isEmpty(realmUser.getFullName())) {
            etName.setText(realmUser.getFullName());
        }
        // A stored gender outside the list range, such as 0, is ignored, so mGender stays 0 and
        // the gender check in perfectMemberInformation still stops the user.
        setGender(realmUser.getGender());
        if (!TextUtils.isEmpty(realmUser.getBirthday())) {
            etBirthday.setText(realmUser.getBirthday());
        }
    }

    /**
     * Shows the gender name for 1 or 2; any other value leaves the field as it is.
     */
    private void setGender(int gender) {
        if (mDelegate == null) {
            return;
        }
        List<String> genders = mDelegate.getGenderList();
        // The upper bound is the size of the delegate's gender list; with two entries, 3 is
        // rejected and 2 reads the entry at index 1.
        if (gender < 1 || gender > genders.size()) {
            return;
        }
        mGender = gender;
        etGender.setText(genders.get(gender - 1));
    }

    /**
     * Checks name, gender, then birthday, stops at the first empty one with a toast, and hands
     * the bundle to the host activity's callback.
     */
    private void perfectMemberInformation() {
        // Trimmed, so a name of only spaces counts as empty; the trimmed text is what goes into
        // the bundle.
        String name = etName.getText() == null ? "" : etName.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            showToast(R.string.warn_complete_children_name);
            return;
        }
        // Gender is checked through mGender rather than the field, because the field shows a name
        // while the bundle needs the number.
        if (mGender == 0) {
            showToast(R.string.warn_complete_choose_children_gender);
            return;
        }
        // The birthday is sent exactly as shown, in the year-month-day form the picker writes or
        // the stored user gave.
        if (etBirthday.getText() == null || TextUtils.isEmpty(etBirthday.getText())) {
            showToast(R.string.warn_complete_choose_children_birthday);
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString(BUNDLE_MEMBER_NAME, name);
        bundle.putInt(BUNDLE_MEMBER_GENDER, mGender);
        bundle.putString(BUNDLE_MEMBER_BIRTHDAY, etBirthday.getText().toString());
        // When the activity does not implement the callback, nothing is sent and no message is
        // shown.
        if (getActivity() != null && getActivity() instanceof BaseFragment.Callback) {
            ((BaseFragment.Callback) getActivity()).onCall(this, bundle);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Called for whichever of the three watched fields changed, and rechecks all three.
        setNextButton();
    }

    /**
     * The button is selected and clickable only when all three trimmed fields are non-empty.
     */
    private void setNextButton() {
        // For example, a name of two spaces with gender and birthday filled gives false, because
        // trimming empties the name.
        boolean complete = etName.getText() != null && !TextUtils.isEmpty(etName.getText().toString().trim()) &&
                etGender.getText() != null && !TextUtils.isEmpty(etGender.getText().toString().trim()) &&
                etBirthday.getText() != null && !TextUtils.isEmpty(etBirthday.getText().toString().trim());
        btnNext.setClickable(complete);
        // The selected state is set together with clickable, so the two always agree.
        btnNext.setSelected(complete);
    }
}
