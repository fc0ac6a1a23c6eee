/*
 * Shows a card for a course whose live class is in progress, filled from a ClassOrderBean that
 * newInstance passes in before the view exists. initView inflates the card, binds the title and
 * cover through updateInClassCourse, and makes the whole card clickable. After network, bean and
 * room checks, a click opens the live broadcast screen and finishes the host activity.
 * startHideAnimation shrinks the card to zero scale and then notifies the caller, so the host can
 * remove it afterwards. Page views, the entrance display and room entry are reported to Umeng
 * analytics.
 */
package com.norbeza.ehelloformembers.feature.module.timetable.inclass;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.StringRes;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.norbeza.ehelloformembers.constants.CommonConstants;
import com.norbeza.ehelloformembers.MyApplication;
import com.norbeza.ehelloformembers.R;
import com.norbeza.ehelloformembers.data.bean.netBean.ClassOrderBean;
import com.norbeza.ehelloformembers.feature.livebroadcast.container.LiveBroadcastContainerActivity;
import com.mingyuechunqiu.agile.feature.loading.data.LoadingDialogFragmentOption;
import com.mingyuechunqiu.agile.feature.loading.provider.LoadingDfgProviderable;
import com.mingyuechunqiu.agile.ui.fragment.BaseNetPresenterFragment;
import com.mingyuechunqiu.agile.util.NetworkUtils;
import com.mingyuechunqiu.agile.util.ScreenUtils;
import com.mingyuechunqiu.agile.util.ToastUtils;
import com.umeng.analytics.MobclickAgent;

/**
 * 正在上课的课程，置顶的课程
 */
