/*
 * Hosts the timetable screen and swaps a list child and a week-calendar child inside
 * fl_timetable_container, from either the toolbar menu or the in-layout switch button. Both
 * children are created lazily and shown through FragmentUtils.showAndHideFragment. mSelectedFg and
 * isCalendar record which child is current, and each switch path updates them together. After
 * recreation, onCreateView recovers the children from the child FragmentManager instead of
 * creating new ones, and releaseOnDestroyView removes them and clears the references. While
 * resumed, the fragment listens on EventBus for a sticky FinishScheduleBusBean, which shows or
 * hides the join button and may display a spotlight guide over it.
 */
package com.norbeza.ehelloformembers.feature.module.timetable.container;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.norbeza.ehelloformembers.R;
import com.norbeza.ehelloformembers.base.basezhf.SPUtils;
import com.norbeza.ehelloformembers.feature.module.schedule.bean.FinishScheduleBean;
import com.norbeza.ehelloformembers.feature.module.schedule.scheduleview.ScheduleJumpActivity;
import com.norbeza.ehelloformembers.feature.module.timetable.bean.FinishScheduleBusBean;
import com.norbeza.ehelloformembers.feature.module.timetable.detail.ScheduleRefreshModel;
import com.norbeza.ehelloformembers.feature.module.timetable.detail.TimetableCalendarFragment;
import com.norbeza.ehelloformembers.feature.module.timetable.detail.TimetableListFragment;
import com.mingyuechunqiu.agile.feature.loading.data.LoadingDialogFragmentOption;
import com.mingyuechunqiu.agile.feature.loading.provider.LoadingDfgProviderable;
import com.mingyuechunqiu.agile.ui.fragment.BaseFragment;
import com.mingyuechunqiu.agile.ui.fragment.BaseToolbarPresenterFragment;
import com.mingyuechunqiu.agile.util.FragmentUtils;
import com.mingyuechunqiu.agile.util.ToolbarUtils;
import com.qw.curtain.lib.Curtain;
import com.qw.curtain.lib.IGuide;
import com.qw.curtain.lib.shape.CircleShape;
import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * <p>描述：展示课表界面容器</p>
 *
 * 1.通过toolBar右侧菜单设置切换课表界面模式
 */
