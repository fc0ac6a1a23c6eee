/*
 * showUpdateAppDialog reads the first saved Version row from Realm, compares its code with this
 * build's VERSION_CODE, and shows UpdateAppDialogFragment with the name, description and download
 * address passed as arguments. The dialog's positive button calls downloadApk, which queues a
 * DownloadManager request to a fixed file path and shows a toast. The values travel in the Bundle
 * rather than in fields, so a dialog the system re-creates still has them.
 */
package com.norbeza.ehelloformembers.util;

import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.norbeza.ehelloformembers.BuildConfig;
import com.norbeza.ehelloformembers.R;
import com.norbeza.ehelloformembers.data.database.realmdb.RealmUtils;
import com.norbeza.ehelloformembers.data.database.realmdb.bean.Version;
import com.mingyuechunqiu.agile.util.DownloadUtils;
import com.mingyuechunqiu.agile.util.ToastUtils;

import io.realm.Realm;

import java.io.File;

/**
 * Offers the newer version saved by the start page. The package is fetched by the system
 * DownloadManager into the agile download directory as "<package name>.apk", where
 * InstallReceiver picks it up when the download completes.
 */
public class UpdateAppUtils {

    /**
     * Argument keys shared by showUpdateAppDialog, which writes them, and the dialog, which reads
     * them.
     */
    private static final String BUNDLE_VERSION_NAME = "BUNDLE_version_name";
    private static final String BUNDLE_VERSION_DESCRIPTION = "BUNDLE_version_description";
    private static final String BUNDLE_VERSION_DOWNLOAD_URL = "BUNDLE_version_download_url";

    /**
     * Shows the update dialog when the saved version is newer than this build and has a download
     * address; otherwise does nothing.
     */
    public void showUpdateAppDialog(Context context, FragmentManager fragmentManager) {
        // If a dialog with this tag is already attached, nothing happens, so repeated calls don't
        // stack dialogs.
        if (context == null || fragmentManager == null
                || fragmentManager.findFragmentByTag(UpdateAppDialogFragment.class.getSimpleName()) != null) {
            return;
        }
        Version version = getSavedVersion();
        // A saved code equal to or below the build's is ignored. For example, saved 12 against
        // build 12 shows nothing, while 13 shows the dialog.
        if (version == null || version.getVersionCode() <= BuildConfig.VERSION_CODE
                || TextUtils.isEmpty(version.getDownloadUrl())) {
            return;
        }
        Bundle args = new Bundle();
        args.putString(BUNDLE_VERSION_NAME, version.getVersionName());
        args.putString(BUNDLE_VERSION_DESCRIPTION, version.getDescription());
        args.putString(BUNDLE_VERSION_DOWNLOAD_URL, version.getDownloadUrl());
        UpdateAppDialogFragment dialog = new UpdateAppDialogFragment();
        dialog.setArguments(args);
        dialog.show(fragmentManager, UpdateAppDialogFragment.class.getSimpleName());
    }

    private static Version getSavedVersion() {
        Realm realm = RealmUtils.getDefaultInstance();
        Version version = realm.where(Version.class).findFirst();
        // copyFromRealm returns a detached object, so it can still be read after the realm is
        // closed on the next line.
        Version copy = version == null ? null : realm.copyFromRealm(version);
        realm.close();
        return copy;
    }

    /**
     * Hands the package download to the system; an earlier package of the same name is deleted
     * first.
     */
    private static void downloadApk(Context context, String url) {
        String directory = DownloadUtils.getDownloadApkDirectory();
        DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        // With no download directory or no DownloadManager, the user gets an error toast and
        // nothing is queued.
        if (TextUtils.isEmpty(directory) || manager == null) {
            ToastUtils.showToast(R.string.error_download_apk);
            return;
        }
        // The file name depends only on the package name, so every download targets the same path.
        File file = new File(directory, context.getPackageName() + ".apk");
        if (file.exists()) {
            file.delete();
        }
        // The mime type marks the file as an Android package, and the notification stays visible
        // after the download completes.
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url))
                .setTitle(context.getString(R.string.app_name))
                .setMimeType("application/vnd.android.package-archive")
                .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                .setDestinationUri(Uri.fromFile(file));
        manager.enqueue(request);
        ToastUtils.showToast(R.string.prompt_start_download_apk);
    }

    /**
     * The update dialog; public with an empty constructor so the system can recreate it.
     */
    public static class UpdateAppDialogFragment extends DialogFragment {

        @NonNull
        @Override
        public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
            // Missing arguments fall back to an empty Bundle, so the lookups below return null
            // instead of failing.
            Bundle args = getArguments() == null ? new Bundle() : getArguments();
            String url = args.getString(BUNDLE_VERSION_DOWNLOAD_URL);
            // The version name goes into the title format, with an empty string if it is missing.
            return new AlertDialog.Builder(requireContext())
                    .setTitle(getString(R.string.fill_update_app_title, args.getString(BUNDLE_VERSION_NAME, "")))
                    .setMessage(args.getString(BUNDLE_VERSION_DESCRIPTION))
                    .setPositiveButton(R.string.update_app_now, (dialog, which) ->
                            downloadApk(requireContext().getApplicationContext(), url))
                    .setNegativeButton(R.string.cancel, null)
                    .create();
        }
    }
}
