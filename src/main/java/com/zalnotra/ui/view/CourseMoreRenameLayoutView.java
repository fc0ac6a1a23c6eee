/*
 * A pop-up panel with two states for one course file: a menu with delete and rename (layout1) and
 * a rename editor (layout2). Clicks are checked against the current user's role, the file category
 * and the uploader id, and only then handed to the registered listener. A touch released outside
 * the active panel either hides the whole view or returns from the editor to the menu. Typed names
 * are measured by a width count in which any character above 255 counts as two, and are cut back
 * to 64 units.
 */
package com.zalnotra.ui.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.classroomsdk.tools.ScreenScale;
import com.zalnotra.R;
import com.zalnotra.tools.TKToast;
import com.zalnotra.tools.Tools;
import com.talkcloud.room.TKRoomManager;

import skin.support.content.res.SkinCompatResources;

public class CourseMoreRenameLayoutView extends ConstraintLayout implements View.OnClickListener {

    private View contentView;

    private ConstraintLayout layout1, layout2;
    private TextView tvDelect,tvRename,tvCancle,tvCommit;
    private ImageView ivClear;
    private View vLine;
    private EditText etRename;
    private Context mContext;


    private int filecategory;
    private String uploadthirduserid = "";

    /**
     * The `one` flag is passed down to initView; when it is false, both panels get a width and top
     * margin derived from the screen width.
     */
    public CourseMoreRenameLayoutView(Context context, boolean one) {
        this(context, null, one);
    }

    public CourseMoreRenameLayoutView(Context context, AttributeSet attrs, boolean one) {
        this(context, attrs, 0, one);
    }

    public CourseMoreRenameLayoutView(Context context, AttributeSet attrs, int defStyleAttr, boolean one) {
        super(context, attrs, defStyleAttr);
        initView(context, one);
    }

