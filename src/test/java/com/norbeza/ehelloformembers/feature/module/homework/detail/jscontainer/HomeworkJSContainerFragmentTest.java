/*
 * Drives the homework page opened from the homework list and talks to its Native bridge directly,
 * because Robolectric's WebView runs no script. Each test calls open() first, which fills
 * mActivity, mWeb and mBridge. It then calls bridge methods as the page would, works the dialogs
 * and activities they start, and settles the backend. The result is read back from the last script
 * the app evaluated, mostly through assertUploaded, which checks the upload type (1 picture, 2
 * recording, 3 video) and the duration in seconds. Permissions, camera info and media metadata are
 * set up through Robolectric shadows before the code that reads them runs.
 */
package com.norbeza.ehelloformembers.feature.module.homework.detail.jscontainer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.norbeza.ehelloformembers.R;
import com.norbeza.ehelloformembers.TestBackend;
import com.norbeza.ehelloformembers.data.database.UserManager;
import com.norbeza.ehelloformembers.feature.js.callnative.JSCallHomeworkNativeFunctions;
import com.norbeza.ehelloformembers.feature.module.homework.HomeworkSession;
import com.norbeza.ehelloformembers.feature.module.homework.detail.audio.HomeworkAudioDialogFragment;
import com.norbeza.ehelloformembers.feature.module.homework.detail.video.HomeworkCustomVideoActivity;
import com.norbeza.ehelloformembers.feature.module.homework.detail.video.HomeworkVideoFragment;
import com.mingyuechunqiu.recordermanager.data.bean.RecordVideoRequestOption;
import com.mingyuechunqiu.roundcornerdialoghelper.dialogFragment.RoundCornerDialogFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamcorderProfile;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.time.Duration;

