/*
 * Routes JPush notification taps to the right screen. Only an opened notification is acted on: its
 * JSON payload is read from the extras and offered in turn to the homework, contract, schedule and
 * live handlers. Each handler parses the payload again and returns true once it claims it, which
 * ends the chain. Most handlers check which screen is in the foreground and start MainActivity in
 * a new task only when the user is not already there. Details travel through bundle extras or a
 * sticky EventBus event.
 */
package com.norbeza.ehelloformembers.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.norbeza.ehelloformembers.constants.CommonConstants;
import com.norbeza.ehelloformembers.MyApplication;
import com.norbeza.ehelloformembers.data.bean.localBean.ContractPushData;
import com.norbeza.ehelloformembers.data.bean.localBean.HomeworkPushData;
import com.norbeza.ehelloformembers.data.bean.localBean.LivePushData;
import com.norbeza.ehelloformembers.feature.livebroadcast.container.LiveBroadcastContainerActivity;
import com.norbeza.ehelloformembers.feature.main.container.MainActivity;
import com.norbeza.ehelloformembers.feature.module.find.detail.FindFragment;
import com.mingyuechunqiu.agile.feature.json.JsonHelperManagerFactory;
import com.mingyuechunqiu.agile.feature.logmanager.LogManagerProvider;
import com.mingyuechunqiu.agile.util.AppUtils;
import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.EventBus;

/**
 * Description: 自定义极光推送接收Receiver
 *
 */
public class CustomJPushReceiver extends BroadcastReceiver {

    /**
     * Keys of the bundle put on the intent that opens MainActivity for homework and schedule
     * pushes.
     */
    public static final String EXTRA_PUSH_HOMEWORK = "EXTRA_push_homework";//是否是作业推送
    public static final String EXTRA_PUSH_HOMEWORK_TYPE = "EXTRA_push_homework_type";//推送作业的类型
    public static final String EXTRA_PUSH_HOMEWORK_ID = "EXTRA_push_homework_id";//推送作业的作业ID
    public static final String EXTRA_PUSH_SCHEDULE = "EXTRA_push_schedule";//是否是日程推送
    public static final String EXTRA_PUSH_SCHEDULE_DATA = "EXTRA_push_schedule_data";//日程推送的数据
    public static final String EXTRA_PUSH_CONTRACT = "EXTRA_push_contract";//合同推送

