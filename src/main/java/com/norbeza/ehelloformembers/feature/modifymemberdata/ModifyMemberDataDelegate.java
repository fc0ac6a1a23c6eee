/*
 * Handles edits to one member-data field. handleModifyType sends text edits to a listener that
 * opens a text page, and sends dialog edits to handleInfoType, which opens the matching picker.
 * When handleInfoType is called with a params object, it copies the option's result into the
 * matching request field, and guardian fields are also serialized to JSON. Picker choices come
 * lazily from Realm (guardian identities, and the education-to-grade tree) or from resources
 * (gender). They are cached until release, and selections are reported through
 * OnModifyOptionDataListener.
 */
package com.norbeza.ehelloformembers.feature.modifymemberdata;

import android.content.Context;
import android.view.View;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bigkoo.pickerview.view.TimePickerView;
import com.norbeza.ehelloformembers.R;
import com.norbeza.ehelloformembers.data.database.realmdb.RealmUtils;
import com.norbeza.ehelloformembers.data.database.realmdb.bean.Education;
import com.norbeza.ehelloformembers.data.database.realmdb.bean.Grade;
import com.norbeza.ehelloformembers.data.database.realmdb.bean.Guardian;
import com.norbeza.ehelloformembers.data.database.realmdb.bean.GuardianStatus;
import com.mingyuechunqiu.agile.feature.json.JsonHelperManagerFactory;
import com.mingyuechunqiu.agile.feature.json.JsonHelperManagerable;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class ModifyMemberDataDelegate {

    /**
     * Used to build every picker and to read strings, colors and the gender array.
     */
    private Context mContext;
    /**
     * Each picker is built on its first show and then reused. Its callback keeps the listener from
     * that first call, so a different listener passed later is ignored until release clears the
     * cache.
     */
    private TimePickerView mTimePickerView;
    private OptionsPickerView<String> mGenderOption;
    private OptionsPickerView<String> mIdentityOption;
    private OptionsPickerView<String> mGradeOptions;
    private List<String> mIdentityList;
    /**
     * Index i here is an education name, and index i of mSecondGradeList holds that education's
     * grade names, e.g. [A, B] with [[A1, A2], [B1]].
     */
    private List<String> mFirstGradeList;
    private List<List<String>> mSecondGradeList;
    private List<String> mGenderList;
    /**
     * Created on first use in setGuardianInfo.
     */
    private JsonHelperManagerable mManager;

    public ModifyMemberDataDelegate(Context context) {
        mContext = context;
    }

    /**
     * mGenderOption and mGenderList are kept, so only the cleared pickers and lists are rebuilt on
     * later use.
     */
    public void release() {
        mTimePickerView = null;
        mIdentityOption = null;
        mGradeOptions = null;
        // Lists are cleared before being dropped. The two grade lists are created together, so
        // they are nulled together.
        if (mIdentityList != null) {
            mIdentityList.clear();
            mIdentityList = null;
        }
        if (mSecondGradeList != null) {
            mSecondGradeList.clear();
            mSecondGradeList = null;
            mFirstGradeList = null;
        }
        mManager = null;
    }

    public void showBirthdayTimePicker(OnModifyOptionDataListener listener) {
        // Builds the picker first if it is not cached.
        getBirthdayTimePickerView(listener).show();
    }

    public void showIdentityOptionPicker(OnModifyOptionDataListener listener) {
        getIdentityOptionPicker(listener).show();
    }

    public void showChildrenGradeOptionPicker(OnModifyOptionDataListener listener) {
        getChildrenGradeOptionPicker(listener).show();
    }

    public void showGenderOptionPicker(OnModifyOptionDataListener listener) {
        getGenderOptionPicker(listener).show();
    }

    /**
     * Reads every Education row and copies only the names into plain lists before closing the
     * Realm. If there are no rows, both lists are empty, not null.
     */
    public List<String> getChildrenFirstGradeList() {
        if (mFirstGradeList == null) {
            Realm realm = RealmUtils.getDefaultInstance();
            RealmResults<Education> educations = realm.where(Education.class).findAll();
            mFirstGradeList = new ArrayList<>();
            mSecondGradeList = new ArrayList<>();
            if (educations.size() > 0) {
                for (Education education : educations) {
                    mFirstGradeList.add(education.getName());
                    List<String> list = new ArrayList<>();
                    // An education with no grades still gets an empty sublist, which keeps the two
                    // lists' indices aligned.
                    if (education.getGrades().size() > 0) {
                        for (Grade grade : education.getGrades()) {
                            list.add(grade.getName());
                        }
                    }
                    mSecondGradeList.add(list);
                }
            }
            realm.close();
        }
        return mFirstGradeList;
    }

    /**
     * Returns null until getChildrenFirstGradeList has run, and again after release.
     */
    public List<List<String>> getChildrenSecondGradeList() {
        return mSecondGradeList;
    }

    /**
     * A null option is ignored, and modify types other than the two constants fall through with no
     * effect.
     */
    public void handleModifyType(ModifyMemberDataOption option) {
        if (option == null) {
            return;
        }
        switch (option.getModifyType()) {
            case Constants.TYPE_MODIFY_TEXT:
                if (option.getOnModifyTextDataListener() != null) {
                    option.getOnModifyTextDataListener().onStartModifyTextDataPage(option);
                }
                break;
            case Constants.TYPE_POP_OPTION_DIALOG:
                // Picker info types (identity, gender, birthday and grade) open their picker here
                // and use no params object.
                handleInfoType(option, null);
                break;
        }
    }

    /**
     * Copies modifyResult into the params field matching the info type. Guardian name and mobile
     * are first written onto the option's Guardian, which is then serialized. Unknown info types
     * do nothing.
     */
    public void handleInfoType(ModifyMemberDataOption option, ModifyMemberDataParamsInfo info) {
        switch (option.getInfoType()) {
            case Constants.TYPE_INFO_GUARDIAN_NAME:
                if (option.getGuardian() != null) {
                    option.getGuardian().setName(option.getModifyResult());
                }
                setGuardianInfo(option, info);
                break;
            case Constants.TYPE_INFO_IDENTITY:
                if (option.getOnModifyOptionDataListener() != null) {
                    showIdentityOptionPicker(option.getOnModifyOptionDataListener());
                }
                break;
            case Constants.TYPE_INFO_GUARDIAN_MOBILE:
                if (option.getGuardian() != null) {
                    option.getGuardian().setMobile(option.getModifyResult());
                }
                setGuardianInfo(option, info);
                break;
            case Constants.TYPE_INFO_GENDER:
                if (option.getOnModifyOptionDataListener() != null) {
                    showGenderOptionPicker(option.getOnModifyOptionDataListener());
                }
                break;
            case Constants.TYPE_INFO_BIRTHDAY:
                if (option.getOnModifyOptionDataListener() != null) {
                    showBirthdayTimePicker(option.getOnModifyOptionDataListener());
                }
                break;
            case Constants.TYPE_INFO_CHINESE_NAME:
                info.setFullName(option.getModifyResult());
                break;
            case Constants.TYPE_INFO_NICKNAME:
                info.setNickname(option.getModifyResult());
                break;
            case Constants.TYPE_INFO_MEMBER_BINDING_MOBILE:
                // Mobile and QQ also mark the option as digital before the value is copied.
                option.setDigital(true);
                info.setMobile(option.getModifyResult());
                break;
            case Constants.TYPE_INFO_QQ:
                option.setDigital(true);
                info.setQq(option.getModifyResult());
                break;
            case Constants.TYPE_INFO_WECHAT:
                info.setWxNumber(option.getModifyResult());
                break;
            case Constants.TYPE_INFO_SKYPE:
                info.setSkype(option.getModifyResult());
                break;
            case Constants.TYPE_INFO_EMAIL:
                info.setEmail(option.getModifyResult());
                break;
            case Constants.TYPE_INFO_CHILDREN_GRADE:
                if (option.getOnModifyOptionDataListener() != null) {
                    showChildrenGradeOptionPicker(option.getOnModifyOptionDataListener());
                }
                break;
            case Constants.TYPE_INFO_SCHOOL_NAME:
                info.setSchoolName(option.getModifyResult());
                break;
        }
    }

    /**
     * copyFromRealm returns a detached copy that stays usable after realm.close(). Returns null
     * when no status has that name.
     */
    public GuardianStatus getGuardianStatus(String statusName) {
        Realm realm = RealmUtils.getDefaultInstance();
        GuardianStatus status = realm.where(GuardianStatus.class).equalTo("name", statusName)
                .findFirst();
        GuardianStatus result = null;
        if (status != null) {
            result = realm.copyFromRealm(status);
        }
        realm.close();
        return result;
    }

    /**
     * Sends the guardian as a one-element JSON array. Without a guardian, the params' guardians
     * field is left unchanged.
     */
    private void setGuardianInfo(ModifyMemberDataOption option, ModifyMemberDataParamsInfo info) {
        if (option.getGuardian() != null) {
            List<Guardian> guardians = new ArrayList<>();
            guardians.add(option.getGuardian());
            if (mManager == null) {
                mManager = JsonHelperManagerFactory.getInstance();
            }
            info.setGuardians(mManager.getJsonString(guardians));
        }
    }

    private TimePickerView getBirthdayTimePickerView(OnModifyOptionDataListener listener) {
        if (mTimePickerView == null) {
            Calendar startDate = Calendar.getInstance();
            Calendar endDate = Calendar.getInstance();
            // Month 0 is January, so the range runs from January 1 of the year 100 years back to
            // now, e.g. in year Y it starts on Y-100-01-01. The picker opens on today.
            startDate.set(startDate.get(Calendar.YEAR) - 100, 0, 1);
            mTimePickerView = new TimePickerBuilder(mContext, (date, v) -> {
                if (listener != null) {
                    listener.onOptionTimePick(date, v);
                }
            })
                    .setCancelColor(mContext.getResources().getColor(R.color.red_FF384B))
                    .setSubmitColor(mContext.getResources().getColor(R.color.red_FF384B))
                    .setTitleText(mContext.getString(R.string.select_children_birthday))
                    .setTitleSize(18)
                    .setDate(endDate)
                    .setRangDate(startDate, endDate)
                    .build();
        }
        return mTimePickerView;
    }

    private OptionsPickerView<String> getIdentityOptionPicker(OnModifyOptionDataListener listener) {
        if (mIdentityOption == null) {
            getGuardianIdentityList();
            // The identity list is loaded first so that setPicker gets a filled list.
            mIdentityOption = getOptionsPickerView(mContext.getString(R.string.select_parental_identity),
                    listener);
            mIdentityOption.setPicker(mIdentityList);
        }
        return mIdentityOption;
    }

    private OptionsPickerView<String> getChildrenGradeOptionPicker(OnModifyOptionDataListener listener) {
        if (mGradeOptions == null) {
            getChildrenFirstGradeList();
            mGradeOptions = getOptionsPickerView(mContext.getResources()
                    .getString(R.string.mode_of_attending_class), listener);
            // Two linked columns: picking first-level index i shows mSecondGradeList.get(i), and
            // both indices come back as options1 and options2.
            mGradeOptions.setPicker(mFirstGradeList, mSecondGradeList);
        }
        return mGradeOptions;
    }

    private OptionsPickerView<String> getGenderOptionPicker(OnModifyOptionDataListener listener) {
        if (mGenderOption == null) {
            getGenderList();
            mGenderOption = getOptionsPickerView(mContext.getString(R.string.select_gender),
                    listener);
            // This picker and its list survive release.
            mGenderOption.setPicker(mGenderList);
        }
        return mGenderOption;
    }

    /**
     * Reads every GuardianStatus name from Realm, in query order, and caches the list until
     * release.
     */
    public List<String> getGuardianIdentityList() {
        if (mIdentityList == null) {
            Realm realm = RealmUtils.getDefaultInstance();
            RealmResults<GuardianStatus> statuses = realm.where(GuardianStatus.class).findAll();
            mIdentityList = new ArrayList<>();
            if (statuses.size() > 0) {
                for (GuardianStatus status : statuses) {
                    mIdentityList.add(status.getName());
                }
            }
            realm.close();
        }
        return mIdentityList;
    }

    public List<String> getGenderList() {
        if (mGenderList == null) {
            // Copies the resource array into a modifiable ArrayList.
            mGenderList = new ArrayList<>(Arrays
                    .asList(mContext.getResources().getStringArray(R.array.gender)));
        }
        return mGenderList;
    }

    private OptionsPickerView<String> getOptionsPickerView(String title,
                                                           OnModifyOptionDataListener listener) {
        // Forwards only the selected indices, and drops the view argument.
        return new OptionsPickerBuilder(mContext, (options1, options2, options3, v) -> {
            if (listener != null) {
                listener.onOptionItemPick(options1, options2, options3);
            }
        })
                .setCancelColor(mContext.getResources().getColor(R.color.red_FF384B))
                .setSubmitColor(mContext.getResources().getColor(R.color.red_FF384B))
                .setTitleText(title)
                .setTitleSize(18)
                .build();
    }

    /**
     * Describes one editable row: which field it is (infoType), how it is edited (modifyType), its
     * old and new values, an optional guardian, and the listener for each edit mode.
     * handleInfoType reads modifyResult and the guardian, and can set isDigital.
     */
    public static class ModifyMemberDataOption {

        private int infoId;
        private int infoType;//info编号
        private int modifyType;//修改的类型
        private String modifyName;//修改文字后结果的title
        private String modifyOldValue;//原先的值
        private String modifyResult;//修改后的值
        private Guardian guardian;//家长
        private boolean isDigital;//是否是数字
        private boolean isFirstSet;//是否第一次设置
        private int listIndex;//在recyclerView列表中的位置
        private OnModifyTextDataListener textListener;//在TYPE_MODIFY_TEXT下的接口
        private OnModifyOptionDataListener optionListener;//在TYPE_POP_OPTION_DIALOG下的接口

        public int getModifyType() {
            return modifyType;
        }

        public void setModifyType(int modifyType) {
            this.modifyType = modifyType;
        }

        public String getModifyName() {
            return modifyName;
        }

        public void setModifyName(String modifyName) {
            this.modifyName = modifyName;
        }

        public String getModifyOldValue() {
            return modifyOldValue;
        }

        public void setModifyOldValue(String modifyOldValue) {
            this.modifyOldValue = modifyOldValue;
        }

        public String getModifyResult() {
            return modifyResult;
        }

        public void setModifyResult(String modifyResult) {
            this.modifyResult = modifyResult;
        }

        public int getInfoType() {
            return infoType;
        }

        public void setInfoType(int infoType) {
            this.infoType = infoType;
        }

        public int getInfoId() {
            return infoId;
        }

        public void setInfoId(int infoId) {
            this.infoId = infoId;
        }

        public Guardian getGuardian() {
            return guardian;
        }

        public void setGuardian(Guardian guardian) {
            this.guardian = guardian;
        }

        public boolean isDigital() {
            return isDigital;
        }

        public void setDigital(boolean digital) {
            isDigital = digital;
        }

        public boolean isFirstSet() {
            return isFirstSet;
        }

        public void setFirstSet(boolean firstSet) {
            isFirstSet = firstSet;
        }

        public int getListIndex() {
            return listIndex;
        }

        public void setListIndex(int listIndex) {
            this.listIndex = listIndex;
        }

        public OnModifyOptionDataListener getOnModifyOptionDataListener() {
            return optionListener;
        }

        public void setOnModifyOptionDataListener(OnModifyOptionDataListener onModifyOptionDataListener) {
            this.optionListener = onModifyOptionDataListener;
        }

        public OnModifyTextDataListener getOnModifyTextDataListener() {
            return textListener;
        }

        public void setOnModifyTextDataListener(OnModifyTextDataListener onModifyTextDataListener) {
            this.textListener = onModifyTextDataListener;
        }
    }

    /**
     * handleModifyType calls onStartModifyTextDataPage for text-type options.
     */
    public interface OnModifyTextDataListener {

        void onModifyTextDataSuccess(ModifyMemberDataDelegate.ModifyMemberDataOption option);

        void onStartModifyTextDataPage(ModifyMemberDataDelegate.ModifyMemberDataOption option);
    }

    /**
     * Gets picker results: the birthday picker reports the chosen Date, and the identity, gender
     * and grade pickers report the selected indices.
     */
    public interface OnModifyOptionDataListener {

        void onOptionTimePick(Date date, View view);

        void onOptionItemPick(int options1, int option2, int options3);

    }
}
