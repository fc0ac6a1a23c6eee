/*
 * Joins live classrooms against the test backend and works the in-room panels. One test has a
 * teacher join room 11002 through RoomClient, finish the guide, then bind, rename and unbind
 * course files. After each step it checks the backend's room state, read through roomFile and
 * roomFileIds. The other joins room 11001 as a student next to a teacher and another student added
 * to TKRoomManager, checks the role-grouped user list and its per-row more button, and turns on
 * speed mode. Row and text lookups go through row(), which picks whichever list the panel holds,
 * and find(), which only matches views on screen.
 */
package com.zalnotra.ui.dialogFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.norbeza.ehelloformembers.TestBackend;
import com.talkcloud.room.TKRoomManager;
import com.zalnotra.KitHost;
import com.zalnotra.R;
import com.zalnotra.room.RoomClient;
import com.zalnotra.ui.activity.OneToManyActivity;
import com.zalnotra.ui.activity.OneToOneActivity;
import com.zalnotra.ui.view.LiveUserMoreLayoutView;
import com.zalnotra.ui.view.guide.GuideTeacher;
import com.zalnotra.utils.SharePreferenceUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.HashMap;
import java.util.Map;

/** In a joined room: the course-file panel, the user list, the speed-mode pop-up and the guides. */
@RunWith(RobolectricTestRunner.class)
public class CourseDialogTest {

    @Before
    public void startBackend() {
        // Room joins and file calls all go to this backend.
        TestBackend.start();
    }