    private void initView(Context context, boolean one) {
        mContext = context;
        // Inflating with this view as the root attaches the layout and returns the root, so
        // contentView is this view itself.
        contentView = LayoutInflater.from(context).inflate(R.layout.tk_layout_course_more_rename, this);
        ScreenScale.scaleView(contentView, "CourseMoreRenameLayoutView");
        layout1 = (ConstraintLayout) findViewById(R.id.tk_cl_layout1);
        layout2 = (ConstraintLayout) findViewById(R.id.tk_cl_layout2);
        if (!one) {
            ConstraintLayout.LayoutParams layoutParams1 = (LayoutParams) layout1.getLayoutParams();
            // Worked example for a 1024-pixel-wide screen: width 1024*442/1024 = 442; topMargin
            // uses integer steps 1024/7 = 146, *3 = 438, /4 = 109, then *0.4 = 43.6, truncated to
            // 43.
            layoutParams1.width = ScreenScale.getScreenWidth()*442/1024;
            layoutParams1.topMargin = (int) ((ScreenScale.getScreenWidth() / 7 * 3 / 4) * 0.4);
            layout1.setLayoutParams(layoutParams1);

            ConstraintLayout.LayoutParams layoutParams2 = (LayoutParams) layout2.getLayoutParams();
            layoutParams2.width = ScreenScale.getScreenWidth()*442/1024;
            layoutParams2.topMargin = (int) ((ScreenScale.getScreenWidth() / 7 * 3 / 4) * 0.4);
            layout2.setLayoutParams(layoutParams2);
        }

        tvDelect = (TextView) findViewById(R.id.tk_tv_course_delect);
        tvRename = (TextView) findViewById(R.id.tk_tv_course_rename);
        ivClear = (ImageView) findViewById(R.id.tk_ic_clear);
        vLine = findViewById(R.id.tk_view_line);
        etRename = (EditText) findViewById(R.id.tv_et_rename);
        tvCancle = (TextView) findViewById(R.id.tk_tv_course_rename_cancle);
        tvCommit = (TextView) findViewById(R.id.tk_tv_course_rename_commit);
        // Enter key events are reported as handled so they do not reach the field; actions that
        // arrive with a null event, such as IME actions, return false and keep default handling.
        etRename.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (event != null) {
                    if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                        return true;
                    }
                }
                return false;
            }
        });

        tvDelect.setOnClickListener(this);
        ivClear.setOnClickListener(this);
        tvRename.setOnClickListener(this);
        tvCancle.setOnClickListener(this);
        tvCommit.setOnClickListener(this);

    }

    /**
     * 检查重命名字符串长度
     *
     * @param editable 输入内容
     * @param mEditView 输入框
     */
    private void checkName(Editable editable, EditText mEditView) {
        // The text is trimmed before it is measured, so the replacement written back is also
        // trimmed. The caller removes its watcher first, so the setText below does not re-enter
        // this check.
        String temp = editable.toString().trim();
        // 如果字符串大于长度限制
        if (getTextSum(temp) > 64) {
            String s = getStringLength(temp, 64);
            TKToast.showToast(getContext(), getResources().getString(R.string.tk_rename_course_err2));
            mEditView.setText(s);
            // Moves the cursor to the end of the shortened text.
            mEditView.setSelection(mEditView.getText().toString().length());
        }
    }

    /**
     * 获取字符串指定字节的子串
     *
     * @param input 原始字符串
     * @param byteLength 要获取的字节长度
     * @return 子串
     */
    private String getStringLength(String input, final int byteLength) {
        // Walks the string adding one unit per character at or below 255 and two for any above. It
        // stops before the first character that would go past byteLength, so a two-unit character
        // never gets split. Example: "ab中" with limit 3 gives a=1, b=2, then 2+2>3, so it returns
        // "ab"; with limit 4 it returns "ab中".
        if (TextUtils.isEmpty(input)) {
            return "";
        }
        int len = 0;
        for (int i = 0; i < input.length(); i++) {
            if (input.charAt(i) > 255) {
                if (len + 2 > byteLength) {
                    return input.substring(0, i);
                } else {
                    len += 2;
                }
            } else {
                if (len + 1 > byteLength) {
                    return input.substring(0, i);
                } else {
                    len += 1;
                }
            }
            // Returns as soon as the limit is met exactly, including the character just counted.
            if (len >= byteLength) {
                return input.substring(0, i + 1);
            }
        }
        // Reached only when the whole string fits within byteLength.
        return input;
    }


    /**
     * 获取字符串长度
     *
     * @param value 原始字符串
     * @return 字节长度
     */
    public static int getTextSum(String value) {
        // Uses the same unit rule as getStringLength: "a中" sums to 1+2 = 3. An empty string gives
        // 0.
        int sum = 0;
        for (int i = 0; i < value.length(); i++) {
            if (value.charAt(i) > 255) {
                sum += 2;
            } else {
                sum += 1;
            }
        }
        return sum;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {

        // Only finger-up events are examined. With the menu showing, a release that lands on
        // neither button hides this whole view. With the editor showing, a release outside it
        // switches back to the menu.
        if(event.getAction() == MotionEvent.ACTION_UP){
            if(layout1.getVisibility()==VISIBLE){
                if(!Tools.isInView(event, tvDelect)&& !Tools.isInView(event, tvRename)){
                    setVisibility(GONE);
                }
            }

            if(layout2.getVisibility()==VISIBLE){
                if(!Tools.isInView(event, layout2)){
                    layout1.setVisibility(VISIBLE);
                    layout2.setVisibility(GONE);
                    layout2.setBackgroundColor(0);
                    delectRenameLisitener.onRenameUi(true);
                }
            }

        }

        // The event is still dispatched normally, so the buttons' own clicks fire as well.
        return super.dispatchTouchEvent(event);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tk_tv_course_delect) {
            // Role 2 users cannot delete files of category 1. They also cannot delete files unless
            // uploadthirduserid equals their own peerId. Other roles go straight to the callback.
            if (TKRoomManager.getInstance().getMySelf().role == 2 && filecategory == 1) {
                TKToast.showToast(getContext(), getResources().getString(R.string.tk_course_rename_err2));
            } else if (TKRoomManager.getInstance().getMySelf().role == 2 && !uploadthirduserid.equals(TKRoomManager.getInstance().getMySelf().peerId)) {
                TKToast.showToast(getContext(), getResources().getString(R.string.tk_rename_course_err3));
            } else {
                delectRenameLisitener.onDelectCourse();
            }
        } else if (id == R.id.tk_tv_course_rename) {
            // Category 1 files cannot be renamed by any role; the ownership check for role 2
            // matches the delete rule.
            if (filecategory == 1) {
                TKToast.showToast(getContext(), getResources().getString(R.string.tk_course_rename_err1));
            } else if (TKRoomManager.getInstance().getMySelf().role == 2 && !uploadthirduserid.equals(TKRoomManager.getInstance().getMySelf().peerId)) {
                TKToast.showToast(getContext(), getResources().getString(R.string.tk_rename_course_err1));
            } else {
                // Swaps to the editor and gives it the skin-aware course background;
                // onRenameUi(false) tells the listener the menu is gone.
                layout1.setVisibility(GONE);
                layout2.setVisibility(VISIBLE);
                layout2.setBackgroundColor(SkinCompatResources.getColor(mContext, R.color.tk_tv_course_bg));
                delectRenameLisitener.onRenameUi(false);
            }
        } else if (id == R.id.tk_tv_course_rename_cancle) {
            // Cancel restores the menu and reports onRenameUi(true).
            layout1.setVisibility(VISIBLE);
            layout2.setVisibility(GONE);
            contentView.setBackgroundColor(0);
            delectRenameLisitener.onRenameUi(true);
        } else if (id == R.id.tk_tv_course_rename_commit) {
            // The raw text, untrimmed, goes to the listener, which decides what to do with it.
            delectRenameLisitener.onRenameCommit(etRename.getText().toString());
        } else if (id == R.id.tk_ic_clear) {
            etRename.setText("");

        }
    }

    /**
     * Set through setDelectRenameLisitener; onClick and dispatchTouchEvent call it directly.
     */
    private onCourseDelectRenameLisitener delectRenameLisitener;

    public void setDelectRenameLisitener(CourseMoreRenameLayoutView.onCourseDelectRenameLisitener delectRenameLisitener) {
        this.delectRenameLisitener = delectRenameLisitener;
    }

    /**
     * 接口，用来回调删除和重命名操作
     */
    public interface onCourseDelectRenameLisitener {
        public void onDelectCourse();
        public void onRenameCommit(String name);
        public void onRenameUi(boolean show);
    }

    /**
     * Stores the uploader id and category that onClick checks, shows the rename option, and
     * pre-fills the editor with the cursor at the end. The pre-fill happens before this call adds
     * its watcher, so this watcher does not check the initial name.
     */
    public void setFilecategory(String uploadthirduserid,int filecategory,String filename) {
        this.filecategory = filecategory;
        this.uploadthirduserid = uploadthirduserid;
        tvRename.setVisibility(VISIBLE);
        if(!TextUtils.isEmpty(filename)){
            etRename.setText(filename);
            etRename.setSelection(filename.length());
        }
        etRename.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Detaching the watcher stops checkName's setText from calling afterTextChanged
                // again; it is re-attached afterwards.
                etRename.removeTextChangedListener(this);
                checkName(s, etRename);
                etRename.addTextChangedListener(this);
            }
        });
    }

}
