/*
 * Hosts the homework list as a child fragment inside a single frame layout. Visibility changes are
 * passed on to the child being shown, and child callbacks are relayed to the parent fragment. The
 * list is created on a fresh view creation, found again by tag after state restore, and removed
 * with its references cleared when the view is destroyed. Page start and end are reported to Umeng
 * analytics on resume and pause. The view-interface methods mostly defer to the base fragment.
 */
package com.norbeza.ehelloformembers.feature.module.homework.container;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.norbeza.ehelloformembers.R;
import com.norbeza.ehelloformembers.feature.module.homework.homeworklist.HomeworkListFragment;
import com.mingyuechunqiu.agile.feature.loading.data.LoadingDialogFragmentOption;
import com.mingyuechunqiu.agile.feature.loading.provider.LoadingDfgProviderable;
import com.mingyuechunqiu.agile.ui.fragment.BaseFragment;
import com.mingyuechunqiu.agile.ui.fragment.BaseNetPresenterFragment;
import com.mingyuechunqiu.agile.util.FragmentUtils;
import com.umeng.analytics.MobclickAgent;

public class HomeworkContainerFragment extends
        BaseNetPresenterFragment<HomeworkContainerContract.View<HomeworkContainerContract
                .Presenter>,
                HomeworkContainerContract.Presenter> implements
                HomeworkContainerContract.View<HomeworkContainerContract.Presenter>,
                BaseFragment.Callback {

    /**
     * The child fragment manager. It is cached on view creation and cleared when the view is
     * destroyed.
     */
    private FragmentManager mFgManager;

    /**
     * The child currently on screen. Visibility changes are forwarded to it, and it is the one
     * replaced on the next switch.
     */
    private BaseFragment mSelectedFg;
    private HomeworkListFragment mHomeworkListFg;

    @Override
    public void onResume() {
        super.onResume();
        // Uses the same page name as onPause, so that each start pairs with an end.
        MobclickAgent.onPageStart("作业容器界面");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("作业容器界面");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Before any child has been shown, the hint only applies to this fragment.
        if (mSelectedFg != null) {
            mSelectedFg.setUserVisibleHint(isVisibleToUser);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (mSelectedFg != null) {
            // Children do not get this call by themselves when their parent is hidden, so it is
            // forwarded by hand.
            mSelectedFg.onHiddenChanged(hidden);
        }
    }

    @Override
    public HomeworkContainerContract.Presenter initPresenter() {
        return new HomeworkContainerPresenter();
    }

    @Override
    public void setPresenter(HomeworkContainerContract.Presenter mPresenter) {
        this.mPresenter = mPresenter;
    }

    @Override
    public void showToast(String message) {
        super.showToast(message);
    }

    @Override
    public void showToast(int msgId) {
        super.showToast(msgId);
    }

    @Override
    public Context getCurrentContext() {
        return getContext();
    }

    @Override
    public void showLoadingDialog(@NonNull String message, boolean canCancel) {
        super.showLoadingDialog(message, canCancel);
    }

    @Override
    public void dismissLoadingDialog() {
        super.dismissLoadingDialog();
    }

    @Override
    public void showLoadingDialog(@StringRes int styleId, LoadingDialogFragmentOption option) {
        // Hosts the dialog in this fragment's child manager, not in the activity's manager.
        super.showLoadingDialog(getChildFragmentManager(), styleId, option);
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
    protected void releaseOnDestroy() {

    }

    @Override
    protected void releaseOnDestroyView() {
        // Removes the list child before dropping the references. Nulling mFgManager makes the next
        // onCreateView fetch the child manager again.
        FragmentUtils.removeFragments(mFgManager, true, mHomeworkListFg);
        mFgManager = null;
        mSelectedFg = null;
        mHomeworkListFg = null;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        // The manager survives until releaseOnDestroyView, so it is fetched only once per view.
        if (mFgManager == null) {
            mFgManager = getChildFragmentManager();
        }
        // After a restore the child already exists, so it is looked up instead of being added
        // again. The lookup relies on it having been added under its class's simple name.
        if (savedInstanceState != null) {
            mHomeworkListFg = (HomeworkListFragment) mFgManager.findFragmentByTag(
                    HomeworkListFragment.class.getSimpleName());
        } else {
            showHomeworkListFg();
        }
        return rootView;
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return inflater.inflate(R.layout.layout_frame_layout, container, false);
    }

    @Override
    public void onCall(Fragment callbackSource, Bundle data) {
        // A null bundle has nothing to relay, so it is dropped.
        if (data == null) {
            return;
        }
        // The container, not the original child, is passed as the source, so the parent sees
        // callbacks coming from this fragment. Parents that do not implement Callback get nothing.
        if (getParentFragment() != null && getParentFragment() instanceof Callback) {
            ((Callback) getParentFragment()).onCall(this, data);
        }
    }

    public void refreshHomeworkList() {
        // Does nothing before the list exists or after the view is destroyed.
        if (mHomeworkListFg != null) {
            mHomeworkListFg.refreshHomeworkList();
        }
    }

    private void showHomeworkListFg() {
        // Reuses an existing list fragment so that repeated calls do not stack up copies.
        if (mHomeworkListFg == null) {
            mHomeworkListFg = new HomeworkListFragment();
        }
        // Passes the current child as the one to replace (null on the first show) and the list as
        // the one to show, using the platform fade animations.
        FragmentUtils.showAndHideFragment(mFgManager, R.id.fl_frame_container, mSelectedFg,
                mHomeworkListFg, android.R.anim.fade_in,
                android.R.anim.fade_out);
        // Recorded so that later visibility changes reach the list.
        mSelectedFg = mHomeworkListFg;
    }
}
