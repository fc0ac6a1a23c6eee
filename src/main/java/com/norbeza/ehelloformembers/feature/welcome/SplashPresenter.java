/*
 * Drives the splash screen: it fetches app configuration through the model, stores the returned
 * links in shared preferences, writes guardian statuses, education grades and version info to
 * Realm, then asks the view to start login. initModel wires a listener into SplashModel, and each
 * outcome ends in requestLogin: success, null data, request failure or a failed transaction. So a
 * bad response never holds the splash screen. setRequestParams builds the parameters and
 * requestModel hands them to the model. The pending Realm write is kept in mTransaction so release
 * can cancel it when the presenter is torn down.
 */
package com.norbeza.ehelloformembers.feature.welcome;

import android.text.TextUtils;

import com.norbeza.ehelloformembers.MyApplication;
import com.norbeza.ehelloformembers.R;
import com.norbeza.ehelloformembers.data.bean.netBean.AppConfigBean;
import com.norbeza.ehelloformembers.data.bean.netBean.GradeBean;
import com.norbeza.ehelloformembers.data.bean.netBean.GradeChildBean;
import com.norbeza.ehelloformembers.data.bean.netBean.GuardianStatusBean;
import com.norbeza.ehelloformembers.data.bean.netBean.VersionBean;
import com.norbeza.ehelloformembers.data.bean.netData.ConfigDataNetData;
import com.norbeza.ehelloformembers.data.database.realmdb.RealmUtils;
import com.norbeza.ehelloformembers.data.database.realmdb.bean.Education;
import com.norbeza.ehelloformembers.data.database.realmdb.bean.Grade;
import com.norbeza.ehelloformembers.data.database.realmdb.bean.GuardianStatus;
import com.norbeza.ehelloformembers.data.database.realmdb.bean.Version;
import com.mingyuechunqiu.agile.data.bean.BaseParamsInfo;
import com.mingyuechunqiu.agile.feature.json.JsonHelperManagerFactory;
import com.mingyuechunqiu.agile.util.DownloadUtils;
import com.mingyuechunqiu.agile.util.SharedPreferencesUtils;

import io.realm.Realm;
import io.realm.RealmAsyncTask;
import io.realm.RealmList;

import java.io.File;

/**
 * Description: 启动加载页面的Presenter
 *
 */
class SplashPresenter extends SplashContract.Presenter<SplashContract.View, SplashContract.Model> {

    /**
     * Handle of the asynchronous Realm write started on config success; kept so release can cancel
     * it if the screen goes away before the write finishes.
     */
    private RealmAsyncTask mTransaction;

    @Override
    public SplashContract.Model initModel() {
        return new SplashModel(new SplashContract.Listener() {
            @Override
            public void onGetConfigSuccess(ConfigDataNetData data) {
                // Null data is treated like a failed request: the user is told, and startup still
                // moves on to login.
                if (data == null) {
                    showToast(R.string.error_get_config);
                    requestLogin();
                    return;
                }
                AppConfigBean appConfigBean = data.getAppConfig();
                // All the link writes depend on the homework detail address being non-empty; if it
                // is missing, none of the values below are touched and the stored ones keep their
                // earlier contents.
                if (appConfigBean != null && !TextUtils.isEmpty(appConfigBean.getClassAssignmentDetail())) {
                    SharedPreferencesUtils.putString(MyApplication.getAppContext(), "user_info", "PREF_privacy_protocol_url",
                            appConfigBean.getPrivacyLink());//存储隐私保护协议链接地址
                    SharedPreferencesUtils.putString(MyApplication.getAppContext(), "user_info", "PREF_contract_protocol_url",
                            appConfigBean.getContractLink());//存储订阅协议链接地址
                    SharedPreferencesUtils.putString(MyApplication.getAppContext(), "user_info", "PREF_homework_detail_url",
                            appConfigBean.getClassAssignmentDetail());//存储信息页作业详情地址
                    // Class tools are a structured value, so they are turned into a JSON string
                    // before storage.
                    SharedPreferencesUtils.putString(MyApplication.getAppContext(), "user_info", "PREF_class_tools",
                            JsonHelperManagerFactory.getInstance().getJsonString(appConfigBean.getClassTools()));//存储授课工具
                    SharedPreferencesUtils.putString(MyApplication.getAppContext(), "user_info", "PREF_teaching_theory_url",
                            appConfigBean.getTeachingTheory());//教学理论
                    SharedPreferencesUtils.putString(MyApplication.getAppContext(), "user_info", "PREF_public_service_url",
                            appConfigBean.getPublicService());//公益服务
                    SharedPreferencesUtils.putString(MyApplication.getAppContext(), "user_info", "PREF_about_norbeza_url",
                            appConfigBean.getAbout());//关于页面
                }
                // The status, grade and version writes run inside one Realm transaction, so they
                // commit together; login is requested only once the transaction reports success or
                // failure.
                mTransaction = RealmUtils.executeRealmTransaction(new RealmUtils.OnExecuteRealmTransactionListener() {
                    @Override
                    public void onExecuteTransaction(Realm realm) {
                        if (data.getAppConfig() != null) {//防止服务器未返回appConfig的情况
                            saveGuardianStatus(data.getAppConfig(), realm);
                            saveEducationGrade(data.getAppConfig(), realm);
                        }

                        // Version comes from the top-level data rather than appConfig, so it is
                        // saved even when appConfig is missing.
                        saveVersion(data, realm);
                    }

                    @Override
                    public void onExecuteSuccess() {
                        requestLogin();
                    }

                    @Override
                    public void onExecuteFailed(Throwable throwable) {
                        showToast(R.string.error_get_config);
                        requestLogin();
                    }
                });
            }

            @Override
            public void onFailure(String error) {
                // Request failures close the loading dialog with the message or code, then
                // continue to login like the other paths.
                showToastAndDismissLoadingDialog(error);
                requestLogin();
            }

            @Override
            public void onFailure(int errorCode) {
                showToastAndDismissLoadingDialog(errorCode);
                requestLogin();
            }
        });
    }

