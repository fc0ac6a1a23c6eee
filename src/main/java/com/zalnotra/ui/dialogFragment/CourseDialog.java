/*
 * Shows the room's course documents in a dialog docked bottom-right, with a panel for the file and
 * media documents now in use, a search mode that filters the list by name, and a per-item menu for
 * deleting or renaming. One shared instance comes from getInstance; it is cleared when the
 * activity it was attached to or handed through setActivity is destroyed, using application
 * lifecycle callbacks. onCreateView builds the views and, through onUpdateRvCourse, the adapter.
 * onActivityCreated then sizes the window, and onResume may add a guide overlay. onUseCourse
 * refreshes the in-use panel after list updates, after in-use changes and when the adapter reports
 * one.
 */
package com.zalnotra.ui.dialogFragment;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.classroomsdk.bean.ShareDoc;
import com.classroomsdk.common.Packager;
import com.classroomsdk.manage.WhiteBoradConfig;
import com.classroomsdk.manage.WhiteBoradManager;
import com.classroomsdk.tools.ScreenScale;
import com.classroomsdk.utils.SortFileUtil;
import com.zalnotra.R;
import com.zalnotra.adapter.BaseRecyclerViewAdapter;
import com.zalnotra.adapter.CourseAdapter;
import com.zalnotra.net.CourseRequestUtil;
import com.zalnotra.room.RoomInfo;
import com.zalnotra.room.RoomSession;
import com.zalnotra.tools.KeyBoardUtil;
import com.zalnotra.tools.NavigationBarHeightUtil;
import com.zalnotra.tools.Tools;
import com.zalnotra.tools.ViewUtils;
import com.zalnotra.ui.view.CourseFunctionGuide;
import com.zalnotra.ui.view.CourseMoreRenameLayoutView;
import com.zalnotra.utils.SharePreferencesHelper;
import com.talkcloud.room.TKRoomManager;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import skin.support.content.res.SkinCompatResources;

/**
 * Acts as the click listener for its own views, as the delete and rename listener of
 * CourseMoreRenameLayoutView, and as the in-use listener that CourseAdapter calls back.
 */
public class CourseDialog extends DialogFragment implements View.OnClickListener, CourseMoreRenameLayoutView.onCourseDelectRenameLisitener, CourseAdapter.onUpdateUseUiLisitener {

    /**
     * Stored by setActivity, which also passes the activity to watchHost so its destruction clears
     * the shared instance.
     */
    private Activity activity;
    private LinearLayout llEmpty;
    private ImageView ivEmpty, ivAdd;
    private TextView tvEmpty, tvCancle, tvSearchCommit, tvSearchResult, tvUse, tvUse1, tvUse2;
    private ImageView ivUse1, ivUsedel1, ivUse2, ivUsedel2, ivSearch, ivArrow, ivClearSearch;
    private RecyclerView courseList;
    private LinearLayoutManager linearLayoutManager;
    private CourseAdapter courseAdapter;
    /**
     * True while the in-use panel is collapsed; flipped by taps on the arrow or on tvUse.
     */
    private boolean isTop = false;
    /**
     * Set when the add button hands off to AddCourseDialog, so onDestroyView does not call
     * close_window on that path; onCreateView resets it on every new view.
     */
    private boolean isIntetntAdd;
    private View view;
    /**
     * Bitmap taken by setWhiteBroadView; onUpdateRvCourse passes it to the adapter when it is not
     * null.
     */
    private Bitmap whiteBroad;
    private ConstraintLayout clCourse, clUseCourse;
    private ConstraintLayout cl_title1, cl_title2;
    /**
     * List behind the shown rows; item-click positions index into it, and onUpdateRvCourse and
     * onSearchClick replace it.
     */
    private List<ShareDoc> classArrayList;
    private PopupWindowClick popupWindowClick;
    private EditText etCourse;
    private CourseMoreRenameLayoutView moreRenameLayoutView;
    /**
     * Document whose more button was tapped last; the delete and rename callbacks act on it.
     */
    private ShareDoc moreFile;
    /**
     * Value of the courseFunctionGuide preference, read in onActivityCreated and passed to each
     * new CourseMoreRenameLayoutView.
     */
    private boolean isGuide;
    private static volatile CourseDialog mInstance;
    /**
     * Activity whose destruction clears mInstance; at most one is watched at a time.
     */
    private Activity lifecycleHost;