    private static final String TAG = "CustomJPushReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        // A received notification is only logged; navigation happens when the user opens it.
        if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
            LogManagerProvider.d(TAG, "收到消息");
        } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
            LogManagerProvider.d(TAG, "打开消息");
            handlePushData(context, intent);
        }
    }

    private void handlePushData(Context context, Intent intent) {
        if (context == null || intent == null || intent.getExtras() == null) {
            return;
        }
        // The payload is the JSON string JPush puts under this extra; an empty one stops handling.
        String extraData = intent.getExtras().getString("cn.jpush.android.EXTRA");
        if (TextUtils.isEmpty(extraData)) {
            return;
        }
        // The first handler to return true ends the chain; a payload none of them claims opens
        // nothing.
        if (handleHomeworkPush(context, extraData)) return;
        if (handleContractPush(context, extraData)) return;
        if (handleSchedulePush(context, extraData)) return;
        if (handleLivePush(context, extraData)) return;
    }

    private boolean handleHomeworkPush(Context context, String extraData) {
        if (context == null || TextUtils.isEmpty(extraData)) {
            return false;
        }
        // A null parse result falls through to the payload without a message type.
        ContractPushData contractPushData = JsonHelperManagerFactory.getInstance().getJsonObject(extraData, ContractPushData.class);
        // With a message type present, only HOMEWORK_PUBLISH and HOMEWORK_COMMENT are claimed; any
        // other type returns false so the later handlers can try it.
        if (contractPushData != null && !TextUtils.isEmpty(contractPushData.getMsgType())) {
            if (contractPushData != null && (contractPushData.getMsgType().equals("HOMEWORK_PUBLISH")
                    || contractPushData.getMsgType().equals("HOMEWORK_COMMENT"))) {//作业发布或点评推送
                // While the live broadcast screen is in front, the push still counts as handled
                // but no screen is started over it.
                boolean isLivePager = AppUtils.checkActivityIsForeground(context, LiveBroadcastContainerActivity.class.getCanonicalName());
                if (!isLivePager) {
                    Intent openBrowserIntent = new Intent(context, MainActivity.class);
                    openBrowserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    Bundle bundle = new Bundle();
                    bundle.putBoolean(EXTRA_PUSH_HOMEWORK, true);
                    bundle.putInt(EXTRA_PUSH_HOMEWORK_TYPE, contractPushData.getType());
                    // String.valueOf turns the assignment id into the string form the ID extra
                    // holds.
                    bundle.putString(EXTRA_PUSH_HOMEWORK_ID, String.valueOf(contractPushData.getClassAssignmentId()));
                    openBrowserIntent.putExtras(bundle);
                    context.startActivity(openBrowserIntent);
                }
                return true;
            }
        } else {
            // A payload without a message type is parsed again as HomeworkPushData. It is claimed
            // only when its numeric type is the new-homework or homework-comment constant.
            HomeworkPushData homeworkPushData = JsonHelperManagerFactory.getInstance().getJsonObject(extraData, HomeworkPushData.class);
            if (homeworkPushData != null && (homeworkPushData.getType() == CommonConstants.PushTypeConstants.TYPE_PUSH_NEW_HOMEWORK
                    || homeworkPushData.getType() == CommonConstants.PushTypeConstants.TYPE_PUSH_HOMEWORK_COMMENT)) {//没有消息类型的作业推送
                boolean isLivePager = AppUtils.checkActivityIsForeground(context, LiveBroadcastContainerActivity.class.getCanonicalName());
                if (!isLivePager) {
                    Intent openBrowserIntent = new Intent(context, MainActivity.class);
                    openBrowserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    Bundle bundle = new Bundle();
                    bundle.putBoolean(EXTRA_PUSH_HOMEWORK, true);
                    bundle.putInt(EXTRA_PUSH_HOMEWORK_TYPE, homeworkPushData.getType());
                    bundle.putString(EXTRA_PUSH_HOMEWORK_ID, homeworkPushData.getClassAssignmentId());
                    openBrowserIntent.putExtras(bundle);
                    context.startActivity(openBrowserIntent);
                }
                return true;
            }
        }
        return false;
    }

    private boolean handleLivePush(Context context, String extraData) {
        if (context == null || TextUtils.isEmpty(extraData)) {
            return false;
        }
        LivePushData livePushData = JsonHelperManagerFactory.getInstance().getJsonObject(extraData, LivePushData.class);
        // Live pushes are recognised by the numeric type alone; the analytics event is recorded on
        // every tap, even when no screen opens.
        if (livePushData != null && livePushData.getType() == CommonConstants.PushTypeConstants.TYPE_PUSH_LIVE) {
            MobclickAgent.onEvent(MyApplication.getAppContext(), "push_live_enter");
            boolean isLivePager = AppUtils.checkActivityIsForeground(context, LiveBroadcastContainerActivity.class.getCanonicalName());
            // MainActivity starts only when neither the live screen nor the main screen is in
            // front, and it gets no extras.
            if (!isLivePager && !AppUtils.checkActivityIsForeground(context, MainActivity.class.getCanonicalName())) {
                Intent openBrowserIntent = new Intent(context, MainActivity.class);
                openBrowserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(openBrowserIntent);
            }
            return true;
        }
        return false;
    }

    private boolean handleContractPush(Context context, String extraData) {
        if (context == null || TextUtils.isEmpty(extraData)) {
            return false;
        }
        ContractPushData contractPushData = JsonHelperManagerFactory.getInstance().getJsonObject(extraData, ContractPushData.class);
        // Only the CONTRACT_SIMPLE message type is claimed; the contract id is taken from the
        // payload's params object.
        if (contractPushData != null && ("CONTRACT_SIMPLE".equals(contractPushData.getMsgType()))) {//合同推送
            ContractPushBean contractPushBean=new ContractPushBean();
            contractPushBean.setContractId(contractPushData.getParams().getContractId());
            boolean isSpecificPager = AppUtils.checkActivityIsForeground(context, FindFragment.class.getCanonicalName());
            // isMainPager already includes isSpecificPager, so the branch below depends only on
            // whether either screen is in front.
            boolean isMainPager = isSpecificPager || AppUtils.checkActivityIsForeground(context, MainActivity.class.getCanonicalName());

            if (isSpecificPager || isMainPager) {
                // postSticky keeps the event after posting, so a subscriber that registers later,
                // such as a freshly started MainActivity, still receives it. The event is posted
                // in both branches; only the activity start differs.
                EventBus.getDefault().postSticky(contractPushBean);
            } else {
                EventBus.getDefault().postSticky(contractPushBean);
                Intent openBrowserIntent = new Intent(context, MainActivity.class);
                openBrowserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(openBrowserIntent);
            }
            return true;
        }
        return false;
    }

    private boolean handleSchedulePush(Context context, String extraData) {
        if (context == null || TextUtils.isEmpty(extraData)) {
            return false;
        }
        ContractPushData contractPushData = JsonHelperManagerFactory.getInstance().getJsonObject(extraData, ContractPushData.class);
        // Four class-related message types count as schedule pushes and are handled the same way.
        if (contractPushData != null && ("WAIT_CHECK".equals(contractPushData.getMsgType())
                || "CLASS_JOIN_SUCC".equals(contractPushData.getMsgType())//加入班级成功
                || "CLASS_DISBAND".equals(contractPushData.getMsgType())//班级解散
                || "CLASS_JOIN_FAIL".equals(contractPushData.getMsgType()))) {//加入班级失败

            MobclickAgent.onEvent(MyApplication.getAppContext(), "sechedule_push_click");
            boolean isSpecificPager = AppUtils.checkActivityIsForeground(context, FindFragment.class.getCanonicalName());

            // If FindFragment or MainActivity is in front nothing opens, but the push is still
            // claimed. Otherwise MainActivity gets the schedule flag plus the parsed payload as a
            // Serializable extra.
            if (!isSpecificPager && !AppUtils.checkActivityIsForeground(context, MainActivity.class.getCanonicalName())) {
                Intent openBrowserIntent = new Intent(context, MainActivity.class);
                openBrowserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                Bundle bundle = new Bundle();
                bundle.putBoolean(EXTRA_PUSH_SCHEDULE, true);
                bundle.putSerializable(EXTRA_PUSH_SCHEDULE_DATA, contractPushData);
                openBrowserIntent.putExtras(bundle);
                context.startActivity(openBrowserIntent);
            }
            return true;
        }
        return false;
    }

}
