/*
 * Drives the parental information list. It builds the rows from a string array and the signed-in
 * user's stored guardians, then turns row clicks into edit options for the shared edit delegate.
 * Each successful edit is written back to the local Realm database and to the visible row. Two
 * guardians are held: order 1 for the rows above the divider and order 2 for those below. The
 * current edit option lives in one field, shared by the click handler, the picker callback and the
 * database update, so each update applies to the most recent click.
 */
package com.norbeza.ehelloformembers.feature.module.personalcenter.module.info.parentalinfo;

import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.norbeza.ehelloformembers.R;
import com.norbeza.ehelloformembers.data.database.UserManager;
import com.norbeza.ehelloformembers.data.database.realmdb.RealmUtils;
import com.norbeza.ehelloformembers.data.database.realmdb.bean.Guardian;
import com.norbeza.ehelloformembers.data.database.realmdb.bean.User;
import com.norbeza.ehelloformembers.feature.modifymemberdata.ModifyMemberDataDelegate;
import com.norbeza.ehelloformembers.feature.modifymemberdata.ModifyMemberDataParamsInfo;
import com.norbeza.ehelloformembers.feature.module.personalcenter.module.info.container.ModuleInfoRvAdapter;
import com.mingyuechunqiu.agile.data.bean.BaseParamsInfo;
import com.mingyuechunqiu.agile.feature.json.JsonHelperManagerFactory;
import com.mingyuechunqiu.agile.feature.json.JsonHelperManagerable;
import com.mingyuechunqiu.agile.feature.logmanager.LogManagerProvider;

import io.realm.Realm;
import io.realm.RealmList;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

class ParentalInfoPresenter extends ParentalInfoContract.Presenter<ParentalInfoContract.View, ParentalInfoContract.Model> {

    /**
     * Created once by initModifyMemberDataDelegate; it receives each click's option through
     * handleModifyType and supplies the guardian identity list used by the picker.
     */
    ModifyMemberDataDelegate mDelegate;
    /**
     * Option for the most recent click; read later by the picker callback and by
     * updateLocalGuardianInfo to know which guardian and which row changed.
     */
    ModifyMemberDataDelegate.ModifyMemberDataOption mOption;
    /**
     * Created lazily on the first identity pick, to turn the guardian list into JSON.
     */
    JsonHelperManagerable mManager;

    private ModuleInfoRvAdapter mAdapter;
    /**
     * Unmanaged copies of the stored guardians with order 1 and 2, or new ones made on first
     * click; picks and edits are applied to these objects before being saved.
     */
    private Guardian mFirstGuardian, mSecondGuardian;

    @Override
    protected void disconnectNet() {
        dismissLoadingDialog();
    }

    @Override
    protected void requestModel(BaseParamsInfo paramsInfo) {
        mModel.setParamsInfo(paramsInfo);
    }

    @Override
    public ParentalInfoContract.Model initModel() {
        return new ParentalInfoModel(new ParentalInfoContract.Listener() {

            @Override
            public void onModifyMemberDataSuccess() {
                // Runs after the server accepts the change: the local record and the row are
                // updated, then the success prompt replaces the loading dialog.
                updateLocalGuardianInfo();
                showToastAndDismissLoadingDialog(R.string.prompt_modify_parental_info_successfully);
            }

            @Override
            public void onFailure(String errorMsg) {
                showToastAndDismissLoadingDialog(errorMsg);
            }

            @Override
            public void onFailure(int error) {
                showToastAndDismissLoadingDialog(error);
            }

        });
    }

    @Override
    public void release() {
        if (mDelegate != null) {
            mDelegate.release();
        }
        // Clearing the guardians and the option means the next list build reloads them from the
        // database.
        mFirstGuardian = null;
        mSecondGuardian = null;
        mOption = null;
        mAdapter = null;
        mManager = null;
    }

