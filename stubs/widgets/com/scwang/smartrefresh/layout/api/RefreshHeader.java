package com.scwang.smartrefresh.layout.api;

import android.view.View;

import androidx.annotation.NonNull;

import com.scwang.smartrefresh.layout.constant.RefreshState;

/**
 * Stand-in for SmartRefreshLayout 1.x's RefreshHeader (not served here): the view shown above the
 * content while it is pulled down or refreshing, told of each state change.
 */
public interface RefreshHeader {

    /** The view the layout places above its content. */
    @NonNull
    View getView();

    void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState);
}
