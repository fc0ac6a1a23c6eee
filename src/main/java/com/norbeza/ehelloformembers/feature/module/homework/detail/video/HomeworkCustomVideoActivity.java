/*
 * Hosts a full-screen video recording fragment for the homework module. Before the recorder is
 * added, camera, audio and storage permissions are checked; EasyPermissions then adds the fragment
 * on grant or shows a settings dialog on denial. The fragment's options come from an optional
 * request option in the launching intent. Confirming a recording writes its path and duration into
 * that intent and returns it as RESULT_OK, while cancelling deletes the recorded file. Analytics
 * sessions follow onResume and onPause.
 */
package com.norbeza.ehelloformembers.feature.module.homework.detail.video;

import android.Manifest;
import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;

import com.norbeza.ehelloformembers.R;
import com.mingyuechunqiu.agile.io.IOUtils;
import com.mingyuechunqiu.agile.ui.activity.BaseActivity;
import com.mingyuechunqiu.agile.util.DialogUtils;
import com.mingyuechunqiu.agile.util.FragmentUtils;
import com.mingyuechunqiu.recordermanager.data.bean.RecordVideoOption;
import com.mingyuechunqiu.recordermanager.data.bean.RecordVideoRequestOption;
import com.mingyuechunqiu.recordermanager.data.bean.RecordVideoResultInfo;
import com.mingyuechunqiu.recordermanager.data.bean.RecorderOption;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

public class HomeworkCustomVideoActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks {

    /**
     * The request code passed to EasyPermissions, so its callbacks can tell which request a result
     * belongs to.
     */
    private static final int REQUEST_RECORD_VIDEO = 1;
    /**
     * All four permissions must be held before the recorder is added; missing any one of them
     * triggers a request for the whole set.
     */
    private static final String[] permissions = new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    private FragmentManager mFgManager;
    private HomeworkVideoFragment mHomeworkVideoFg;

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * The back key is offered first to the registered key listeners, and falls through to the
     * default handling only if none of them consumes it.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (dispatchOnKeyDownListener(keyCode, event)) {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void release() {
        // The fragment is removed through the manager before both references are dropped, so that
        // nothing keeps the recorder alive after release.
        if (mFgManager != null) {
            FragmentUtils.removeFragments(mFgManager, true, mHomeworkVideoFg);
            mFgManager = null;
        }
        mHomeworkVideoFg = null;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // The full-screen flag is set before the content view is inflated, so the layout is
        // measured without a status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.layout_frame_layout);
        if (mFgManager == null) {
            mFgManager = getSupportFragmentManager();
        }
        // Without permissions the recorder waits for onPermissionsGranted to add it.
        if (!checkHasPermissions()) {
            return;
        }
        // After recreation the fragment manager restores the fragment by itself, so it is looked
        // up by its tag; adding it again would stack a second recorder.
        if (savedInstanceState != null) {
            mHomeworkVideoFg = (HomeworkVideoFragment) mFgManager.findFragmentByTag(HomeworkVideoFragment.class.getSimpleName());
        } else {
            addHomeworkVideoFg();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding the result lets EasyPermissions call onPermissionsGranted or
        // onPermissionsDenied on this activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        addHomeworkVideoFg(); // 获取权限成功则加载Fg
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        DialogUtils.showSetPermissionsDialog(this, R.string.rm_request_record_video_rationale);
    }

    private void addHomeworkVideoFg() {
        RecordVideoRequestOption option = null;
        String filePath = null;
        // Without a request option, the fragment's own maximum duration and a null file path are
        // used.
        int maxDuration = HomeworkVideoFragment.MAX_RECORD_VIDEO_DURATION;
        if (getIntent() != null) {
            option = getIntent().getParcelableExtra("EXTRA_record_video_request_option");
        }
        if (option != null) {
            filePath = option.getFilePath();
            maxDuration = option.getMaxDuration();
        }
        // An existing fragment, such as one restored by tag, is reused rather than rebuilt with
        // new options.
        if (mHomeworkVideoFg == null) {
            mHomeworkVideoFg = HomeworkVideoFragment.newInstance(new RecordVideoOption.Builder()
                    .setMaxDuration(maxDuration)
                    .setRecorderOption(new RecorderOption.Builder().buildDefaultVideoBean(filePath))
                    .setOnRecordVideoListener(new RecordVideoOption.OnRecordVideoListener() {

                        @Override
                        public void onCompleteRecordVideo(String filePath, int duration) {
                        }

                        @Override
                        public void onClickConfirm(String filePath, int duration) {
                            // The launching intent is reused as the result intent; if there is no
                            // intent, the activity finishes without setting a result, which leaves
                            // it RESULT_CANCELED.
                            if (getIntent() != null) {
                                getIntent().putExtra("EXTRA_record_video_result_info"
                                        , new RecordVideoResultInfo.Builder()
                                                .setDuration(duration)
                                                .setFilePath(filePath)
                                                .build());
                                setResult(Activity.RESULT_OK, getIntent());
                            }
                            finishActivity();
                        }

                        @Override
                        public void onClickCancel(String filePath, int duration) {
                            // Cancelling only deletes the recorded file and keeps the activity
                            // open.
                            IOUtils.deleteFile(filePath);
                        }

                        @Override
                        public void onClickBack() {
                            finishActivity();
                        }

                    })
                    .build());
        }
        // The fragment is added with its class name as the tag, which is the tag the restore path
        // in initView looks for.
        mFgManager.beginTransaction()
                .replace(R.id.fl_frame_container, mHomeworkVideoFg, HomeworkVideoFragment.class.getSimpleName())
                .commit();
    }

    private boolean checkHasPermissions() {
        // When any permission is missing, a request is started with the rationale text and false
        // is returned, so the caller waits for the permission callbacks.
        if (!EasyPermissions.hasPermissions(this, permissions)) {
            EasyPermissions.requestPermissions(this, getString(R.string.rm_request_record_video_rationale)
                    , REQUEST_RECORD_VIDEO, permissions);
            return false;
        }
        return true;
    }

    private void finishActivity() {
        finish();
        // The transition is overridden right after finish so that the screen slides out downward.
        overridePendingTransition(R.anim.rm_fix_stand, R.anim.rm_slide_out_bottom);
    }

}
