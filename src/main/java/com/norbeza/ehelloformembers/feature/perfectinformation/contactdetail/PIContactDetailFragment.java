/*
 * Collects the parent's identity, the child's grade and the child's school, prefills them from the
 * stored Realm user, and hands the result to the host activity as a Bundle. The identity and grade
 * fields take no typing; they are filled through ModifyMemberDataDelegate pickers, and the grade
 * picker also records the two grade names used later to look up the Education record. Any text
 * change re-evaluates whether the submit button is enabled. On submit, identity, grade and school
 * are checked in that order, encoded as id#name strings, and passed to the activity's
 * BaseFragment.Callback.
 */
package com.norbeza.ehelloformembers.feature.perfectinformation.contactdetail;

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
import com.norbeza.ehelloformembers.data.database.realmdb.bean.Education;
import com.norbeza.ehelloformembers.data.database.realmdb.bean.Grade;
import com.norbeza.ehelloformembers.data.database.realmdb.bean.Guardian;
import com.norbeza.ehelloformembers.data.database.realmdb.bean.GuardianStatus;
import com.norbeza.ehelloformembers.data.database.realmdb.bean.User;
import com.norbeza.ehelloformembers.feature.modifymemberdata.ModifyMemberDataDelegate;
import com.mingyuechunqiu.agile.feature.loading.data.LoadingDialogFragmentOption;
import com.mingyuechunqiu.agile.feature.loading.provider.LoadingDfgProviderable;
import com.mingyuechunqiu.agile.ui.fragment.BaseFragment;
import com.mingyuechunqiu.agile.ui.fragment.BaseNetPresenterFragment;
import com.mingyuechunqiu.agile.util.ScreenUtils;
import com.umeng.analytics.MobclickAgent;

import io.realm.Realm;
import io.realm.RealmList;

import java.lang.ref.WeakReference;
import java.util.Date;

import static com.norbeza.ehelloformembers.feature.perfectinformation.Constants.BUNDLE_MEMBER_GRADE;
import static com.norbeza.ehelloformembers.feature.perfectinformation.Constants.BUNDLE_MEMBER_SCHOOL;
import static com.norbeza.ehelloformembers.feature.perfectinformation.Constants.BUNDLE_PARENTAL_IDENTITY;

/**
 * 联系方式页，完善会员的资料
 * 需要完善的信息：1.我的身份，2.孩子年级，3.就读学校
 */