    /** A teacher enters room 11002 (the host's join options with userrole 0). */
    private static OneToManyActivity teacherJoins() {
        // joinRoom needs an activity to start the room from; a plain one does.
        Activity loading = Robolectric.buildActivity(Activity.class).setup().get();
        Map<String, Object> options = new HashMap<>();
        options.put("host", RoomClient.webServer);
        options.put("port", 443);
        options.put("serial", "11002");
        options.put("nickname", "王老师");
        options.put("userid", "t41");
        options.put("userrole", 0);
        RoomClient.getInstance().joinRoom(loading, options);
        Intent next = null;
        // Joining is asynchronous: settles up to 10 times until the room activity has been
        // started, then builds it from that intent.
        for (int i = 0; i < 10 && next == null; i++) {
            TestBackend.settle();
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        OneToManyActivity room = Robolectric.buildActivity(OneToManyActivity.class, next).setup().get();
        TestBackend.settle();
        return room;
    }

    @Test
    public void teacherBindsRenamesAndUnbindsCourseFiles() {
        OneToManyActivity room = teacherJoins();
        GuideTeacher guide = find(room.getWindow().getDecorView(), GuideTeacher.class);
        // The guide's steps are tapped in this order, and after the last one the guide is gone.
        for (int step : new int[]{R.id.next_step_one, R.id.next_step_three, R.id.next_step_two, R.id.next_step_four,
                R.id.next_step_five}) {
            guide.findViewById(step).performClick();
        }
        assertEquals(View.GONE, guide.getVisibility());

        room.mRootHolder.cb_file_person_media_list.performClick();
        TestBackend.settle();
        View panel = CourseDialog.getInstance().getView();
        // Rows 1 and 2 hold the room's files.
        assertEquals("课堂笔记.pdf", rowText(panel, 1));
        assertEquals("阅读练习.pdf", rowText(panel, 2));
        // Dismisses the hint shown over the panel so its rows can be tapped.
        clickText(CourseDialog.getInstance().getDialog().getWindow().getDecorView(), "我知道了");

        // The library: open the folder, tap a file to bind it to the room.
        panel.findViewById(R.id.tk_iv_course_add).performClick();
        TestBackend.settle();
        View library = AddCourseDialog.getInstance().getView();
        // Row 0 of the library is a folder and row 1 a file; tapping the folder replaces the rows
        // with its contents.
        assertEquals("三年级", rowText(library, 0));
        assertEquals("口语练习.pptx", rowText(library, 1));
        row(library, 0).performClick();
        TestBackend.settle();
        assertEquals("语法讲义.pdf", rowText(library, 0));
        row(library, 0).performClick();
        TestBackend.settle();
        // Tapping a file binds it to the room on the backend, and the course panel stays open.
        assertTrue(roomFileIds("11002").contains("601"));
        assertTrue(CourseDialog.getInstance().isAdded());

        // Rename the room's own file: refused while the server has lost it, done once it has it again.
        JsonObject own = roomFile("11002", 312);
        // Moving the file to another id on the backend makes it unknown under 312, so the rename
        // is refused and the panel keeps the old name.
        own.addProperty("fileid", 9312);
        rename("课堂笔记（旧）");
        own.addProperty("fileid", 312);
        room.mRootHolder.cb_file_person_media_list.performClick();
        TestBackend.settle();
        assertEquals("课堂笔记.pdf", rowText(CourseDialog.getInstance().getView(), 1));
        // With the id restored, the rename goes through; the backend keeps the file's extension.
        rename("课堂笔记（修订）");
        assertEquals("课堂笔记（修订）.pdf", roomFile("11002", 312).get("filename").getAsString());

        // Unbind the library file the room had.
        room.mRootHolder.cb_file_person_media_list.performClick();
        TestBackend.settle();
        panel = CourseDialog.getInstance().getView();
        assertEquals("课堂笔记（修订）.pdf", rowText(panel, 1));
        // Row 2 is the library file bound earlier in the room, id 311, which is removed after the
        // confirm dialog.
        row(panel, 2).findViewById(R.id.tk_iv_course_more).performClick();
        CourseDialog.getInstance().getDialog().getWindow().getDecorView().findViewById(R.id.tk_tv_course_delect).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestBackend.settle();
        // A plain substring check works here because each id in the list is three digits followed
        // by a comma.
        assertTrue(!roomFileIds("11002").contains("311"));
        room.mRootHolder.img_back.performClick();
        TestBackend.settle();
    }

    @Test
    public void userListAndSpeedMode() {
        // A second teacher and another student are in the room before the student joins, so the
        // list has both role groups.
        TKRoomManager.teacher().joinUser("t42", "李老师", 0).joinUser("s43", "小红", 2);
        OneToOneActivity room = KitHost.join("11001", "s42", OneToOneActivity.class);
        // Publish state 3 for the other student; speed mode is expected to lower it to 1.
        TKRoomManager.getInstance().changeUserProperty("s43", "__all", "publishstate", 3);
        TestBackend.settle();

        room.mRootHolder.cb_member_list.performClick();
        TestBackend.settle();
        View list = LiveUserListDialog.getInstance().getView();
        // The list starts with the teacher header, then the teacher, then the student header, as
        // the adapter groups rows by role.
        assertEquals("老师", ((TextView) row(list, 0).findViewById(R.id.tv_user_type)).getText().toString());
        assertEquals("李老师", ((TextView) row(list, 1).findViewById(R.id.tv_student_name)).getText().toString());
        assertEquals("学生", ((TextView) row(list, 2).findViewById(R.id.tv_user_type)).getText().toString());
        // Each student's more button shows that student.
        for (String student : new String[]{"小明", "小红"}) {
            // Climbs from the name to the row view holding the more button, since the name sits
            // deeper in the row.
            View row = find(list, TextView.class, student);
            while (row.findViewById(R.id.iv_student_more) == null) {
                row = (View) row.getParent();
            }
            row.findViewById(R.id.iv_student_more).performClick();
            LiveUserMoreLayoutView more = find(LiveUserListDialog.getInstance().getDialog().getWindow().getDecorView(),
                    LiveUserMoreLayoutView.class);
            // The more panel must show the student of the tapped row, so each row reports its own
            // position.
            assertEquals(View.VISIBLE, more.getVisibility());
            assertEquals(student, ((TextView) more.findViewById(R.id.tk_tv_user_more_name)).getText().toString());
        }
        LiveUserListDialog.getInstance().dismiss();

        // Speed mode chosen in the pop-up takes the other student off video (publish state 3 to 1).
        room.mRootHolder.cb_control.performClick();
        View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((CheckBox) pop.findViewById(R.id.speed_mode_cb)).setChecked(true);
        pop.findViewById(R.id.speed_mode_tv_know).performClick();
        TestBackend.settle();
        assertTrue(SharePreferenceUtil.getBoolean(room, "speedmode", false));
        assertEquals(1, TKRoomManager.getInstance().getUser("s43").publishState);
        // The control button is unchecked again once the pop-up has done its work.
        assertTrue(!room.mRootHolder.cb_control.isChecked());

        room.mRootHolder.img_back.performClick();
        TestBackend.settle();
        // Removes the users added at the start of this test.
        TKRoomManager.teacher().leaveUser("t42").leaveUser("s43");
    }

    /** Renames the second row of the open course-file panel. */
    private static void rename(String name) {
        // Row 1 is the room's own file; the more button opens the menu with rename.
        row(CourseDialog.getInstance().getView(), 1).findViewById(R.id.tk_iv_course_more).performClick();
        View window = CourseDialog.getInstance().getDialog().getWindow().getDecorView();
        window.findViewById(R.id.tk_tv_course_rename).performClick();
        ((EditText) window.findViewById(R.id.tv_et_rename)).setText(name);
        window.findViewById(R.id.tk_tv_course_rename_commit).performClick();
        TestBackend.settle();
    }

    private static View row(View parent, int position) {
        // The member list and the course panels use different list ids, so it takes whichever the
        // view holds; only laid-out rows have a holder.
        RecyclerView list = parent.findViewById(parent.findViewById(R.id.tk_rv_user_list) != null
                ? R.id.tk_rv_user_list : R.id.tk_rv_course_list);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String rowText(View parent, int position) {
        return ((TextView) row(parent, position).findViewById(R.id.tk_tv_course_name)).getText().toString();
    }

    private static void clickText(View view, String text) {
        TextView found = find(view, TextView.class, text);
        found.performClick();
    }

    private static JsonObject roomFile(String serial, long fileid) {
        // Looks the file up in the backend's current room state; the test edits the returned
        // object to change what the backend holds.
        for (JsonElement room : TestBackend.start().state().getAsJsonArray("classroomRooms")) {
            if (room.getAsJsonObject().get("serial").getAsString().equals(serial)) {
                for (JsonElement file : room.getAsJsonObject().getAsJsonArray("files")) {
                    if (file.getAsJsonObject().get("fileid").getAsLong() == fileid) {
                        return file.getAsJsonObject();
                    }
                }
            }
        }
        // Null when the room or file is not there.
        return null;
    }

    private static String roomFileIds(String serial) {
        StringBuilder ids = new StringBuilder();
        // Checks every id from 300 to 699, covering those the tests use; the result is a
        // comma-ended list such as "312,601,".
        for (long id = 300; id < 700; id++) {
            if (roomFile(serial, id) != null) {
                ids.append(id).append(',');
            }
        }
        return ids.toString();
    }

    static <T extends View> T find(View view, Class<T> type) {
        return find(view, type, null);
    }

    static <T extends View> T find(View view, Class<T> type, String text) {
        // Matches only views that are shown, so hidden copies of a label are skipped; with text
        // given, the view must be a TextView with that exact text.
        if (type.isInstance(view) && view.isShown()
                && (text == null || text.equals(((TextView) view).getText().toString()))) {
            return type.cast(view);
        }
        // Depth-first, returning the first match in child order.
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                T found = find(((android.view.ViewGroup) view).getChildAt(i), type, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