/**
 * The homework page opened from the list: its Native bridge answers the page, attachments are uploaded and handed
 * to the page, token refresh, exit and resubmit dialogs, saving a picture of the page. Robolectric's WebView runs no
 * script, so each test calls the bridge as the page does and reads the script the app sends back.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeworkJSContainerFragmentTest {

    /**
     * Prefix of every URL the backend gives back for an uploaded file; assertUploaded requires the
     * script to carry one.
     */
    private static final String UPLOADED = "https://api.norbeza.com/uploads/assignment/701-";

    /**
     * All three fields are replaced by open(), so they belong to the test that called it.
     */
    private FragmentActivity mActivity;
    private WebView mWeb;
    private JSCallHomeworkNativeFunctions mBridge;

    @Test
    public void pageLoadsAndTheBridgeAnswersIt() {
        // Row 0 is the submitted homework 7122, and the bridge answers with status 2 for it.
        open(0);

        assertEquals("https://api.norbeza.com/static/homework.html", shadowOf(mWeb).getLastLoadedUrl());
        assertEquals("7122", mBridge.getHomeworkId());
        assertEquals(2, mBridge.getStatus());
        assertEquals(HomeworkSession.USERNAME, mBridge.getUsername());
        assertEquals(UserManager.INSTANCE.getCurrentUser().getToken(), mBridge.getToken());
        assertEquals(3, mBridge.getVersion());
        assertTrue(mBridge.getNetworkConnectState());
        mBridge.saveHomework("{\"answer\":\"6\"}");
        assertEquals("{\"answer\":\"6\"}", mBridge.getHomework());

        // The text after '#' does not reach the title bar; only the part before it is shown.
        mBridge.setTitle("数学作业 22#false");
        mBridge.setRightItemTitle("提交");
        TestBackend.settle();
        assertEquals("数学作业 22", ((TextView) mActivity.findViewById(R.id.tv_js_container_title)).getText().toString());
        TextView right = mActivity.findViewById(R.id.tv_js_container_right_text);
        assertEquals("提交", right.getText().toString());
        right.performClick();
        // Tapping the right item calls back into the page rather than acting natively.
        assertEquals("javascript:rightItemClick()", shadowOf(mWeb).getLastEvaluatedJavascript());
    }

    @Test
    public void pictureFromGalleryOrCameraIsUploadedAndHandedToThePage() throws IOException {
        open(2);
        grant(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        // The session ran out meanwhile: the upload renews it and goes on.
        UserManager.INSTANCE.getCurrentUser().setToken("t0");

        mBridge.selectPicture();
        // Item 0 of the source dialog is the gallery, which starts an ACTION_PICK request.
        chooseItem(0);
        ShadowActivity.IntentForResult pick = shadowOf(mActivity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        File picture = new File(mActivity.getCacheDir(), "board.png");
        copyStatic("homework-question.png", picture);
        shadowOf(mActivity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        TestBackend.settle();
        // Pictures carry type 1 and have no length, so the duration is -1.
        assertUploaded(null, 1, -1);

        // Kept so the camera pass can show that it produced a new script, not the gallery's one.
        String first = shadowOf(mWeb).getLastEvaluatedJavascript();
        mBridge.selectPicture();
        chooseItem(1);
        ShadowActivity.IntentForResult capture = shadowOf(mActivity).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        // The capture request names where the camera must write; the result intent is empty
        // because the picture is found through this uri.
        Uri output = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The camera writes the picture into the file behind the uri (the "pictures" path of the FileProvider).
        copyStatic("homework-question.png",
                new File(mActivity.getExternalFilesDir(Environment.DIRECTORY_PICTURES), output.getLastPathSegment()));
        shadowOf(mActivity).receiveResult(capture.intent, Activity.RESULT_OK, new Intent());
        TestBackend.settle();
        assertUploaded(first, 1, -1);
    }

    /** A press under a second is refused; a longer one is uploaded with its length in seconds. */
    @Test
    public void recordingIsUploadedWithItsLengthUnlessTooShort() {
        open(2);
        View record = startRecorder();
        // 300 ms is below the one-second minimum, so only the warning toast appears and no script
        // reaches the page.
        press(record, 300);
        assertEquals(mActivity.getString(R.string.warn_record_time_too_short), ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(mWeb).getLastEvaluatedJavascript());

        press(record, 2300);
        // 2300 ms is uploaded as 2 seconds.
        assertUploaded(null, 2, 2);
    }

    /** The session ran out and signing in again fails (the password was changed elsewhere). */
    @Test
    public void failedUploadDropsTheRecordingAndTellsTheMember() {
        open(2);
        // Both a stale token and a changed password, so the renewal sign-in fails as well.
        UserManager.INSTANCE.getCurrentUser().setToken("t0");
        UserManager.INSTANCE.getCurrentUser().setPassword("changed");
        press(startRecorder(), 1300);
        assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(mWeb).getLastEvaluatedJavascript());
        File recordings = new File(new File(mActivity.getExternalCacheDir(), "Audios"), "Homework");
        // The recordings directory is empty afterwards, so the failed recording was deleted, not
        // left behind.
        assertEquals(0, recordings.list().length);
    }

    @Test
    public void videoFromGalleryIsUploadedWithItsLength() throws IOException {
        open(2);
        mBridge.selectVideo();
        chooseItem(0);
        ShadowActivity.IntentForResult pick = shadowOf(mActivity).getNextStartedActivityForResult();
        // The video gallery uses ACTION_GET_CONTENT, unlike the picture gallery's ACTION_PICK.
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        File clip = new File(mActivity.getCacheDir(), "clip.mp4");
        try (OutputStream out = new FileOutputStream(clip)) {
            // 4096 zero bytes stand as the clip; only its path and registered duration matter.
            out.write(new byte[4096]);
        }
        // The duration is registered for the copy under cache/MediaPicker, because that copy is
        // what the app measures, not the picked file itself.
        ShadowMediaMetadataRetriever.addMetadata(new File(new File(mActivity.getCacheDir(), "MediaPicker"), "clip.mp4")
                .getAbsolutePath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "12500");
        shadowOf(mActivity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(clip)));
        TestBackend.settle();
        // 12500 ms gives 12 seconds: the fraction is dropped, not rounded up.
        assertUploaded(null, 3, 12);
    }

    @Test
    public void videoFromCameraIsRecordedConfirmedAndUploaded() throws IOException {
        open(2);
        grant(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // A device with a back camera.
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        back.orientation = 90;
        // The recorder looks up camera 0 and its low-quality profile; without both it has nothing
        // to record with.
        ShadowCamera.addCameraInfo(0, back);
        ShadowCamcorderProfile.addProfile(0, CamcorderProfile.QUALITY_LOW,
                ShadowCamcorderProfile.createProfile(10, 2, 1, 1000000, 30, 640, 480, 3, 64000, 44100, 1, 0));
        mBridge.selectVideo();
        chooseItem(1);
        TestBackend.settle();
        ShadowActivity.IntentForResult start = shadowOf(mActivity).getNextStartedActivityForResult();
        // The camera choice opens the app's own recording activity for a result, not the system
        // camera.
        assertEquals(HomeworkCustomVideoActivity.class.getName(), start.intent.getComponent().getClassName());

        // Storage was taken back meanwhile: the recorder asks again and opens once it is granted.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ActivityController<HomeworkCustomVideoActivity> camera =
                Robolectric.buildActivity(HomeworkCustomVideoActivity.class, start.intent).setup();
        // Still open while the permission is missing, so it is waiting on the request.
        assertFalse(camera.get().isFinishing());
        grant(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Request code 1 is the one the recording activity answers to; the result has to be
        // delivered by hand after the grant.
        camera.get().onRequestPermissionsResult(1, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        TestBackend.settle();
        // The recording page is the first and only fragment of the activity.
        HomeworkVideoFragment page = (HomeworkVideoFragment) camera.get().getSupportFragmentManager().getFragments().get(0);
        SurfaceView screen = page.getView().findViewById(R.id.sv_homework_video_screen);
        // Fires surfaceCreated on every callback the page registered, as a device does once the
        // surface exists; the camera preview starts from there.
        for (SurfaceHolder.Callback callback : shadowOf(screen).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(screen.getHolder());
        }
        View record = page.getView().findViewById(R.id.cpb_homework_video_progress);
        // The clip path comes from the request option the list page put into the intent, so the
        // test writes where the recorder expects its output.
        String clip = start.intent.<RecordVideoRequestOption>getParcelableExtra(
                "EXTRA_record_video_request_option").getFilePath();
        try (OutputStream out = new FileOutputStream(clip)) {
            // What the camera wrote.
            out.write(new byte[4096]);
        }
        // Frames stand still, so the ring's 20 s animation does not run the clock to its end.
        ShadowChoreographer.setPaused(true);
        touch(record, MotionEvent.ACTION_DOWN);
        // 35 steps of 100 ms hold the button for 3500 ms, which is uploaded as 3 seconds.
        for (int i = 0; i < 35; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        touch(record, MotionEvent.ACTION_UP);
        page.getView().findViewById(R.id.iv_homework_video_confirm).performClick();
        // The latest toast is the assertion message, so a refused confirmation shows why.
        assertTrue(ShadowToast.getTextOfLatestToast(), camera.get().isFinishing());

        // Hands the recording activity's own result back to the list activity, as the framework
        // would on finishing.
        shadowOf(mActivity).receiveResult(start.intent, shadowOf(camera.get()).getResultCode(),
                shadowOf(camera.get()).getResultIntent());
        TestBackend.settle();
        assertUploaded(null, 3, 3);
        // The clip is removed once its upload succeeds.
        assertFalse("the recording is removed once uploaded", new File(clip).exists());
    }

    @Test
    public void aLinkToAnotherSiteOpensInTheBrowser() {
        open(0);
        // The hit-test result tells the client that the link came from a tap on an anchor.
        shadowOf(mWeb).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.SRC_ANCHOR_TYPE,
                "https://www.example.org/reading"));
        // An external link is handled by the app, which sends it to a browser with ACTION_VIEW and
        // leaves the page where it was.
        assertTrue(shadowOf(mWeb).getWebViewClient().shouldOverrideUrlLoading(mWeb, "https://www.example.org/reading"));
        Intent browser = shadowOf(mActivity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://www.example.org/reading", browser.getDataString());
        assertEquals("https://api.norbeza.com/static/homework.html", shadowOf(mWeb).getLastLoadedUrl());

        // A URL on the homework host is also overridden, but it is loaded into the same WebView
        // instead.
        assertTrue(shadowOf(mWeb).getWebViewClient().shouldOverrideUrlLoading(mWeb, "https://api.norbeza.com/static/homework.html?page=2"));
        assertEquals("https://api.norbeza.com/static/homework.html?page=2", shadowOf(mWeb).getLastLoadedUrl());
    }

    @Test
    public void refreshTokenResubmitAndExitConfirmation() {
        open(2);
        UserManager.INSTANCE.getCurrentUser().setToken("stale");
        // The bridge renews the token and passes the new one to the page, so the script must carry
        // the token now stored for the user.
        mBridge.refreshToken();
        TestBackend.settle();
        String token = UserManager.INSTANCE.getCurrentUser().getToken();
        assertNotEquals("stale", token);
        assertEquals("javascript:setRefreshToken('" + token + "')", shadowOf(mWeb).getLastEvaluatedJavascript());

        mBridge.showRepublishHomeworkAlert();
        TestBackend.settle();
        // Confirming the resubmit dialog asks the page to republish.
        clickDialogButton(mActivity.getString(R.string.afresh_submit));
        assertEquals("javascript:republishHomework()", shadowOf(mWeb).getLastEvaluatedJavascript());

        // With the close confirmation on, the back key shows a dialog instead of leaving, so the
        // fragment is still visible until that dialog is confirmed.
        mBridge.setCloseConfirm("{\"isConfirm\":true}");
        mActivity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        TestBackend.settle();
        assertTrue(fragment(HomeworkJSContainerFragment.class).isVisible());
        clickDialogButton("确定");
        assertFalse(fragment(HomeworkJSContainerFragment.class).isVisible());
    }

    @Test
    public void longPressOnAPictureSavesItToTheGallery() {
        open(2);
        shadowOf(mWeb).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.IMAGE_TYPE,
                "https://api.norbeza.com/static/homework-question.png"));
        // A device's WebView hands its long press to the listener (Robolectric's has no engine to do so).
        assertTrue(shadowOf((View) mWeb).getOnLongClickListener().onLongClick(mWeb));
        // Item 0 of the long-press dialog saves the picture.
        chooseItem(0);
        // Saving downloads the picture first, so the backend is settled up to five times until a
        // toast appears.
        for (int i = 0; i < 5 && ShadowToast.getLatestToast() == null; i++) {
            TestBackend.settle();
        }
        assertEquals(mActivity.getString(R.string.prompt_save_bitmap), ShadowToast.getTextOfLatestToast());
    }

    /** Taps the row of the homework list: 0 is 7122 (submitted), 2 is 7120 (not yet viewed). */
    private void open(int row) {
        // Signs in before the tab opens so the list loads the member's homework.
        HomeworkSession.signIn();
        mActivity = (FragmentActivity) HomeworkSession.openHomeworkTab();
        RecyclerView list = mActivity.findViewById(R.id.rv_homework_list_work);
        // The row's container is the clickable part; tapping it opens the page in the JS
        // container.
        list.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.cl_homework_list_item_container).performClick();
        TestBackend.settle();
        // The WebView is added at runtime as the container's first child.
        mWeb = (WebView) ((ViewGroup) mActivity.findViewById(R.id.fl_js_container)).getChildAt(0);
        // The bridge object the app registered under the name the page calls.
        mBridge = (JSCallHomeworkNativeFunctions) shadowOf(mWeb).getJavascriptInterface("Native");
    }

    /**
     * Returns the first attached fragment of that type, or null if none is attached.
     */
    private <T extends Fragment> T fragment(Class<T> type) {
        for (Fragment fragment : mActivity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        return null;
    }

    /** The page got a new uploadFileObj call for a file of the member's assignment uploads. */
    private void assertUploaded(String before, int type, int duration) {
        String script = shadowOf(mWeb).getLastEvaluatedJavascript();
        assertNotEquals(before, script);
        // Only the head and tail are checked, because the uploaded file name after the prefix is
        // generated by the backend.
        assertTrue(script, script.startsWith("javascript:uploadFileObj('{\"type\":" + type + ",\"url\":\"" + UPLOADED));
        assertTrue(script, script.endsWith("\",\"duration\":" + duration + "}')"));
    }

    /** Taps an item of the latest select dialog (picture or video source, save picture). */
    private static void chooseItem(int position) {
        // Settling first lets the dialog opened by the previous step show before its list is
        // searched.
        TestBackend.settle();
        ListView items = HomeworkSession.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class);
        // Uses the position as the row id too; the dialog's listener gets the same value either
        // way.
        items.performItemClick(null, position, position);
        TestBackend.settle();
    }

    private void clickDialogButton(String text) {
        // The search covers every round-corner dialog fragment and clicks the first one that has a
        // view with that text; failing that, the test fails.
        for (Fragment fragment : mActivity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof RoundCornerDialogFragment) {
                TextView button = HomeworkSession.find(fragment.getView(), text);
                if (button != null) {
                    button.performClick();
                    TestBackend.settle();
                    return;
                }
            }
        }
        throw new AssertionError("no dialog button " + text);
    }

    private View startRecorder() {
        // Recording needs the microphone and storage; granting first keeps the bridge from asking.
        grant(Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        mBridge.startRecorder();
        TestBackend.settle();
        return fragment(HomeworkAudioDialogFragment.class).getView().findViewById(R.id.cpb_homework_recorder_record);
    }

    /** Holds the record button that long (the recorder's timer keeps real time), then lets go. */
    private static void press(View record, long millis) {
        touch(record, MotionEvent.ACTION_DOWN);
        // The main looper stands still meanwhile: idling it would run the button's ring animation to its end.
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            // Restores the interrupt flag so the interruption is not lost.
            Thread.currentThread().interrupt();
        }
        touch(record, MotionEvent.ACTION_UP);
        // Settling after the release runs the recorder's stop handling and any upload it starts.
        TestBackend.settle();
    }

    private static void grant(String... permissions) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
    }

    private static void touch(View view, int action) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are the same, at the view's centre, so each call is a fresh
        // single-point touch.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, view.getWidth() / 2f, view.getHeight() / 2f, 0));
    }

    /** Writes a picture the backend serves (stubs/server/data/static) into the file. */
    private static void copyStatic(String staticFile, File to) throws IOException {
        // Reads the picture from the test classpath under /static, where the backend's static
        // files are also packaged.
        try (InputStream in = HomeworkJSContainerFragmentTest.class.getResourceAsStream("/static/" + staticFile);
             OutputStream out = new FileOutputStream(to)) {
            byte[] buffer = new byte[4096];
            // Copies in 4096-byte chunks until read returns -1 at the end of the stream.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        }
    }
}