public class PIContactDetailFragment extends BaseNetPresenterFragment<PIContactDetailContract.View<PIContactDetailContract.Presenter>,
        PIContactDetailContract.Presenter> implements PIContactDetailContract.View<PIContactDetailContract.Presenter>,
        View.OnClickListener, TextWatcher {

    /**
     * Grade pair from the grade picker or the stored user info; used to look up the Education
     * record when submitting.
     */
    private String mFirstGrade;
    /**
     * Second part of the grade pair; it is null when the picked first level has no sub-grades, and
     * then the grade field shows only the first part.
     */
    private String mSecondGrade;

    /**
     * Supplies the pickers, option lists and identity lookup. It is created only when a context
     * exists and is released with the view, so the click handlers check it for null first.
     */
    private ModifyMemberDataDelegate mDelegate;

    private AppCompatEditText etIdentity;
    private AppCompatEditText etGrade;
    private AppCompatEditText etSchool;
    private AppCompatButton btnStudy;

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("完善孩子学习情况界面");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("完善孩子学习情况界面");
    }

    @Override
    public void setPresenter(PIContactDetailContract.Presenter presenter) {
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
    public PIContactDetailContract.Presenter initPresenter() {
        return new PIContactDetailPresenter();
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

    /**
     * Clears the grade pair and releases the delegate along with the view; initView creates a new
     * delegate and prefills the pair again from the stored user when the view is rebuilt.
     */
    @Override
    protected void releaseOnDestroyView() {
        mFirstGrade = null;
        mSecondGrade = null;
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
        View view = inflater.inflate(R.layout.fragment_perfect_information_contact_detail, container, false);
        ConstraintLayout clContainer = view.findViewById(R.id.cl_pi_contact_detail_container);
        etIdentity = view.findViewById(R.id.et_pi_contact_detail_parental_identity);
        etGrade = view.findViewById(R.id.et_pi_contact_detail_children_grade);
        etSchool = view.findViewById(R.id.et_pi_contact_detail_children_school);
        btnStudy = view.findViewById(R.id.btn_pi_contact_detail_start_study);
        // Prefill runs before the text watchers are attached, so its setText calls do not trigger
        // setConfirmButton; the explicit call below then reflects the prefilled text.
        initUserInfo();
        // A null key listener makes identity and grade unwritable from the keyboard while they
        // stay clickable, so they change only through the pickers.
        etIdentity.setKeyListener(null);
        etGrade.setKeyListener(null);
        // All three fields share this fragment as their TextWatcher, so an edit to any of them
        // reaches afterTextChanged.
        etIdentity.addTextChangedListener(this);
        etGrade.addTextChangedListener(this);
        etSchool.addTextChangedListener(this);
        clContainer.setOnClickListener(this);
        etIdentity.setOnClickListener(this);
        etGrade.setOnClickListener(this);
        btnStudy.setOnClickListener(this);
        setConfirmButton();
        if (getContext() != null) {
            mDelegate = new ModifyMemberDataDelegate(getContext());
        }
        //添加返回键返回到上个界面事件
        addBackKeyToPreviousPageWithActivity();
        return view;
    }

    @Override
    public void onClick(View v) {
        // The soft keyboard is hidden on every click, before any picker opens.
        ScreenUtils.hideFocusedSoftInput(getActivity());
        switch (v.getId()) {
            case R.id.et_pi_contact_detail_parental_identity://我的身份
                if (mDelegate != null) {
                    // The picker callback reaches the field only through a weak reference and
                    // skips setText once the reference has been cleared.
                    WeakReference<AppCompatEditText> identityRef = new WeakReference<>(etIdentity);
                    mDelegate.showIdentityOptionPicker(new ModifyMemberDataDelegate.OnModifyOptionDataListener() {
                        @Override
                        public void onOptionItemPick(int firstIndex, int middleIndex, int lastIndex) {
                            // Ignores the pick when the identity list is null or the index falls
                            // past its end.
                            if (mDelegate.getGuardianIdentityList() == null ||
                                    firstIndex >= mDelegate.getGuardianIdentityList().size()) {
                                return;
                            }
                            if (identityRef.get() != null) {
                                identityRef.get().setText(mDelegate.getGuardianIdentityList().get(firstIndex));
                            }
                        }

                        @Override
                        public void onOptionTimePick(Date date, View v) {
                        }
                    });
                }
                break;
            case R.id.et_pi_contact_detail_children_grade://孩子年级
                if (mDelegate != null) {
                    WeakReference<AppCompatEditText> gradeRef = new WeakReference<>(etGrade);
                    mDelegate.showChildrenGradeOptionPicker(new ModifyMemberDataDelegate.OnModifyOptionDataListener() {
                        @Override
                        public void onOptionItemPick(int firstIndex, int middleIndex, int lastIndex) {
                            // Returns without change when the delegate has no sub-grade list or
                            // the first index is past the end of the first-level list.
                            if (mDelegate.getChildrenSecondGradeList() == null ||
                                    firstIndex >= mDelegate.getChildrenFirstGradeList().size()) {
                                return;
                            }
                            mFirstGrade = mDelegate.getChildrenFirstGradeList().get(firstIndex);
                            String gradeStr;
                            // A first level with an empty sub-list gives just its name and a null
                            // second grade; otherwise the text joins both parts, so first "A" and
                            // second "B" show as "A-B".
                            if (mDelegate.getChildrenSecondGradeList().get(firstIndex).size() == 0) {
                                mSecondGrade = null;
                                gradeStr = mDelegate.getChildrenFirstGradeList().get(firstIndex);
                            } else {
                                mSecondGrade = mDelegate.getChildrenSecondGradeList().get(firstIndex).get(middleIndex);
                                gradeStr = mDelegate.getChildrenFirstGradeList().get(firstIndex) + "-" +
                                        mDelegate.getChildrenSecondGradeList().get(firstIndex).get(middleIndex);
                            }
                            if (gradeRef.get() != null) {
                                gradeRef.get().setText(gradeStr);
                            }
                        }

                        @Override
                        public void onOptionTimePick(Date date, View v) {
                        }
                    });
                }
                break;
            // Submit click: the event is logged first, then perfectMemberInformation validates the
            // fields and hands them over.
            case R.id.btn_pi_contact_detail_start_study://开始学习，提交完善的信息
                if (getContext() != null) {
                    MobclickAgent.onEvent(getContext(), "click_study_perfect_information"); //点击完善学习情况事件
                }
                perfectMemberInformation();
                break;
            case R.id.cl_pi_contact_detail_container:
                ScreenUtils.hideFocusedSoftInput(getActivity());
                break;
            default:
                break;
        }
    }

    /**
     * Reads the current user inside a Realm transaction and works on a detached copy. It fills
     * identity from the first guardian, the grade field only when both the education and grade
     * names exist, and the school when present. The grade pair is stored here too, so submitting
     * without reopening the picker still has names to look up.
     */
    private void initUserInfo() {
        RealmUtils.executeRealmTransaction(new RealmUtils.OnExecuteRealmTransactionListener() {
            @Override
            public void onExecuteTransaction(Realm realm) {
                // Looks up the user by the id of UserManager's current user; when there is no
                // match, every field stays empty.
                User user = realm.where(User.class).equalTo("id", UserManager.INSTANCE.getCurrentUser().getId()).findFirst();
                if (user == null) {
                    return;
                }
                // copyFromRealm returns an unmanaged copy whose fields can be read without a live
                // Realm.
                User realmUser = realm.copyFromRealm(user);
                if (realmUser == null) {
                    return;
                }
                if (realmUser.getGuardians().size() > 0) {
                    Guardian guardian = realmUser.getGuardians().get(0);
                    if (guardian != null) {
                        etIdentity.setText(guardian.getIdentity().getName());
                    }
                }
                if (!TextUtils.isEmpty(realmUser.getEduName()) && !TextUtils.isEmpty(realmUser.getGradeName())) {
                    mFirstGrade = realmUser.getEduName();
                    mSecondGrade = realmUser.getGradeName();
                    etGrade.setText(String.format("%s-%s", realmUser.getEduName(), realmUser.getGradeName()));
                }
                if (!TextUtils.isEmpty(realmUser.getSchoolName())) {
                    etSchool.setText(realmUser.getSchoolName());
                }
            }

            @Override
            public void onExecuteFailed(Throwable error) {

            }

            @Override
            public void onExecuteSuccess() {

            }
        });
    }

    /**
     * Fills the Bundle step by step; each check shows its own toast and returns before the
     * callback, so the activity receives the Bundle only after all three checks pass.
     */
    private void perfectMemberInformation() {
        Bundle bundle = new Bundle();
        //检查家长身份
        if (!setGuardianInfo(bundle)) {
            return;
        }
        //检查孩子年级
        if (!setGradeInfo(bundle)) {
            return;
        }
        //检查就读学校
        if (etSchool.getText() == null || TextUtils.isEmpty(etSchool.getText())) {
            showToast(R.string.warn_complete_children_school);
            return;
        }
        bundle.putString(BUNDLE_MEMBER_SCHOOL, etSchool.getText().toString().trim());
        // The result reaches the host only if it implements BaseFragment.Callback; otherwise the
        // submit has no further effect.
        if (getActivity() != null && getActivity() instanceof BaseFragment.Callback) {
            ((BaseFragment.Callback) getActivity()).onCall(this, bundle);
        }
    }

    /**
     * Encodes the grade as educationId#educationName#gradeId#gradeName, using 0#0 for the last two
     * when no grade of the Education has mSecondGrade's name. For example, education 3 named E
     * with grade 12 named G gives "3#E#12#G". When no Education matches the pair, no grade is put
     * in the Bundle, but the method still returns true.
     */
    private boolean setGradeInfo(Bundle bundle) {
        if (etGrade.getText() == null || TextUtils.isEmpty(etGrade.getText())) {
            showToast(R.string.warn_complete_choose_children_grade);
            return false;
        }
        // The instance opened here is closed at the end of the method; the empty-field return
        // above runs before it is opened.
        Realm realm = RealmUtils.getDefaultInstance();
        // mFirstGrade and mSecondGrade are set by the picker or from stored user info.
        Education education = realm.where(Education.class)
                .equalTo("name", mFirstGrade)
                .and()
                .equalTo("grades.name", mSecondGrade)
                .findFirst();
        if (education != null) {
            StringBuilder builder = new StringBuilder(education.getId() + "#" + education.getName());
            boolean hasScope = false;
            RealmList<Grade> grades = education.getGrades();
            // Appends an id#name pair for every grade whose name equals mSecondGrade, so two
            // grades with the same name add two pairs.
            for (Grade grade : grades) {
                if (grade.getName().equals(mSecondGrade)) {
                    builder.append("#" + grade.getId() + "#" + grade.getName());
                    hasScope = true;
                }
            }
            if (!hasScope) {
                builder.append("#" + "0" + "#" + "0");
            }
            bundle.putString(BUNDLE_MEMBER_GRADE, builder.toString());
        }
        realm.close();
        return true;
    }

    /**
     * Maps the trimmed identity text back to a GuardianStatus through the delegate and stores it
     * as id#name, for example "2#N".
     */
    private boolean setGuardianInfo(Bundle bundle) {
        if (etIdentity.getText() == null || TextUtils.isEmpty(etIdentity.getText())) {
            showToast(R.string.warn_complete_choose_parental_identity);
            return false;
        }
        GuardianStatus status = mDelegate.getGuardianStatus(etIdentity.getText()
                .toString().trim());
        bundle.putString(BUNDLE_PARENTAL_IDENTITY, status.getId() + "#" + status.getName());
        return true;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * Each edit of any of the three fields, including setText from the pickers and the prefill,
     * re-checks the button.
     */
    @Override
    public void afterTextChanged(Editable s) {
        setConfirmButton();
    }

    /**
     * The button is clickable and shown selected only when all three trimmed fields are non-empty;
     * otherwise it is neither clickable nor selected.
     */
    private void setConfirmButton() {
        if (etGrade.getText() != null && !TextUtils.isEmpty(etGrade.getText().toString().trim()) &&
                etSchool.getText() != null && !TextUtils.isEmpty(etSchool.getText().toString().trim()) &&
                etIdentity.getText() != null && !TextUtils.isEmpty(etIdentity.getText().toString().trim())) {
            btnStudy.setClickable(true);
            btnStudy.setSelected(true);
        } else {
            btnStudy.setClickable(false);
            btnStudy.setSelected(false);
        }
    }
}
