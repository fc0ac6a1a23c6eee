/*
 * Lists completed schedules the member can join, and takes a join through two confirmation dialogs
 * before asking the presenter to join. The presenter built in initPresenter fetches the list in
 * initData and reports back through getFinishScheduleSuccess, getJoinScheduleSuccess and
 * getScheduleDetailSuccess. A row click saves the chosen schedule's id, class name, time and
 * status in fields. The later callbacks read those fields to pick and fill the result dialog. When
 * the activity is destroyed it posts a sticky RefreshBean on the default EventBus.
 */
package com.norbeza.ehelloformembers.feature.module.schedule.scheduleview;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norbeza.ehelloformembers.MyApplication;
import com.norbeza.ehelloformembers.R;
import com.norbeza.ehelloformembers.base.basezhf.BaseAcitvity;
import com.norbeza.ehelloformembers.base.basezhf.BasePresenter;
import com.norbeza.ehelloformembers.feature.module.schedule.adapter.FinishScheduleAdapter;
import com.norbeza.ehelloformembers.feature.module.schedule.bean.FinishScheduleBean;
import com.norbeza.ehelloformembers.feature.module.schedule.bean.JoinScheduleBean;
import com.norbeza.ehelloformembers.feature.module.schedule.bean.RefreshBean;
import com.norbeza.ehelloformembers.feature.module.schedule.bean.SchedulesBean;
import com.norbeza.ehelloformembers.feature.module.schedule.contract.FinishScheduleContract;
import com.norbeza.ehelloformembers.feature.module.schedule.presenter.FinishSchedulePresenter;
import com.norbeza.ehelloformembers.feature.module.timetable.bean.ContractPushDataNew;
import com.mingyuechunqiu.agile.util.ToastUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;

public class ScheduleJumpActivity extends BaseAcitvity implements FinishScheduleContract.IVew, View.OnClickListener {
    private ImageView iv_back;
    /**
     * Assigned in initData from getPresenter(). The close button of the result dialog reads it
     * again to request the list.
     */
    private BasePresenter presenter;
    private RecyclerView rv_time;
    private ImageView iv_eer;
    private FinishScheduleAdapter finishScheduleAdapter;


    @Override
    protected BasePresenter initPresenter() {
        return new FinishSchedulePresenter(this);
    }

    @Override
    protected void initView() {
        iv_back = findViewById(R.id.iv_back);
        iv_eer = findViewById(R.id.iv_eer);
        rv_time = findViewById(R.id.rv_time);
        iv_back.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // If the base class returns no presenter, no list request is sent, and the adapter below
        // stays attached with no data.
        presenter = getPresenter();
        if (presenter != null) {
            ((FinishScheduleContract.IPresenter) presenter).getFinishSchedule(new HashMap<>());
        }
        // Vertical, not reversed, so rows appear in the order the server sends them.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        finishScheduleAdapter = new FinishScheduleAdapter(this);
        rv_time.setLayoutManager(linearLayoutManager);
        rv_time.setAdapter(finishScheduleAdapter);
    }

    @Override
    public void getPushSuccess(ContractPushDataNew cpdn) {

    }

    /**
     * Status of the most recently clicked row. getJoinScheduleSuccess acts only on 6 or 7. Any
     * other value, including the default 0 before any click, shows nothing.
     */
    private int currentStatus;
    /**
     * These three hold the last clicked row's values until the next click. Both success dialogs
     * format pubClassName and pubTime into their text.
     */
    private String pubScheduleId;
    private String pubClassName;
    private String pubTime;

    @Override
    public void getScheduleDetailSuccess(SchedulesBean resultBean) {
        //请求开班信息
        if (resultBean.getData() == null) {
            // Without data no dialog is shown.
            return;
        }
        int checkStatus = resultBean.getData().getSchedule().getFinishShipPlan().getCheckStatus();
        // A checkStatus of 2 shows the joined dialog built from the saved row values. Every other
        // value shows the dissolution dialog.
        if (checkStatus == 2) {
            showDisbandDialog(getString(R.string.success_joined), getString(R.string.success_joined_str, pubClassName, pubTime));
        } else {
            showDisbandDialog(getString(R.string.class_dissolution), getString(R.string.fail_str));
        }
    }

