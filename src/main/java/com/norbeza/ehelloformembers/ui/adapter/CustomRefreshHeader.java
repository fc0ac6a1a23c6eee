/*
 * Builds the pull-to-refresh header entirely in code as a centred horizontal row: a small spinner
 * followed by a grey title. The refresh layout calls onStateChanged on each state change, and the
 * header switches the text and spinner to match. The spinner shows only while refreshing and is
 * hidden again when the pull resets or the refresh finishes.
 */
package com.norbeza.ehelloformembers.ui.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.norbeza.ehelloformembers.R;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;

/**
 * Pull-to-refresh header of the app: a small spinner beside a line of text that follows the
 * refresh state (pull, release, refreshing, done).
 */
public class CustomRefreshHeader extends LinearLayout implements RefreshHeader {

    private final AppCompatTextView tvTitle;
    private final ProgressBar pbProgress;

    public CustomRefreshHeader(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        // 16dp is converted to pixels for the vertical padding, for example 48 px at density 3.
        // The title's left gap is half of this value.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
        setPadding(0, padding, 0, padding);
        pbProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        // The spinner starts hidden and is shown only when the state becomes Refreshing.
        pbProgress.setVisibility(GONE);
        addView(pbProgress, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        tvTitle = new AppCompatTextView(context);
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        tvTitle.setTextColor(ContextCompat.getColor(context, R.color.gray_666666));
        tvTitle.setPadding(padding / 2, 0, 0, 0);
        tvTitle.setText(R.string.refresh_header_pull_down);
        addView(tvTitle, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    @NonNull
    @Override
    public View getView() {
        // The header serves as its own view, which the refresh layout adds and removes.
        return this;
    }

    @Override
    public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
        switch (newState) {
            case None:
            case PullDownToRefresh:
                pbProgress.setVisibility(GONE);
                tvTitle.setText(R.string.refresh_header_pull_down);
                break;
            // The spinner's visibility is left as it was here; after PullDownToRefresh it is
            // already GONE.
            case ReleaseToRefresh:
                tvTitle.setText(R.string.refresh_header_release);
                break;
            case Refreshing:
                pbProgress.setVisibility(VISIBLE);
                tvTitle.setText(R.string.refresh_header_refreshing);
                break;
            case RefreshFinish:
                pbProgress.setVisibility(GONE);
                tvTitle.setText(R.string.refresh_header_finish);
                break;
            // Other states, such as the loading or two-level states, leave the text and spinner
            // unchanged.
            default:
                break;
        }
    }
}
