/*
 * Checks the avatar flow from the personal centre. A test grants the camera permission, signs in,
 * opens the tab labelled 我的, taps the avatar and picks take-photo from the sheet dialog, then
 * catches the camera intent. It writes a PNG to the member's picture path in place of a camera and
 * delivers the result. The first test also fetches the uploaded image and, at the next sign-in,
 * runs the download service and waits for the change broadcast. The second recreates the activity
 * before the result arrives. Both rely on TestBackend being started before each test and on
 * TestBackend.settle after every step that calls it.
 */
package com.norbeza.ehelloformembers.feature.modifymemberdata.headportrait;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.gson.JsonObject;
import com.norbeza.ehelloformembers.R;
import com.norbeza.ehelloformembers.TestBackend;
import com.norbeza.ehelloformembers.feature.main.container.MainActivity;
import com.norbeza.ehelloformembers.feature.modifymemberdata.TestTouch;
import com.norbeza.ehelloformembers.feature.sign.login.TestSignIn;
import com.norbeza.ehelloformembers.util.PictureFilePathUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/** Changing the avatar: a photo from the camera is uploaded, set as the member's avatar and downloaded at sign-in. */
@RunWith(RobolectricTestRunner.class)
public class HeadPortraitServiceTest {

    @Before
    public void startBackend() {
        // Starts the backend before each test, since sign-in and the upload both call it.
        TestBackend.start();
    }

    @Test
    public void aPhotoBecomesTheAvatarAndIsDownloadedAtSignIn() throws Exception {
        // Granting CAMERA through the application shadow lets the app's permission check pass with
        // no prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        TestSignIn.signIn("13800000406", "secret406");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestBackend.settle();
        // tapText returns false when no shown view has that text, so the assert stops the test if
        // the tab is missing.
        assertTrue(TestTouch.tapText(main.getWindow().getDecorView(), "我的"));
        TestBackend.settle();
        main.findViewById(R.id.iv_personal_center_image).performClick();
        TestBackend.settle();
        // The latest dialog is the photo-source sheet that the avatar tap just opened.
        View sheet = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(TestTouch.tapText(sheet, main.getString(R.string.take_photo)));

        // The camera app gets the picture file through the app's file provider and writes its photo there.
        ShadowActivity.IntentForResult camera = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // EXTRA_OUTPUT carries the content Uri the camera app writes to, and its authority must be
        // the app's file provider.
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("com.norbeza.ehelloformembers.fileprovider", output.getAuthority());
        // The test writes the photo itself, in place of the camera app, at the path
        // PictureFilePathUtils gives for this member's file name.
        File photo = new File(PictureFilePathUtils.getPictureFilePath(main, "406_head_portrait.png").getPath());
        try (OutputStream out = new FileOutputStream(photo)) {
            // A 120 by 80 bitmap compressed as PNG gives a small non-empty image file. The quality
            // 100 has no effect on PNG.
            Bitmap.createBitmap(120, 80, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // receiveResult matches the recorded intent to its request and calls onActivityResult with
        // RESULT_OK and an empty Intent. The app must therefore find the photo through the file,
        // not the result data.
        shadowOf(main).receiveResult(camera.intent, Activity.RESULT_OK, new Intent());
        TestBackend.settle();

        assertEquals(main.getString(R.string.Waiting_review), ShadowToast.getTextOfLatestToast());
        String avatar = TestSignIn.member("13800000406").getAsJsonObject("memberDetail").get("avatar").getAsString();
        // Passing avatar as the message shows the actual URL if the prefix check fails.
        assertTrue(avatar, avatar.startsWith("https://api.norbeza.com/uploads/avatar/406-"));
        byte[] served;
        // Reading the URL back proves the backend serves the uploaded bytes and not only a stored
        // link.
        try (InputStream in = new URL(avatar).openStream()) {
            served = in.readAllBytes();
        }
        assertTrue(served.length > 0);

        // At the next sign-in the new avatar is downloaded and the change broadcast.
        boolean[] changed = new boolean[1];
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                changed[0] = true;
            }
        };
        // The receiver is registered before signing in again, so it is listening when the
        // broadcast is sent.
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(receiver,
                new IntentFilter(HeadPortraitChangeReceiver.RECEIVER_CHANGE_HEAD_PORTRAIT));
        TestSignIn.signIn("13800000406", "secret406");
        // Robolectric only records started services, so the intent is taken here and the service
        // is then run by hand.
        Intent download = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(avatar, download.getStringExtra(HeadPortraitService.BUNDLE_HEAD_PORTRAIT_URL));
        // create then startCommand with flags 0 and start id 1 runs the service once on the
        // recorded intent.
        Robolectric.buildService(HeadPortraitService.class, download).create().startCommand(0, 1);
        TestBackend.settle();
        // The service must have written the image to the path named in the intent and sent the
        // change broadcast.
        File file = new File(download.getStringExtra(HeadPortraitService.BUNDLE_HEAD_PORTRAIT_FILE_PATH));
        assertTrue(file.exists());
        assertTrue(changed[0]);
    }

    @Test
    public void aPhotoTakenWhileTheScreenIsRecreatedStillBecomesTheAvatar() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        TestSignIn.signIn("13800000406", "secret406");
        // The controller is kept so the activity can be recreated while the camera request is
        // outstanding.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        TestBackend.settle();
        assertTrue(TestTouch.tapText(main.getWindow().getDecorView(), "我的"));
        TestBackend.settle();
        main.findViewById(R.id.iv_personal_center_image).performClick();
        TestBackend.settle();
        assertTrue(TestTouch.tapText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), main.getString(R.string.take_photo)));
        // The request code is saved here because the result is delivered later to a different
        // activity instance.
        ShadowActivity.IntentForResult camera = shadowOf(main).getNextStartedActivityForResult();
        File photo = new File(PictureFilePathUtils.getPictureFilePath(main, "406_head_portrait.png").getPath());
        try (OutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(120, 80, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        // The system recreates the app's screen while the camera app is in front.
        controller.recreate();
        TestBackend.settle();
        // The new instance gets the result under the old request code, so the flow has to carry
        // over recreation to reach the upload.
        shadowOf(controller.get()).callOnActivityResult(camera.requestCode, Activity.RESULT_OK, new Intent());
        TestBackend.settle();

        assertEquals(main.getString(R.string.Waiting_review), ShadowToast.getTextOfLatestToast());
        // detail is the backend's member object itself, so changing it below changes what later
        // requests see.
        JsonObject detail = TestSignIn.member("13800000406").getAsJsonObject("memberDetail");
        String avatar = detail.get("avatar").getAsString();
        // The member gets back the avatar it had, as the other case here starts from it.
        detail.addProperty("avatar", "");
        assertTrue(avatar, avatar.startsWith("https://api.norbeza.com/uploads/avatar/406-"));
    }

}
