/*
 * Bottom sheet that drives the TakePhoto library through a lazily built proxy. Lifecycle events
 * (create, save state, activity results and permission results) are forwarded to the proxy. The
 * two action buttons enable compression and then start either a capture with a square crop or a
 * gallery pick. The library reports back through takeSuccess, takeFail and takeCancel, and these
 * are relayed to the listener set in newInstance. Permission checks pass through invoke, which
 * stores the pending InvokeParam until onRequestPermissionsResult lets handlePermissionsResult
 * resume or fail it.
 */
package com.norbeza.ehelloformembers.ui.bottomsheetdialogfragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.norbeza.ehelloformembers.R;
import com.norbeza.ehelloformembers.util.PictureFilePathUtils;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import org.devio.takephoto.app.TakePhoto;
import org.devio.takephoto.app.TakePhotoImpl;
import org.devio.takephoto.compress.CompressConfig;
import org.devio.takephoto.model.CropOptions;
import org.devio.takephoto.model.InvokeParam;
import org.devio.takephoto.model.TContextWrap;
import org.devio.takephoto.model.TResult;
import org.devio.takephoto.permission.InvokeListener;
import org.devio.takephoto.permission.PermissionManager;
import org.devio.takephoto.permission.TakePhotoInvocationHandler;

/**
 * Bottom sheet offering to take a photo (cropped square) or pick one from the album. The picture
 * is compressed and handed to the caller's TakeResultListener; the sheet stays until the result
 * is back, because the result arrives through this fragment.
 */
public class CameraBSDialogFragment extends BottomSheetDialogFragment implements View.OnClickListener,
        TakePhoto.TakeResultListener, InvokeListener {

    private static final String ARG_FILE_NAME = "file_name";
    private static final String ARG_SHOW_COMPRESS_DIALOG = "show_compress_dialog";

    private String mFileName;
    private boolean isShowCompressDialog;
    private TakePhoto.TakeResultListener mListener;
    private TakePhoto mTakePhoto;
    private InvokeParam mInvokeParam;

    /**
     * @param fileName             拍照保存的图片文件名
     * @param isShowCompressDialog 压缩图片时是否显示进度框
     * @param listener             接收图片结果
     */
    public static CameraBSDialogFragment newInstance(String fileName, boolean isShowCompressDialog, TakePhoto.TakeResultListener listener) {
        CameraBSDialogFragment fragment = new CameraBSDialogFragment();
        Bundle args = new Bundle();
        args.putString(ARG_FILE_NAME, fileName);
        args.putBoolean(ARG_SHOW_COMPRESS_DIALOG, isShowCompressDialog);
        fragment.setArguments(args);
        // The listener is held only in a field, not in the Bundle, so a sheet the system
        // re-creates has none until takeListenerOf is called.
        fragment.mListener = listener;
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        Bundle args = getArguments();
        if (args != null) {
            mFileName = args.getString(ARG_FILE_NAME);
            isShowCompressDialog = args.getBoolean(ARG_SHOW_COMPRESS_DIALOG);
        }
        // Lets TakePhoto restore the state it wrote in onSaveInstanceState, such as a pending
        // capture target.
        getTakePhoto().onCreate(savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    /**
     * A sheet the system re-created has no listener; it takes the one of a fresh sheet from the
     * same caller.
     */
    public void takeListenerOf(CameraBSDialogFragment fresh) {
        mListener = fresh.mListener;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        getTakePhoto().onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Camera, gallery and crop results return to this fragment, because TakePhotoImpl was
        // built with it. Forwarding them here is what leads to the take callbacks.
        getTakePhoto().onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The raw grant results are mapped to a permission type. handlePermissionsResult then uses
        // the InvokeParam kept in invoke to continue the pending action or report a failure.
        PermissionManager.TPermissionType type = PermissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionManager.handlePermissionsResult(getActivity(), type, mInvokeParam, this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.bs_dialog_fragment_camera, container, false);
        view.findViewById(R.id.tv_camera_bs_take_photo).setOnClickListener(this);
        view.findViewById(R.id.tv_camera_bs_pick_album).setOnClickListener(this);
        view.findViewById(R.id.tv_camera_bs_cancel).setOnClickListener(this);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // After destroy no result can reach the caller; the take callbacks skip a null listener.
        mListener = null;
        mTakePhoto = null;
        mInvokeParam = null;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_camera_bs_take_photo:
                // With no context the fragment is detached, so the tap does nothing.
                if (getContext() == null) {
                    return;
                }
                // Compression uses the default CompressConfig and is enabled before every pick.
                // isShowCompressDialog decides whether a progress dialog shows while it runs.
                getTakePhoto().onEnableCompress(new CompressConfig.Builder().create(), isShowCompressDialog);
                // The photo is written under mFileName in the app's picture directory, then
                // cropped 1:1 with TakePhoto's own crop screen.
                getTakePhoto().onPickFromCaptureWithCrop(PictureFilePathUtils.getPictureFilePath(getContext(), mFileName), getCropOptions());
                break;
            case R.id.tv_camera_bs_pick_album:
                if (getContext() == null) {
                    return;
                }
                getTakePhoto().onEnableCompress(new CompressConfig.Builder().create(), isShowCompressDialog);
                getTakePhoto().onPickFromGallery();
                break;
            case R.id.tv_camera_bs_cancel:
                dismissAllowingStateLoss();
                break;
            default:
                break;
        }
    }

    @Override
    public void takeSuccess(TResult result) {
        if (mListener != null) {
            mListener.takeSuccess(result);
        }
        // State loss is allowed because a result can arrive after the host has saved its state,
        // where a plain dismiss would throw.
        dismissAllowingStateLoss();
    }

    @Override
    public void takeFail(TResult result, String msg) {
        if (mListener != null) {
            mListener.takeFail(result, msg);
        }
        dismissAllowingStateLoss();
    }

    @Override
    public void takeCancel() {
        // A cancel does not dismiss the sheet, so the user can pick again or tap cancel.
        if (mListener != null) {
            mListener.takeCancel();
        }
    }

    @Override
    public PermissionManager.TPermissionType invoke(InvokeParam invokeParam) {
        // Checks the permissions for the method about to run. WAIT means a request was raised, so
        // the param is kept for onRequestPermissionsResult.
        PermissionManager.TPermissionType type = PermissionManager.checkPermission(TContextWrap.of(this), invokeParam.getMethod());
        if (PermissionManager.TPermissionType.WAIT.equals(type)) {
            mInvokeParam = invokeParam;
        }
        return type;
    }

    private TakePhoto getTakePhoto() {
        if (mTakePhoto == null) {
            // Calls on the proxy pass through invoke for the permission check before reaching
            // TakePhotoImpl, which reports to this fragment.
            mTakePhoto = (TakePhoto) TakePhotoInvocationHandler.of(this).bind(new TakePhotoImpl(this, this));
        }
        return mTakePhoto;
    }

    private CropOptions getCropOptions() {
        // Asks for a square crop (aspect 1 by 1) using TakePhoto's built-in crop tool rather than
        // another app.
        return new CropOptions.Builder().setAspectX(1).setAspectY(1).setWithOwnCrop(true).create();
    }
}
