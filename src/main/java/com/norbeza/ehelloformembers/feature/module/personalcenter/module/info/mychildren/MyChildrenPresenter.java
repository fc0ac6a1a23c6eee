/*
 * Builds the editable profile list for a child account from the locally stored user record, and
 * turns taps on that list into edit flows. getMyChildrenRvAdapter gets its rows from
 * getMyChildrenInfoList, which mixes header and spacer items with one info row per string-array
 * entry; setMyChildrenItemInfo fills each row from a detached copy of the stored User, kept in
 * mUser. A tap copies the row into mOption and passes it to mDelegate, so
 * initModifyMemberDataDelegate must run before any tap. Picker results go to setParamsInfo. On a
 * successful change, updateLocalUserInfo writes mUser back to the database and refreshes the row
 * at mOption's list index. release drops all of this shared state.
 */
package com.norbeza.ehelloformembers.feature.module.personalcenter.module.info.mychildren;

import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.norbeza.ehelloformembers.MyApplication;
import com.norbeza.ehelloformembers.R;
import com.norbeza.ehelloformembers.base.basezhf.SPUtils;
import com.norbeza.ehelloformembers.data.database.UserManager;
import com.norbeza.ehelloformembers.data.database.realmdb.RealmUtils;
import com.norbeza.ehelloformembers.data.database.realmdb.bean.Education;
import com.norbeza.ehelloformembers.data.database.realmdb.bean.Grade;
import com.norbeza.ehelloformembers.data.database.realmdb.bean.User;
import com.norbeza.ehelloformembers.feature.modifymemberdata.ModifyMemberDataDelegate;
import com.norbeza.ehelloformembers.feature.modifymemberdata.ModifyMemberDataParamsInfo;
import com.norbeza.ehelloformembers.feature.module.personalcenter.module.info.container.ModuleInfoRvAdapter;
import com.mingyuechunqiu.agile.data.bean.BaseParamsInfo;
import com.mingyuechunqiu.agile.feature.logmanager.LogManagerProvider;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

