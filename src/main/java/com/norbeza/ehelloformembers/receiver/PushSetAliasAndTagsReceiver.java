/*
 * Tracks the results of JPush tag operations, matched by sequence number. A successful set or
 * clean records the new state as two shared-preference flags, and a failure repeats the same
 * operation. Setting uses one tag built from the current user's Realm id; cleaning clears all
 * tags.
 */
package com.norbeza.ehelloformembers.receiver;

import android.content.Context;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.service.JPushMessageReceiver;

import com.norbeza.ehelloformembers.MyApplication;
import com.norbeza.ehelloformembers.data.database.UserManager;
import com.norbeza.ehelloformembers.data.database.realmdb.RealmUtils;
import com.norbeza.ehelloformembers.data.database.realmdb.bean.User;
import com.mingyuechunqiu.agile.feature.logmanager.LogManagerProvider;
import com.mingyuechunqiu.agile.util.SharedPreferencesUtils;

import io.realm.Realm;

import java.util.HashSet;
import java.util.Set;

/**
 * Description: 推送设置别名和标签的Receiver
 *
 */
public class PushSetAliasAndTagsReceiver extends JPushMessageReceiver {

    /**
     * Sequence numbers passed to JPush and echoed back in the callback, telling which operation a
     * result belongs to.
     */
    public static final int SEQUENCE_PUSH_SET_TAG = 1;//推送设置tag
    public static final int SEQUENCE_PUSH_CLEAN_TAG = 2;//推送清除tag

    private static final String TAG = "PushSetAliasAndTagsReceiver";

    // 标签操作的结果回调，失败时重新执行
    @Override
    public void onTagOperatorResult(Context context, JPushMessage jPushMessage) {
        super.onTagOperatorResult(context, jPushMessage);
        LogManagerProvider.d(TAG, jPushMessage.getErrorCode() + " " + jPushMessage.getSequence());
        // Error code 0 means success; successful results with any other sequence number change
        // nothing.
        if (jPushMessage.getErrorCode() == 0) {
            if (jPushMessage.getSequence() == SEQUENCE_PUSH_SET_TAG) {
                SharedPreferencesUtils.putBoolean(MyApplication.getAppContext(), "user_info"
                        , "BUNDLE_push_homework_tag", true);
                SharedPreferencesUtils.putBoolean(MyApplication.getAppContext(), "user_info"
                        , "user_", true);
            } else if (jPushMessage.getSequence() == SEQUENCE_PUSH_CLEAN_TAG) {
                SharedPreferencesUtils.putBoolean(MyApplication.getAppContext(), "user_info"
                        , "BUNDLE_push_homework_tag", false);
                SharedPreferencesUtils.putBoolean(MyApplication.getAppContext(), "user_info"
                        , "user_", false);
            }
        } else {
            // A failed operation is started again with the same sequence, so its result comes back
            // here and a further failure is retried again.
            resetTags(jPushMessage.getSequence());
        }
    }

    private void resetTags(int sequence) {
        if (sequence == SEQUENCE_PUSH_SET_TAG) {
            // The tag needs the user's stored id, looked up by the latest name; an empty name
            // gives up before Realm is opened.
            String userName = UserManager.INSTANCE.getCurrentUser().getLatestName();
            if (TextUtils.isEmpty(userName)) {
                return;
            }
            Realm realm = RealmUtils.getDefaultInstance();
            User user = realm.where(User.class).equalTo("name", userName).findFirst();
            if (user == null) {
                // Realm is closed on both exits once it has been opened.
                realm.close();
                return;
            }
            Set<String> tags = new HashSet<>();
            // For a user with id 42 the tag is tmp_ca_42.
            tags.add("tmp_ca_" + user.getId());
            JPushInterface.setTags(MyApplication.getAppContext(), SEQUENCE_PUSH_SET_TAG, tags);
            realm.close();
        } else if (sequence == SEQUENCE_PUSH_CLEAN_TAG) {
            JPushInterface.cleanTags(MyApplication.getAppContext(), SEQUENCE_PUSH_CLEAN_TAG);
        }
    }

}
