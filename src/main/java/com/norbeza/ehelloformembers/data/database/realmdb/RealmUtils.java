/*
 * Manages the app's encrypted Realm database and the login-time save of a user's profile.
 * getRealmConfiguration builds one configuration on first use, reusing a Base64 key kept in the
 * SECURE_DATA preferences or generating and storing a new random one, and getDefaultInstance opens
 * every Realm through it. saveUserInfo is the login entry point: it updates the in-memory current
 * user, writes the username and flags to the "user_info" preferences, sets push tags and the crash
 * reporter identity, then stores a User object in an async transaction. After that transaction
 * commits, an avatar download may be started and the caller's listener hears of success or
 * failure.
 */
package com.norbeza.ehelloformembers.data.database.realmdb;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;

import cn.jpush.android.api.JPushInterface;

import com.norbeza.ehelloformembers.MyApplication;
import com.norbeza.ehelloformembers.data.bean.netBean.DegreeBean;
import com.norbeza.ehelloformembers.data.bean.netBean.GuardianBean;
import com.norbeza.ehelloformembers.data.bean.netBean.MemberBean;
import com.norbeza.ehelloformembers.data.database.UserManager;
import com.norbeza.ehelloformembers.data.database.realmdb.bean.Guardian;
import com.norbeza.ehelloformembers.data.database.realmdb.bean.GuardianStatus;
import com.norbeza.ehelloformembers.data.database.realmdb.bean.SourceCode;
import com.norbeza.ehelloformembers.data.database.realmdb.bean.User;
import com.norbeza.ehelloformembers.feature.modifymemberdata.headportrait.HeadPortraitService;
import com.norbeza.ehelloformembers.feature.modifymemberdata.headportrait.HeadPortraitUtils;
import com.mingyuechunqiu.agile.feature.logmanager.LogManagerProvider;
import com.mingyuechunqiu.agile.util.SharedPreferencesUtils;
import com.mingyuechunqiu.agile.util.ToastUtils;
import com.xsj.crasheye.Crasheye;

import io.realm.Realm;
import io.realm.RealmAsyncTask;
import io.realm.RealmConfiguration;
import io.realm.RealmList;

import java.security.SecureRandom;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Desc: Realm工具库
 */
public class RealmUtils {

    /**
     * Name of the preference file that holds only the Realm key, kept apart from the "user_info"
     * file used for account data.
     */
    private static final String SECURE_DATA = "PREF_secure_data";
    private static final String PREF_REALM_ENCRYPTION_KEY = "PREF_realm_encryption_key";

    /**
     * Role codes stored on User and used by saveUserInfoToLocal to pick the username key; only
     * ROLE_TYPE_MEMBER copies profile fields into the database.
     */
    public static final int ROLE_TYPE_MEMBER = 0;//账户类型—普通用户
    public static final int ROLE_TYPE_PARENT = 1;//账户类型—家长
    public static final int ROLE_TYPE_TEACHER = 2;//账户类型—老师

    /**
     * Cached configuration shared by every getDefaultInstance call; null until first built, and
     * still null after a failed key write.
     */
    private static RealmConfiguration sConfiguration;

    /**
     * Built lazily on the first call: a stored key is reused so the same encrypted file can be
     * opened again, otherwise a new key is generated and stored; later calls return the cached
     * object without reading preferences.
     */
    public static RealmConfiguration getRealmConfiguration() {
        if (sConfiguration == null) {
            byte[] encryptionKey = getEncryptionKey();
            if (encryptionKey == null) {
                // If storing the new key fails this yields null, the cache stays empty, and the
                // next call generates and tries to store another key.
                sConfiguration = encryptRealmConfiguration();
            } else {
                sConfiguration = new RealmConfiguration.Builder().encryptionKey(encryptionKey).build();
            }
        }
        return sConfiguration;
    }

    /**
     * Replaces the cached configuration, so every later getDefaultInstance call opens Realm with
     * it; passing null makes the next getRealmConfiguration rebuild it from preferences.
     */
    public static void setRealmConfiguration(RealmConfiguration configuration) {
        sConfiguration = configuration;
    }

    /**
     * Each call opens a reference-counted Realm instance that the caller must close; the two
     * transaction helpers below close theirs in both completion callbacks.
     */
    public static Realm getDefaultInstance() {
        return Realm.getInstance(getRealmConfiguration());
    }

