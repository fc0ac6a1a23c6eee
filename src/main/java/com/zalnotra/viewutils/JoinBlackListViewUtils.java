/*
 * A single shared instance manages a small floating button that adds a room user to the blacklist
 * or removes them from it. initPop inflates the button, wires its click handler and attaches a
 * scroll listener to the list. showPopViewWithAnchorView adds the button to the list's parent next
 * to a row, and releaseView removes it. The fields mRoomUser, currentPosition and isShow tie these
 * together: while isShow is true, each scroll re-anchors the button to the row at currentPosition.
 * initPop must run first, because showPopViewWithAnchorView returns without doing anything while
 * contentView is null.
 */
package com.zalnotra.viewutils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.zalnotra.R;
import com.zalnotra.statistics.StatisticsManager;
import com.zalnotra.tools.KeyBoardUtil;
import com.zalnotra.tools.Tools;
import com.talkcloud.room.RoomUser;
import com.talkcloud.room.TKRoomManager;

import java.util.HashMap;

import skin.support.content.res.SkinCompatResources;

public class JoinBlackListViewUtils {

    String TAG = JoinBlackListViewUtils.class.getSimpleName();

    TextView mTvJoinBlackList;
    /**
     * The field is volatile so that the double-checked locking in getInstance publishes a fully
     * built instance to other threads.
     */
    private static volatile JoinBlackListViewUtils mInstance = null;
    private View contentView = null;
    private RoomUser mRoomUser;
    private ListView mListView = null;
    private int currentPosition;
    private boolean isFirstShow = true;
    private boolean isShow = false;

