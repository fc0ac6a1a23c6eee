package com.norbeza.ehelloformembers.feature.module.homework.detail.video;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.norbeza.ehelloformembers.R;
import com.mingyuechunqiu.agile.util.DialogUtils;
import com.mingyuechunqiu.recordermanager.data.bean.RecordVideoRequestOption;

import java.lang.ref.WeakReference;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * <p>Description:无界面的Fragment，先申请录制视频所需的权限，再从调用方启动录制视频界面</p>
 * The result comes back to the caller's onActivityResult with the given request code; this
 * fragment removes itself once it has done its part.
 */
public class RequestPermissionFragment extends Fragment implements EasyPermissions.PermissionCallbacks {

    /**
     * Used only for the permission request; mRequestCode is for the recording page.
     */
    private static final int REQUEST_RECORD_VIDEO_PERMISSIONS = 1;
    /**
     * Camera, microphone and storage, the same set the recording page checks.
     */
    private static final String[] PERMISSIONS = new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    private RecordVideoRequestOption mOption;
    private int mRequestCode;
    /**
     * Weak references, so a pending fragment does not keep its caller alive.
     */
    private WeakReference<Activity> mActivityRef;
    private WeakReference<Fragment> mFragmentRef;

    /**
     * @param option      录制配置，交给录制界面
     * @param requestCode 启动录制界面的请求码
     * @param activity    由Activity启动时传入，否则为空
     * @param fragment    由Fragment启动时传入，优先于activity
     */
    public static RequestPermissionFragment newInstance(RecordVideoRequestOption option, int requestCode,
                                                        Activity activity, Fragment fragment) {
        RequestPermissionFragment permissionFragment = new RequestPermissionFragment();
        // Set as fields and not as arguments, so a recreated instance has them null, which
        // onCreate checks for.
        permissionFragment.mOption = option;
        permissionFragment.mRequestCode = requestCode;
        permissionFragment.mActivityRef = new WeakReference<>(activity);
        permissionFragment.mFragmentRef = new WeakReference<>(fragment);
        return permissionFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A recreated instance has lost its caller, so it has nothing to do.
        if (mFragmentRef == null && mActivityRef == null) {
            removeSelf();
            return;
        }
        // With every permission already granted, no dialog is shown.
        if (getContext() != null && EasyPermissions.hasPermissions(getContext(), PERMISSIONS)) {
            startRecordVideo();
        } else {
            EasyPermissions.requestPermissions(this, getString(R.string.rm_request_record_video_rationale),
                    REQUEST_RECORD_VIDEO_PERMISSIONS, PERMISSIONS);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding is needed for EasyPermissions to call onPermissionsGranted or
        // onPermissionsDenied.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        // Waits until every permission is granted; a partial grant also reaches onPermissionsDenied.
        if (getContext() != null && EasyPermissions.hasPermissions(getContext(), PERMISSIONS)) {
            startRecordVideo();
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        // Shown from the activity, because this fragment removes itself right after.
        DialogUtils.showSetPermissionsDialog(getActivity(), R.string.rm_request_record_video_rationale);
        removeSelf();
    }

    /**
     * Starts the recording page from the caller, so the result reaches the caller.
     */
    private void startRecordVideo() {
        Fragment fragment = mFragmentRef == null ? null : mFragmentRef.get();
        Activity activity = mActivityRef == null ? null : mActivityRef.get();
        // The fragment takes priority, so the result reaches its onActivityResult. A null context
        // means it is detached.
        if (fragment != null && fragment.getContext() != null) {
            Intent intent = new Intent(fragment.getContext(), HomeworkCustomVideoActivity.class);
            intent.putExtra("EXTRA_record_video_request_option", mOption);
            fragment.startActivityForResult(intent, mRequestCode);
        } else if (activity != null) {
            Intent intent = new Intent(activity, HomeworkCustomVideoActivity.class);
            intent.putExtra("EXTRA_record_video_request_option", mOption);
            activity.startActivityForResult(intent, mRequestCode);
        }
        // Removed even when no caller is still alive, so the fragment never lingers.
        removeSelf();
    }

    private void removeSelf() {
        // Allows state loss, so removal still works after the host has saved its state.
        if (isAdded() && getFragmentManager() != null) {
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
