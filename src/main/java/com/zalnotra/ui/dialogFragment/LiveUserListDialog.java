/*
 * Shows one shared dialog that lists room members from RoomSession.memberList in a RecyclerView
 * wrapped by a SmartRefreshLayout, anchored to the bottom-right corner of the screen. Views and
 * the item click handler are set up in onCreateView, and the window size and flags are set in
 * onActivityCreated, once getDialog() is available. Tapping an item's more icon opens a full-size
 * overlay panel for that user. getInstance creates the instance lazily, and onDestroy clears it so
 * the next call builds a new dialog.
 */
package com.zalnotra.ui.dialogFragment;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.classroomsdk.tools.ScreenScale;
import com.zalnotra.R;
import com.zalnotra.adapter.BaseRecyclerViewAdapter;
import com.zalnotra.adapter.LiveUserListAdapter;
import com.zalnotra.room.RoomSession;
import com.zalnotra.ui.view.LiveUserMoreLayoutView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

public class LiveUserListDialog extends DialogFragment implements OnLoadMoreListener {
    /**
     * Volatile is needed for the double-checked locking in getInstance, so a thread that sees a
     * non-null value also sees a fully constructed object.
     */
    private static volatile LiveUserListDialog mInstance = null;
    private TextView tvTitle;
    private EditText etSearchUser;
    private ImageView ivClearSearch;
    private TextView tvSearch;
    private SmartRefreshLayout srlUserList;
    private RecyclerView rvUserList;
    private LiveUserListAdapter userListAdapter;
    private LiveUserMoreLayoutView moreLayoutView;
    public static LiveUserListDialog getInstance() {
        if (mInstance == null) {
            synchronized (LiveUserListDialog.class) {
                if (mInstance == null) {
                    mInstance = new LiveUserListDialog();
                }
            }
        }
        return mInstance;
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Resetting this on each view creation makes a recreated dialog add a new panel to its
        // current window instead of reshowing one tied to an earlier window.
        moreLayoutView = null;
        View rootVeiw = inflater.inflate(R.layout.tk_fragment_live_user_list_dialog, container, false);
        ScreenScale.scaleView(rootVeiw, LiveUserListDialog.class.getName());
        tvTitle = rootVeiw.findViewById(R.id.tv_userlists);
        etSearchUser = rootVeiw.findViewById(R.id.tk_et_userlist);
        ivClearSearch = rootVeiw.findViewById(R.id.tk_iv_userlist_clear_search);
        tvSearch = rootVeiw.findViewById(R.id.tv_userlist_search_commit);
        srlUserList = rootVeiw.findViewById(R.id.tk_srl_user_list);
        rvUserList = rootVeiw.findViewById(R.id.tk_rv_user_list);
        rvUserList.setLayoutManager(new LinearLayoutManager(getActivity()));
        userListAdapter = new LiveUserListAdapter(getActivity(), RoomSession.memberList, R.layout.tk_layout_live_user_item);
        userListAdapter.setmLayoutIds(R.layout.tk_layout_live_user_type_item);
        userListAdapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.Adapter adapter, View view, int position) {
                // Only clicks on the more icon are handled; clicks elsewhere on the item do
                // nothing.
                if(view.getId()==R.id.iv_student_more){
                    // Lazily add the "more" panel over the dialog content, reuse it afterwards
                    if(moreLayoutView==null){
                        Window window = getDialog().getWindow();
                        moreLayoutView = new LiveUserMoreLayoutView(getActivity());
                        window.addContentView(moreLayoutView,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    }else{
                        moreLayoutView.setVisibility(View.VISIBLE);
                    }
                    // The panel is pointed at the tapped user every time, whether it was just
                    // created or reshown.
                    moreLayoutView.setUser(userListAdapter.getUser(position));
                }
            }
        });
        rvUserList.setAdapter(userListAdapter);
        srlUserList.setOnLoadMoreListener(this);
        return rootVeiw;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Window window = getDialog().getWindow();
        getDialog().setCanceledOnTouchOutside(true);
        // A transparent background together with a zero dimAmount leaves the activity behind fully
        // visible.
        window.setBackgroundDrawable(new ColorDrawable(0x00000000));
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.dimAmount = 0.0f;
        // The width is 442/1024 of the screen width, so a 2048 px wide screen gives 884 px.
        layoutParams.width = ScreenScale.getScreenWidth() * 442 / 1024;
        // Integer division runs before the 0.4 factor. For example, a width of 1024 gives
        // 1024/7=146, then *3=438, then /4=109, then *0.4=43.6, which is cast to 43, so the dialog
        // is 43 px shorter than the screen.
        layoutParams.height = ScreenScale.getScreenHeight() - (int)(ScreenScale.getScreenWidth()/7*3/4*0.4);
        // Plain assignment replaces any existing flags, leaving only FLAG_NOT_TOUCH_MODAL, which
        // passes touches outside the dialog to the windows behind it.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        layoutParams.gravity = Gravity.BOTTOM|Gravity.RIGHT;
        window.setAttributes(layoutParams);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        synchronized (LiveUserListDialog.class) {
            // The identity check keeps a newer instance, created after this one, from being
            // cleared when this dialog is destroyed.
            if (mInstance == this) {
                mInstance = null;
            }
        }
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {

    }
}