    /**
     * 保存用户信息（包括本地和Realm数据库）
     *
     * @param key             用户名
     * @param password        用户密码
     * @param token           登录令牌
     * @param roleType        用户类型
     * @param memberBean      接口返回的用户信息数据
     * @param isDownloadIcock 是否下载头像
     */
    public static RealmAsyncTask saveUserInfo(String key, String password, String token, final int roleType, final MemberBean memberBean,
                                              boolean isDownloadIcock, final OnExecuteRealmTransactionListener listener) {
        // memberBean must be non-null, since it is dereferenced here first; the perfect-info flag
        // is true only when getIsFill returns 0.
        UserManager.INSTANCE.getCurrentUser().setId(memberBean.getId());
        UserManager.INSTANCE.getCurrentUser().setPerfectInfo(memberBean.getIsFill() == 0);
        // The agent-id flag is true whenever the bean carries a source code. Memory and
        // preferences are updated synchronously, before the database write begins.
        saveUserInfoToLocal(key,password,memberBean.getNickname(), memberBean.getSourceCode() != null,token
                ,memberBean.getPaymentStatus(),roleType);
        setPushTags(memberBean);
        // The returned task lets the caller cancel the pending write; the listener is called only
        // after the transaction ends.
        return saveUserInfoToDB(key, password, roleType, memberBean, isDownloadIcock, listener);
    }

    /**
     * Callback contract for executeRealmTransaction: onExecuteTransaction runs inside the async
     * transaction with the background Realm it is given, then one of the other two runs after
     * commit or failure; saveUserInfoToDB uses only those last two.
     */
    public interface OnExecuteRealmTransactionListener {
        void onExecuteTransaction(Realm realm);

        void onExecuteSuccess();

        void onExecuteFailed(Throwable e);
    }

    /**
     * 执行Realm事务（注意，在事务中不执行与数据库关联的相关查询函数）
     *
     * @param listener 执行Realm事务时的监听
     * @return 返回执行成功后的异步任务，可以通过调用{@link RealmAsyncTask#cancel()}取消执行
     */
    public static RealmAsyncTask executeRealmTransaction(final OnExecuteRealmTransactionListener listener) {
        // This instance only starts the async transaction and is closed in whichever callback ends
        // it; the work in onExecuteTransaction receives a separate background Realm.
        final Realm defaultInstance = RealmUtils.getDefaultInstance();
        return defaultInstance.executeTransactionAsync(listener::onExecuteTransaction
                , () -> {
                    LogManagerProvider.d("executeRealmTransaction", "Realm事务执行成功");
                    // Closed before the listener is notified, so listener code must open its own
                    // instance for any further reads.
                    defaultInstance.close();
                    listener.onExecuteSuccess();
                }, error -> {
                    LogManagerProvider.e("executeRealmTransaction", "Realm事务异常" + error.toString());
                    defaultInstance.close();
                    listener.onExecuteFailed(error);
                });
    }

    /**
     * Adds two tags built from the member id, for example id "42" gives "tmp_ca_42" and "user_42",
     * unless the "BUNDLE_push_homework_tag" flag in "user_info" is true; the crash reporter user
     * id is set in both cases.
     */
    private static void setPushTags(MemberBean memberBean) {
        if(memberBean == null) return;
        // 默认本地存储并无学生作业推送标签
        if (!SharedPreferencesUtils.getBoolean(MyApplication.getAppContext(), "user_info"
                , "BUNDLE_push_homework_tag", false)) {
            Set<String> tags = new HashSet<>();
            tags.add("tmp_ca_" + memberBean.getId());
            tags.add("user_" + memberBean.getId());
            JPushInterface.setTags(MyApplication.getAppContext(), 1, tags);
        }
        Crasheye.setUserIdentifier(memberBean.getId());
    }