public class TimetableContainerFragment extends
        BaseToolbarPresenterFragment<TimetableContainerContract.View<TimetableContainerContract.Presenter>,
                                        TimetableContainerContract.Presenter>
    implements TimetableContainerContract.View<TimetableContainerContract.Presenter> ,View.OnClickListener{

    private Boolean isFishSchedule=false;

    private View v_view;
    @Override
    public void onResume() {
        super.onResume();
        // Registration is tied to onResume and onPause, so events are handled only while the page
        // is in the foreground. Because the subscriber is sticky, a FinishScheduleBusBean posted
        // while the page was paused is delivered right after this register call.
        EventBus.getDefault().register(this);
        MobclickAgent.onPageStart("课表容器界面");
    }

    @Override
    public void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
        MobclickAgent.onPageEnd("课表容器界面");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser)
            setLightStatusBar();
        // Forwards the visibility to the current child so it can react as if it were paged itself.
        // Nothing is forwarded before the first child is shown, because mSelectedFg is still null
        // then.
        if(mSelectedFg != null)
            mSelectedFg.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Show and hide transactions do not go through setUserVisibleHint, so this covers the
        // other way the page can become visible again.
        if(!hidden)
            setLightStatusBar();
    }

    @Override
    protected void releaseOnDestroy() {

    }

    @Override
    protected void releaseOnDestroyView() {
        // Removes both children and clears every reference. The next onCreateView without saved
        // state then fetches the child manager again and builds a new list child.
        FragmentUtils.removeFragments(mFgManager, true,
                new Fragment[]{mTimetableListFragment, mTimetableCalendarFragment});
        mFgManager = null;
        mSelectedFg = null;
        mTimetableListFragment = null;
        mTimetableCalendarFragment = null;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The analytics event is logged for every menu item, including action_join, not only for
        // mode switches.
        if(getContext() != null)
            MobclickAgent.onEvent(getContext(), "switch_timetable_mode");
        switch (item.getItemId()){
            case R.id.action_join:
                startActivity(new Intent(getActivity(), ScheduleJumpActivity.class));

                break;


            case R.id.action_timetable_switch:
                if(isCalendar()) {
                    // The icon shows the mode a tap will switch to. For example, when the calendar
                    // is showing (isCalendar true), the tap sets the calendar icon and shows the
                    // list.
                    item.setIcon(R.drawable.timetable_calendar);
                    showTimetableListFragment();
                    isCalendar = false;
                }else {
                    item.setIcon(R.drawable.timetable_list);
                    showTimetableCalendarFragment();
                    isCalendar = true;
                }
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    private TimetableListFragment mTimetableListFragment;
    private TimetableCalendarFragment mTimetableCalendarFragment;
    private FragmentManager mFgManager;
    /**
     * The child currently shown. It is passed as the fragment to hide on the next switch.
     * isCalendar must be true exactly when this is mTimetableCalendarFragment.
     */
    private BaseFragment mSelectedFg;
    private boolean isCalendar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inherited onCreateView builds the layout first, so the container view exists before
        // any child is shown or looked up.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        //默认先显示课表列表界面
        if(mFgManager == null)
            mFgManager = getChildFragmentManager();
        // After recreation the system has already restored the children by tag, so they are looked
        // up rather than created again; isCalendar and mSelectedFg follow whichever child is visible.
        if(savedInstanceState != null){
            // Children are looked up by each class's simple name, so restoring depends on them
            // having been added under that tag.
            mTimetableListFragment =
                    (TimetableListFragment) mFgManager.findFragmentByTag(
                            TimetableListFragment.class.getSimpleName());
            mTimetableCalendarFragment =
                    (TimetableCalendarFragment) mFgManager.findFragmentByTag(
                            TimetableCalendarFragment.class.getSimpleName());
            // The calendar counts as current only if it exists and is not hidden. Any other case,
            // including a missing calendar child, falls back to the list child.
            if(mTimetableCalendarFragment != null && !mTimetableCalendarFragment.isHidden()){
                mSelectedFg = mTimetableCalendarFragment;
                isCalendar = true;
            }else {
                mSelectedFg = mTimetableListFragment;
                isCalendar = false;
            }
        }else
            showTimetableListFragment();
        return view;
    }


    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Runs while the view is being built, so the status bar is light from the first frame and
        // not only after a visibility change.
        setLightStatusBar();
        View view = inflater.inflate(R.layout.fragment_timetable_container, container, false);
        tbBar = (Toolbar) view.findViewById(R.id.tb_timetable_container_bar);
        v_view = view.findViewById(R.id.v_timetable_container_top_divider);
        iv_switch = (ImageView) view.findViewById(R.id.iv_timetable_switch);
        iv_action_join =(ImageView) view.findViewById(R.id.iv_action_join);
        RelativeLayout rl_transparent = (RelativeLayout) view.findViewById(R.id.rl_transparent);
        RelativeLayout rl_tool = (RelativeLayout) view.findViewById(R.id.rl_tool);

        tbBar.inflateMenu(R.menu.menu_timetable);
        if(getContext() != null) {
            tbBar.setTitleTextAppearance(getContext(), R.style.AppCompatTextView_Timetable_Title);
        }
        // These two image buttons repeat the toolbar menu's actions (switching mode and opening
        // ScheduleJumpActivity) and are handled in onClick.
        iv_switch.setOnClickListener(this);
        iv_action_join.setOnClickListener(this);

        return view;
    }

    @Override
    protected ToolbarUtils.ToolbarBean setToolbarBean() {
        // Asks for an immersive toolbar titled with the timetable name, with the activity's menu
        // cleared and menu_timetable used instead.
        return new ToolbarUtils.ToolbarBean.Builder()
                .setImmerse(true)
                .setTitle("课表")
                .setClearActivityMenu(true)
                .setMenuResId(R.menu.menu_timetable)
                .build();
    }


    @Override
    public TimetableContainerContract.Presenter initPresenter() {
        return new TimetableContainerPresenter();
    }

    public boolean isCalendar() {
        return isCalendar;
    }

    /**
     * 显示课表列表界面
     */
    private void showTimetableListFragment(){
        // Each child is created once and reused on later switches. On the very first call
        // mSelectedFg is null, so there is no child to hide.
        if(mTimetableListFragment == null)
            mTimetableListFragment = new TimetableListFragment();
        FragmentUtils.showAndHideFragment(mFgManager, R.id.fl_timetable_container,
                mSelectedFg, mTimetableListFragment, R.anim.fade_in_scale, R.anim.fade_out_scale);
        // mSelectedFg is updated only after the transaction, because its previous value is the one
        // that had to be hidden.
        mSelectedFg = mTimetableListFragment;
        isCalendar = false;
    }

    /**
     * 显示课表周历界面
     */
    private void showTimetableCalendarFragment(){
        if(mTimetableCalendarFragment == null)
            mTimetableCalendarFragment = new TimetableCalendarFragment();
        FragmentUtils.showAndHideFragment(mFgManager, R.id.fl_timetable_container,
                mSelectedFg, mTimetableCalendarFragment, R.anim.fade_in_scale, R.anim.fade_out_scale);
        mSelectedFg = mTimetableCalendarFragment;
        isCalendar = true;
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public  void getFinishScheduleEvb(FinishScheduleBusBean bean){
        // A finished state shows the join button and any other state hides it. The spotlight guide
        // appears only when getUpSpring is also true.
        if (bean.getFinish()){
            iv_action_join.setVisibility(View.VISIBLE);
            if (bean.getUpSpring()){
                Rect rect = new Rect();
                //getGlobalVisibleRect()获取的是控件在屏幕中所在的位置矩形，注意一下top和bottom
                iv_action_join.getGlobalVisibleRect(rect);
                showMantle(rect.left, rect.bottom, rect.top, rect.right);
                // After the guide is shown, false is stored under FinishScheduleMantle_is in the
                // ehl preferences.
                SPUtils.putBoolean(getContext(), "ehl", "FinishScheduleMantle_is", false);
            }

        }else {
            iv_action_join.setVisibility(View.GONE);
        }
        // Removing the sticky event stops it from being replayed at the next register call, so
        // each posted bean is handled once.
        EventBus.getDefault().removeStickyEvent(bean);//删除
    }

    public boolean isFinishSchedule(){
        // Starts both ScheduleRefreshModel requests on a new model and returns true right away,
        // whatever they later produce.
        ScheduleRefreshModel model = new ScheduleRefreshModel();
        model.getFinishSchedule(); //获取结课课程
        model.getFinishScheduleInfo(new ScheduleRefreshModel.FinishScheduleCallback(){

            @Override
            public void getSuccess(FinishScheduleBean bean) {

            }

        });
        return true;
    }

    @Override
    public void setPresenter(TimetableContainerContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void showToast(String message) {
        super.showToast(message);
    }

    @Override
    public void showToast(int resId) {
        super.showToast(resId);
    }

    @Override
    public Context getCurrentContext() {
        // Can be null when the fragment is not attached to an activity.
        return getContext();
    }

    @Override
    public void showLoadingDialog(String tips, boolean cancelable) {
        super.showLoadingDialog(tips, cancelable);
    }

    @Override
    public void dismissLoadingDialog() {
        super.dismissLoadingDialog();
    }

    @Override
    public void showLoadingDialog(int id, LoadingDialogFragmentOption option) {
        // The child fragment manager is used, so this dialog belongs to this fragment rather than
        // to the host activity.
        super.showLoadingDialog(getChildFragmentManager(), id, option);
    }

    @Override
    public void showLoadingDialog(LoadingDialogFragmentOption option) {
        super.showLoadingDialog(option);
    }

    @Override
    public LoadingDfgProviderable getLoadingDialog() {
        return super.getCurrentLoadingDialog();
    }
    private ImageView iv_switch;
    private ImageView iv_action_join;
    @Override
    public void onClick(View view) {
        // Does the same toggle as the menu item but sets the button's own drawables. The image
        // again shows the mode a tap will switch to.
        switch (view.getId()) {
            case R.id.iv_timetable_switch:
            {
                if(isCalendar()) {
                    iv_switch.setImageResource(R.drawable.timetable_calendar_new);
                    showTimetableListFragment();
                    isCalendar = false;
                }else {
                    iv_switch.setImageResource(R.drawable.timetable_list_new);
                    showTimetableCalendarFragment();
                    isCalendar = true;
                }
            }

            break;
            case R.id.iv_action_join:
              startActivity(new Intent(getActivity(), ScheduleJumpActivity.class));

                break;
        }
    }
    public  void showMantle(int left,int bottom,int top,int right){

        // Highlights iv_action_join with a circular cutout and puts dialog_transparent over the
        // screen. The guide stays until the iv_know view in that overlay is tapped.
        new Curtain(getActivity())
                .withShape(iv_action_join, new CircleShape())
                .setTopView(R.layout.dialog_transparent)
                .setCallBack(new Curtain.CallBack() {
                    @Override
                    public void onShow(final IGuide iGuide) {
                        ImageView imageView=(ImageView) iGuide.findViewByIdInTopView(R.id.iv_know);
                        iGuide.findViewByIdInTopView(R.id.iv_know).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                iGuide.dismissGuide();
                            }
                        });
                    }
                    @Override
                    public void onDismiss(IGuide guide) {
                    }
                }).show();
    }
public  int getheight(){
    DisplayMetrics dm = new DisplayMetrics();
    // Reads the default display's metrics through the host activity, so the fragment must be
    // attached when this is called.
    getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
    return dm.heightPixels;
}
}