    public void setCurrentPosition(int currentPosition) {
        this.currentPosition = currentPosition;
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    public boolean isShowing() {
        return isShow;
    }

    public boolean isFirstShow() {
        return isFirstShow;
    }

    public static JoinBlackListViewUtils getInstance() {
        if (mInstance == null) {
            synchronized (JoinBlackListViewUtils.class) {
                if (mInstance == null) {
                    mInstance = new JoinBlackListViewUtils();
                }
            }
        }
        return mInstance;
    }

    /**
     * Throws if an instance already exists, so creating a second instance by reflection fails.
     */
    private JoinBlackListViewUtils() {
        if (mInstance != null) {
            //防止反射获取
            throw new RuntimeException("instance is exist!");
        }
    }

    /**
     * If the row at currentPosition is on screen, its live child view is returned. For example,
     * with the first visible position 5 and 4 children, the last visible position is 8, so
     * position 7 maps to child index 2. A row that is off screen gets a new view from the adapter,
     * which is not attached to the list.
     */
    private View getViewByPosition(ListView listView) {
        int firstListItemPosition = listView.getFirstVisiblePosition();
        int lastListItemPosition = firstListItemPosition + listView.getChildCount() - 1;
        if (listView.getAdapter() == null) {
            return null;
        }
        if (currentPosition < firstListItemPosition || currentPosition > lastListItemPosition) {
            return listView.getAdapter().getView(currentPosition, null, listView);
        } else {
            final int childIndex = currentPosition - firstListItemPosition;
            return listView.getChildAt(childIndex);
        }
    }

    /**
     * Both flags are reset. Calling this again replaces the list's scroll listener and inflates a
     * new button view.
     */
    public void initPop(Context context, ListView listView) {
        isShow = false;
        isFirstShow = true;
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // While the button is shown, every scroll callback moves it to follow its row.
                if (isShow) {
                    View anchor = getViewByPosition(listView);
                    if (anchor != null) {
                        showPopViewWithAnchorView(anchor, (ViewGroup) listView.getParent(), currentPosition, mRoomUser);
                    }
                }
            }
        });

        contentView = LayoutInflater.from(context).inflate(R.layout.tk_layout_join_black_view, null);
        mTvJoinBlackList = contentView.findViewById(R.id.tv_join_black_list);
        mTvJoinBlackList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removing the button and clearing isShow first means later scrolls do not bring
                // it back.
                if (contentView.getParent() != null) {
                    isShow = false;
                    ((ViewGroup) contentView.getParent()).removeView(contentView);
                }
                if (mRoomUser != null) {
                    boolean isInBlackList = false;
                    // A missing "inblacklist" key counts as not blacklisted. The stored value is
                    // cast to boolean, so it must be a Boolean.
                    if (mRoomUser.properties.containsKey("inblacklist")) {
                        isInBlackList = (boolean) mRoomUser.properties.get("inblacklist");
                    }
                    HashMap<String, Object> properties = new HashMap<>();
                    properties.put("nickname", mRoomUser.nickName);
                    // Flips the flag: the new value is written into the local user's properties,
                    // sent with the nickname through changeUserProperty, and a statistics event is
                    // logged with a label naming the action.
                    if (isInBlackList) { // 移除黑名单
                        properties.put("inblacklist", false);
                        mRoomUser.properties.put("inblacklist", false);
                        TKRoomManager.getInstance().changeUserProperty(mRoomUser.peerId, "__allSuperUsers", properties);
                        StatisticsManager.getInstance().onEventUserListClick(v.getContext(), "click_sendmsg_authorizatio",
                                "移除黑名单");
                    } else {
                        properties.put("inblacklist", true);
                        mRoomUser.properties.put("inblacklist", true);
                        TKRoomManager.getInstance().changeUserProperty(mRoomUser.peerId, "__allSuperUsers", properties);
                        StatisticsManager.getInstance().onEventUserListClick(v.getContext(), "click_sendmsg_authorizatio",
                                "加入黑名单");
                    }
                }
            }
        });
    }

    /**
     * Reused buffer for getLocationOnScreen. Only the Y entry, index 1, is read, and only on the
     * phone layout path.
     */
    int[] anchor = new int[2];

    public void showPopViewWithAnchorView(View anchorView, ViewGroup parent, int currentPosition, RoomUser user) {
        if (anchorView == null || parent == null || user == null) {
            return;
        }
        if (contentView == null) return;
        // A View can have only one parent, so the button is detached before it is added again
        // below.
        if (contentView.getParent() != null) {
            isShow = false;
            ((ViewGroup) contentView.getParent()).removeView(contentView);
        }
        boolean isInBlackList = false;
        if (user.properties.containsKey("inblacklist")) {
            isInBlackList = (boolean) user.properties.get("inblacklist");
        }
        if (isInBlackList) {
            mTvJoinBlackList.setText("移出黑名单");
            Drawable drawable = SkinCompatResources.getDrawable(anchorView.getContext(), R.drawable.tk_remove_black_list);
            mTvJoinBlackList.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        } else {
            mTvJoinBlackList.setText("加入黑名单");
            Drawable drawable = SkinCompatResources.getDrawable(anchorView.getContext(), R.drawable.tk_join_black_list);
            mTvJoinBlackList.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        }
        // The user and position are saved so that the click handler and the scroll re-anchoring
        // act on this row.
        mRoomUser = user;
        this.currentPosition = currentPosition;
        anchorView.getLocationOnScreen(anchor);
        parent.addView(contentView);
        contentView.bringToFront();
        contentView.setX(anchorView.getX());
        // On a pad, Y is the anchor's Y within its parent, minus the button height, plus 10dp. On
        // a phone, Y is the anchor's screen Y minus 1.5 times the button height, plus 8dp. For
        // example, a height of 40 gives 40*3>>1 = 60.
        if (Tools.isPad(parent.getContext())) {
            contentView.setY(anchorView.getY() - contentView.getHeight()
                    + KeyBoardUtil.dp2px(parent.getContext(), 10));
        } else {
            contentView.setY(anchor[1]
                    - (contentView.getHeight() * 3 >> 1)
                    + KeyBoardUtil.dp2px(parent.getContext(), 8));
        }
        // If the computed Y lands below the anchor's Y, the button stays attached but invisible.
        // isShow still becomes true, so a later scroll tries again.
        if (contentView.getY() > anchorView.getY()) {
            contentView.setVisibility(View.INVISIBLE);
        } else {
            contentView.setVisibility(View.VISIBLE);
        }
        isShow = true;
        isFirstShow = false;
    }

    /**
     * Only detaches and hides the button. mRoomUser, currentPosition and isFirstShow keep their
     * values.
     */
    public void releaseView() {
        if (contentView != null && contentView.getParent() != null) {
            contentView.setVisibility(View.GONE);
            ((ViewGroup) contentView.getParent()).removeView(contentView);
        }
        isShow = false;
    }
}