    @Override
    public void getFinishScheduleSuccess(FinishScheduleBean finishScheduleBean) {
        // Both a 200 code and non-null data are required. A 200 response with an empty list still
        // takes this branch and shows an empty list.
        if (finishScheduleBean.getCode() == 200 && finishScheduleBean.getData() != null) {
            iv_eer.setVisibility(View.GONE);
            rv_time.setVisibility(View.VISIBLE);
            List<FinishScheduleBean.DataBean> data = finishScheduleBean.getData();
            finishScheduleAdapter.setData(data);
            // Each successful load installs a new listener, replacing the previous one.
            finishScheduleAdapter.setOnClickListener(new FinishScheduleAdapter.OnClickListener() {
                @Override
                public void onClick(String id, String time, String numberPeople, String studentNum, String className, int status) {
                    //加入班级
                    MobclickAgent.onEvent(MyApplication.getAppContext(), "schedule_me_join");
                    currentStatus = status;
                    // The fields are assigned just after the dialog is shown. Button clicks run
                    // later on the UI thread, so the values are already saved by the time a join
                    // can be requested.
                    showConfirmDialog("加入此班级", getString(R.string.schedule_jump, time), studentNum, id);

                    //保存数据 等到确认后使用
                    pubScheduleId = id;
                    pubClassName = className;
                    pubTime = time;
                }
            });

        } else {
            // Any non-200 code or null data closes this screen and shows a toast.
            finish();
            iv_eer.setVisibility(View.VISIBLE);
            rv_time.setVisibility(View.GONE);
            ToastUtils.showToast("暂无已完成班级");
        }
    }

    @Override
    public void getJoinScheduleSuccess(JoinScheduleBean joinScheduleBean) {
        // Status 6 reports the outcome in a full dialog: joined with class name and time on code
        // 200, otherwise a dissolution notice. Status 7 reports only by toast, using the server's
        // message on failure.
        if (currentStatus == 6) {
            if (joinScheduleBean.getCode() == 200) {
                showDisbandDialog(getString(R.string.success_joined), getString(R.string.success_joined_str, pubClassName, pubTime));
            } else {
                showDisbandDialog("班级解散通知", "您好！由于虚拟班级内确认的家长人数不足8人，班级未能组件成功。请您耐心等待下轮排课开始");
            }
        } else if (currentStatus == 7) {
            if (joinScheduleBean.getCode() == 200) {
                ToastUtils.showToast("加入班级成功");
            } else {
                ToastUtils.showToast(joinScheduleBean.getMsg());
            }
        }
    }

