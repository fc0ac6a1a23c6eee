/*
 * Keeps one process-wide signed-in user: the identity type and most user fields live in the
 * user_info SharedPreferences file, while id and name come from the Realm User row named by the
 * last stored username. mUser is filled by initCurrentUser on first use; after clearCurrentUser
 * sets beLogout, each currentUser read reruns initCurrentUser. Login checks combine the stored
 * identity with beLogout, which only initCurrentUser, clearCurrentUser and setIdentityType change.
 */
package com.norbeza.ehelloformembers.data.database

import android.content.Context
import android.content.Intent
import android.text.TextUtils

import com.norbeza.ehelloformembers.MyApplication
import com.norbeza.ehelloformembers.data.database.realmdb.RealmUtils
import com.norbeza.ehelloformembers.data.database.realmdb.bean.User
import com.norbeza.ehelloformembers.feature.sign.container.SignActivity
import com.mingyuechunqiu.agile.util.SharedPreferencesUtils

/**
 * 功能描述：管理用户
 */
object UserManager {
    /**
     * Lazy, so the first caller pays for the SharedPreferences and Realm reads on its own thread.
     */
    private val mUser: CurrentUser by lazy {
        val user = CurrentUser()
        initCurrentUser(user)
        user
    }

    /**
     * Starts false and stays so until mUser is first built or cleared, whatever the stored
     * identity says.
     */
    private var beLogout = false //是否被注销登陆状态了

    private var mIdentityType = IdentityTypeConstants.TYPE_INVALID

    fun getIdentityType(): Int =
        SharedPreferencesUtils.getInt(
            MyApplication.getAppContext(),
            "user_info",
            "PREF_user_identity_type",
            IdentityTypeConstants.TYPE_INVALID
        )

    fun setIdentityType(identity: Int) {
        SharedPreferencesUtils.putInt(
            MyApplication.getAppContext(),
            "user_info",
            "PREF_user_identity_type",
            identity
        )
        mIdentityType = identity
        // Only TYPE_LOGGED_USER clears the logout flag; other values leave it unchanged, so
        // clearCurrentUser sets it itself.
        if (mIdentityType == IdentityTypeConstants.TYPE_LOGGED_USER) {
            beLogout = false
        }
    }

    val currentUser: CurrentUser
        get() {
            // After a logout each read reruns initCurrentUser, which refills mUser if a Realm User
            // still matches the stored latest username.
            if (beLogout) {
                initCurrentUser(mUser)
            }
            return mUser
        }

    val isInvalid: Boolean
        get() = beLogout

    /*True:游客
      False: 非游客*/
    fun checkIsTourist(): Boolean = getIdentityType() == IdentityTypeConstants.TYPE_TOURIST

    /*True:登录用户
      False: 非登录用户*/
    fun checkIsLoggedUser(): Boolean =
        getIdentityType() == IdentityTypeConstants.TYPE_LOGGED_USER && !beLogout

    /*True:需要登录，已跳转登录页
      False: 无需跳转*/
    fun checkNeedAndJumpLogin(context: Context?): Boolean {
        // A null context returns false without navigating, the same answer as for a signed-in
        // user.
        return if (context == null) {
            false
        } else if (!checkIsLoggedUser()) {

            context.startActivity(Intent(context, SignActivity::class.java).apply {
                putExtra("BUNDLE_start_sign_main", true)
                putExtra("BUNDLE_return_to_previous_page", true)
            })
            // Returns true once the activity is started; it does not wait for sign-in to finish.
            true
        } else {
            false
        }
    }

    /**
     * 清空注销用户
     */
    fun clearCurrentUser() {
        // id, name and perfectInfo change only in memory; nickname, password and token go through
        // their setters and overwrite stored values, while latestName and userType keep theirs.
        mUser.id = null
        mUser.name = null
        mUser.perfectInfo = false
        mUser.nickname = null
        mUser.password = null
        mUser.token = null
        beLogout = true
        setIdentityType(IdentityTypeConstants.TYPE_INVALID)
    }