    /**
     * 保存用户信息到数据库
     *
     * @return 返回执行成功后的异步任务，可以通过调用{@link RealmAsyncTask#cancel()}取消执行
     */
    private static RealmAsyncTask saveUserInfoToDB(String key, final String password, final int roleType, final MemberBean memberBean,
                                                   boolean isDownloadIcock, final OnExecuteRealmTransactionListener listener) {
        // Same open-then-close-in-callback pattern as executeRealmTransaction, but the transaction
        // body is fixed here and the listener may be null.
        final Realm defaultInstance = RealmUtils.getDefaultInstance();
        return defaultInstance.executeTransactionAsync(realm -> {
            // A fresh unmanaged User is filled in and copied at the end, so any field not set
            // below is stored with its default value instead of keeping an earlier one.
            User user = new User();
            if (roleType == ROLE_TYPE_MEMBER && memberBean != null) {
                user.setId(memberBean.getId());
                user.setFullName(memberBean.getFullName());
                user.setNickName(memberBean.getNickname());
                user.setMobile(memberBean.getMobile());
                user.setEmail(memberBean.getEmail());
                // Contact fields and degree are copied only when the detail object exists.
                if (memberBean.getMemberDetail() != null) {
                    user.setHeadPortrait(memberBean.getMemberDetail().getAvatar());
                    user.setGender(memberBean.getMemberDetail().getGender());
                    user.setQq(memberBean.getMemberDetail().getQq());
                    user.setWeChat(memberBean.getMemberDetail().getWxNumber());
                    user.setSkype(memberBean.getMemberDetail().getSkype());
                    saveDegreeToDB(memberBean.getMemberDetail().getDegree(), user);
                }
                if (memberBean.getMemberChild() != null) {
                    String birthday = memberBean.getMemberChild().getBirthday();
                    // An empty birthday or "0-0-0" is stored as ""; any other text is kept as it
                    // is.
                    user.setBirthday(TextUtils.isEmpty(birthday) || "0-0-0".equals(birthday) ? "" : birthday);
                    user.setSchoolName(memberBean.getMemberChild().getSchoolName());
                    // Guardians and source code are saved only when the child object is present,
                    // so a member without one gets no SourceCode here even if getSourceCode is
                    // non-null.
                    saveGuardiansToDB(memberBean.getMemberChild().getGuardians(), user, realm);
                    if (memberBean.getSourceCode() != null) {
                        SourceCode sourceCode = new SourceCode();
                        sourceCode.setAgentId(memberBean.getSourceCode().getAgentId());
                        sourceCode.setCompany(memberBean.getSourceCode().getCompany());
                        sourceCode.setRealName(memberBean.getSourceCode().getRealName());
                        realm.copyToRealmOrUpdate(sourceCode);
                        user.setSourceCode(sourceCode);
                    }
                }
            } else {
                // Parent and teacher logins get id "0" and carry only the name, password, login
                // time and role set below.
                user.setId("0");
            }
            user.setName(key);
            user.setPassword(password);
            user.setLoginTime(System.currentTimeMillis());
            user.setRoleType(roleType);
            realm.copyToRealmOrUpdate(user);
        }, () -> {
            defaultInstance.close();
            // The avatar download starts only after commit, and only for a member whose detail has
            // a non-empty avatar URL, when isDownloadIcock is true and a target file Uri can be
            // obtained; the service receives the URL and the Uri's path.
            if (isDownloadIcock && roleType == ROLE_TYPE_MEMBER && memberBean != null
                    && memberBean.getMemberDetail() != null
                    && !TextUtils.isEmpty(memberBean.getMemberDetail().getAvatar())) {
                Uri uri = HeadPortraitUtils.getHeadPortraitFilePath(MyApplication.getAppContext());
                if (uri != null) {
                    Intent intent = new Intent(MyApplication.getAppContext(), HeadPortraitService.class);
                    intent.putExtra("BUNDLE_head_portrait_url", memberBean.getMemberDetail().getAvatar());
                    intent.putExtra("BUNDLE_file_path", uri.getPath());
                    MyApplication.getAppContext().startService(intent);
                }
            }
            // A null listener is allowed here, unlike in executeRealmTransaction.
            if (listener != null) {
                listener.onExecuteSuccess();
            }
        }, error -> {
            LogManagerProvider.e("saveUserInfoToDB", "登录信息保存异常：" + error.toString());
            defaultInstance.close();
            ToastUtils.showToast("登录信息保存异常");
            if (listener != null) {
                listener.onExecuteFailed(error);
            }
        });
    }

    /**
     * Copies the four degree fields onto an unmanaged User before it is copied into Realm, so they
     * are stored with it; a null bean leaves them untouched.
     */
    public static void saveDegreeToDB(DegreeBean degreeBean, User user) {
        if (degreeBean == null) {
            return;
        }
        user.setEduId(degreeBean.getEduId());
        user.setEduName(degreeBean.getEduName());
        user.setGradeId(degreeBean.getGradeId());
        user.setGradeName(degreeBean.getGradeName());
    }