    //确认弹窗
    public void showConfirmDialog(String title, String message, String studentNum, String scheduleId) {
        // Inflated with no parent, so the view carries no layout params of its own. The window
        // size is set after show().
        @SuppressLint("InflateParams") View view = LayoutInflater.from(this).inflate(R.layout.dialog_timetablelist_schedule, null);
        ImageView ib_back = view.findViewById(R.id.ib_back);
        TextView tv_title = view.findViewById(R.id.tv_title);
        TextView tv_okcount = view.findViewById(R.id.tv_okcount);
        TextView tv_count = view.findViewById(R.id.tv_count);
        TextView tv_message = view.findViewById(R.id.tv_message);
        Button bt_ok = view.findViewById(R.id.bt_ok);
        tv_title.setText(title);
        tv_message.setText(message);
        tv_okcount.setText("满班剩余名额: ");
        tv_count.setText(getString(R.string.num_people, studentNum));

        AlertDialog alertDialog = new AlertDialog.Builder(this)
                .setView(view)
                .create();
        // Not cancelable, so the back key and outside taps do nothing. Only ib_back or bt_ok close
        // this dialog.
        alertDialog.setCancelable(false);
        alertDialog.getWindow().setBackgroundDrawableResource(R.drawable.dialog_find);
        alertDialog.getWindow().setWindowAnimations(R.style.dialog_style);
        alertDialog.show();
        // Width is 90% of the screen width and height wraps content; for example, 1080 px wide
        // gives 972 px. It is applied after show(), once the dialog's window has been set up.
        alertDialog.getWindow().setLayout((int) (getweight() * .9), ViewGroup.LayoutParams.WRAP_CONTENT);
        ib_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                alertDialog.cancel();
            }
        });

        bt_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                alertDialog.cancel();
                // studentNum and scheduleId are passed unchanged to the second step, which repeats
                // the remaining-places count.
                showSecondDialog(studentNum, scheduleId);
            }
        });
    }

    //再次确认弹窗
    public void showSecondDialog(String studentNum, String scheduleId) {
        int[] array = new int[4];
        Log.i("xxx", "" + array.toString());
        // Unlike the first dialog, this one shows no message, only the title and remaining count,
        // with a cancel option in tv_no.
        @SuppressLint("InflateParams") View view = LayoutInflater.from(this).inflate(R.layout.dialog_timetablelist_second_confirm_schedule, null);
        ImageView ib_back = view.findViewById(R.id.ib_back);
        TextView tv_okcount = view.findViewById(R.id.tv_okcount);
        TextView tv_title = view.findViewById(R.id.tv_title);
        TextView tv_count = view.findViewById(R.id.tv_count);
        Button bt_ok = view.findViewById(R.id.bt_ok);
        TextView tv_no = view.findViewById(R.id.tv_no);
        Random random = new Random();
        int randomValue = random.nextInt(6);
        int remainder = randomValue % 4;
        tv_okcount.setText("满班剩余名额: ");
        tv_count.setText(getString(R.string.num_people, studentNum));
        tv_title.setText("加入此班级");


        AlertDialog alertDialog = new AlertDialog.Builder(this)
                .setView(view)
                .create();
        alertDialog.setCancelable(false);
        alertDialog.getWindow().setBackgroundDrawableResource(R.drawable.dialog_find);
        alertDialog.getWindow().setWindowAnimations(R.style.dialog_style);
        alertDialog.show();
        alertDialog.getWindow().setLayout((int) (getweight() * .9), ViewGroup.LayoutParams.WRAP_CONTENT);
        ib_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                alertDialog.cancel();
            }
        });

        bt_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the presenter from the base class at click time. The request carries only
                // the scheduleId key, and its result arrives in getJoinScheduleSuccess.
                BasePresenter presenter1 = getPresenter();
                if (presenter1 != null) {
                    HashMap<String, String> map = new HashMap<>();
                    //scheduleId 课表id
                    map.put("scheduleId", scheduleId);
                    ((FinishScheduleContract.IPresenter) presenter1).getJoinSchedule(map);
                }
                // The dialog closes whether or not a request was sent.
                alertDialog.dismiss();
                alertDialog.cancel();

            }
        });
        // Declines without any request, the same as ib_back.
        tv_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                alertDialog.cancel();

            }
        });
    }

    //班级解散
    public void showDisbandDialog(String title, String message) {
        // Used both for the joined result and for the dissolution notice; only the title and
        // message differ.
        @SuppressLint("InflateParams") View view = LayoutInflater.from(this).inflate(R.layout.dialog_schedule_jump_wait, null);
        ImageView ib_back = view.findViewById(R.id.ib_back);
        TextView tv_title = view.findViewById(R.id.tv_title);
        TextView tv_message = view.findViewById(R.id.tv_message);
        RelativeLayout rlRoot = view.findViewById(R.id.rl_root);
        RelativeLayout rl = view.findViewById(R.id.rl);

        // The transparent inner backgrounds, together with the transparent dialog style below,
        // leave only the layout's own content visible.
        rl.setBackgroundColor(Color.TRANSPARENT);
        rlRoot.setBackgroundColor(Color.TRANSPARENT);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The root is 90% of the screen width and centered inside the full-width window.
        layoutParams.width = (int) (getweight() * .9);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        rlRoot.setLayoutParams(layoutParams);

        tv_title.setText(title);
        // The message is always prefixed with a fixed greeting line and a newline.
        tv_message.setText("亲爱的家长:" + "\n" + message);
        AlertDialog alertDialog = new AlertDialog.Builder(this, R.style.Dialog_Loading_Transparent)
                .setView(view)
                .create();
        alertDialog.setCancelable(false);
        alertDialog.getWindow().setWindowAnimations(R.style.dialog_style);
        alertDialog.getWindow().setWindowAnimations(R.style.dialog_style);
        alertDialog.show();
        // Full width and 90% of the screen height; for example, 2340 px tall gives 2106 px.
        alertDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, (int) (getheight() * .9));
        // This button is the only way to close the dialog. Closing it requests the list again,
        // which runs getFinishScheduleSuccess and reinstalls the row listener.
        ib_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //解散弹窗消失 重新请求课表数据
                ((FinishScheduleContract.IPresenter) presenter).getFinishSchedule(new HashMap<>());
                alertDialog.dismiss();
                alertDialog.cancel();

            }
        });
    }

    /**
     * 获取手机宽度
     */
    public int getweight() {
        // Returns pixels from the default display's metrics. All three dialogs size themselves
        // from this value.
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics.widthPixels;
    }

    /**
     * 获取手机高度
     */
    public int getheight() {
        // Only the result dialog uses this value, for its window height.
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics.heightPixels;
    }


    @Override
    protected int getLayout() {
        return R.layout.activity_schedule_jump;
    }

    @Override
    public void onClick(View v) {
        // Only iv_back is registered with this listener, so other ids fall through with no action.
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onPageStart here is paired with onPageEnd in onPause, so the tracked page time covers
        // only the period while the screen is in the foreground.
        MobclickAgent.onPageStart("跳车页面"); //统计页面
        MobclickAgent.onResume(this);          //统计时长
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("跳车页面");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs on every destroy, whether from the back button, from a failed list load or from the
        // system.
        onRefresh();
    }

    public void onRefresh() {
        // Because the event is sticky, EventBus keeps it as the latest event of its type.
        // Subscribers that register later still receive it, and each post replaces the previous
        // one.
        EventBus.getDefault().postSticky(new RefreshBean());
    }
}