    /**
     * 初始化用户
     *
     * @param currentUser 当前需要初始化的用户
     */
    private fun initCurrentUser(currentUser: CurrentUser) {
        if (getIdentityType() == IdentityTypeConstants.TYPE_TOURIST) {
            //TODO 初始化为游客
        } else {
            // Assigning through the token setter writes the stored token back to user_info and
            // also into the ehl store.
            currentUser.token = SharedPreferencesUtils.getString(
                MyApplication.getAppContext(),
                "user_info",
                "PREF_token", ""
            )
            currentUser.latestName = SharedPreferencesUtils.getString(
                MyApplication.getAppContext(),
                "user_info",
                "PREF_latest_username", ""
            )
            //初始化当前用户
            val realm = RealmUtils.getDefaultInstance()
            // Takes the first User whose name equals latestName; with no match the fields keep
            // whatever mUser already held.
            val user =
                realm.where(User::class.java).equalTo("name", currentUser.latestName).findFirst()
            if (user != null) {
                // copyFromRealm detaches the row so its values stay readable after realm.close()
                // below.
                val tempUser = realm.copyFromRealm(user)
                currentUser.id = tempUser.id
                currentUser.name = tempUser.name
                currentUser.nickname = tempUser.nickName
                currentUser.password = tempUser.password
            }
            realm.close()
            // Example: a matching row with id "42" gives beLogout false and stores
            // TYPE_LOGGED_USER; a null or empty id leaves the stored identity as is and marks the
            // user logged out.
            beLogout = TextUtils.isEmpty(currentUser.id)
            if (!beLogout) setIdentityType(IdentityTypeConstants.TYPE_LOGGED_USER)
        }
    }

    /**
     * Only id, name and perfectInfo live in the instance; every other property reads or writes
     * user_info on each access, so all instances share them.
     */
    class CurrentUser {
        var id: String? = null
        var name: String? = null
        var perfectInfo: Boolean = false
        var nickname: String?
            get() {
                return SharedPreferencesUtils.getString(
                    MyApplication.getAppContext(),
                    "user_info",
                    "PREF_user_nickname",
                    "\u6682\u672a\u8bbe\u7f6e\u6635\u79f0"
                )
            }
            set(value) {
                SharedPreferencesUtils.putString(
                    MyApplication.getAppContext(),
                    "user_info",
                    "PREF_user_nickname", value
                )
            }
        var password: String?
            get() {
                return SharedPreferencesUtils.getString(
                    MyApplication.getAppContext(),
                    "user_info",
                    "PREF_password",
                    ""
                )
            }
            set(value) {
                SharedPreferencesUtils.putString(
                    MyApplication.getAppContext(),
                    "user_info",
                    "PREF_password", value
                )
            }
        var userType: Int
            get() {
                return SharedPreferencesUtils.getInt(
                    MyApplication.getAppContext(),
                    "user_info",
                    "PREF_member_is_child",
                    1
                )
            }
            set(value) {
                SharedPreferencesUtils.putInt(
                    MyApplication.getAppContext(),
                    "user_info",
                    "PREF_member_is_child", value
                )
            }
        var latestName: String?
            get() {
                return SharedPreferencesUtils.getString(
                    MyApplication.getAppContext(),
                    "user_info",
                    "PREF_latest_username", ""
                )
            }
            set(value) {
                SharedPreferencesUtils.putString(
                    MyApplication.getAppContext(),
                    "user_info",
                    "PREF_latest_username", value
                )
            }
        /**
         * The getter reads only user_info; the setter writes both stores, so the ehl copy changes
         * only through this setter.
         */
        var token: String?
            get() {
                return SharedPreferencesUtils.getString(
                    MyApplication.getAppContext(),
                    "user_info",
                    "PREF_token", ""
                )
            }
            set(value) {
                SharedPreferencesUtils.putString(
                    MyApplication.getAppContext(),
                    "user_info",
                    "PREF_token", value
                )
                // The schedule and find models read the token under this name.
                SharedPreferencesUtils.putString(MyApplication.getAppContext(), "ehl", "usertoken", value)
            }
    }

    /**
     * Plain Int codes stored under PREF_user_identity_type; any other stored number fails both the
     * tourist and logged-user checks.
     */
    object IdentityTypeConstants {
        const val TYPE_INVALID = -1
        const val TYPE_TOURIST = 0
        const val TYPE_LOGGED_USER = 1
    }

}
