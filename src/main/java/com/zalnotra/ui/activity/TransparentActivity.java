/*
 * Shows a loading screen while the app leaves any open classroom and rejoins one. onCreate sets
 * the loading text from the "statuetype" extra, finishes the classroom activities, then posts a
 * delayed message. One second later the handler reads the saved user name, serial and user id from
 * shared preferences, builds the join options and calls RoomClient.joinRoom. The static
 * hookOrientation, called before super.onCreate, clears a fixed screen orientation for translucent
 * or floating activities when the app targets Android O or later.
 */
package com.zalnotra.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Handler.Callback;
import android.os.Message;
import android.transition.Explode;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.classroomsdk.manage.WhiteBoradConfig;
import com.zalnotra.R;
import com.zalnotra.room.RoomClient;
import com.zalnotra.tools.SkinTool;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class TransparentActivity extends Activity {

    private RelativeLayout re_loading;
    private TextView tv_load;
    private int statuetype = 0;

    /**
     * Static reference to the latest created instance, set at the end of onCreate and never
     * cleared in this class.
     */
    public static TransparentActivity m_Activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate, so the orientation in the activity info is already reset
        // when the base class reads it.
        hookOrientation(this);
        super.onCreate(savedInstanceState);

        FinishActivityManager.getManager().addActivity(this);
        // Content transitions must be requested before setContentView; the 1 ms Explode makes the
        // enter transition effectively instant.
        getWindow().requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);
        Explode explode = new Explode();
        explode.setDuration(1);
        getWindow().setEnterTransition(explode);
        setContentView(R.layout.activity_transparent);
        tv_load = (TextView) findViewById(R.id.tv_load);
        re_loading = (RelativeLayout) findViewById(R.id.re_laoding);
        ImageView loadingImageView = (ImageView) findViewById(R.id.loadingImageView);
        SkinTool.getmInstance().setLoadingSkin(getApplicationContext(), loadingImageView);
        re_loading.setVisibility(View.VISIBLE);

        // 加入教室的方式
        statuetype = getIntent().getIntExtra("statuetype", 0);

        // 跳转教室
        //小班课跳转大班课
        if (statuetype == 1) {
            tv_load.setText(R.string.jumping_to_large_class);
        } else if (statuetype == 2) { // 大班课跳转小班课
            tv_load.setText(R.string.jumping_to_small_class);
        } else {
            tv_load.setText(R.string.joining_classroom_home);
        }
        // Closes any of the three classroom screens still open, so only the new join creates a
        // room screen.
        FinishActivityManager.getManager().finishActivity(OneToManyActivity.class);
        FinishActivityManager.getManager().finishActivity(OneToOneActivity.class);
        FinishActivityManager.getManager().finishActivity(LargeClassRoomActivity.class);
        // 0x03e8 is 1000 ms, so the join happens one second after creation; onDestroy removes the
        // message if the activity goes away first.
        mHandler.sendEmptyMessageDelayed(0x01, 0x03e8);
        
        m_Activity = TransparentActivity.this;
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Hides the loading view once the activity is no longer visible, for example after the
        // classroom screen opens on top.
        re_loading.setVisibility(View.GONE);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private Handler mHandler = new Handler(new Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 0x01:
                    re_loading.setVisibility(View.GONE);
                    SharedPreferences preferencesGet = getSharedPreferences("RoomNuberAndNick", Context.MODE_PRIVATE);
                    String name = preferencesGet.getString("userName", "");
                    String serial = preferencesGet.getString("parentSerial", "");

                    Map<String, Object> options = new HashMap<>();
                    // Port is 80 only when the whiteboard file server port is 80; every other
                    // value, including 0 or 8080, sends 443.
                    options.put("host", RoomClient.webServer);
                    if (WhiteBoradConfig.getsInstance().getFileServierPort() == 80) {
                        options.put("port", 80);
                    } else {
                        options.put("port", 443);
                    }
                    options.put("serial", serial);
                    options.put("nickname", name);
                    options.put("clientType", "2");
                    options.put("userrole", 2);
                     options.put("isRequirePassword","1");
                    SharedPreferences preferencesGet1 = getSharedPreferences("classroom",
                            Context.MODE_PRIVATE);
                    // The saved server name is sent only when one has been stored and the web
                    // server is not "demo"; otherwise the key is left out of the options.
                    if (preferencesGet1.contains("servername")
                            && !RoomClient.webServer.equals("demo")) {
                        String servername = preferencesGet1.getString("servername", "");
                        options.put("servername", servername);
                    }
                    options.put("userid",getSharedPreferences("RoomNuberAndNick", Context.MODE_PRIVATE).getString("userId",""));
                    RoomClient.getInstance().joinRoom(TransparentActivity.this, options);

                    break;

                default:
                    break;
            }
            // Returning false lets the Handler's own handleMessage run as well, which does nothing
            // here.
            return false;
        }
    });

    /**
     * Only targets of Android O (API 26) or later are checked. An activity that is not translucent
     * or floating keeps its declared orientation.
     */
    public static void hookOrientation(Activity activity) {
        int targetSdkVersion = activity.getApplicationInfo().targetSdkVersion;
        if (targetSdkVersion >= Build.VERSION_CODES.O) {
            if (isTranslucentOrFloating(activity)) {
                fixOrientation(activity);
            }
        }
    }
    /**
     * Reads Activity's private mActivityInfo by reflection and sets its orientation to
     * unspecified. Any reflection failure is only printed, leaving the orientation as it was.
     */
    private static void fixOrientation(Activity activity) {
        try {
            Field field = Activity.class.getDeclaredField("mActivityInfo");
            field.setAccessible(true);
            ActivityInfo o = (ActivityInfo) field.get(activity);
            o.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Reads the internal Window styleable array, resolves it against the activity theme and passes
     * it to ActivityInfo's hidden isTranslucentOrFloating. It returns false if any reflective step
     * throws.
     */
    private static boolean isTranslucentOrFloating(Activity activity) {
        boolean isTranslucentOrFloating = false;
        try {
            Field styleableField = Class.forName("com.android.internal.R$styleable")
                    .getDeclaredField("Window");
            styleableField.setAccessible(true);
            int[] styleableRes = (int[]) styleableField.get(null);
            final TypedArray ta = activity.obtainStyledAttributes(styleableRes);
            Method m = ActivityInfo.class.getDeclaredMethod("isTranslucentOrFloating",
                    TypedArray.class);
            m.setAccessible(true);
            isTranslucentOrFloating = (boolean) m.invoke(null, ta);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isTranslucentOrFloating;
    }

    /**
     * Finishes this screen through the shared activity manager rather than calling finish()
     * directly.
     */
    public void finsh() {
        FinishActivityManager.getManager().finishActivity(TransparentActivity.class);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears every pending message and callback, so a queued join cannot run against a
        // destroyed activity.
        if(mHandler!=null){
            mHandler.removeCallbacksAndMessages(null);
        }
    }
}
