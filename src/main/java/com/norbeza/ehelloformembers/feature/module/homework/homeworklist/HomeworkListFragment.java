/*
 * Shows the member's homework list in a pull-to-refresh RecyclerView and loads it the first time
 * the page becomes visible. Pulling down asks the presenter for a fresh page (type 1), and pulling
 * up asks for the next page (type 0). Both are refused for tourists or when there is no network,
 * and a refused pull also stops the running animation. The presenter drives the view back through
 * the stop and enable refresh methods and getHomeworkListView, and it opens a detail page through
 * startHomeworkJSContainer. An EventBus subscription, registered in initView and removed in
 * releaseOnDestroyView, reloads the list when user info changes.
 */
package com.norbeza.ehelloformembers.feature.module.homework.homeworklist;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norbeza.ehelloformembers.MyApplication;
import com.norbeza.ehelloformembers.R;
import com.norbeza.ehelloformembers.data.bean.localBean.UpdateUserInfoEvent;
import com.norbeza.ehelloformembers.data.database.UserManager;
import com.norbeza.ehelloformembers.ui.adapter.CustomRefreshHeader;
import com.mingyuechunqiu.agile.feature.loading.data.LoadingDialogFragmentOption;
import com.mingyuechunqiu.agile.feature.loading.provider.LoadingDfgProviderable;
import com.mingyuechunqiu.agile.ui.fragment.BaseFragment;
import com.mingyuechunqiu.agile.ui.fragment.BaseToolbarPresenterFragment;
import com.mingyuechunqiu.agile.util.NetworkUtils;
import com.mingyuechunqiu.agile.util.ScreenUtils;
import com.mingyuechunqiu.agile.util.SharedPreferencesUtils;
import com.mingyuechunqiu.agile.util.ToolbarUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeworkListFragment extends BaseToolbarPresenterFragment<HomeworkListContract.View<HomeworkListContract.Presenter>,
        HomeworkListContract.Presenter> implements HomeworkListContract.View<HomeworkListContract.Presenter> {
    /**
     * 作业数据信息
     */
    public static final String BUNDLE_HOMEWORK_INFO = "BUNDLE_homework_info";

    private SmartRefreshLayout srlRefresh;
    private RecyclerView rvHomework;

    /**
     * Stays true until the first visible load starts. It is reset when the view is destroyed so
     * that a recreated view loads again, and while it is true, user-info events are ignored.
     */
    private boolean firstLoadedData = true;

    @Override
    public void onResume() {
        super.onResume();
        // The same page name is used to start the analytics page in onResume and to end it in
        // onPause, so the two calls pair up.
        MobclickAgent.onPageStart("作业列表界面");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("作业列表界面");
    }

    /**
     * The first time the page turns visible, it shows the loading dialog and requests page type 1.
     * The flag is cleared afterwards, so later visibility changes only reapply the status bar
     * style.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            setLightStatusBar();
            if (firstLoadedData) {
                refreshHomeworkList();
                firstLoadedData = false;
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // Covers show and hide transactions, where setUserVisibleHint is not the visibility
            // signal, by reapplying the light status bar.
            setLightStatusBar();
        }
    }

    @Override
    public void setPresenter(HomeworkListContract.Presenter presenter) {
        this.mPresenter = presenter;
    }

    @Override
    public void showToast(String message) {
        super.showToast(message);
    }

    @Override
    public void showToast(@StringRes int message) {
        super.showToast(message);
    }

    @Override
    public Context getCurrentContext() {
        return getContext();
    }

    @Override
    public HomeworkListContract.Presenter initPresenter() {
        return new HomeworkListPresenter();
    }

    @Override
    public void showLoadingDialog(String msg, boolean cancelable) {
        super.showLoadingDialog(msg, cancelable);
    }

    @Override
    public void dismissLoadingDialog() {
        super.dismissLoadingDialog();
    }

    @Override
    public void showLoadingDialog(@IdRes int containerId, LoadingDialogFragmentOption option) {
        // Passes the child fragment manager, so the loading dialog is placed in a container inside
        // this fragment's own layout.
        super.showLoadingDialog(getChildFragmentManager(), containerId, option);
    }

    @Override
    public void showLoadingDialog(@NonNull LoadingDialogFragmentOption option) {
        super.showLoadingDialog(option);
    }

    @Override
    public LoadingDfgProviderable getLoadingDialog() {
        return super.getCurrentLoadingDialog();
    }

    @Override
    protected ToolbarUtils.ToolbarBean setToolbarBean() {
        return new ToolbarUtils.ToolbarBean.Builder()
                .setImmerse(true)
                .setClearActivityMenu(true)
                .build();
    }

    @Override
    protected void releaseOnDestroy() {

    }

    @Override
    protected void releaseOnDestroyView() {
        // Paired with the register call in initView, so each created view subscribes exactly once.
        EventBus.getDefault().unregister(this);
        // Cleared here so that the next created view reloads when it becomes visible.
        firstLoadedData = true;
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        EventBus.getDefault().register(this);

        setLightStatusBar();
        View view = inflater.inflate(R.layout.fragment_homework_list, container, false);
        tbBar = view.findViewById(R.id.tb_homework_list_bar);
        // The toolbar is hidden. Instead, the refresh layout gets a top margin equal to the status
        // bar height, so the content starts below the immersive status bar; a 24 px status bar
        // pushes it down 24 px.
        tbBar.setVisibility(View.GONE);
        srlRefresh = view.findViewById(R.id.erl_homework_list_refresh);
        rvHomework = view.findViewById(R.id.rv_homework_list_work);
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) srlRefresh.getLayoutParams();
        Context context = getContext();
        if (context != null) {
            layoutParams.setMargins(0, ScreenUtils.getStatusBarHeight(context), 0, 0);
        }
        rvHomework.setLayoutManager(new LinearLayoutManager(getContext()));

        // This must run after rvHomework is assigned above, because the presenter can reach the
        // list through getHomeworkListView.
        mPresenter.setHomeworkListEmptyView();

        if (null != getContext()) {
            srlRefresh.setRefreshHeader(new CustomRefreshHeader(getContext()))
                    .setRefreshFooter(new ClassicsFooter(getContext()));
        }
        // onLoadMore maps to type 0 (next page), and onRefresh maps to type 1 (fresh list).
        srlRefresh.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // When a guard refuses the pull, it ends the animation itself, because no request
                // will come back to finish it.
                if (checkUserIsTourist() || checkNetworkIsDisconnected()) return;
                mPresenter.setRequestParams(0);
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                if (checkUserIsTourist() || checkNetworkIsDisconnected()) return;
                mPresenter.setRequestParams(1);
            }
        });

        return view;
    }

    @Override
    public RecyclerView getHomeworkListView() {
        return rvHomework;
    }

    @Override
    public void startHomeworkJSContainer(int assignmentId, int id) {
        // Nothing opens unless the hosting activity implements BaseFragment.Callback.
        if (getActivity() != null && getActivity() instanceof BaseFragment.Callback) {
            Bundle args = new Bundle();
            // The detail page URL is read from the user_info preferences under the homework detail
            // key.
            args.putString("BUNDLE_web_url", SharedPreferencesUtils.getString(MyApplication.getAppContext(), "user_info", "PREF_homework_detail_url", ""));
            args.putString(BUNDLE_HOMEWORK_INFO, assignmentId + "#" + id);
            ((BaseFragment.Callback) getActivity()).onCall(HomeworkListFragment.this, args);
        }
    }

    @Override
    public void stopUpRefresh() {
        if (null != srlRefresh) {
            srlRefresh.finishLoadMore();
        }
    }

    @Override
    public void stopDownRefresh() {
        if (null != srlRefresh) {
            srlRefresh.finishRefresh();
        }
    }

    @Override
    public void enableUpRefresh(boolean enabled) {
        // srlRefresh is null until initView runs, so the call is ignored before then.
        if (srlRefresh == null) return;
        srlRefresh.setEnableLoadMore(enabled);
    }

    /**
     * Tourists get neither a request nor a loading dialog. Other users see the dialog in
     * fl_homework_list_loading with no options set, and a fresh type 1 request is sent.
     */
    public void refreshHomeworkList() {
        if (UserManager.INSTANCE.checkIsTourist()) return;
        showLoadingDialog(R.id.fl_homework_list_loading, null);
        mPresenter.setRequestParams(1);
    }

    /**
     * POSTING delivers the event on the thread that posted it, and this handler changes the
     * adapter directly on that thread.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onUpdateUserInfo(UpdateUserInfoEvent event) {
        // Events that arrive before a view exists or before the first load has started are
        // ignored.
        if (rvHomework == null || firstLoadedData) return;
        if (rvHomework.getAdapter() instanceof HomeworkListRvAdapter) {
            HomeworkListRvAdapter adapter = (HomeworkListRvAdapter) rvHomework.getAdapter();
            // The old rows are cleared before reloading, so the previous user's assignments are
            // not shown while the new request runs.
            adapter.getData().clear();
            adapter.notifyDataSetChanged();
        }
        mPresenter.setRequestParams(1);
    }

    /**
     * When the user is a tourist, this shows the login prompt, ends both refresh animations and
     * returns true.
     */
    private boolean checkUserIsTourist() {
        if (UserManager.INSTANCE.checkIsTourist()) {
            showToast(R.string.prompt_login);
            stopUpRefresh();
            stopDownRefresh();
            return true;
        }
        return false;
    }

    /**
     * Without a network connection, this shows the disconnected prompt, ends both animations and
     * returns true.
     */
    private boolean checkNetworkIsDisconnected() {
        if (!NetworkUtils.checkNetworkIsConnected()) {
            showToast(R.string.agile_network_disconnected);
            stopUpRefresh();
            stopDownRefresh();
            return true;
        }
        return false;
    }
}