    /**
     * Application-wide callbacks; only onActivityDestroyed does anything.
     */
    private final Application.ActivityLifecycleCallbacks hostCallbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity a, Bundle b) {
        }

        @Override
        public void onActivityStarted(Activity a) {
        }

        @Override
        public void onActivityResumed(Activity a) {
        }

        @Override
        public void onActivityPaused(Activity a) {
        }

        @Override
        public void onActivityStopped(Activity a) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity a, Bundle b) {
        }

        @Override
        public void onActivityDestroyed(Activity a) {
            // The callbacks fire for every activity in the application, so only the watched host
            // unregisters them and clears the link.
            if (a == lifecycleHost) {
                a.getApplication().unregisterActivityLifecycleCallbacks(this);
                lifecycleHost = null;
                // Uses the same lock as getInstance and clears the field only if it still holds
                // this dialog, so a newer shared instance is left in place.
                synchronized (CourseDialog.class) {
                    if (mInstance == CourseDialog.this) {
                        mInstance = null;
                    }
                }
            }
        }
    };

    /**
     * Keeps one registration at most: returns for null or an already-watched host, and unregisters
     * from the old host before registering with the new one. Calling it from both onAttach and
     * setActivity with the same activity registers only once.
     */
    private void watchHost(Activity host) {
        if (host == null || host == lifecycleHost) {
            return;
        }
        if (lifecycleHost != null) {
            lifecycleHost.getApplication().unregisterActivityLifecycleCallbacks(hostCallbacks);
        }
        lifecycleHost = host;
        host.getApplication().registerActivityLifecycleCallbacks(hostCallbacks);
    }

    /**
     * Lazily creates one shared dialog, kept until its host activity is destroyed; the double null check under the class lock
     * keeps two threads from each building an instance, and the field is volatile so a second
     * thread never sees a half-built object.
     */
    public static CourseDialog getInstance() {
        if (mInstance == null) {
            synchronized (CourseDialog.class) {
                if (mInstance == null) {
                    mInstance = new CourseDialog();
                }
            }
        }
        return mInstance;
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Only an Activity context is watched; any other context leaves the lifecycle link
        // unchanged.
        if (context instanceof Activity) {
            watchHost((Activity) context);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style must be set here, before the dialog is built, for the no-title theme to take
        // effect.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.Base_AlertDialog);

    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.tk_fragment_course_dialog, container, false);
        // The scaling key is the literal prefix joined with the inflated root's id.
        ScreenScale.scaleView(view, "CourseDialog" + view.getId());
        // Reset on every view creation, so a dialog reopened after the add hand-off again calls
        // close_window when it closes.
        isIntetntAdd = false;
        clCourse = view.findViewById(R.id.tk_cl_course);
        // Colors and drawables come through SkinCompatResources so they follow the active skin.
        clCourse.setBackgroundColor(SkinCompatResources.getColor(getActivity(),R.color.tk_tv_course_bg));
        cl_title1 = view.findViewById(R.id.cl_title1);
        cl_title2 = view.findViewById(R.id.cl_title2);
        clUseCourse = view.findViewById(R.id.tk_cl_use_course);
        clUseCourse.setBackground(SkinCompatResources.getDrawable(getActivity(),R.drawable.tk_bg_b37f59c5_6));
        llEmpty = view.findViewById(R.id.tk_ll_empty);
        ivEmpty = view.findViewById(R.id.tk_iv_empty);
        tvEmpty = view.findViewById(R.id.tk_tv_empty);
        tvUse = view.findViewById(R.id.tk_tv_use);
        ivUse1 = view.findViewById(R.id.tk_iv_use1);
        ivUsedel1 = view.findViewById(R.id.tk_iv_use_del1);
        tvUse1 = view.findViewById(R.id.tk_tv_use1);
        tvUse2 = view.findViewById(R.id.tk_tv_use2);
        ivUsedel2 = view.findViewById(R.id.tk_iv_use_del2);
        ivUse2 = view.findViewById(R.id.tk_iv_use2);
        ivArrow = view.findViewById(R.id.page_iv_arrow);
        etCourse = view.findViewById(R.id.tk_et_course);
        ivClearSearch = view.findViewById(R.id.tk_iv_course_clear_search);
        tvCancle = view.findViewById(R.id.tv_course_search_cancle);
        tvSearchCommit = view.findViewById(R.id.tv_course_search_commit);
        tvSearchResult = view.findViewById(R.id.tk_tv_course_search_result);
        ivAdd = view.findViewById(R.id.tk_iv_course_add);
        // The add button is shown only when the local user's role value is 0.
        ivAdd.setVisibility(TKRoomManager.getInstance().getMySelf().role == 0 ? View.VISIBLE : View.GONE);
        ivSearch = view.findViewById(R.id.tk_iv_course_search);

        ivAdd.setOnClickListener(this);
        ivArrow.setOnClickListener(this);
        tvUse1.setOnClickListener(this);
        tvUse2.setOnClickListener(this);
        tvUse.setOnClickListener(this);
        ivUsedel1.setOnClickListener(this);
        ivUsedel2.setOnClickListener(this);
        // Starts hidden; the TextWatcher below shows it once the search field holds text.
        ivClearSearch.setVisibility(View.GONE);
        ivClearSearch.setOnClickListener(this);
        ivSearch.setOnClickListener(this);
        tvCancle.setOnClickListener(this);
        tvSearchCommit.setOnClickListener(this);

        // The first touch while the more menu is open only hides that menu. Later touches outside
        // clCourse dismiss the dialog. Every touch is consumed.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if (moreRenameLayoutView != null && moreRenameLayoutView.getVisibility() == View.VISIBLE) {
                    moreRenameLayoutView.setVisibility(View.GONE);
                    return true;
                }

                if (!Tools.isInView(event, clCourse)) {
                    dismiss();
                }
                return true;
            }
        });


        etCourse.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // Toggles visibility only on an empty/non-empty change, so ordinary typing makes
                // no redundant setVisibility calls.
                if (!TextUtils.isEmpty(s.toString()) && ivClearSearch.getVisibility() != View.VISIBLE) {
                    ivClearSearch.setVisibility(View.VISIBLE);
                } else if (TextUtils.isEmpty(s.toString()) && ivClearSearch.getVisibility() != View.GONE) {
                    ivClearSearch.setVisibility(View.GONE);
                }
            }
        });


        etCourse.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                // The keyboard's search action hides the keyboard and then runs the same search as
                // the commit button.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    KeyBoardUtil.hideKeyBoard(getContext(), etCourse);
                    onSearchClick();
                    return true;
                }

                // Enter key events are reported as handled so they get no default handling;
                // everything else returns false and the editor handles it.
                if (event != null) {
                    if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                        return true;
                    }
                }
                return false;
            }
        });

        courseList = view.findViewById(R.id.tk_rv_course_list);
        linearLayoutManager = new LinearLayoutManager(getContext());
        courseList.setLayoutManager(linearLayoutManager);
        // Only on the "MI PAD 4" model, the bottom padding is the scaled 48 minus (96 minus the
        // navigation bar height). With a bar height of 96 this is exactly the scaled 48; with 0 it
        // is the scaled 48 minus 96.
        if ("MI PAD 4".equals(Build.MODEL)) {
            int barh = NavigationBarHeightUtil.getCurrentNavigationBarHeight(getActivity());
            courseList.setPadding(0, 0, 0, ScreenScale.getScaleValueByWidth(48)-(96-barh));
        }

        // Stretches the list from its top edge in the window down to the bottom of the screen, so
        // it fills whatever height remains below the header. This runs on every global layout
        // pass; only a changed height is set, since setting it asks for another layout pass.
        courseList.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {

                int[] location = new int[2];
                courseList.getLocationInWindow(location);
                ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) courseList.getLayoutParams();
                if (layoutParams.height == ScreenScale.getScreenHeight() - location[1]) {
                    return;
                }
                layoutParams.height = ScreenScale.getScreenHeight() - location[1];
                courseList.setLayoutParams(layoutParams);
            }
        });
        // onUpdateRvCourse creates courseAdapter when none matches this context, so the listener
        // setup below must come after this call.
        onEmptySwitch(false, 0);
        onUpdateRvCourse(WhiteBoradConfig.getsInstance().getDocList(), 0);
        courseAdapter.setOnUpdateUseUiLisitener(this);
        courseAdapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.Adapter adapter, View view, int position) {
                // Only the more icon inside a row opens the menu; other clicks in the row are not
                // handled here.
                if (view.getId() == R.id.tk_iv_course_more) {

                    moreFile = classArrayList.get(position);
                    // The menu view is added to the dialog window once per view lifetime.
                    // onDestroyView nulls it, so the next shown dialog adds a fresh one to its own
                    // window.
                    if (moreRenameLayoutView == null) {
                        Window window = getDialog().getWindow();
                        moreRenameLayoutView = new CourseMoreRenameLayoutView(getActivity(), isGuide);
                        moreRenameLayoutView.setDelectRenameLisitener(CourseDialog.this);
                        window.addContentView(moreRenameLayoutView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    } else {
                        moreRenameLayoutView.setVisibility(View.VISIBLE);
                    }


                    // Passes the name without its last extension, for example "notes.v2.pdf"
                    // becomes "notes.v2", and a name without a dot is passed whole. For a null or
                    // empty name setFilecategory is not called, and the menu keeps whatever it
                    // held before.
                    if (moreFile.getFilename() != null && moreFile.getFilename().length() > 0) {
                        if(moreFile.getFilename().lastIndexOf(".") >=0){
                            moreRenameLayoutView.setFilecategory(moreFile.getUploadthirduserid(),moreFile.getFilecategory(), moreFile.getFilename().substring(0, moreFile.getFilename().lastIndexOf(".")));
                        } else {
                            moreRenameLayoutView.setFilecategory(moreFile.getUploadthirduserid(),moreFile.getFilecategory(), moreFile.getFilename());
                        }
                    }
                }
            }
        });
        // Clears any search key left over from an earlier showing of the shared instance.
        courseAdapter.setSearchKey("");
        return view;

    }

    /**
     * When the guide preference is false, the window is full screen (see onActivityCreated), so
     * the panel itself is narrowed here and the guide overlay is added. When it is true, the
     * window itself is given the narrow size and nothing happens here.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (!(boolean) SharePreferencesHelper.get(getActivity(), "courseFunctionGuide", false)) {

            RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) clCourse.getLayoutParams();
            // Width is 442/1024 of the screen width, e.g. 2048 gives 884. In the height, the
            // integer steps run first: for width 2048, 2048/7=292, *3=876, /4=219, then *0.40=87.6
            // is cut to 87, so height = screen height − 87.
            p.width = ((ScreenScale.getScreenWidth() * 442) / 1024);
            p.height = ScreenScale.getScreenHeight() - (int) (ScreenScale.getScreenWidth() / 7 * 3 / 4 * 0.40);
            if ("MI PAD 4".equals(Build.MODEL)) {
                int barh = NavigationBarHeightUtil.getCurrentNavigationBarHeight(getActivity());
                p.height = ScreenScale.getScreenHeight() - barh + 96 - (int) (ScreenScale.getScreenWidth() / 7 * 3 / 4 * 0.40);
            }
            clCourse.setLayoutParams(p);
            // Posted so ivSearch has been laid out and getTop gives its real position for placing
            // the guide.
            ivSearch.post(new Runnable() {
                @Override
                public void run() {

                    Window window = getDialog().getWindow();
                    CourseFunctionGuide courseFunctionGuide = new CourseFunctionGuide(getActivity(), ivSearch.getTop());
                    window.addContentView(courseFunctionGuide, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    courseFunctionGuide.setOnDismisslistener(new CourseFunctionGuide.onDismisslistener() {
                        @Override
                        public void onDismiss() {

                        }
                    });
                }
            });
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        final Window window = getDialog().getWindow();
        // The window background is transparent and the dim is set to 0, so only the panel's own
        // views are drawn over the activity.
        getDialog().setCanceledOnTouchOutside(true);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        final WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.dimAmount = 0;
        isGuide = (boolean) SharePreferencesHelper.get(getActivity(), "courseFunctionGuide", false);
        // The guide preference picks the window size: the narrow panel size (same formula as
        // onResume) when true, the whole screen when false. The "MI PAD 4" branches adjust the
        // height by 96 minus the navigation bar height.
        if (isGuide) {
            attributes.width = ((ScreenScale.getScreenWidth() * 442) / 1024);
            attributes.height = ScreenScale.getScreenHeight() - (int) (ScreenScale.getScreenWidth() / 7 * 3 / 4 * 0.4);
            if ("MI PAD 4".equals(Build.MODEL)) {
                int barh = NavigationBarHeightUtil.getCurrentNavigationBarHeight(getActivity());
                attributes.height = ScreenScale.getScreenHeight() - barh + 96 - (int) (ScreenScale.getScreenWidth() / 7 * 3 / 4 * 0.4);
            }

        } else {
            attributes.width = ScreenScale.getScreenWidth();
            attributes.height = ScreenScale.getScreenHeight();
            if ("MI PAD 4".equals(Build.MODEL)) {
                int barh = NavigationBarHeightUtil.getCurrentNavigationBarHeight(getActivity());
                attributes.height = ScreenScale.getScreenHeight() + 96 - barh;
            }
        }


        attributes.windowAnimations = R.style.three_popup_animation;
        // Assigning flags replaces any flags already set. FLAG_NOT_TOUCH_MODAL lets touches
        // outside the window reach the windows behind it.
        attributes.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        attributes.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        window.setAttributes(attributes);
    }

    /**
     * The shared instance may still be attached from an earlier show, so a removal is queued
     * before showing again. Any exception is printed and swallowed, leaving the dialog unshown.
     */
    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            manager.beginTransaction().remove(this).commit();
            super.show(manager, tag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Dismisses with state loss allowed, so a dismiss after the host saved its state does not
     * throw.
     */
    public void dismiss() {
        dismissAllowingStateLoss();
    }


    /**
     * Drops the menu view together with the window it was added to. close_window is called unless
     * the dialog closed to open AddCourseDialog.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        moreRenameLayoutView = null;
        if (popupWindowClick != null && !isIntetntAdd) {
            popupWindowClick.close_window();
        }
    }


    public void setActivity(Activity activity) {
        this.activity = activity;
        watchHost(activity);
    }

    @Override
    public void onClick(View v) {
        // The flag is set before dismiss so onDestroyView skips close_window. The popup callback
        // goes with AddCourseDialog, which is shown through the same fragment manager.
        if (v.getId() == R.id.tk_iv_course_add) {
            AddCourseDialog.getInstance().setPopupWindowClick(popupWindowClick);
            isIntetntAdd = true;

            dismiss();
            AddCourseDialog.getInstance().show(getFragmentManager(), AddCourseDialog.class.getName());
        } else if (v.getId() == R.id.tk_iv_course_search) {
            cl_title1.setVisibility(View.GONE);
            cl_title2.setVisibility(View.VISIBLE);
            tvUse.setVisibility(View.GONE);
            clUseCourse.setVisibility(View.GONE);
            ivArrow.setVisibility(View.GONE);
            etCourse.setText("");
            classArrayList.clear();
            courseAdapter.setSearchKey("");
            onEmptySwitch(true, 1);
            onUpdateRvCourse(classArrayList, 1);

        } else if (v.getId() == R.id.tv_course_search_cancle) {
            cl_title2.setVisibility(View.GONE);
            cl_title1.setVisibility(View.VISIBLE);
            tvUse.setVisibility(View.VISIBLE);
            ivArrow.setVisibility(View.VISIBLE);
            clUseCourse.setVisibility(View.VISIBLE);
            classArrayList.clear();
            courseAdapter.setSearchKey("");
            onEmptySwitch(false, 0);
            onUpdateRvCourse(WhiteBoradConfig.getsInstance().getDocList(), 0);
        } else if (v.getId() == R.id.tv_course_search_commit) {
            onSearchClick();
        } else if (v.getId() == R.id.tk_iv_course_clear_search) {
            etCourse.setText("");
            courseAdapter.setSearchKey("");
            ivClearSearch.setVisibility(View.GONE);
        } else if (v.getId() == R.id.page_iv_arrow || v.getId() == R.id.tk_tv_use) {

            ShareDoc f = WhiteBoradManager.getInstance().getCurrentFileDoc();
            ShareDoc m = WhiteBoradManager.getInstance().getCurrentMediaDoc();
            if (TextUtils.isEmpty(f.getFilename()) && TextUtils.isEmpty(m.getFilename())) {
                return;
            }
            isTop = !isTop;
            // isTop true means collapsed: the down arrow, the first background and the panel
            // hidden.
            ivArrow.setImageResource(isTop ? R.drawable.tk_icon_course_xiala_default : R.drawable.tk_icon_course_up_default);
            tvUse.setBackgroundResource(isTop ? R.drawable.tk_bg_7f59c5_6 : R.drawable.tk_bg_7f59c5_6600);
            clUseCourse.setVisibility(isTop ? View.GONE : View.VISIBLE);

        } else if (v.getId() == R.id.tk_iv_use_del1) {

            // Once class has begun, only a user with canDraw may change what is in use.
            if (RoomSession.isClassBegin && !TKRoomManager.getInstance().getMySelf().canDraw) {
                return;
            }
            // Removing the file slot shows the blank document. During class it is sent to all as a
            // ShowPage message, otherwise it is changed locally only. The panel then shows the
            // blank doc next to the unchanged media.
            ShareDoc mShareDoc = WhiteBoradManager.getInstance().getmBlankShareDoc();
            if (RoomSession.isClassBegin) {

                JSONObject jsonObject = new JSONObject();
                jsonObject = Packager.pageSendData(mShareDoc);
                if (TKRoomManager.getInstance().getMySelf().canDraw) {
                    TKRoomManager.getInstance().pubMsg("ShowPage", "DocumentFilePage_ShowPage", "__all", jsonObject.toString(), true, null, null);
                }
            } else {
                WhiteBoradConfig.getsInstance().localChangeDoc(mShareDoc);
            }
            onUseCourse(mShareDoc, WhiteBoradManager.getInstance().getCurrentMediaDoc());
            courseAdapter.notifyDataSetChanged();

        } else if (v.getId() == R.id.tk_iv_use_del2) {
            if (RoomSession.isClassBegin && !TKRoomManager.getInstance().getMySelf().canDraw) {
                return;
            }
            // For an mp4 the media share stops, the VideoWhiteboard message is deleted and, if
            // full screen is on, the FullScreen message with fullScreenType "stream_media" is
            // deleted too. Other media only stops sharing. The panel then gets an empty ShareDoc
            // as media.
            if (Tools.isMp4(WhiteBoradManager.getInstance().getCurrentMediaDoc().getFiletype())) {
                TKRoomManager.getInstance().stopShareMedia();
                TKRoomManager.getInstance().delMsg("VideoWhiteboard", "VideoWhiteboard", "__all", null);
                JSONObject properties = new JSONObject();
                try {
                    properties.put("fullScreenType", "stream_media");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (RoomSession.fullScreen) {
                    TKRoomManager.getInstance().delMsg("FullScreen", "FullScreen", "__all", properties.toString());
                }
            } else {
                TKRoomManager.getInstance().stopShareMedia();
            }
            onUseCourse(WhiteBoradManager.getInstance().getCurrentFileDoc(), new ShareDoc());
            courseAdapter.notifyDataSetChanged();

        } else if (v.getId() == R.id.tk_tv_use1) {
            // The tag holds the file id that onUseCourse stored. Every matching row scrolls the
            // list, so with repeated ids the last match ends at the top.
            for (int i = 0; i < classArrayList.size(); i++) {
                if (classArrayList.get(i).getFileid() == ((long) tvUse1.getTag())) {
                    linearLayoutManager.scrollToPositionWithOffset(i, 0);
                }
            }
        } else if (v.getId() == R.id.tk_tv_use2) {
            for (int i = 0; i < classArrayList.size(); i++) {
                if (classArrayList.get(i).getFileid() == ((long) tvUse2.getTag())) {
                    linearLayoutManager.scrollToPositionWithOffset(i, 0);
                }
            }
        }
    }


    /**
     * Empty text does nothing. The full list is filtered by a case-sensitive contains on the
     * filename, and the result count is shown in mode 2.
     */
    private void onSearchClick() {

        String searchText = etCourse.getText().toString();
        if (TextUtils.isEmpty(searchText)) {
            return;
        }
        classArrayList = WhiteBoradConfig.getsInstance().getDocList();
        for (int i = 0; i < classArrayList.size(); i++) {
            if (!classArrayList.get(i).getFilename().contains(searchText)) {
                // i is stepped back after each removal so the element that shifted into slot i is
                // checked too. For ["a1","b","a2"] and "a": "b" is removed at 1, i returns to 0
                // and the loop then checks "a2" at 1.
                classArrayList.remove(i);
                i--;
            }
        }
        courseAdapter.setSearchKey(searchText);
        onEmptySwitch(true, 2);
        onUpdateRvCourse(classArrayList, 2);
        tvSearchResult.setVisibility(View.VISIBLE);
        tvSearchResult.setText(getString(R.string.tk_tv_course_result, classArrayList.size()));

    }

    /**
     * Switches the empty-state image and text between the course list and the search modes.
     */
    public void onEmptySwitch(boolean b, int isSearch) {
        ivEmpty.setImageResource(b ? R.drawable.tk_cloud_search_none : R.drawable.tk_course_none);
        ivEmpty.setVisibility(b && isSearch == 1 ? View.GONE : View.VISIBLE);

        tvEmpty.setText(b ? (isSearch == 1 ? R.string.tk_not_search_course1 : R.string.tk_not_search_course) : R.string.tk_not_course);
    }


    /**
     * Refreshes the in-use panel first, then shows the given list sorted by toSort. isSearch
     * selects mode: 0 is the full list, 1 is the empty search entry, 2 is search results. Null
     * checks on the views let this run before onCreateView has built them.
     */
    public void onUpdateRvCourse(List<ShareDoc> arrayList, int isSearch) {

        onUseCourse(WhiteBoradManager.getInstance().getCurrentFileDoc(), WhiteBoradManager.getInstance().getCurrentMediaDoc());
        classArrayList = arrayList;

        arrayList = SortFileUtil.getInstance().toSort(1, false, arrayList, true);

        // A new adapter is built when none exists or its context differs from the current one, as
        // after a new view on a reshown dialog. Otherwise the adapter's own list is refilled,
        // unless it is the very list just stored in classArrayList.
        if (courseAdapter == null || courseAdapter.mContext != getContext()) {
            courseAdapter = new CourseAdapter(getContext(), arrayList, R.layout.tk_class_course_item);
        } else {
            if (courseAdapter.getDocArrayList() != classArrayList) {
                courseAdapter.getDocArrayList().clear();
                courseAdapter.getDocArrayList().addAll(arrayList);
            }
        }

        if (whiteBroad != null) {
            courseAdapter.setWhiteBroad(whiteBroad);
        }
        // The adapter is attached only once, while the RecyclerView has none.
        if (courseList != null)
            if (courseList.getAdapter() == null) {
                courseList.setAdapter(courseAdapter);
            }

        if (isSearch != 2) {
            if (tvSearchResult != null)
                tvSearchResult.setVisibility(View.GONE);
        }

        courseAdapter.notifyDataSetChanged();

        // In mode 2 the empty state shows only for zero rows. In modes 0 and 1 it also shows when
        // exactly one row remains.
        if (llEmpty != null)
            llEmpty.setVisibility(arrayList.size() <= (isSearch == 2 ? 0 : 1) ? View.VISIBLE : View.GONE);
    }


    /**
     * f is the current file doc and o the current media doc. Returns early until onCreateView has
     * set the views. When the adapter's local file id is −1, the media slot is treated as empty.
     */
    @Override
    public void onUseCourse(ShareDoc f, ShareDoc o) {

        if (tvUse2 == null) {
            return;
        }

        ShareDoc m = o;
        if (courseAdapter != null) {
            if (courseAdapter.getLocalfileid() == -1) {
                m = new ShareDoc();
            }
        }

        // useNum counts named documents: both named gives 2, only one gives 1, none gives 0. For
        // example, f "a.pdf" with an empty media doc gives 1, and an empty f with media "v.mp4"
        // gives 1, with the media shown in slot 1.
        int useNum = TextUtils.isEmpty(f.getFilename()) ? (TextUtils.isEmpty(m.getFilename()) ? 0 : 1) : (!TextUtils.isEmpty(m.getFilename()) ? 2 : 1);
        if (tvUse != null && getActivity() != null) {
            tvUse.setText(getActivity().getString(R.string.tk_course_use1, useNum));
        }

        if (useNum == 0) {
            tvUse.setBackgroundResource(R.drawable.tk_bg_7f59c5_6);
            ivArrow.setImageResource(R.drawable.tk_icon_xiala_default);
            clUseCourse.setVisibility(View.GONE);
        } else {
            tvUse2.setVisibility(useNum == 2 ? View.VISIBLE : View.GONE);
            ivUse2.setVisibility(useNum == 2 ? View.VISIBLE : View.GONE);
            ivUsedel2.setVisibility(useNum == 2 ? View.VISIBLE : View.GONE);

            // Slot 1 shows the file when it has a name, otherwise the media. Its delete icon hides
            // only for a file named exactly the literal here.
            ivUsedel1.setVisibility(TextUtils.isEmpty(f.getFilename()) ? View.VISIBLE : (f.getFilename().equals("白板") ? View.GONE : View.VISIBLE));
            tvUse1.setTag(TextUtils.isEmpty(f.getFilename()) ? m.getFileid() : f.getFileid());
            tvUse1.setText(TextUtils.isEmpty(f.getFilename()) ? m.getFilename() : f.getFilename());
            ivUse1.setImageResource(TextUtils.isEmpty(f.getFilename()) ? (Tools.isMp4(m.getFiletype()) ? R.drawable.tk_ic_course_use : R.drawable.tk_ic_course_mp3_use) : R.drawable.tk_ic_course_use);

            // Slot 2 is filled only when both are present, and then it always holds the media.
            if (useNum == 2) {
                tvUse2.setTag(m.getFileid());
                tvUse2.setText(m.getFilename());
                ivUse2.setImageResource(Tools.isMp4(m.getFiletype()) ? R.drawable.tk_ic_course_use : R.drawable.tk_ic_course_mp3_use);
            }
            // Role value 4 never gets delete icons, whatever the checks above chose.
            if (TKRoomManager.getInstance().getMySelf().role == 4) {

                ivUsedel1.setVisibility(View.GONE);
                ivUsedel2.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Captures the view as a bitmap at call time; the next onUpdateRvCourse hands it to the
     * adapter.
     */
    public void setWhiteBroadView(RelativeLayout view) {
        whiteBroad = ViewUtils.viewConversionBitmap(view);
    }


    /**
     * Of these callbacks, this class itself only calls close_window; the object is also passed to
     * AddCourseDialog.
     */
    public interface PopupWindowClick {
        void take_photo();

        void choose_photo();

        void close_window();
    }

    public void setPopupWindowClick(PopupWindowClick popupWindowClick) {
        this.popupWindowClick = popupWindowClick;
    }


    /**
     * Can build the adapter before any view exists, using the config's document list when none is
     * stored yet. onUpdateRvCourse reuses it only while its context equals getContext().
     */
    public CourseAdapter getCourseAdapter(Context context) {
        if (courseAdapter == null) {
            if (classArrayList == null) {
                classArrayList = WhiteBoradConfig.getsInstance().getDocList();
            }
            courseAdapter = new CourseAdapter(context, classArrayList, R.layout.tk_class_course_item);
        }
        return courseAdapter;
    }


    /**
     * Asks for confirmation first. On OK it hides the menu and stops media sharing if the deleted
     * media is the one playing locally. Category 1 files are unbound through CourseRequestUtil
     * with the id as a string, and all others are deleted through WhiteBoradConfig.
     */
    @Override
    public void onDelectCourse() {

        Tools.showDialog(getActivity(), R.string.remind, getActivity().getString(R.string.sure_delect_file_media), new Tools.OnDialogClick() {
            @Override
            public void dialog_ok(Dialog dialog) {
                if (moreRenameLayoutView != null) {
                    moreRenameLayoutView.setVisibility(View.GONE);
                }

                if (moreFile.isMedia() && moreFile.getFileid() == courseAdapter.getLocalfileid()) {
                    TKRoomManager.getInstance().stopShareMedia();
                }
                if (moreFile.getFilecategory() == 1) {

                    CourseRequestUtil.getmInstance().onCancleBindCourse(RoomInfo.getInstance().getSerial(), moreFile.getFileid()+"");
                } else {
                    WhiteBoradConfig.getsInstance().delRoomFile(RoomInfo.getInstance().getSerial(), moreFile.getFileid(), moreFile.isMedia(), RoomSession.isClassBegin);
                }
            }
        });
    }

    /**
     * An empty name sends no request. Otherwise the file type is appended, e.g. "Week1" with type
     * "pdf" becomes "Week1.pdf". The menu is hidden and the dialog dismissed in both cases.
     */
    @Override
    public void onRenameCommit(String newname) {
        if (!TextUtils.isEmpty(newname)) {
            CourseRequestUtil.getmInstance().onRenameCourse(moreFile.getFileid(), newname + "." + moreFile.getFiletype());
        }

        moreRenameLayoutView.setVisibility(View.GONE);
        dismiss();

    }

    /**
     * true shows the course panel and false hides it.
     */
    @Override
    public void onRenameUi(boolean b) {
        clCourse.setVisibility(b ? View.VISIBLE : View.GONE);
    }
}
