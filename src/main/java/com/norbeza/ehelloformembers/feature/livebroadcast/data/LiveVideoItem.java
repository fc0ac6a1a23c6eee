/*
 * Holds the views and ordering data for one video tile: the container, the screen view that plays
 * video, a background cover and a placeholder image. The engine sets the background view in
 * getScreenView and hides both the background and the placeholder when video plays. Two items are
 * equal when they have the same user type, and items sort by rank order.
 */
package com.norbeza.ehelloformembers.feature.livebroadcast.data;

import android.view.View;
import android.widget.ImageView;

/**
 * 直播间视频样式实体类
 */
public class LiveVideoItem implements Comparable<LiveVideoItem> {

    private String title;//标题
    private View vContainer;//容器View
    /**
     * Playback target passed to the SDK; the engine does not set it, so the caller must.
     */
    private View vScreen;//显示直播画面View
    private View vBackground;//背景View
    private ImageView ivPlaceholder;//占位图ImageView
    private int userType;//用户类型
    /**
     * Sort key for compareTo; the values come from Constants.RankOrder.
     */
    private int rankOrder;//排列次序
    private boolean beInMainScreen;//是否显示在主屏上

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public View getContainerView() {
        return vContainer;
    }

    public void setContainerView(View vContainer) {
        this.vContainer = vContainer;
    }

    public View getScreenView() {
        return vScreen;
    }

    public void setScreenView(View vScreen) {
        this.vScreen = vScreen;
    }

    public View getBackgroundView() {
        return vBackground;
    }

    public void setBackgroundView(View vBackground) {
        this.vBackground = vBackground;
    }

    public ImageView getPlaceholderView() {
        return ivPlaceholder;
    }

    public void setPlaceholderView(ImageView ivPlaceholder) {
        this.ivPlaceholder = ivPlaceholder;
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public int getRankOrder() {
        return rankOrder;
    }

    public void setRankOrder(int rankOrder) {
        this.rankOrder = rankOrder;
    }

    public boolean isBeInMainScreen() {
        return beInMainScreen;
    }

    public void setBeInMainScreen(boolean beInMainScreen) {
        this.beInMainScreen = beInMainScreen;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        // Only userType is compared, so two tiles with different views or titles but the same type
        // count as equal in contains and indexOf.
        return (obj instanceof LiveVideoItem) && (userType == ((LiveVideoItem) obj).userType);
    }

    @Override
    public int compareTo(LiveVideoItem o) {
        // Sorts ascending by rank: teacher 0 comes before student 1, which comes before whiteboard
        // 2 and assistant 3. Equal ranks return 0 even when the user types differ. A null argument
        // returns -1, placing this item first.
        if (o == this) {
            return 0;
        }
        if (o == null) {
            return -1;
        }
        if (rankOrder > o.rankOrder) {
            return 1;
        } else if (rankOrder == o.rankOrder) {
            return 0;
        } else {
            return -1;
        }
    }
}
