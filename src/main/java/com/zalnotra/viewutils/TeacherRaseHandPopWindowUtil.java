/*
 * Shows a popup that lists raised hands for the teacher, through one shared instance. Each call to
 * showPopupWindow inflates a fresh layout and popup, fills the title with the count of raised
 * hands over room members, and binds the list from MemberRaiseHandutil. notifyList later refreshes
 * both the title and the list from the same sources. dismiss closes and drops the popup, but the
 * views and context stay referenced. touch and notifyList rely on an earlier showPopupWindow or
 * initPopupWindow call.
 */
package com.zalnotra.viewutils;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.widget.PopupWindowCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalnotra.R;
import com.zalnotra.adapter.TeacherRaseHandAdapter;
import com.zalnotra.room.RoomSession;
import com.zalnotra.tools.Tools;
import com.zalnotra.ui.view.BasePopupWindow;
import com.zalnotra.utils.MemberRaiseHandutil;
import com.zalnotra.utils.TeacherRaseHandUtil;

public class TeacherRaseHandPopWindowUtil {
    /**
     * Set by the touch interceptor: true when the last intercepted touch fell outside the view
     * given to touch.
     */
    private boolean boo;
    public PopupWindow popupWindow;
    private View contentView;
    private Context mContext;
    private RecyclerView teacher_rase_hand_pop_rv;
    private TextView teacher_rase_hand_pop_tv;
    private TeacherRaseHandAdapter teacherRaseHandAdapter;

    /**
     * resetInstance clears this so the next getInstance builds a new object, and the constructor
     * refuses to run while it is set.
     */
    private static volatile TeacherRaseHandPopWindowUtil instance;

    private TeacherRaseHandPopWindowUtil() {
        if (null != instance) {
            throw new RuntimeException("instance is exist!");
        }
    }

    public static TeacherRaseHandPopWindowUtil getInstance() {
        synchronized (TeacherRaseHandPopWindowUtil.class) {
            if (null == instance) {
                synchronized (TeacherRaseHandPopWindowUtil.class) {
                    if (null == instance) {
                        instance = new TeacherRaseHandPopWindowUtil();
                    }
                }
            }
            return instance;
        }
    }

    public void resetInstance() {
        instance = null;
    }

    public void initPopupWindow(Context mContext) {
        this.mContext = mContext;
        contentView = LayoutInflater.from(mContext).inflate(R.layout.tk_teacher_rase_hand_pop, null);
        popupWindow = new BasePopupWindow(mContext);
        popupWindow.setContentView(contentView);
        // An empty background drawable lets outside touches reach the popup, so a tap outside
        // dismisses it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setFocusable(false);
        popupWindow.setOutsideTouchable(true);
        teacher_rase_hand_pop_tv = (TextView) contentView.findViewById(R.id.teacher_rase_hand_pop_tv);
        teacher_rase_hand_pop_rv = (RecyclerView) contentView.findViewById(R.id.teacher_rase_hand_pop_rv);
        // For example, 3 raised hands among 10 members shows the string followed by （3/10）.
        teacher_rase_hand_pop_tv.setText(mContext.getResources().getString(R.string.hands_up_list) + "（" + MemberRaiseHandutil.getAllRaseHandList().size() + "/" + RoomSession.memberList.size() + "）");
        initRecyclerView();
    }

    public void showPopupWindow(Context context, View view) {
        initPopupWindow(context);
        contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        popupWindow.getContentView().measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        // In a left-to-right layout, shifting left by the full measured width puts the popup's
        // right edge at the anchor's left edge (e.g. -240 for a 240 px popup). Gravity.TOP has no
        // horizontal part, so no end alignment is added, and the -170 lifts the popup above the
        // drop-down spot.
        int xOffset = -popupWindow.getContentView().getMeasuredWidth();
        int h = popupWindow.getContentView().getMeasuredHeight();
        int itemHeight = TeacherRaseHandUtil.width1;
        PopupWindowCompat.showAsDropDown(popupWindow, view, xOffset, -170, Gravity.TOP);
    }

    public void dismiss() {
        if (popupWindow != null) {
            if (popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
            // Dropping the reference makes isShowing return false until the next show, and touch
            // needs a live popup.
            popupWindow = null;
        }
    }

    private void initRecyclerView() {
        teacher_rase_hand_pop_rv.setLayoutManager(new LinearLayoutManager(mContext));
        teacherRaseHandAdapter = new TeacherRaseHandAdapter(mContext, MemberRaiseHandutil.getAllRaseHandList(), R.layout.teacher_rase_hand_adapter);
        teacher_rase_hand_pop_rv.setAdapter(teacherRaseHandAdapter);
    }

    public boolean isShowing() {
        if (popupWindow != null) {
            return popupWindow.isShowing();
        }
        return false;
    }

    public void notifyList() {
        teacher_rase_hand_pop_tv.setText(mContext.getResources().getString(R.string.hands_up_list) + "（" + MemberRaiseHandutil.getAllRaseHandList().size() + "/" + RoomSession.memberList.size() + "）");
        teacherRaseHandAdapter = new TeacherRaseHandAdapter(mContext, MemberRaiseHandutil.getAllRaseHandList(), R.layout.teacher_rase_hand_adapter);
        teacher_rase_hand_pop_rv.setAdapter(teacherRaseHandAdapter);
    }

    /**
     * Returns the flag from the previous intercepted touch, not from this call, because the
     * listener runs only on later events.
     */
    public boolean touch(View view) {
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                boo = !Tools.isInView(event, view);
                return false;
            }
        });
        return boo;
    }
}