    @Override
    BaseMultiItemQuickAdapter getParentalInfoRvAdapter() {
        // Rebuilt from resources and the database on every call, so each call gives a new adapter
        // with its own click listener.
        List<ModuleInfoRvAdapter.ModuleInfoRvBean> list = getParentalInfoList();
        if (list == null) {
            return null;
        }
        mAdapter = new ModuleInfoRvAdapter(list);
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            // Guests cannot edit; they only get the login prompt.
            if (UserManager.INSTANCE.checkIsTourist()) {
                showToast(R.string.prompt_login);
                return;
            }
            if (checkViewRefIsNull() || mViewRef.get().getCurrentContext() == null) {
                return;
            }
            mOption = new ModifyMemberDataDelegate.ModifyMemberDataOption();
            mOption.setListIndex(position);
            // Rows run name, identity, mobile for the first guardian at 0 to 2, the divider at 3,
            // and the same three for the second guardian at 4 to 6; the name and mobile rows are
            // free-text edits.
            if (position == 0 || position == 2 || position == 4 || position == 6) {
                mOption.setModifyType(0);
                ModuleInfoRvAdapter.ModuleInfoRvBean bean = (ModuleInfoRvAdapter.ModuleInfoRvBean) adapter.getItem(position);
                if (bean != null) {
                    mOption.setFirstSet(bean.isFirstSet());
                    mOption.setModifyOldValue(bean.getInfo());
                }
                mOption.setOnModifyTextDataListener(new ModifyMemberDataDelegate.OnModifyTextDataListener() {

                    @Override
                    public void onStartModifyTextDataPage(ModifyMemberDataDelegate.ModifyMemberDataOption option) {
                        if (mViewRef.get() != null) {
                            mViewRef.get().startModifyMemberSingleTextPage(option);
                        }
                    }

                    @Override
                    public void onModifyTextDataSuccess(ModifyMemberDataDelegate.ModifyMemberDataOption option) {
                        updateLocalGuardianInfo();
                    }

                });
            }else if (position == 1 || position == 5) {
                // Identity rows, 1 and 5, use the option picker instead of a text page.
                mOption.setModifyType(1);
                mOption.setInfoType(1);
                mOption.setOnModifyOptionDataListener(new ModifyMemberDataDelegate.OnModifyOptionDataListener() {

                    @Override
                    public void onOptionItemPick(int options1, int option2, int options3) {
                        // options1 is the picked index in the delegate's identity list; an index
                        // outside that list ends the pick without a request.
                        if (mDelegate.getGuardianIdentityList() == null || options1 >= mDelegate.getGuardianIdentityList().size()) {
                            return;
                        }
                        ModifyMemberDataParamsInfo info = new ModifyMemberDataParamsInfo();
                        List<Guardian> guardianList = new ArrayList<>();
                        if (mOption != null && mOption.getGuardian() != null) {
                            // The picked label is converted to the guardian's identity and is also
                            // kept as the modify result that the row shows after saving.
                            mOption.getGuardian().setIdentity(mDelegate.getGuardianStatus(mDelegate.getGuardianIdentityList().get(options1)));
                            mOption.setModifyResult(mDelegate.getGuardianIdentityList().get(options1));
                            guardianList.add(mOption.getGuardian());
                            if (mManager == null) {
                                mManager = JsonHelperManagerFactory.getInstance();
                            }
                            // The server receives the guardian as a one-element JSON array.
                            info.setGuardians(mManager.getJsonString(guardianList));
                        }
                        info.setToken(getToken());
                        // The result comes back through the model listener built in initModel,
                        // whose success path saves the guardian locally.
                        setParamsInfo(info);
                    }


                    @Override
                    public void onOptionTimePick(Date date, View v) {

                    }

                });
            }
            // Text rows then get their label and info type: rows 0 and 4 are names, and rows 2 and
            // 6 are digit-only phone numbers.
            if (position == 0 || position == 4) {
                mOption.setModifyName(mViewRef.get().getCurrentContext().getString(R.string.name));
                mOption.setInfoType(0);
            }
            if (position == 2 || position == 6) {
                mOption.setModifyName(mViewRef.get().getCurrentContext().getString(R.string.phone_number));
                mOption.setInfoType(2);
                mOption.setDigital(true);
            }
            // Rows 0 to 2 belong to guardian order 1. Every other row, including the divider, goes
            // to order 2, which is created on demand when nothing was stored.
            if (position >= 0 && position <= 2) {
                if (mFirstGuardian == null) {
                    mFirstGuardian = new Guardian();
                    mFirstGuardian.setOrder(1);
                }
                mOption.setGuardian(mFirstGuardian);
            } else {
                if (mSecondGuardian == null) {
                    mSecondGuardian = new Guardian();
                    mSecondGuardian.setOrder(2);
                }
                mOption.setGuardian(mSecondGuardian);
            }
            if (mDelegate != null) {
                // Without a delegate, the click builds the option but nothing is opened.
                mDelegate.handleModifyType(mOption);
            }
        });
        return mAdapter;
    }

    @Override
    void initModifyMemberDataDelegate() {
        // Needs the view's context; if the context is missing, the delegate stays null and row
        // clicks have no effect until a later call succeeds.
        if (mViewRef.get() == null || mViewRef.get().getCurrentContext() == null) {
            return;
        }
        if (mDelegate == null) {
            mDelegate = new ModifyMemberDataDelegate(mViewRef.get().getCurrentContext());
        }
    }

    private List<ModuleInfoRvAdapter.ModuleInfoRvBean> getParentalInfoList() {
        if (mViewRef.get() == null || mViewRef.get().getCurrentContext() == null) {
            return null;
        }
        // Each name becomes a type-0 row, and a type-1 divider row is inserted after the third.
        // With six names this gives seven rows at positions 0 to 6, which the click handler and
        // setGuardianList index into.
        String[] names = mViewRef.get().getCurrentContext().getResources().getStringArray(R.array.parental_info_names);
        List<ModuleInfoRvAdapter.ModuleInfoRvBean> list = new ArrayList<>(names.length + 1);
        for (int i = 0; i < names.length; i++) {
            ModuleInfoRvAdapter.ModuleInfoRvBean bean = new ModuleInfoRvAdapter.ModuleInfoRvBean(0);
            bean.setName(names[i]);
            // The third and the last name rows hide their hint; with six names these are the two
            // mobile rows.
            if (i == 2 || i == names.length - 1) {
                bean.setHideHint(true);
            }
            list.add(bean);
            if (i == 2) {
                bean = new ModuleInfoRvAdapter.ModuleInfoRvBean(1);
                list.add(bean);
            }
        }
        // Guests see only the labels, without stored values.
        if (UserManager.INSTANCE.checkIsTourist()) {
            return list;
        }
        String userName = UserManager.INSTANCE.getCurrentUser().getLatestName();
        Realm realm = RealmUtils.getDefaultInstance();
        // The current user is found by its latest name; if no record matches, the rows stay empty
        // and both guardians stay unset.
        User user = realm.where(User.class).equalTo("name", userName).findFirst();
        if (user != null) {
            RealmList<Guardian> guardians = user.getGuardians();
            if (guardians != null && guardians.size() > 0) {
                for (Guardian guardian : guardians) {
                    if (guardian.getOrder() == 1) {
                        // Copied out of Realm so the click handlers can change fields on them
                        // without a write transaction.
                        mFirstGuardian = realm.copyFromRealm(guardian);
                    }else if (guardian.getOrder() == 2) {
                        mSecondGuardian = realm.copyFromRealm(guardian);
                    }
                    setGuardianList(list, guardian);
                }
            }
        }
        return list;
    }

    final void updateLocalGuardianInfo() {
        if (mOption == null || mOption.getGuardian() == null) {
            return;
        }
        Realm realm = RealmUtils.getDefaultInstance();
        // Work on an unmanaged copy of the user, then write it back with copyToRealmOrUpdate. The
        // edited guardian is added when none with its order is stored yet; otherwise that one is
        // updated.
        realm.executeTransactionAsync(realm1 -> {
            String userName = UserManager.INSTANCE.getCurrentUser().getLatestName();
            User user = realm1.where(User.class).equalTo("name", userName).findFirst();
            if (user != null) {
                User mUser = realm1.copyFromRealm(user);
                if (mUser.getGuardians().size() == 0) {
                    mUser.getGuardians().add(mOption.getGuardian());
                } else {
                    boolean stored = false;
                    for (Guardian guardian : mUser.getGuardians()) {
                        // Guardians are matched by order, so an edit to slot 1 updates the stored
                        // order-1 entry instead of adding another.
                        if (guardian.getOrder().equals(mOption.getGuardian().getOrder())) {
                            stored = true;
                            guardian.setName(mOption.getGuardian().getName());
                            guardian.setIdentity(mOption.getGuardian().getIdentity());
                            guardian.setMobile(mOption.getGuardian().getMobile());
                        }
                    }
                    if (!stored) {
                        mUser.getGuardians().add(mOption.getGuardian());
                    }
                }
                realm1.copyToRealmOrUpdate(mUser);
            }
        }, () -> {
            // The default instance opened above stays open until the async transaction finishes,
            // and it is closed in both the success path and the error path.
            realm.close();
            if (mAdapter != null) {
                // The clicked row is found by the list index saved in the option and shows its
                // modify result, such as the picked identity label.
                ModuleInfoRvAdapter.ModuleInfoRvBean bean = mAdapter.getItem(mOption.getListIndex());
                if (bean != null) {
                    bean.setInfo(mOption.getModifyResult());
                    mAdapter.notifyDataSetChanged();
                }
            }
        }, error -> {
            realm.close();
            LogManagerProvider.d("updateLocalGuardianInfo", error.getMessage());
            showToast(R.string.error_change_local_info);
        });
    }

    private void setGuardianList(List<ModuleInfoRvAdapter.ModuleInfoRvBean> list, Guardian guardian) {
        // Each guardian block spans four rows: name, identity, mobile and the divider line
        int index = 4 * (guardian.getOrder() - 1);
        // For order 2 the index is 4, so name, identity and mobile land on rows 4, 5 and 6; order
        // 1 fills rows 0, 1 and 2.
        setGuardianListBean(list, index, guardian.getName());
        if (guardian.getIdentity() != null) {
            // The identity row keeps its built state when no identity is stored.
            setGuardianListBean(list, index + 1, guardian.getIdentity().getName());
        }
        setGuardianListBean(list, index + 2,guardian.getMobile());
    }

    private void setGuardianListBean(List<ModuleInfoRvAdapter.ModuleInfoRvBean> list, int index, String value) {
        // An empty value marks the row as not yet set and leaves its text unchanged; otherwise the
        // row shows the value and is marked as set.
        if (TextUtils.isEmpty(value)) {
            list.get(index).setFirstSet(true);
        } else {
            list.get(index).setFirstSet(false);
            list.get(index).setInfo(value);
        }
    }

}
