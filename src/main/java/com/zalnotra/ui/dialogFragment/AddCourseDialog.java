/*
 * Shows a dialog anchored bottom-right that lists course files and folders fetched through
 * CourseRequestUtil, and lets the user open folders, search by keyword, page the list, and bind
 * chosen items. The dialog registers itself as CourseRequestUtil's response callback in
 * onCreateView, so onSuccess, onFailure and onBindSuccess drive the list, the empty view and
 * closing. Browsing state is shared by index (the paging cursor, where empty means the first
 * page), pid (the current folder), key (the search term) and the pids/pidTitles stacks that back
 * navigation pops. In select mode, taps and select-all collect ids in fileids and catalogids,
 * which go out together through onBindCourse and are then cleared. When the view is destroyed,
 * CourseDialog is shown again.
 */
package com.zalnotra.ui.dialogFragment;

import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.classroomsdk.tools.ScreenScale;
import com.zalnotra.R;
import com.zalnotra.adapter.BaseRecyclerViewAdapter;
import com.zalnotra.adapter.SearchCourseAdapter;
import com.zalnotra.entity.SearchCourseBean;
import com.zalnotra.net.CourseRequestUtil;
import com.zalnotra.room.RoomControler;
import com.zalnotra.tools.KeyBoardUtil;
import com.zalnotra.tools.NavigationBarHeightUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

import skin.support.content.res.SkinCompatResources;

public class AddCourseDialog extends DialogFragment implements View.OnClickListener, CourseRequestUtil.onResponseCall, CompoundButton.OnCheckedChangeListener, OnRefreshLoadMoreListener {

    private ProgressBar pbLoadding;
    private TextView tvCourseSearchCancle;
    private TextView tvCourseSearchCommit;
    private EditText etCourse;
    private TextView tvCourseSearchResult;
    private RecyclerView rvCourseList;
    private CheckBox cbSelectAll;
    private TextView tvSelectAll;
    private TextView tvSelect;
    /**
     * True while rows show checkboxes, so that taps toggle selection instead of binding a file or
     * opening a folder.
     */
    private boolean isSelect;
    /**
     * Mirrors the select-all checkbox and is updated only in onCheckedChanged.
     */
    private boolean isAll;
    private SearchCourseAdapter searchCourseAdapter;
    private List<SearchCourseBean> courseBeanList;
    private TextView tvTitle;
    private ImageView ivClose;
    private ImageView ivCourseClearSearch;
    private CourseDialog.PopupWindowClick popupWindowClick;
    private TextView tvCloudAlbum;
    private TextView tvCloudPhoto;
    private ConstraintLayout clCloudBt;
    /**
     * Paging cursor sent with each request: empty for a first page, otherwise built in onLoadMore
     * from the last loaded row.
     */
    private String index;
    private String pid;
    /**
     * Page size for every request; onSuccess also treats a shorter page as the last one.
     */
    private int pageNum = 10;
    /**
     * Ids of file rows ("fileinfo") to bind; catalogids holds the ids of every other row type.
     */
    private List<String> fileids = new ArrayList<>();
    private String key;
    /**
     * Stack of opened folder ids, with pidTitles kept at the same depth; onBackCloud pops both
     * together.
     */
    private List<String> pids = new ArrayList<>();
    private List<String> pidTitles = new ArrayList<>();
    private List<String> catalogids = new ArrayList<>();
    private LinearLayout llEmpty;
    private SmartRefreshLayout srlList;
    private TextView tk_tv_cloud;
    private ConstraintLayout clTitle2;
    private View view_bg;

    /**
     * Lazily created shared instance using double-checked locking; volatile ensures a thread
     * skipping the lock sees a fully built object.
     */
    private static volatile AddCourseDialog mInstance;
    public static AddCourseDialog getInstance() {
        if (mInstance == null) {
            synchronized (AddCourseDialog.class) {
                if (mInstance == null) {
                    mInstance = new AddCourseDialog();
                }
            }
        }
        return mInstance;
    }

