/*
 * Checks the app-update flow under Robolectric: the Version row stored in Realm decides whether
 * the main screen offers an update, the offer's positive button queues a DownloadManager request,
 * and the download-complete broadcast leads to an install intent only when the archive's signature
 * matches the app's. The package-added receiver then deletes the downloaded APK only when the
 * added package is this app. storeVersion writes the row with a fixed id so each call overwrites
 * the previous one, and downloaded fakes the archive info reported for the APK path before sending
 * the broadcast.
 */
package com.norbeza.ehelloformembers.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.net.Uri;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.norbeza.ehelloformembers.R;
import com.norbeza.ehelloformembers.TestBackend;
import com.norbeza.ehelloformembers.data.database.realmdb.RealmUtils;
import com.norbeza.ehelloformembers.data.database.realmdb.bean.Version;
import com.norbeza.ehelloformembers.feature.main.MainScreen;
import com.norbeza.ehelloformembers.feature.main.container.MainActivity;
import com.norbeza.ehelloformembers.receiver.ApplicationStateReceiver;
import com.mingyuechunqiu.agile.util.DownloadUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;

import io.realm.Realm;

/** App update: the offer of a newer stored version, its download, its install and the clean-up after it. */
@RunWith(RobolectricTestRunner.class)
public class UpdateAppUtilsTest {

    /**
     * The download URL stored with each version and expected as the queued request's URI.
     */
    private static final String APK_URL = "https://api.norbeza.com/static/app.apk";

    @Test
    public void newerVersionIsOfferedAndDownloaded() {
        // The three permissions are granted first, so the download checks below run with them
        // held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        // With version 27 stored no UpdateAppDialogFragment is added; with 28 stored below, one
        // is.
        storeVersion(27);
        assertNull(MainScreen.start("13800000501", "pass501").getSupportFragmentManager()
                .findFragmentByTag("UpdateAppDialogFragment"));

        // Same id 3, so this write replaces the 27 row instead of adding a second version.
        storeVersion(28);
        MainActivity main = MainScreen.start("13800000501", "pass501");
        DialogFragment offer = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("UpdateAppDialogFragment");
        ((AlertDialog) offer.getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestBackend.settle();
        DownloadManager downloads = (DownloadManager) main.getSystemService(Context.DOWNLOAD_SERVICE);
        // Exactly one request is queued, for the stored URL, saved to the app's APK file in the
        // download directory.
        assertEquals(1, shadowOf(downloads).getRequestCount());
        assertEquals(Uri.parse(APK_URL), shadowOf(shadowOf(downloads).getRequest(0)).getUri());
        assertEquals(Uri.fromFile(apk()), shadowOf(shadowOf(downloads).getRequest(0)).getDestination());
    }

    @Test
    public void downloadedApkIsInstalledOnlyWithTheAppsSignatureAndDeletedOnceAdded() throws IOException {
        Context app = RuntimeEnvironment.getApplication();
        // The APK file is created empty; only its path matters, because the archive info for that
        // path is faked in downloaded.
        assertTrue(apk().getParentFile().isDirectory() || apk().getParentFile().mkdirs());
        assertTrue(apk().createNewFile());
        // The installed app's signature is set to 0a0b so the archive signature has something to
        // be compared with.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[]{new Signature("0a0b")};

        // A differing signature starts no install; the matching one starts an ACTION_VIEW intent
        // for the APK MIME type through the app's content authority, with read permission granted.
        downloaded(new Signature("0c0d"));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        downloaded(new Signature("0a0b"));
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("com.norbeza.ehelloformembers.custom.updateapp", install.getData().getAuthority());
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);

        // The host drops the manifest filter's data scheme, so the system's delivery is made here.
        new ApplicationStateReceiver().onReceive(app, new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.other.app")));
        // Another package being added leaves the APK in place; only this app's own package-added
        // event deletes it and shows the delete hint toast.
        assertTrue(apk().exists());
        new ApplicationStateReceiver().onReceive(app, new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + app.getPackageName())));
        assertFalse(apk().exists());
        assertEquals(app.getString(R.string.hint_delete_apk), ShadowToast.getTextOfLatestToast());
    }

    private static File apk() {
        // The file is named after the app's package plus .apk in the download library's APK
        // directory; the download destination and the delete check both use it.
        return new File(DownloadUtils.getDownloadApkDirectory(), "com.norbeza.ehelloformembers.apk");
    }

    /** The system's download-complete broadcast, the archive being signed as given. */
    private static void downloaded(Signature signature) {
        Context app = RuntimeEnvironment.getApplication();
        PackageInfo archive = new PackageInfo();
        archive.packageName = app.getPackageName();
        archive.signatures = new Signature[]{signature};
        // The package manager now reports this info for the APK path, so the receiver reads the
        // given signature without a real archive.
        shadowOf(app.getPackageManager()).setPackageArchiveInfo(apk().getAbsolutePath(), archive);
        // Settling after the broadcast lets the receiver start any install before the caller looks
        // for it.
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        TestBackend.settle();
    }

    private static void storeVersion(int versionCode) {
        // The write goes through RealmUtils; onExecuteFailed turns any failure into a test
        // failure.
        RealmUtils.executeRealmTransaction(new RealmUtils.OnExecuteRealmTransactionListener() {
            @Override
            public void onExecuteTransaction(Realm realm) {
                Version version = new Version();
                version.setId(3);
                version.setVersionCode(versionCode);
                // The name is derived from the code: 27 gives 1.4.4 and 28 gives 1.4.5.
                version.setVersionName("1.4." + (versionCode - 23));
                version.setDescription("新版本");
                version.setDownloadUrl(APK_URL);
                // copyToRealmOrUpdate matches on the primary key, so the fixed id 3 makes repeated
                // calls overwrite one row.
                realm.copyToRealmOrUpdate(version);
            }

            @Override
            public void onExecuteSuccess() {
            }

            @Override
            public void onExecuteFailed(Throwable e) {
                // Rethrown as AssertionError so a failed write fails the test instead of passing
                // silently.
                throw new AssertionError(e);
            }
        });
        // Settles so the transaction has completed before the caller starts the main screen.
        TestBackend.settle();
    }
}