class MyChildrenPresenter extends MyChildrenContract.Presenter<MyChildrenContract.View,
        MyChildrenContract.Model> {

    /**
     * Created lazily by initModifyMemberDataDelegate. While it is null, a tap still builds mOption
     * but no edit page or picker is started.
     */
    ModifyMemberDataDelegate mDelegate;
    /**
     * Replaced on every accepted tap. The picker callbacks, selectChildrenGrade and
     * updateLocalUserInfo all read it, so it always describes the row tapped last.
     */
    ModifyMemberDataDelegate.ModifyMemberDataOption mOption;//本次修改选项
    private ModuleInfoRvAdapter mAdapter;
    /**
     * Detached copy made in setMyChildrenItemInfo. The pick handlers edit it in memory, and
     * updateLocalUserInfo then writes the whole object back with copyToRealmOrUpdate.
     */
    User mUser;
    /**
     * Age from the last date pick: current year minus picked year, ignoring month and day.
     * updateLocalUserInfo shows it in the row after birthday.
     */
    int mAge;


    @Override
    protected void disconnectNet() {
        dismissLoadingDialog();
    }

    @Override
    protected void requestModel(BaseParamsInfo params) {
        // Hands the request parameters straight to the model, which performs the change.
        mModel.setParamsInfo(params);
    }

    @Override
    public MyChildrenContract.Model initModel() {
        // The model reports back through this listener. Success saves the local copy and then
        // shows a toast; both failure kinds only show their message or string resource and close
        // the dialog.
        return new MyChildrenModel(new MyChildrenContract.Listener() {
            @Override
            public void onModifyMemberDataSuccess() {
                // The database write runs before the toast, so the list refresh in
                // onExecuteSuccess uses the mOption of the change that just succeeded.
                updateLocalUserInfo();
                showToastAndDismissLoadingDialog(R.string.prompt_modify_my_children_successfully);
            }

            @Override
            public void onFailure(String errorMsg) {
                showToastAndDismissLoadingDialog(errorMsg);
            }

            @Override
            public void onFailure(int errorCodeID) {
                showToastAndDismissLoadingDialog(errorCodeID);
            }
        });
    }

    @Override
    public void release() {
        if (mDelegate != null) {
            mDelegate.release();
        }
        // Clears every field except mDelegate, which is only released. Its lazy creation is
        // skipped while it is non-null.
        mOption = null;
        mAdapter = null;
        mUser = null;
        mAge = 0;
    }

    @Override
    BaseMultiItemQuickAdapter getMyChildrenRvAdapter() {
        List<ModuleInfoRvAdapter.ModuleInfoRvBean> list = getMyChildrenInfoList();
        if (list == null) {
            return null;
        }
        mAdapter = new ModuleInfoRvAdapter(list);
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            // Tourist accounts cannot edit and get a login prompt instead.
            if (UserManager.INSTANCE.checkIsTourist()) {
                showToast(R.string.prompt_login);
                return;
            }
            ModuleInfoRvAdapter.ModuleInfoRvBean bean = (ModuleInfoRvAdapter.ModuleInfoRvBean)
                    adapter.getItem(position);
            // Rows marked not changeable are ignored: the name and age rows, and QQ or Skype once
            // set.
            if (bean == null || !bean.isCanChange()) {
                return;
            }
            // A fresh option copies the row's list position, label, current value, modify type,
            // info type, first-set flag and digits-only flag. The delegate uses these to pick and
            // set up the edit UI.
            mOption = new ModifyMemberDataDelegate.ModifyMemberDataOption();
            mOption.setListIndex(position);
            mOption.setModifyName(bean.getName());
            mOption.setModifyOldValue(bean.getInfo());
            mOption.setModifyType(bean.getModifyType());
            mOption.setInfoType(bean.getInfoType());
            mOption.setFirstSet(bean.isFirstSet());
            mOption.setDigital(bean.isDigital());
            // Modify type 0 opens a text edit page; type 1 uses a picker, and its results come
            // back through onOptionTimePick or onOptionItemPick.
            if (bean.getModifyType() == 0) {
                mOption.setOnModifyTextDataListener(new ModifyMemberDataDelegate.OnModifyTextDataListener() {
                    @Override
                    public void onStartModifyTextDataPage(ModifyMemberDataDelegate.ModifyMemberDataOption option) {
                        // The view reference may already be cleared when the delegate calls back,
                        // so the page is opened only while the view is alive.
                        if (mViewRef.get() != null) {
                            mViewRef.get().startModifyMemberSingleTextPage(option);
                        }
                    }

                    @Override
                    public void onModifyTextDataSuccess(ModifyMemberDataDelegate.ModifyMemberDataOption option) {
                        // Text edits are saved by the delegate, so only the local copy and the
                        // list need updating here.
                        updateLocalUserInfo();
                    }
                });
            } else if (bean.getModifyType() == 1) {
                mOption.setOnModifyOptionDataListener(new ModifyMemberDataDelegate.OnModifyOptionDataListener() {
                    @Override
                    public void onOptionTimePick(Date date, View v) {
                        Calendar calendar = Calendar.getInstance();
                        calendar.setTime(date);
                        ModifyMemberDataParamsInfo info = new ModifyMemberDataParamsInfo();
                        info.setToken(getToken());
                        int year = calendar.get(Calendar.YEAR);
                        // Calendar months start at 0, hence the +1. Parts are not zero-padded, so
                        // 5 March becomes year-3-5, the same shape that setMyChildrenItemInfo
                        // later splits on "-".
                        String result = year + "-" + (calendar.get(Calendar.MONTH) + 1) + "-" + calendar.get(Calendar.DAY_OF_MONTH);
                        mOption.setModifyResult(result);
                        info.setBirthday(result);
                        mUser.setBirthday(result);
                        mAge = Calendar.getInstance().get(Calendar.YEAR) - year;
                        setParamsInfo(info);
                    }

                    @Override
                    public void onOptionItemPick(int optionsIndexOne, int optionsIndexTwo, int optionsIndexThree) {
                        ModifyMemberDataParamsInfo info = new ModifyMemberDataParamsInfo();
                        // Info type 3 is gender. Picker index 0 is stored as gender 1, which
                        // setMyChildrenItemInfo shows as 男; any other stored value shows as 女. An
                        // index outside the delegate's gender list leaves the request without a
                        // gender.
                        if (bean.getInfoType() == 3) {
                            if (mDelegate.getGenderList() != null && optionsIndexOne < mDelegate.getGenderList().size()) {
                                info.setGender(optionsIndexOne + 1 + "");
                                if (mUser != null) {
                                    mUser.setGender(optionsIndexOne + 1);
                                }
                                mOption.setModifyResult(mDelegate.getGenderList().get(optionsIndexOne));
                            }
                        } else if (bean.getInfoType() == 12) {
                            // Info type 12 is education and grade: the two picker indexes fill the
                            // request, mUser and the display text.
                            selectChildrenGrade(optionsIndexOne, optionsIndexTwo, info);
                        }
                        // The token is added after the type-specific fields, so each request built
                        // here carries it.
                        info.setToken(getToken());
                        setParamsInfo(info);
                    }
                });
            }
            if (mDelegate != null) {
                // The delegate reads the modify type and listeners from mOption to start either
                // the text page or the picker.
                mDelegate.handleModifyType(mOption);
            }
        });
        return mAdapter;
    }

    @Override
    void initModifyMemberDataDelegate() {
        // Created at most once, and only while a view with a context is attached.
        if (mViewRef.get() != null && mViewRef.get().getCurrentContext() != null && mDelegate == null) {
            mDelegate = new ModifyMemberDataDelegate(mViewRef.get().getCurrentContext());
        }
    }

    /**
     * The pick indexes are applied both to the delegate's display lists and to the Education query
     * results, so both must be in the same order. The first index chooses the education level, the
     * second the grade within it.
     */
    final void selectChildrenGrade(int optionsIndexOne, int optionsIndexTwo, ModifyMemberDataParamsInfo info) {
        // Stops before any change if the second-level list is missing or the first index is
        // outside the first-level list.
        if (mDelegate.getChildrenSecondGradeList() == null || optionsIndexOne >=
                mDelegate.getChildrenFirstGradeList().size()) {
            return;
        }
        Realm realm = RealmUtils.getDefaultInstance();
        RealmResults<Education> educations = realm.where(Education.class).findAll();
        RealmResults<Grade> grades = realm.where(Grade.class).findAll();
        if (educations != null && educations.size() > optionsIndexOne) {
            Education education = educations.get(optionsIndexOne);
            if (education != null) {
                info.setEduId(education.getId() + "");
                if (mUser != null) {
                    mUser.setEduId(education.getId());
                    mUser.setEduName(education.getName());
                }
            }
        }
        // When the Grade table has no more rows than the first index, the grade is reset to id 0
        // and name "0".
        if (grades == null || grades.size() <= optionsIndexOne) {
            info.setGradeId("0");
            if (mUser != null) {
                mUser.setGradeId(0);
                mUser.setGradeName("0");
            }
        } else {
            Grade grade = null;
            // Otherwise the grade comes from the chosen education's own grade list. A second index
            // outside that list leaves both the request's grade and mUser's grade unchanged.
            if (educations.size() > optionsIndexOne
                    && optionsIndexTwo < educations.get(optionsIndexOne).getGrades().size()) {
                grade = educations.get(optionsIndexOne).getGrades().get(optionsIndexTwo);
            }
            if (grade != null) {
                info.setGradeId(grade.getId() + "");
                if (mUser != null) {
                    mUser.setGradeId(grade.getId());
                    mUser.setGradeName(grade.getName());
                }
            }
        }
        // The display text is the first-level name alone when that level has no second-level
        // entries; otherwise it is first-level name, "-", second-level name.
        if (mDelegate.getChildrenSecondGradeList().get(optionsIndexOne).size() == 0) {
            mOption.setModifyResult(mDelegate.getChildrenFirstGradeList().get(optionsIndexOne));
        } else {
            mOption.setModifyResult(mDelegate.getChildrenFirstGradeList().get(optionsIndexOne)
                    + "-" +
                    mDelegate.getChildrenSecondGradeList().get(optionsIndexOne).get(optionsIndexTwo));
        }
    }

    /**
     * Runs in a database transaction. The switch copies the edited value onto mUser for text and
     * date edits. Gender and grade have no case because their pick handlers already set mUser.
     * Full name and nickname use getModifyOldValue; the other cases use getModifyResult.
     */
    final void updateLocalUserInfo() {
        RealmUtils.executeRealmTransaction(new RealmUtils.OnExecuteRealmTransactionListener() {
            @Override
            public void onExecuteTransaction(Realm realm) {
                if (mOption == null || mUser == null) {
                    return;
                }
                switch (mOption.getInfoType()) {
                    case 4:// 生日
                        mUser.setBirthday(mOption.getModifyResult());
                        break;
                    case 5:// 真实姓名
                        mUser.setFullName(mOption.getModifyOldValue());
                        MyChildrenNameToastEvBean nameEvBean = new MyChildrenNameToastEvBean();
                        nameEvBean.setType(1);
                        // Posted as sticky, so a subscriber that registers later still gets the
                        // type 1 (full name) event.
                        EventBus.getDefault().postSticky(nameEvBean);
                        break;
                    case 6:// 昵称
                        mUser.setNickName(mOption.getModifyOldValue());
                        // 记录用户修改了昵称
                        SPUtils.putBoolean(MyApplication.getAppContext(), "ehl", "is_nick_name_review", true);
                        MyChildrenNameToastEvBean nickNameEvBean = new MyChildrenNameToastEvBean();
                        nickNameEvBean.setType(2);
                        nickNameEvBean.setName(true);
                        nickNameEvBean.setFace(false);
                        // Type 2 event with the name flag set and the face flag cleared, also
                        // sticky.
                        EventBus.getDefault().postSticky(nickNameEvBean);
                        break;
                    case 7:// 手机
                        mUser.setMobile(mOption.getModifyResult());
                        break;
                    case 8:// QQ号
                        mUser.setQq(mOption.getModifyResult());
                        break;
                    case 9:// 微信
                        mUser.setWeChat(mOption.getModifyResult());
                        break;
                    case 10:// SKYPE账号
                        mUser.setSkype(mOption.getModifyResult());
                        break;
                    case 11:// 邮箱
                        mUser.setEmail(mOption.getModifyResult());
                        break;
                    case 13:// 学校
                        mUser.setSchoolName(mOption.getModifyResult());
                        break;
                }
                // Writes the full detached copy, so fields changed by the pick handlers are saved
                // along with the switch above.
                realm.copyToRealmOrUpdate(mUser);
            }

            @Override
            public void onExecuteSuccess() {
                // Row at the tapped position gets the new value first; the switch then handles
                // rows with extra effects.
                if (mAdapter != null) {
                    ModuleInfoRvAdapter.ModuleInfoRvBean bean = mAdapter.getItem(mOption.getListIndex());
                    if (bean != null) {
                        bean.setInfo(mOption.getModifyResult());
                    }
                    switch (mOption.getInfoType()) {
                        case 4:
                            // Age sits directly after birthday in the list. With headers, birthday
                            // (index 2) is at position 3 and age at position 4, so +1 reaches the
                            // age row.
                            ModuleInfoRvAdapter.ModuleInfoRvBean ageBean = mAdapter.getItem(mOption.getListIndex() + 1);
                            if (ageBean != null) {
                                ageBean.setInfo(mAge + "");
                            }
                            break;
                        case 5:
                            if (bean != null) {
                                bean.setInfo(mOption.getModifyOldValue());
                            }
                            break;
                        case 6:
                            if (bean != null) {
                                bean.setInfo(mOption.getModifyOldValue());
                            }
                            break;
                        case 8:
                            if (bean != null) {
                                // QQ and Skype lock after their first save, matching
                                // setMyChildrenItemInfo, where a filled QQ or Skype is not
                                // changeable.
                                bean.setCanChange(false);
                            }
                            break;
                        case 10:
                            if (bean != null) {
                                bean.setCanChange(false);
                            }
                            break;
                    }
                    mAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onExecuteFailed(Throwable error) {
                // Nickname failures are silent; every other info type logs the error and shows a
                // toast.
                if (mOption.getInfoType() == 6) {
                    return;
                }
                LogManagerProvider.d("updateLocalUserInfo", error.getMessage());
                showToast(R.string.error_change_local_info);
            }
        });
    }

    /**
     * 获取个人信息的条目列表
     *
     * @return 返回条目集合
     */
    private List<ModuleInfoRvAdapter.ModuleInfoRvBean> getMyChildrenInfoList() {
        if (checkViewRefIsNull() || mViewRef.get().getCurrentContext() == null) {
            return null;
        }
        Resources resources = mViewRef.get().getCurrentContext().getResources();
        String[] names = resources.getStringArray(R.array.my_children_info_names);
        // For example, 13 names give: header, names 0–5, spacer, names 6–10, header, names 11–12,
        // spacer, for 17 items in all. The capacity is only a starting size.
        List<ModuleInfoRvAdapter.ModuleInfoRvBean> list = new ArrayList<>(names.length + 3);
        for (int i = 0; i < names.length; i++) {
            if (i == 0) {
                addShowItem(list, resources.getString(R.string.basic_info));
            } else if (i == 6) {
                addEmptyItem(list);
            } else if (i == 11) {
                addShowItem(list, resources.getString(R.string.learning_situation));
            }
            ModuleInfoRvAdapter.ModuleInfoRvBean bean = new ModuleInfoRvAdapter.ModuleInfoRvBean(0);
            bean.setName(names[i]);
            // Hides the hint on the last row of each group.
            if (i == 5 || i == 10 || i == names.length - 1) {
                bean.setHideHint(true);
            }
            // Each call runs its own query and replaces mUser, so mUser ends as the copy made for
            // the last row.
            setMyChildrenItemInfo(bean, i);
            list.add(bean);
            if (i == names.length - 1) {
                addEmptyItem(list);
            }
        }
        return list;
    }

    /**
     * 设置个人信息条目各个item的信息
     *
     * @param bean  条目信息
     * @param index 个人信息条目索引值
     */
    private void setMyChildrenItemInfo(ModuleInfoRvAdapter.ModuleInfoRvBean bean, int index) {
        // Set before the tourist check, so tourist rows are flagged too but keep empty values.
        bean.setMyChildrenInfo(true);
        if (UserManager.INSTANCE.checkIsTourist()) {
            return;
        }
        Realm realm = RealmUtils.getDefaultInstance();
        String name = UserManager.INSTANCE.getCurrentUser().getLatestName();
        // Looks up the stored user whose name equals the current user's latest name; if none is
        // found, the row keeps only its label.
        User user = realm.where(User.class).equalTo("name", name).findFirst();
        if (user == null) {
            return;
        }
        // copyFromRealm detaches the object, so it stays usable after the realm closes and can be
        // edited outside a transaction.
        mUser = realm.copyFromRealm(user);
        if (mUser == null) {
            return;
        }
        // From index 4 on, the info type is index + 1; index 1 maps to 3 and index 2 to 4. These
        // match the cases in updateLocalUserInfo and onExecuteSuccess.
        switch (index) {
            case 0:
                bean.setInfo(name);
                bean.setCanChange(false);
                break;
            case 1:// 性别
                if (mUser.getGender() == 1) {
                    bean.setInfo("男");
                } else {
                    bean.setInfo("女");
                }
                bean.setModifyType(1);
                bean.setInfoType(3);
                break;
            case 2:// 生日
                if (!TextUtils.isEmpty(mUser.getBirthday())) {
                    bean.setInfo(mUser.getBirthday());
                    bean.setFirstSet(false);
                } else {
                    bean.setFirstSet(true);
                }
                bean.setModifyType(1);
                bean.setInfoType(4);
                break;
            case 3:// 计算年龄
                if (!TextUtils.isEmpty(mUser.getBirthday())) {
                    // Only the year part is used. For example, a birthday stored as year-3-5 gives
                    // the current year minus that year.
                    String[] birthday = mUser.getBirthday().split("-");
                    int year = Integer.parseInt(birthday[0]);
                    bean.setInfo((Calendar.getInstance().get(Calendar.YEAR) - year) + "");
                }
                bean.setCanChange(false);
                break;
            case 4:// 真实姓名
                if (!TextUtils.isEmpty(mUser.getFullName())) {
                    bean.setInfo(mUser.getFullName());
                    bean.setFirstSet(false);
                } else {
                    bean.setFirstSet(true);
                }
                bean.setModifyType(0);
                bean.setInfoType(5);
                break;
            case 5:// 昵称
                if (!TextUtils.isEmpty(mUser.getNickName())) {
                    bean.setInfo(mUser.getNickName());
                    bean.setFirstSet(false);
                } else {
                    bean.setFirstSet(true);
                }
                bean.setModifyType(0);
                bean.setInfoType(6);
                break;
            case 6:// 手机号码
                if (!TextUtils.isEmpty(mUser.getMobile())) {
                    bean.setInfo(mUser.getMobile());
                    bean.setFirstSet(false);
                } else {
                    bean.setFirstSet(true);
                }
                bean.setDigital(true);
                bean.setModifyType(0);
                bean.setInfoType(7);
                break;
            case 7:// QQ号
                // QQ is editable only while empty. A stored QQ leaves the row read-only with no
                // modify or info type set.
                if (!TextUtils.isEmpty(mUser.getQq())) {
                    bean.setInfo(mUser.getQq());
                    bean.setCanChange(false);
                } else {
                    bean.setCanChange(true);
                    bean.setFirstSet(true);
                    bean.setDigital(true);
                    bean.setModifyType(0);
                    bean.setInfoType(8);
                }
                break;
            case 8:// 微信
                if (!TextUtils.isEmpty(mUser.getWeChat())) {
                    bean.setInfo(mUser.getWeChat());
                    bean.setFirstSet(false);
                } else {
                    bean.setFirstSet(true);
                }
                bean.setModifyType(0);
                bean.setInfoType(9);
                break;
            case 9:// Skype
                // Skype follows the same rule as QQ: editable only while empty and never
                // digits-only.
                if (!TextUtils.isEmpty(mUser.getSkype())) {
                    bean.setInfo(mUser.getSkype());
                    bean.setCanChange(false);
                } else {
                    bean.setCanChange(true);
                    bean.setFirstSet(true);
                    bean.setModifyType(0);
                    bean.setInfoType(10);
                }
                break;
            case 10:// 邮箱Email
                if (!TextUtils.isEmpty(mUser.getEmail())) {
                    bean.setInfo(mUser.getEmail());
                    bean.setFirstSet(false);
                } else {
                    bean.setFirstSet(true);
                }
                bean.setModifyType(0);
                bean.setInfoType(11);
                break;
            case 11:// 学历年级
                if (!TextUtils.isEmpty(mUser.getEduName())) {
                    // The grade name is added after "-" only when it is non-empty, matching the
                    // text selectChildrenGrade builds.
                    StringBuilder info = new StringBuilder(mUser.getEduName());
                    if (!TextUtils.isEmpty(mUser.getGradeName())) {
                        info.append("-").append(mUser.getGradeName());
                    }
                    bean.setInfo(info.toString());
                    bean.setFirstSet(false);
                } else {
                    bean.setFirstSet(true);
                }
                bean.setModifyType(1);
                bean.setInfoType(12);
                break;
            case 12:// 学校
                if (!TextUtils.isEmpty(mUser.getSchoolName())) {
                    bean.setInfo(mUser.getSchoolName());
                    bean.setFirstSet(false);
                } else {
                    bean.setFirstSet(true);
                }
                bean.setModifyType(0);
                bean.setInfoType(13);
                break;
        }
        // Closes the instance opened at the start of this method; the detached mUser copy is not
        // affected.
        realm.close();
    }

    /**
     * 添加一个显示item到列表中
     *
     * @param list    集合
     * @param content 显示内容
     */
    private void addShowItem(List<ModuleInfoRvAdapter.ModuleInfoRvBean> list, String content) {
        // Item type 1 is a section header with its hint hidden.
        ModuleInfoRvAdapter.ModuleInfoRvBean showBean = new ModuleInfoRvAdapter.ModuleInfoRvBean(1);
        showBean.setName(content);
        showBean.setHideHint(true);
        list.add(showBean);
    }

    /**
     * 添加一个空白item到列表中
     *
     * @param list 集合
     */
    private void addEmptyItem(List<ModuleInfoRvAdapter.ModuleInfoRvBean> list) {
        // Item type 2 is an empty spacer row with no name.
        list.add(new ModuleInfoRvAdapter.ModuleInfoRvBean(2));
    }

}