    /**
     * Builds a list of unmanaged Guardian objects and attaches it to the user; a null or empty
     * input returns early and sets no list. Each identity status is copied before its guardian,
     * and each guardian is copied as soon as it is built.
     */
    public static void saveGuardiansToDB(List<GuardianBean> guardianBeans, User user, Realm realm) {
        if (guardianBeans == null || guardianBeans.size() == 0) {
            return;
        }
        RealmList<Guardian> guardians = new RealmList<>();
        for (GuardianBean guardianBean : guardianBeans) {
            Guardian guardian = new Guardian();
            guardian.setOrder(guardianBean.getOrder());
            guardian.setName(guardianBean.getName());
            if (guardianBean.getIdentity() != null) {
                GuardianStatus status = new GuardianStatus();
                status.setId(guardianBean.getIdentity().getId());
                status.setName(guardianBean.getIdentity().getName());
                realm.copyToRealmOrUpdate(status);
                guardian.setIdentity(status);
            }
            guardian.setMobile(guardianBean.getMobile());
            guardians.add(guardian);
            realm.copyToRealmOrUpdate(guardian);
        }
        user.setGuardians(guardians);
    }

    /**
     * 保存用户信息到本地SharedPreferences
     */
    private static void saveUserInfoToLocal(String key, String password, String nickName, boolean isCompleteAgentId
            ,String sessionID, int isPayingCustomer, int roleType) {

        // 将用户名缓存到当前用户
        UserManager.CurrentUser currentUser = UserManager.INSTANCE.getCurrentUser();
        currentUser.setLatestName(key);
        currentUser.setName(key);
        // 按账户类型将用户名保存到本地存储器
        String tempKey = "PREF_member_username";
        // An unknown role value keeps the member key set above, so roleType 5 still writes
        // PREF_member_username.
        switch (roleType) {
            case ROLE_TYPE_MEMBER:
                tempKey = "PREF_member_username";
                break;
            case ROLE_TYPE_PARENT:
                tempKey = "PREF_parent_username";
                break;
            case ROLE_TYPE_TEACHER:
                tempKey = "PREF_teacher_username";
                break;
        }
        // The username goes under the role's key, while the two flags below use fixed keys shared
        // by all roles.
        SharedPreferencesUtils.putString(MyApplication.getAppContext(), "user_info", tempKey, key);
        currentUser.setPassword(password);
        currentUser.setNickname(nickName);
        currentUser.setToken(sessionID);
        SharedPreferencesUtils.putBoolean(MyApplication.getAppContext(),"user_info","PREF_member_is_complete_agent_id",isCompleteAgentId);
        SharedPreferencesUtils.putInt(MyApplication.getAppContext(),"user_info","PREF_user_is_paying_customer",isPayingCustomer);
    }

    /**
     * Returns null when no key is stored or the stored text is empty, which makes
     * getRealmConfiguration create one; otherwise the stored text is Base64-decoded back to bytes.
     */
    private static byte[] getEncryptionKey() {
        // 从本地存储器中获取Base64编码的密钥
        String keyString = SharedPreferencesUtils.getString(MyApplication.getAppContext(), SECURE_DATA,
                PREF_REALM_ENCRYPTION_KEY, null);

        if (TextUtils.isEmpty(keyString)) {
            return null;
        }
        return Base64.decode(keyString, Base64.DEFAULT);
    }

    private static RealmConfiguration encryptRealmConfiguration() {
        // Realm requires a 64-byte encryption key; the bytes come from SecureRandom.
        byte[] encryptionKey = new byte[64];
        new SecureRandom().nextBytes(encryptionKey);

        // Store the Base64 encoded key under PREF_REALM_ENCRYPTION_KEY
        String keyString = Base64.encodeToString(encryptionKey, Base64.DEFAULT);
        // The key is saved before the configuration is built, so a later launch can read it back
        // and open the same encrypted file.
        boolean writeSuccess = SharedPreferencesUtils.putString(MyApplication.getAppContext(), SECURE_DATA,
                PREF_REALM_ENCRYPTION_KEY, keyString);
        if (writeSuccess) {
            return new RealmConfiguration.Builder().encryptionKey(encryptionKey).build();
        } else {
            // Realm.getInstance rejects a null configuration
            return null;
        }
    }
}