    @Override
    public void release() {
        // Only a write that is still live is cancelled; clearing the field afterwards makes a
        // second release call do nothing.
        if (mTransaction != null && !mTransaction.isCancelled()) {
            mTransaction.cancel();
        }
        mTransaction = null;
    }

    @Override
    void deleteDownloadApk() {
        String path = DownloadUtils.getDownloadApkDirectory();
        if (!TextUtils.isEmpty(path)) {
            File file = new File(path);
            if (file.isDirectory()) {
                File[] files = file.listFiles();
                // Deletion goes one level deep; File.delete removes a directory only when it is
                // empty, so non-empty subdirectories remain.
                for (File f : files) {
                    f.delete();
                }

            }
        }
    }

    @Override
    void setRequestParams() {
        SplashParamsInfo splashParamsInfo = new SplashParamsInfo();
        splashParamsInfo.setClientName("android_member_phone");
        setParamsInfo(splashParamsInfo);
    }

    @Override
    protected void requestModel(BaseParamsInfo paramsInfo) {
        mModel.setParamsInfo(paramsInfo);
    }

    @Override
    protected void disconnectNet() {
        // Without a network the config fetch is skipped and startup goes straight to login.
        requestLogin();
    }

    private void requestLogin() {
        // The view may already be gone; both checks stop a destroyed view from being called, in
        // which case nothing happens.
        if (mViewRef != null) {
            if (mViewRef.get() != null) {
                mViewRef.get().requestLogin();
            }
        }
    }

    private void saveVersion(ConfigDataNetData data, Realm realm) {
        VersionBean versionBean = data.getVersion();
        if (versionBean != null) {
            Version version = new Version();
            version.setId(version.getId());
            version.setClientId(versionBean.getClientId());
            // The version code arrives as a string and is parsed here; a non-numeric value throws
            // NumberFormatException inside the transaction body.
            version.setVersionCode(Integer.parseInt(versionBean.getVersionCode()));
            version.setVersionName(versionBean.getVersionName());
            version.setDownloadUrl(versionBean.getDownloadFile());
            version.setDescription(versionBean.getRemark());
            // copyToRealmOrUpdate inserts the row or overwrites the one with the same primary key,
            // so repeated launches refresh it rather than add duplicates.
            realm.copyToRealmOrUpdate(version);
        }
    }

    private void saveGuardianStatus(AppConfigBean appConfigBean, Realm realm) {
        // Each status is upserted by id; a null or empty list leaves stored statuses as they are,
        // and statuses the server stops sending are not removed.
        if (appConfigBean.getGuardianStatusList() != null && appConfigBean.getGuardianStatusList().size() > 0) {
            for (GuardianStatusBean guardianStatusBean : appConfigBean.getGuardianStatusList()) {
                GuardianStatus guardianStatus = new GuardianStatus();
                guardianStatus.setId(guardianStatusBean.getId());
                guardianStatus.setName(guardianStatusBean.getName());
                realm.copyToRealmOrUpdate(guardianStatus);
            }
        }
    }

    /**
     * Maps each top-level grade entry to an Education row holding its children as Grade rows; for
     * example an entry with three children becomes one Education with a three-item grades list.
     */
    private void saveEducationGrade(AppConfigBean appConfigBean, Realm realm) {
        if (appConfigBean.getGradeList() == null || appConfigBean.getGradeList().size() == 0) {
            return;
        }
        for (GradeBean gradeBean : appConfigBean.getGradeList()) {
            Education education = new Education();
            education.setId(gradeBean.getId());
            education.setName(gradeBean.getName());
            // Entries without children get no grades list set on the new Education.
            if (gradeBean.getChild() != null && gradeBean.getChild().size() > 0) {
                RealmList<Grade> list = new RealmList<>();
                for (GradeChildBean child : gradeBean.getChild()) {
                    Grade grade = new Grade();
                    grade.setId(child.getId());
                    grade.setName(child.getName());
                    list.add(grade);
                }
                education.setGrades(list);
            }
            // Upserting the Education also copies the linked Grade objects into Realm, updating
            // those whose ids already exist.
            realm.copyToRealmOrUpdate(education);
        }
    }

}
