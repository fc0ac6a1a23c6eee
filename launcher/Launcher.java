import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import com.norbeza.ehelloformembers.feature.module.timetable.detail.TimetableLiveStudioService;
import com.talkcloud.room.TKRoomManager;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Deque;


/**
 * Starts the app as this machine can: under Robolectric, against the stand-in backend. Begins at the
 * manifest's launcher activity (or the activity named in launch.args, with key=value extras; i:key=1
 * and b:key=true give int and boolean extras), follows the activities it starts, clicks the views
 * named in launch.click (id names or shown texts, one per step; id=text types into a field; wait:N,
 * teacher:begin and teacher:end, see step), and for each screen prints its texts and saves
 * target/screens/NN-Activity.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class Launcher {

    /**
     * Counts every screen shown, including ones too small to save, so file numbers match the
     * printed "screen N".
     */
    private int mShot;
    /**
     * The last toast printed; the latest toast stays the same across later screens, so it is
     * printed only when it changes.
     */
    private String mToast;

    @Test
    public void launch() throws Exception {
        // Robolectric's libandroid_runtime sets up its JniConstants on the first call given a FileDescriptor or nio
        // Buffer, keeping the caller's JNIEnv in an unguarded global: Glide threads making that first call at once
        // (decodeFileDescriptor) ran it with each other's JNIEnv, and the JVM aborted or hung. Make it here, once.
        Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888).copyPixelsToBuffer(java.nio.ByteBuffer.allocate(4));
        // Started before any activity is built, so the first screen's requests already find it.
        com.norbeza.ehelloformembers.TestBackend.start();
        String packageName = RuntimeEnvironment.getApplication().getPackageName();
        // The user allows every permission the app asks for.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(RuntimeEnvironment.getApplication()
                .getPackageManager().getPackageInfo(packageName, android.content.pm.PackageManager.GET_PERMISSIONS)
                .requestedPermissions);
        // launch.prefs: file:key=value,key=value;file2:... as a host would set them before starting.
        for (String file : System.getProperty("launch.prefs", "").split(";")) {
            // Entries without ':' are skipped, including the empty string that an unset property
            // yields.
            if (file.contains(":")) {
                android.content.SharedPreferences.Editor editor = RuntimeEnvironment.getApplication()
                        .getSharedPreferences(file.substring(0, file.indexOf(':')), 0).edit();
                // Every pair needs an '='. The value is everything after the first '=', so
                // "user:a=b=c" stores "b=c" under "a". Values are always stored as strings.
                for (String pair : file.substring(file.indexOf(':') + 1).split(",")) {
                    editor.putString(pair.substring(0, pair.indexOf('=')), pair.substring(pair.indexOf('=') + 1));
                }
                editor.apply();
            }
        }
        // Android hands a bound service's binder to the app; this host does so only when told
        // (the timetable list binds its live-studio service).
        android.app.Service studio = Robolectric.setupService(TimetableLiveStudioService.class);
        // Registered before any activity starts, so the timetable list's bind call gets this
        // binder.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(new android.content
                .ComponentName(RuntimeEnvironment.getApplication(), TimetableLiveStudioService.class), studio.onBind(null));
        // An unset or blank property splits to a single empty string, which selects the launcher
        // intent.
        String[] args = System.getProperty("launch.args", "").trim().split("\\s+");
        Intent intent;
        if (args[0].isEmpty()) {
            // Null when the manifest has no launcher activity; the screen loop then never runs.
            intent = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(packageName);
        } else {
            // A name with a dot is taken as the full class name; anything else is looked up by its
            // simple name.
            String name = args[0].contains(".") ? args[0] : findActivity(args[0]);
            intent = new Intent().setClassName(packageName, name);
            for (String extra : Arrays.copyOfRange(args, 1, args.length)) {
                // Split at the first '=': "i:count=3" puts the int 3 under "count", and "b:x=yes"
                // puts false under "x". An extra without '=' throws.
                String key = extra.substring(0, extra.indexOf('=')), value = extra.substring(extra.indexOf('=') + 1);
                if (key.startsWith("i:")) {
                    intent.putExtra(key.substring(2), Integer.parseInt(value));
                } else if (key.startsWith("b:")) {
                    intent.putExtra(key.substring(2), Boolean.parseBoolean(value));
                } else {
                    intent.putExtra(key, value);
                }
            }
        }
        // Empty entries are dropped, so "a,,b" gives two clicks.
        Deque<String> clicks = new ArrayDeque<>();
        for (String click : System.getProperty("launch.click", "").split(",")) {
            if (!click.isEmpty()) {
                clicks.add(click);
            }
        }
        Activity activity = null;
        // At most 12 screens; the loop stops sooner once a screen starts no activity and the
        // clicks run out.
        for (int screens = 0; intent != null && screens < 12; screens++) {
            // An intent without a component, such as an implicit view intent, is reported and not
            // built.
            if (intent.getComponent() != null) {
                // Android shows an activity in the orientation its manifest entry fixes (the
                // classroom kit's room screens are landscape); Robolectric does not, so the screen
                // is turned here before the activity starts, and back to portrait otherwise.
                int orientation = RuntimeEnvironment.getApplication().getPackageManager()
                        .getActivityInfo(intent.getComponent(), 0).screenOrientation;
                // "+" layers the orientation over the current qualifiers, so the w360dp-h640dp
                // size stays.
                RuntimeEnvironment.setQualifiers(orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE ? "+land" : "+port");
                activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                        .asSubclass(Activity.class), intent).setup().get();
                show(activity);
            } else {
                System.out.println("== not followed (opens outside the app): " + intent);
            }
            // Clicks are used only while no new activity was started; the first step that starts
            // one ends this screen.
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            while (intent == null && !clicks.isEmpty()) {
                String click = clicks.poll();
                // Steps such as wait:N consume no view; after one the screen is shown again.
                if (step(click)) {
                    show(activity);
                    intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                    continue;
                }
                // In "email=me", "me" is typed into the view whose id or text is "email". The text
                // is everything after the first '='.
                String typed = click.contains("=") ? click.substring(click.indexOf('=') + 1) : null;
                click = typed == null ? click : click.substring(0, click.indexOf('='));
                // An unknown id name resolves to 0, which matches no view, so the shown-text
                // search below takes over.
                View view = activity.findViewById(activity.getResources().getIdentifier(click, "id", packageName));
                if (view == null) {
                    view = clickableWithText(activity.getWindow().getDecorView(), click);
                }
                Dialog dialog = ShadowDialog.getLatestDialog();
                // The dialog is searched only when the activity itself has no match.
                if (view == null && dialog != null && dialog.isShowing()) {
                    view = clickableWithText(dialog.getWindow().getDecorView(), click);
                }
                System.out.println("== " + (typed == null ? "click " : "type into ") + click
                        + (view == null ? ": not on this screen" : ""));
                // Typing neither shows the screen nor checks for a started activity. Typed text
                // aimed at a view that is not a TextView clicks it instead.
                if (view instanceof TextView && typed != null) {
                    ((TextView) view).setText(typed);
                } else if (view != null) {
                    view.performClick();
                    show(activity);
                    intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                }
            }
        }
    }

    /**
     * Steps that are not on the screen: wait:N lets N seconds of real time pass (the app's wall-clock
     * timers), teacher:begin and teacher:end act as the teacher of the live room through the
     * live-class SDK stand-in.
     */
    private static boolean step(String step) throws InterruptedException {
        if (step.startsWith("wait:")) {
            System.out.println("== " + step);
            // For wait:3 the loop runs about 3000 ms. Each 100 ms of sleep also advances the
            // paused main looper by 100 ms, so looper time roughly keeps pace with the clock. A
            // non-numeric N throws.
            long end = System.currentTimeMillis() + 1000L * Integer.parseInt(step.substring(5));
            while (System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Thread.sleep(100);
            }
            return true;
        } else if (step.equals("teacher:begin")) {
            System.out.println("== the teacher joins, begins the class and publishes video");
            // Joins t1 with role 0 and s1 with role 2 (teacher and student, as in
            // LiveBroadcastBean.userRole), posts ClassBegin, then publishes both videos.
            TKRoomManager.teacher().joinUser("t1", "Ms Lee", 0).joinUser("s1", "小雨", 2).pubMsg("ClassBegin")
                    .publishVideo("s1").publishVideo("t1");
            return true;
        } else if (step.equals("teacher:end")) {
            System.out.println("== the teacher ends the class");
            // Removing the ClassBegin message posted by teacher:begin is what ends the class.
            TKRoomManager.teacher().delMsg("ClassBegin");
            return true;
        }
        // False lets the caller treat the text as a view id or a shown text.
        return false;
    }

    /**
     * Resolves a simple name to the first manifest activity whose name ends in "." plus that name.
     * Throws when none matches.
     */
    private static String findActivity(String simpleName) throws Exception {
        for (android.content.pm.ActivityInfo info : RuntimeEnvironment.getApplication().getPackageManager()
                .getPackageInfo(RuntimeEnvironment.getApplication().getPackageName(),
                        android.content.pm.PackageManager.GET_ACTIVITIES).activities) {
            if (info.name.endsWith("." + simpleName)) {
                return info.name;
            }
        }
        throw new IllegalArgumentException("no activity " + simpleName);
    }

    /** Lets the app's requests and delayed work run, then prints and saves what shows. */
    private void show(Activity activity) throws Exception {
        // 40 rounds advance the looper by 4 s of app time, while the 25 ms sleeps give background
        // threads about 1 s of real time to deliver.
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(25);
        }
        String name = activity.getClass().getSimpleName();
        System.out.println("== screen " + (mShot + 1) + ": " + activity.getClass().getName()
                + (activity.isFinishing() ? " (finishing)" : ""));
        View root = activity.getWindow().getDecorView();
        printTexts(root, "  ");
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("  dialog:");
            printTexts(dialog.getWindow().getDecorView(), "    ");
        }
        String toast = org.robolectric.shadows.ShadowToast.getTextOfLatestToast();
        if (toast != null && !toast.equals(mToast)) {
            System.out.println("  toast: " + toast);
            mToast = toast;
        }
        File dir = new File("target/screens");
        dir.mkdirs();
        // Before layout the decor view has zero size and cannot be drawn. The number still
        // advances to keep files aligned with printed screens.
        if (root.getWidth() > 0 && root.getHeight() > 0) {
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            // The third screen, if shown by MainActivity, becomes 03-MainActivity.png.
            File file = new File(dir, String.format("%02d-%s.png", ++mShot, name));
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("  saved " + file.getPath());
        } else {
            mShot++;
        }
    }

    /** The clickable view that shows the given text (itself or its nearest clickable parent). */
    private static View clickableWithText(View view, String text) {
        // Text must match exactly. The search is depth-first and the first match wins.
        if (view.isShown() && view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            View clickable = view;
            // If no ancestor is clickable, the climb ends at the root view, which is returned.
            while (!clickable.isClickable() && clickable.getParent() instanceof View) {
                clickable = (View) clickable.getParent();
            }
            return clickable;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = clickableWithText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Prints each non-empty text in tree order. Views not shown or wholly outside the visible area
     * are skipped along with their children.
     */
    private static void printTexts(View view, String indent) {
        if (!view.isShown() || !view.getGlobalVisibleRect(new android.graphics.Rect())) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i), indent);
            }
        }
    }
}
