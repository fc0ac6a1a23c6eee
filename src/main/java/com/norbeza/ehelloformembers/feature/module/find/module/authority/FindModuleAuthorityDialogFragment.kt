/*
 * Shows an access prompt dialog for the find module, sized to 60% of the screen width. Its confirm
 * button logs an analytics event and closes the dialog, then routes by login state. A logged-in
 * user without perfectInfo goes to PIContainerActivity. A guest goes to SignActivity with extras
 * for the sign flow. A logged-in user whose perfectInfo is set gets only the dismissal. The close
 * button only dismisses, and the presenter, loading and toast members are empty.
 */
package com.norbeza.ehelloformembers.feature.module.find.module.authority

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.annotation.StringRes
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView

import com.norbeza.ehelloformembers.MyApplication
import com.norbeza.ehelloformembers.R
import com.norbeza.ehelloformembers.data.database.UserManager
import com.norbeza.ehelloformembers.feature.perfectinformation.container.PIContainerActivity
import com.norbeza.ehelloformembers.feature.sign.container.SignActivity
import com.mingyuechunqiu.agile.feature.loading.data.LoadingDialogFragmentOption
import com.mingyuechunqiu.agile.feature.loading.provider.LoadingDfgProviderable
import com.mingyuechunqiu.agile.ui.diaglogfragment.BaseNetPresenterDialogFragment
import com.umeng.analytics.MobclickAgent

/**
 * <pre>
 *     desc   : 发现模型权限提示
 * </pre>
 */
class FindModuleAuthorityDialogFragment :
    BaseNetPresenterDialogFragment<FindModuleAuthorityContract.View<FindModuleAuthorityContract.Presenter<*, *>>, FindModuleAuthorityContract.Presenter<*, *>>(),
    FindModuleAuthorityContract.View<FindModuleAuthorityContract.Presenter<*, *>> {

    override fun setPresenter(presenter: FindModuleAuthorityContract.Presenter<*, *>) {

    }

    override fun initPresenter(): FindModuleAuthorityContract.Presenter<*, *>? {
        return null
    }

    override fun aloneView(): Boolean {
        return true
    }

    override fun releaseOnDestroyView() {
    }

    override fun releaseOnDestroy() {
    }

    override fun getCurrentContext(): Context? {
        return null
    }

    override fun showLoadingDialog(hint: String?, cancelable: Boolean) {
    }

    override fun showLoadingDialog(option: LoadingDialogFragmentOption?) {
    }

    override fun showLoadingDialog(containerId: Int, option: LoadingDialogFragmentOption?) {
    }

    override fun getLoadingDialog(): LoadingDfgProviderable? {
        return null
    }

    override fun dismissLoadingDialog() {
    }

    override fun showToast(hint: String?) {
    }

    override fun showToast(@StringRes stringResourceId: Int) {
    }

    override fun onStart() {
        super.onStart()
        // Example: on a 1080-pixel-wide screen the dialog is 648 pixels wide. The height keeps the
        // window's current height attribute, or 0 when the window or its attributes are missing.
        val width = (resources.displayMetrics.widthPixels * 0.6f).toInt()
        // This is done in onStart, once the dialog and its window exist.
        dialog?.window?.setLayout(width, dialog?.window?.attributes?.height ?: 0)
    }

    override fun initView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // When dialog or window is null at this point, no animation is set.
        dialog?.window?.setWindowAnimations(R.style.PopupAnimation)//弹窗动画

        val view = inflater.inflate(
            R.layout.dialog_fragment_find_module_authority,
            container,
            false
        )
        val confirmView = view.findViewById<AppCompatTextView>(R.id.tv_find_module_authority_confirm)
        val closeView = view.findViewById<AppCompatImageView>(R.id.iv_find_module_authority_close)
        confirmView.setOnClickListener {
            // The event is sent before any branching, so every confirm tap is counted whatever the
            // login state.
            MobclickAgent.onEvent(MyApplication.getAppContext(), "free_course_fill_in_information_button_click")

            // Dismissing first closes the dialog whichever branch follows. The state-loss variant
            // lets the dismissal commit even after the host's state has been saved.
            dismissAllowingStateLoss()
            if (UserManager.checkIsLoggedUser()) {//已登录
                // A logged-in user whose perfectInfo is already true gets no new screen; the tap
                // only closes the dialog.
                if (!UserManager.currentUser.perfectInfo) {//未完善资料
                    // context is null once the fragment is detached, and in that case no activity
                    // can be started.
                    if (context != null) {
                        val intent = Intent(context, PIContainerActivity::class.java)
                        intent.putExtra("BUNDLE_return_to_previous_page", true)
                        // Passes the return flag and the start-page number 2 as extras for the
                        // target activity to read.
                        intent.putExtra("EXTRA_start_pi_container_page", 2)
                        startActivity(intent)
                    }
                }
            } else {//未登录，跳转注册登录
                // The guest branch has the same detached-fragment guard as the logged-in branch.
                if (context != null) {
                    val intent = Intent(context, SignActivity::class.java)
                    intent.putExtra("BUNDLE_start_sign_main", true)
                    intent.putExtra("BUNDLE_return_to_previous_page", true)
                    // The guest path sets three boolean extras, including the same return flag
                    // that the logged-in path sends.
                    intent.putExtra("BUNDLE_need_start_pi_container_page", true)
                    startActivity(intent)
                }
            }
        }
        closeView.setOnClickListener {
            dismissAllowingStateLoss()
        }
        return view
    }

}
