/*
 * Checks editing member fields from the personal centre. A text field, the email, is set through
 * the input page, and a choice field, the gender, through a picker dialog. Each change has to
 * reach the backend member record, the member-info API and the local Realm User. Navigation goes
 * by visible text through TestTouch.tapText, with TestBackend.settle after each step that calls
 * the backend.
 */
package com.norbeza.ehelloformembers.feature.modifymemberdata.inputtext;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.norbeza.ehelloformembers.R;
import com.norbeza.ehelloformembers.TestBackend;
import com.norbeza.ehelloformembers.data.database.UserManager;
import com.norbeza.ehelloformembers.data.database.realmdb.RealmUtils;
import com.norbeza.ehelloformembers.data.database.realmdb.bean.User;
import com.norbeza.ehelloformembers.data.remote.retrofit.controller.RetrofitManager;
import com.norbeza.ehelloformembers.feature.main.container.MainActivity;
import com.norbeza.ehelloformembers.feature.modifymemberdata.TestTouch;
import com.norbeza.ehelloformembers.feature.sign.login.TestSignIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.util.Collections;
import java.util.Map;

import io.realm.Realm;

/** Editing one member field from the personal centre: a text on the input page, a choice on a picker. */
@RunWith(RobolectricTestRunner.class)
public class MMDInputTextFragmentTest {

    @Before
    public void startBackend() {
        // Starts the backend before the test, since sign-in and both edits call it.
        TestBackend.start();
    }

    @Test
    public void aTextAndAPickedFieldAreStoredLocallyAndOnTheServer() throws IOException {
        TestSignIn.signIn("13800000404", "secret404");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestBackend.settle();
        View screen = main.getWindow().getDecorView();
        assertTrue(TestTouch.tapText(screen, "我的"));
        TestBackend.settle();
        assertTrue(TestTouch.tapText(screen, "个人信息"));
        TestBackend.settle();

        RecyclerView list = main.findViewById(R.id.rv_my_children_info);
        // RecyclerView only binds rows near the visible range, and tapText only finds shown views.
        // The list is therefore scrolled to its last row and the looper idled to lay it out before
        // the email row is tapped.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(TestTouch.tapText(screen, "邮箱"));
        TestBackend.settle();
        ((EditText) main.findViewById(R.id.et_mmd_input_text_modify)).setText("yinuo@example.com");
        main.findViewById(R.id.btn_mmd_input_text_complete).performClick();
        TestBackend.settle();
        assertEquals("yinuo@example.com", TestSignIn.member("13800000404").get("email").getAsString());

        // The gender row is near the top, so the list is scrolled back and laid out again.
        list.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(TestTouch.tapText(screen, "性别"));
        // pick sets the first wheel of the latest dialog to 0 and taps 确定. Wheel value 0 ends up
        // stored as gender 1.
        TestTouch.pick(0);
        TestBackend.settle();
        assertEquals(1, TestSignIn.member("13800000404").getAsJsonObject("memberDetail").get("gender").getAsInt());
        // The token comes from UserManager's current user. The call runs synchronously, checking
        // that the member-info API returns the new gender too.
        Map<String, String> token = Collections.singletonMap("token", UserManager.INSTANCE.getCurrentUser().getToken());
        assertEquals(1, RetrofitManager.getAPIService().fetchMemberInfo(token).execute().body().getData()
                .getLatestMember().getGender());

        // Realm must hold the same two values, so the local copy matches the server.
        Realm realm = RealmUtils.getDefaultInstance();
        User user = realm.where(User.class).equalTo("name", "13800000404").findFirst();
        assertEquals("yinuo@example.com", user.getEmail());
        assertEquals(1, user.getGender());
        realm.close();
    }

}