    /**
     * A public no-argument constructor lets the fragment framework recreate the dialog.
     */
    public AddCourseDialog() {
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.Base_AlertDialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        View view = inflater.inflate(R.layout.tk_fragment_add_course_dialog, container, false);
        ScreenScale.scaleView(view, "AddCourseDialog"+view.getId());
        // Registers this instance for request results, so every onGetCourse and onBindCourse reply
        // lands in the callbacks below.
        CourseRequestUtil.getmInstance().setOnResponseCall(this);
        view.setBackgroundColor(SkinCompatResources.getColor(getActivity(), R.color.tk_tv_course_bg));
        ivClose = view.findViewById(R.id.tk_iv_cloud_close);
        ivCourseClearSearch = (ImageView) view.findViewById(R.id.tk_iv_course_clear_search);
        cbSelectAll = view.findViewById(R.id.tk_cb_cloud_select_all);
        // Set before the listener is attached further down, so this reset does not trigger
        // onCheckedChanged.
        cbSelectAll.setChecked(false);
        tvTitle = view.findViewById(R.id.tv_title);
        tvSelectAll = view.findViewById(R.id.tk_tv_cloud_select_all);
        tvSelect = view.findViewById(R.id.tk_tv_cloud_select);
        pbLoadding = view.findViewById(R.id.tk_pb_loadding);
        tvCourseSearchCancle = view.findViewById(R.id.tv_course_search_cancle);
        tvCourseSearchCancle.setVisibility(View.GONE);
        tvCourseSearchCommit = view.findViewById(R.id.tv_course_search_commit);
        tvCourseSearchResult = view.findViewById(R.id.tk_tv_course_search_result);
        rvCourseList = view.findViewById(R.id.tk_rv_course_list);
        tk_tv_cloud = view.findViewById(R.id.tk_tv_cloud);
        clTitle2 = view.findViewById(R.id.cl_title2);
        srlList = view.findViewById(R.id.tk_srl_course_list);
        llEmpty = view.findViewById(R.id.tk_ll_empty);
        clCloudBt = view.findViewById(R.id.tk_cl_cloud_bt);
        tvCloudAlbum = view.findViewById(R.id.tk_tv_cloud_album);
        tvCloudPhoto = view.findViewById(R.id.tk_tv_cloud_photo);
        etCourse = view.findViewById(R.id.tk_et_course);
        view_bg = view.findViewById(R.id.view_bg);
        tvCourseSearchCommit.setOnClickListener(this);
        tvCourseSearchCancle.setOnClickListener(this);
        ivCourseClearSearch.setVisibility(View.GONE);
        ivCourseClearSearch.setOnClickListener(this);
        ivClose.setOnClickListener(this);
        tvSelectAll.setOnClickListener(this);
        tvSelect.setOnClickListener(this);
        tvCloudAlbum.setOnClickListener(this);
        tvCloudPhoto.setOnClickListener(this);
        cbSelectAll.setOnCheckedChangeListener(this);
        rvCourseList.setLayoutManager(new LinearLayoutManager(getContext()));
        srlList.setOnRefreshLoadMoreListener(this);
        srlList.setRefreshHeader(new ClassicsHeader(getActivity()));
        srlList.setRefreshFooter(new ClassicsFooter(getActivity()));
        // Keeps the clear-search icon visible only while the box has text; the visibility checks
        // skip redundant updates.
        etCourse.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (!TextUtils.isEmpty(editable.toString())) {
                    if (ivCourseClearSearch.getVisibility() != View.VISIBLE) {
                        ivCourseClearSearch.setVisibility(View.VISIBLE);
                    }
                } else if (TextUtils.isEmpty(editable.toString())) {
                    if (ivCourseClearSearch.getVisibility() != View.GONE) {
                        ivCourseClearSearch.setVisibility(View.GONE);
                    }
                }
            }
        });

        // The IME search action hides the keyboard and searches; a hardware Enter event is
        // consumed without searching, and other actions are passed on.
        etCourse.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    KeyBoardUtil.hideKeyBoard(getContext(), etCourse);
                    onSearchClick();
                    return true;
                } else if (event != null) {
                    return event.getKeyCode() == KeyEvent.KEYCODE_ENTER;
                } else {
                    return false;
                }
            }
        });

        // Resets the state so the first request asks for the root folder (pid ""), first page
        // (index "") and no search key.
        onResetValue();
        CourseRequestUtil.getmInstance().onGetCourse("", index, pageNum, pid);
        // Row list shared with the adapter; onSuccess and the click handlers change it in place
        // and then notify the adapter.
        courseBeanList = new ArrayList<>();
        searchCourseAdapter = new SearchCourseAdapter(getContext(), courseBeanList, R.layout.tk_search_course_item);
        searchCourseAdapter.setSearchKey("");
        searchCourseAdapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.Adapter adapter, View v, int position) {
                // Rows of type "fileinfo" are files; any other type is handled as a folder.
                if (courseBeanList.get(position).getType().equals("fileinfo")) {
                    if (isSelect) {
                        CheckBox checkBox = v.findViewById(R.id.tk_cb_course);
                        checkBox.setChecked(!checkBox.isChecked());
                        // In select mode a tap toggles membership, so tapping the same row twice
                        // leaves the id out. Select-all skips ids already listed, so no
                        // duplicates build up.
                        if (fileids.contains(courseBeanList.get(position).getId())) {
                            fileids.remove(courseBeanList.get(position).getId());
                        } else {
                            fileids.add(courseBeanList.get(position).getId());
                        }
                    } else {
                        // Outside select mode, tapping a file binds it at once together with
                        // whatever catalogids holds, and both lists are emptied so nothing carries
                        // over into the next bind.
                        fileids.add(courseBeanList.get(position).getId());
                        CourseRequestUtil.getmInstance().onBindCourse(fileids.toArray(), catalogids.toArray());
                        fileids.clear();
                        catalogids.clear();
                    }
                } else {
                    if (isSelect) {
                        CheckBox checkBox = v.findViewById(R.id.tk_cb_course);
                        checkBox.setChecked(!checkBox.isChecked());
                        if (catalogids.contains(courseBeanList.get(position).getId())) {
                            catalogids.remove(courseBeanList.get(position).getId());
                        } else {
                            catalogids.add(courseBeanList.get(position).getId());
                        }
                    } else {
                        // Opening a folder pushes its id and title for onBackCloud, restarts
                        // paging, and requests that folder's first page.
                        index = "";
                        ivClose.setImageResource(R.drawable.tk_show);
                        pid = courseBeanList.get(position).getId();
                        pids.add(courseBeanList.get(position).getId());
                        pidTitles.add(courseBeanList.get(position).getTitle());
                        tvTitle.setText(pidTitles.get(pidTitles.size() - 1));
                        pbLoadding.setVisibility(View.VISIBLE);
                        CourseRequestUtil.getmInstance().onGetCourse("", index, pageNum, pid);
                        // Clears the old folder's rows right away, so they are not shown while the
                        // new page loads.
                        courseBeanList.clear();
                        searchCourseAdapter.setSearchKey("");
                        searchCourseAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
        rvCourseList.setAdapter(searchCourseAdapter);

        // Handles Back only on ACTION_UP, so one press acts once and steps up one folder level
        // before the dialog closes.
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_UP && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                    onBackCloud();
                    return true;
                }
                return false;
            }
        });
        return view;
    }

    /**
     * 初始化搜索条件
     */
    private void onResetValue() {
        // Does not touch the adapter's search key, the title or the icon; each caller sets those
        // itself.
        index = "";
        pid = "";
        key = "";
        pids.clear();
        pidTitles.clear();
    }

    /**
     * 所有布局加载完成
     * @param savedInstanceState
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Gives the window a transparent background and no dimming, and lets an outside touch
        // cancel it.
        Window window = getDialog().getWindow();
        getDialog().setCanceledOnTouchOutside(true);
        window.setBackgroundDrawable(new ColorDrawable(0));
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.dimAmount = 0;
        // Example: a screen 1024 wide gives 1024*442/1024 = 442; for height, 1024/7 = 146 (integer
        // division), *3 = 438, /4 = 109, *0.4 = 43.6, cast to 43, so the height is the screen
        // height minus 43.
        layoutParams.width = ScreenScale.getScreenWidth() * 442/1024;
        layoutParams.height = ScreenScale.getScreenHeight() - (int)(ScreenScale.getScreenWidth()/7*3/4*0.4);
        // 针对 MI PAD 4 单独计算高度
        if("MI PAD 4".equals(Build.MODEL)){
            int currentNavigationBarHeight = NavigationBarHeightUtil.getCurrentNavigationBarHeight(getActivity());
            layoutParams.height =  ScreenScale.getScreenHeight() - currentNavigationBarHeight + 96 - (int)(ScreenScale.getScreenWidth()/7*3/4*0.4);
        }
        layoutParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        window.setAttributes(layoutParams);

        // Without related background courseware, the list and header are made INVISIBLE, keeping
        // their space; onSuccess also ignores results in this case. Views not listed here, such as
        // clCloudBt, keep their state.
        if (!RoomControler.isRelatedBackgrounCourseware()) {
            rvCourseList.setVisibility(View.INVISIBLE);
            tk_tv_cloud.setVisibility(View.INVISIBLE);
            tvSelect.setVisibility(View.INVISIBLE);
            tvTitle.setVisibility(View.INVISIBLE);
            clTitle2.setVisibility(View.INVISIBLE);
            pbLoadding.setVisibility(View.INVISIBLE);
            view_bg.setVisibility(View.INVISIBLE);
        }else {
            rvCourseList.setVisibility(View.VISIBLE);
            tk_tv_cloud.setVisibility(View.VISIBLE);
            tvSelect.setVisibility(View.VISIBLE);
            tvTitle.setVisibility(View.VISIBLE);
            clTitle2.setVisibility(View.VISIBLE);
            pbLoadding.setVisibility(View.VISIBLE);
            view_bg.setVisibility(View.VISIBLE);
        }



    }

    /**
     * 显示dialog
     * @param manager
     * @param tag
     */
    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            FragmentTransaction ft = manager.beginTransaction();
            // The shared instance may already be attached, so it is removed before show() adds it
            // again. Any exception is printed and swallowed, so the caller gets no error if
            // showing fails.
            ft.remove(this).commit();
            super.show(manager, tag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 隐藏dialog
     */
    @Override
    public void dismiss() {
        // Uses dismissAllowingStateLoss, so closing still works after the host has saved its
        // state.
        dismissAllowingStateLoss();
    }

    /**
     * 关闭后重新显示课件列表
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Every teardown of this view, including the one after a successful bind, shows the shared
        // CourseDialog again.
        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
        if (fragmentTransaction != null) {
            CourseDialog.getInstance().show(getFragmentManager(), CourseDialog.class.getName());
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tk_iv_cloud_close) {
            onBackCloud();
        } else if (id == R.id.tk_tv_cloud_select_all) {
            // Only flips the checkbox; the actual id collection happens in onCheckedChanged.
            cbSelectAll.setChecked(!isAll);
        } else if (id == R.id.tk_tv_cloud_select) {
            // Entering select mode shows the checkboxes and hides the close icon, the second title
            // bar and the bottom buttons. Leaving sends all collected ids in one onBindCourse
            // call, then unchecks select-all and empties both lists.
            isSelect = !isSelect;
            if (isSelect) {
                clCloudBt.setVisibility(View.GONE);
                searchCourseAdapter.setShowCb(true);
                searchCourseAdapter.notifyDataSetChanged();
                ivClose.setVisibility(View.GONE);
                clTitle2.setVisibility(View.GONE);
                cbSelectAll.setVisibility(View.VISIBLE);
                tvSelectAll.setVisibility(View.VISIBLE);
                tvSelect.setText(R.string.tk_cloud_success);
            } else {
                CourseRequestUtil.getmInstance().onBindCourse(fileids.toArray(), catalogids.toArray());
                cbSelectAll.setChecked(false);
                fileids.clear();
                catalogids.clear();
                clTitle2.setVisibility(View.VISIBLE);
                clCloudBt.setVisibility(View.VISIBLE);
            }
        } else if (id == R.id.tk_tv_cloud_album) {
            // The photo buttons just forward to the callback; nothing happens if none was set.
            if (popupWindowClick != null) {
                popupWindowClick.choose_photo();
                return;
            }
        } else if (id == R.id.tk_tv_cloud_photo) {
            if (popupWindowClick != null) {
                popupWindowClick.take_photo();
                return;
            }
        } else if (id == R.id.tk_iv_course_clear_search) {
            // Resets the search and returns the title to the root, but sends no request, unlike
            // the cancel button below.
            etCourse.setText("");
            onResetValue();
            ivClose.setImageResource(R.drawable.tk_cloud_disk_close);
            tvTitle.setText(R.string.tk_cloud_disk);
            searchCourseAdapter.setSearchKey("");
            ivCourseClearSearch.setVisibility(View.GONE);
        } else if (id == R.id.tv_course_search_cancle) {
            // Cancelling a search returns to the root folder and reloads its first page with an
            // empty key.
            etCourse.setText("");
            onResetValue();
            searchCourseAdapter.setSearchKey("");
            ivClose.setImageResource(R.drawable.tk_cloud_disk_close);
            tvTitle.setText(R.string.tk_cloud_disk);
            CourseRequestUtil.getmInstance().onGetCourse("", index, pageNum, pid);
            tvCourseSearchCancle.setVisibility(View.GONE);
        } else if (id == R.id.tv_course_search_commit) {
            onSearchClick();
        }
    }

    /**
     * 点击返回
     */
    private void onBackCloud() {
        // An empty folder stack means the root is showing, so Back closes the dialog. Otherwise it
        // pops one level. For example, with pids [A, B], B is removed and folder A is reloaded
        // under A's title.
        if (pids.size() == 0) {
            dismiss();
        } else {
            // Clearing the text also hides the clear icon through the text watcher.
            etCourse.setText("");
            pids.remove(pids.size() - 1);
            pidTitles.remove(pidTitles.size() - 1);
            index = "";
            if (pids.size() > 0) {
                ivClose.setImageResource(R.drawable.tk_show);
                pid = pids.get(pids.size() - 1);
                tvTitle.setText(pidTitles.get(pidTitles.size() - 1));
                CourseRequestUtil.getmInstance().onGetCourse("", index, pageNum, pid);
            } else {
                pid = "";
                ivClose.setImageResource(R.drawable.tk_cloud_disk_close);
                tvTitle.setText(R.string.tk_cloud_disk);
                CourseRequestUtil.getmInstance().onGetCourse("", index, pageNum, "");
            }
        }
    }

    /**
     * 点击搜索
     */
    private void onSearchClick() {
        // This local key shadows the field until it is stored below; empty input is ignored.
        String key = etCourse.getText().toString();
        if (TextUtils.isEmpty(key)) {
            return;
        }
        tvCourseSearchCancle.setVisibility(View.VISIBLE);
        searchCourseAdapter.setSearchKey(key);
        courseBeanList.clear();
        searchCourseAdapter.notifyDataSetChanged();
        pbLoadding.setVisibility(View.VISIBLE);
        this.key = key;
        // The search runs inside the current folder (pid) and starts from the first page.
        index = "";
        CourseRequestUtil.getmInstance().onGetCourse(key, index, pageNum, pid);
    }

    /**
     * 设置点击事件
     * @param popupWindowClick
     */
    public void setPopupWindowClick(CourseDialog.PopupWindowClick popupWindowClick) {
        this.popupWindowClick = popupWindowClick;
    }

    @Override
    public void onSuccess(List<SearchCourseBean> searchCourseBeanList, int total) {
        // Results are dropped when the room has no related background courseware, matching the
        // hidden list set in onActivityCreated.
        if (!RoomControler.isRelatedBackgrounCourseware()){
            return;
        }
        // Stops both refresh animations. A page shorter than pageNum marks the end: with pageNum
        // 10, a page of 7 rows disables further load-more.
        srlList.finishRefresh();
        srlList.finishLoadMore();
        if (searchCourseBeanList.size() < pageNum) {
            srlList.finishLoadMoreWithNoMoreData();
        }
        // An empty cursor means a first page, so it replaces the current rows; any other cursor
        // appends to them.
        if (TextUtils.isEmpty(index)) {
            courseBeanList.clear();
        }
        courseBeanList.addAll(searchCourseBeanList);
        if (courseBeanList.size() == 0) {
            rvCourseList.setVisibility(View.GONE);
            llEmpty.setVisibility(View.VISIBLE);
            tvSelect.setVisibility(View.GONE);
        } else {
            tvSelect.setVisibility(View.VISIBLE);
            rvCourseList.setVisibility(View.VISIBLE);
            llEmpty.setVisibility(View.GONE);
        }
        // The result count shows only while the search box has text. When total is 0 but rows are
        // present, the previous text stays.
        if (!TextUtils.isEmpty(etCourse.getText().toString())) {
            tvCourseSearchResult.setVisibility(View.VISIBLE);
            if (total > 0 || courseBeanList.size() == 0) {
                tvCourseSearchResult.setText(onSetKeyColor(getString(R.string.tk_tv_course_result, total), total + ""));
            }
        } else {
            tvCourseSearchResult.setVisibility(View.GONE);
        }
        searchCourseAdapter.notifyDataSetChanged();
        pbLoadding.setVisibility(View.GONE);
    }

    /**
     * 高亮关键字
     * @param content
     * @param key
     * @return
     */
    public SpannableString onSetKeyColor(String content, String key) {
        // Colors the first occurrence of key within content. For example, with content "12
        // results" and key "12", the span covers characters 0 to 2. SPAN_EXCLUSIVE_INCLUSIVE also
        // colors text inserted at the span's end.
        SpannableString spannableString = new SpannableString(content);
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(getResources().getColor(R.color.tk_course_state));
        spannableString.setSpan(foregroundColorSpan, content.indexOf(key), content.indexOf(key) + key.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        return spannableString;
    }

    @Override
    public void onBindSuccess() {
        // Closing after a bind also reopens CourseDialog, through onDestroyView.
        dismiss();
    }

    @Override
    public void onFailure(boolean isSearchCourse, String msg) {
        // Reuses onSuccess with an empty page and a total of 0. On a first-page request this
        // clears the list and shows the empty view; on a later page the existing rows stay. Either
        // way load-more is then marked finished.
        srlList.finishLoadMore();
        srlList.finishRefresh();
        pbLoadding.setVisibility(View.GONE);
        onSuccess(new ArrayList<>(), 0);
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        // The adapter checks or unchecks every row. Checking adds each loaded row's id to the
        // matching list, skipping ids already there. Unchecking empties both lists, including ids
        // that were picked one by one.
        isAll = b;
        searchCourseAdapter.setAllCb(isAll);
        if (isAll) {
            for (SearchCourseBean searchCourseBean : courseBeanList) {
                if (searchCourseBean.getType().equals("fileinfo")) {
                    if (!fileids.contains(searchCourseBean.getId())) {
                        fileids.add(searchCourseBean.getId());
                    }
                } else if (!catalogids.contains(searchCourseBean.getId())) {
                    catalogids.add(searchCourseBean.getId());
                }
            }
        } else {
            fileids.clear();
            catalogids.clear();
        }
        searchCourseAdapter.notifyDataSetChanged();
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        if (courseBeanList.size() > 0) {
            // The cursor is the last row's type, "_", and its id; for example, type "fileinfo"
            // with id "42" gives "fileinfo_42". Passing the current key and pid keeps paging
            // within the same search and folder.
            index = courseBeanList.get(courseBeanList.size() - 1).getType() + "_" + courseBeanList.get(courseBeanList.size() - 1).getId();
        } else {
            index = "";
        }
        CourseRequestUtil.getmInstance().onGetCourse(key, index, pageNum, pid);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Resets the cursor, so onSuccess replaces the rows with a fresh first page for the same
        // key and folder.
        index = "";
        CourseRequestUtil.getmInstance().onGetCourse(key, index, pageNum, pid);
    }
}
