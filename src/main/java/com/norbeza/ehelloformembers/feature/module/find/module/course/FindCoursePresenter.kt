/*
 * Loads the signed-in member's profile into the local Realm store and builds the two-column course
 * grid for the course discovery page. requestFetchMemberInfo either refreshes the course list
 * straight away for tourists or passes a token to setParamsInfo. The member info result reaches
 * the listener built in initModel, which saves the profile in a Realm transaction and asks the
 * view to refresh the course list once the write succeeds. The perfectInfo flag that listener sets
 * on UserManager.currentUser is later read by initCourseInfoList to decide which courses may be
 * played.
 */
package com.norbeza.ehelloformembers.feature.module.find.module.course

import android.content.Intent

import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.norbeza.ehelloformembers.MyApplication
import com.norbeza.ehelloformembers.R
import com.norbeza.ehelloformembers.data.bean.netBean.FetchMemberInfoBean
import com.norbeza.ehelloformembers.data.bean.netBean.RecommendVideoBean
import com.norbeza.ehelloformembers.data.database.UserManager
import com.norbeza.ehelloformembers.data.database.realmdb.RealmUtils
import com.norbeza.ehelloformembers.data.database.realmdb.bean.User
import com.norbeza.ehelloformembers.feature.module.find.module.course.FindCourseAdapter.FindCourseAdapterItem
import com.umeng.analytics.MobclickAgent

import io.realm.Realm

/**
 * description: 发现课程模块Presenter
 *
 */
class FindCoursePresenter : FindCourseContract.Presenter<FindCourseContract.View<*>, FindCourseContract.Model<*>>() {
    override fun disconnectNet() {
        dismissLoadingDialog()
    }

    override fun release() {

    }

    override fun initModel(): FindCourseContract.Model<*> {
        // Every callback of this listener ends the loading dialog, whether by success, by a null
        // bean or by either failure overload.
        return FindCourseModel(object : FindCourseContract.Listener {
            override fun onFetchMemberInfoSuccess(bean: FetchMemberInfoBean?) {
                dismissLoadingDialog()
                if (bean == null) {
                    showToast(R.string.error_fetch_member_info)
                    return
                }
                RealmUtils.executeRealmTransaction(object : RealmUtils.OnExecuteRealmTransactionListener {
                    override fun onExecuteTransaction(realm: Realm) {
                        // If no stored user matches the current id, the transaction body returns
                        // without writing anything.
                        var currentUser = realm.where(User::class.java)
                            .equalTo("id", UserManager.currentUser.id)
                            .findFirst()
                            ?: return
                        // The field updates below go to a detached copy, which copyToRealmOrUpdate
                        // then writes back over the stored row.
                        currentUser = realm.copyFromRealm(currentUser)
                        currentUser.fullName = if (bean.fullName.isNullOrEmpty()) "" else bean.fullName
                        currentUser.nickName = if (bean.nickname.isNullOrEmpty()) "" else bean.nickname
                        // The broadcast carries bean.nickname as received, so it may be null, not
                        // the blanked value stored just above.
                        LocalBroadcastManager.getInstance(MyApplication.getAppContext())
                            .sendBroadcast(Intent("com.norbeza.ehelloformembers.nickname")
                                .putExtra("BUNDLE_nickname", bean.nickname))
                        currentUser.gender = bean.gender
                        currentUser.birthday =
                            if (bean.birthday.isNullOrEmpty() || bean.birthday == "0-0-0") "" else bean.birthday
                        currentUser.schoolName = if (bean.schoolName.isNullOrEmpty()) "" else bean.schoolName
                        val degree = bean.degree
                        if (degree != null) {
                            RealmUtils.saveDegreeToDB(degree, currentUser)
                        }
                        RealmUtils.saveGuardiansToDB(bean.guardians, currentUser, realm)
                        // Sets the in-memory current user, not the Realm copy, so
                        // initCourseInfoList sees the new value when it runs afterwards.
                        UserManager.currentUser.perfectInfo = bean.isFill == 0
                        realm.copyToRealmOrUpdate(currentUser)
                    }

                    override fun onExecuteSuccess() {
                        mViewRef.get()?.refreshCourseList()
                    }

                    override fun onExecuteFailed(error: Throwable) {
                        showToast("信息异常")
                    }
                })
            }

            override fun onFailure(msg: String?) {
                showToastAndDismissLoadingDialog(msg)
            }

            override fun onFailure(stringResourceId: Int) {
                showToastAndDismissLoadingDialog(stringResourceId)
            }

        })
    }

    override fun initCourseInfoList(rvList: RecyclerView?, list: List<RecommendVideoBean>?) {
        if (rvList == null || list == null || checkViewRefIsNull()) {
            return
        }
        val currentContext = mViewRef.get()?.getCurrentContext() ?: return
        // Two spans per row: course items take one span each, and the header takes the full width
        // of two.
        rvList.layoutManager = GridLayoutManager(currentContext, 2)
        val adapterItems = mutableListOf<FindCourseAdapterItem>()
        //类型0为标题项，类型1为课程项
        adapterItems.add(FindCourseAdapterItem(0, null))
        list.forEach {
            // A course is playable if it is free, or if a logged-in user has perfectInfo set; for
            // example, isFree 0 with a logged-in user whose isFill was 0 gives true.
            val beFree = (it.isFree == 1 || (UserManager.checkIsLoggedUser() && UserManager.currentUser.perfectInfo))
            adapterItems.add(FindCourseAdapterItem(1, it, beFree))
        }
        val recommendCourseAdapter = FindCourseAdapter(adapterItems)
        recommendCourseAdapter.setSpanSizeLookup { gridLayoutManager, position ->
            return@setSpanSizeLookup if ((recommendCourseAdapter.data[position] as FindCourseAdapterItem).getItemType() == 1) {
                1
            } else {
                2
            }
        }
        recommendCourseAdapter.setOnItemChildClickListener { adapter, view, position ->
            val item = adapter.data[position] as? FindCourseAdapterItem
            // A missing item or a locked course shows the authority dialog instead of playing the
            // video.
            if (item != null && item.beFree) {
                MobclickAgent.onEvent(MyApplication.getAppContext(), "homepage_all_excellent_courses_click")
                mViewRef.get()?.playCourseVideo(item.video)
            } else {
                mViewRef.get()?.showAuthorityDialog()
            }
        }
        rvList.adapter = recommendCourseAdapter
    }

    override fun requestFetchMemberInfo() {
        // Tourists skip the member info fetch, so their grid is built without a profile update.
        if (UserManager.checkIsTourist()) {
            mViewRef.get()?.refreshCourseList()
            dismissLoadingDialog()
            return
        }
        val info = FindCourseParamsInfo()
        info.token = token
        setParamsInfo(info)
    }
}
