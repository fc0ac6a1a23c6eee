/*
 * Edits a member's profile from the mine tab, then checks both the stub backend's record and the
 * local Realm copy. The grade is set in a dialog of NumberPickers, gathered by collect. The school
 * and a second guardian's name go through a shared text input page, filled by type. Each edit is
 * reached by clicking on-screen labels, so the clicks follow the order of the screens the app
 * shows. @After clears the current user so the next test starts without one.
 */
package com.norbeza.ehelloformembers.feature.module.personalcenter.module.info.container;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.norbeza.ehelloformembers.R;
import com.norbeza.ehelloformembers.TestBackend;
import com.norbeza.ehelloformembers.data.database.UserManager;
import com.norbeza.ehelloformembers.data.database.realmdb.RealmUtils;
import com.norbeza.ehelloformembers.data.database.realmdb.bean.Guardian;
import com.norbeza.ehelloformembers.data.database.realmdb.bean.User;
import com.norbeza.ehelloformembers.feature.main.container.MainActivity;
import com.norbeza.ehelloformembers.feature.module.personalcenter.MineTab;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import io.realm.Realm;

/** User info: the child's grade (picker) and school (text page), a second guardian; stored on the server and in Realm. */
@RunWith(RobolectricTestRunner.class)
public class UserInfoFragmentTest {

    @Before
    public void startBackend() {
        TestBackend.start();
    }

    /** The signed-in user lives in a process-wide object; the next test starts as a fresh process would. */
    @After
    public void forgetTheUser() {
        UserManager.INSTANCE.clearCurrentUser();
    }

    /** A grade under the second education keeps its own id (初中 / 初二 is 22, not a grade of 小学). */
    @Test
    public void editsOfTheChildAndASecondGuardianAreStoredOnTheServerAndInRealm() {
        MainActivity main = MineTab.open("802");
        View root = main.getWindow().getDecorView();
        MineTab.click(root, "个人信息");
        RecyclerView rows = main.findViewById(R.id.rv_my_children_info);
        // find only matches shown views, and RecyclerView creates views only for laid-out rows.
        // Scrolling to the last item makes the lower rows reachable by text.
        rows.scrollToPosition(rows.getAdapter().getItemCount() - 1);
        TestBackend.settle();

        MineTab.click(root, "学历年级");
        List<NumberPicker> wheels = new ArrayList<>();
        // The latest dialog is the picker just opened. collect returns its wheels in layout order,
        // so wheel 0 is the first one shown.
        View picker = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        collect(picker, wheels);
        // NumberPicker.setValue does not call the change listener. The listener is fired by hand
        // for 0 to 1 so the app reacts as it would to a scroll, before the second wheel is set.
        wheels.get(0).setValue(1);
        shadowOf(wheels.get(0)).getOnValueChangeListener().onValueChange(wheels.get(0), 0, 1);
        // Both wheels end on index 1. The screen shows the two choices joined by a hyphen.
        wheels.get(1).setValue(1);
        MineTab.click(picker, "确定");
        assertNotNull(MineTab.find(root, "初中-初二"));

        MineTab.click(root, "学校");
        type(main, "西湖小学");

        MineTab.click(root, "家长信息");
        MineTab.click(root, "家长二姓名");
        type(main, "林小梅");

        JsonObject member = MineTab.member("802");
        // The record is read once, after all three edits, so each edit must already have reached
        // the server.
        assertEquals(22, member.getAsJsonObject("memberDetail").getAsJsonObject("degree").get("gradeId").getAsInt());
        assertEquals("西湖小学", member.getAsJsonObject("memberChild").get("schoolName").getAsString());
        assertEquals("林小梅", member.getAsJsonObject("memberChild").getAsJsonArray("guardians").get(1)
                .getAsJsonObject().get("name").getAsString());
        Realm realm = RealmUtils.getDefaultInstance();
        // The Realm user is looked up by its name field, which holds the member's username.
        User user = realm.where(User.class).equalTo("name", "13800000802").findFirst();
        assertEquals(22, user.getGradeId());
        assertEquals("西湖小学", user.getSchoolName());
        List<String> guardians = new ArrayList<>();
        // Each guardian becomes "order name" so the whole list compares as one string. Order 1 is
        // the guardian already in the record, and order 2 is the one just typed.
        for (Guardian guardian : user.getGuardians()) {
            guardians.add(guardian.getOrder() + " " + guardian.getName());
        }
        assertEquals("[1 林涛, 2 林小梅]", guardians.toString());
        realm.close();
    }

    /**
     * The school and guardian edits share these input and complete ids, so one helper serves both.
     */
    private static void type(MainActivity main, String text) {
        ((EditText) main.findViewById(R.id.et_mmd_input_text_modify)).setText(text);
        main.findViewById(R.id.btn_mmd_input_text_complete).performClick();
        TestBackend.settle();
    }

    /**
     * Depth-first in child order, so wheels are added in the order they appear on screen.
     */
    private static void collect(View view, List<NumberPicker> wheels) {
        if (view instanceof NumberPicker) {
            wheels.add((NumberPicker) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), wheels);
            }
        }
    }
}