public class InClassFragment extends BaseNetPresenterFragment<InClassContract.View<InClassContract.Presenter>,
        InClassContract.Presenter> implements InClassContract.View<InClassContract.Presenter> {

    /**
     * Course order the card shows; it is set only through newInstance and cleared in
     * releaseOnDestroyView. A view built without it shows the placeholder image, and a click on
     * that view shows the error toast.
     */
    private ClassOrderBean mBean;

    private AppCompatImageView ivImage;
    private AppCompatTextView tvCourseName;

    @Override
    public void onResume() {
        super.onResume();
        // Page start here and page end in onPause use the same page name, so the analytics tool
        // can pair them into one visit.
        MobclickAgent.onPageStart("直播中置顶显示界面");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("直播中置顶显示界面");
    }

    @Override
    public void setPresenter(InClassContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void showToast(String toast) {
        super.showToast(toast);
    }

    @Override
    public void showToast(@StringRes int resId) {
        super.showToast(resId);
    }

    @Override
    public Context getCurrentContext() {
        return getContext();
    }

    @Override
    public InClassContract.Presenter initPresenter() {
        return new InClassPresenter();
    }

    @Override
    public void showLoadingDialog(String loading, boolean cancelable) {
        super.showLoadingDialog(loading, cancelable);
    }

    @Override
    public void dismissLoadingDialog() {
        super.dismissLoadingDialog();
    }

    /**
     * Routes the dialog through the child fragment manager, so it belongs to this fragment rather
     * than to the host activity.
     */
    @Override
    public void showLoadingDialog(int id, LoadingDialogFragmentOption option) {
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

    @Override
    protected void releaseOnDestroyView() {
        mBean = null;
    }

    @Override
    protected void releaseOnDestroy() {
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with attachToRoot false; the fragment machinery attaches the returned view to
        // the container.
        View view = inflater.inflate(R.layout.fragment_timetable_in_class, container, false);
        ivImage = view.findViewById(R.id.iv_timetable_in_class_image);
        tvCourseName = view.findViewById(R.id.tv_timetable_in_class_name);
        // Checks run in order: host activity present, network connected, bean present, then a
        // non-empty room id and a usable class tool. Each failure shows its own toast and returns
        // before the intent is built.
        view.setOnClickListener(v -> {
            if (getActivity() == null) {
                return;
            }
            if (!NetworkUtils.checkNetworkIsConnected()) {
                ToastUtils.showToast(R.string.warn_net_disconnect);
                return;
            }
            if (mBean == null) {
                ToastUtils.showToast(R.string.error_get_live_broadcast);
                return;
            }
            // A class tool equal to LIVE_TOOL_INVALID is rejected in the same way as an empty room
            // id.
            if (TextUtils.isEmpty(mBean.getRoomid()) || mBean.getClassTool() == CommonConstants.LiveToolConstants.LIVE_TOOL_INVALID) {
                ToastUtils.showToast(R.string.error_live_broadcast_room);
                return;
            }
            if (getContext() != null) {
                MobclickAgent.onEvent(getContext(), "live_enter"); //进入直播间事件
            }
            // Room id, class tool and course payment status are passed as extras; the payment
            // status is the bean's classtype string parsed to an int, so "1" becomes 1.
            Intent intent = new Intent(getActivity(), LiveBroadcastContainerActivity.class);
            intent.putExtra("EXTRA_live_broadcast_room_id", mBean.getRoomid());
            intent.putExtra("EXTRA_live_broadcast_room_class_tool", mBean.getClassTool());
            intent.putExtra("EXTRA_live_broadcast_room_course_payment_status",
                    Integer.parseInt(mBean.getClasstype()));
            startActivity(intent);
            // The host activity is finished after the live screen starts, so going back from the
            // live room does not return to it.
            getActivity().finish();
        });
        // Runs after the findViewById calls, because it writes into tvCourseName and ivImage.
        updateInClassCourse();
        MobclickAgent.onEvent(MyApplication.getAppContext(), "live_entrance_show"); //直播入口展示事件
        return view;
    }

    /**
     * Stores the bean directly in the field, not in fragment arguments; call it before the
     * fragment is added so initView sees the bean.
     */
    public static InClassFragment newInstance(ClassOrderBean bean) {
        InClassFragment classFragment = new InClassFragment();
        classFragment.mBean = bean;
        return classFragment;
    }

    /**
     * With no context or view, the listener is called at once, so the caller still gets its end
     * callback even though nothing animates.
     */
    public void startHideAnimation(OnHideInClassListener listener) {
        View view = getView();
        if (getContext() == null || view == null) {
            if (listener != null) {
                listener.onHideInClassEnd();
            }
            return;
        }
        float startValue = 1f;
        float endValue = 0f;
        // Animates from 1 to 0 with ValueAnimator's default duration and interpolator; each frame
        // sets both X and Y scale, so the card shrinks about its pivot.
        ValueAnimator animator = ValueAnimator.ofFloat(startValue, endValue);
        animator.addUpdateListener(animation -> {
            // The view is looked up again on every frame, because it may be destroyed while the
            // animation is running.
            if (getView() == null) {
                return;
            }
            getView().setScaleX((Float) animation.getAnimatedValue());
            getView().setScaleY((Float) animation.getAnimatedValue());
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (listener != null) {
                    listener.onHideInClassEnd();
                }
            }
        });
        // The start is posted to the view's message queue, so it runs on the view's thread after
        // work already queued rather than inside this call.
        view.post(() -> animator.start());
    }

    /**
     * Uses the bean's cover URL when it is non-empty, otherwise the placeholder drawable; with a
     * null bean the title keeps its layout text. Glide takes either kind through the same Object,
     * center-crops it and rounds the corners by 10dp converted to pixels, for example 30px at a
     * density of 3.
     */
    private void updateInClassCourse() {
        Object imageResource = null;
        if (mBean != null) {
            tvCourseName.setText(mBean.getBooktitle());
            if (!TextUtils.isEmpty(mBean.getBookimg())) {
                imageResource = mBean.getBookimg();
            }
        }
        if (imageResource == null) {
            imageResource = R.drawable.timetable_course_placeholder;
        }
        Glide.with(this)
                .load(imageResource)
                .apply(new RequestOptions()
                        .centerCrop()
                        .transform(new RoundedCorners((int) ScreenUtils.getPxFromDp(getResources(), 10f))))
                .into(ivImage);
    }

    /**
     * Callback for startHideAnimation, invoked when the shrink ends or straight away when there is
     * no view to animate.
     */
    public interface OnHideInClassListener {
        void onHideInClassEnd();
    }
}
