package com.mingyuechunqiu.agile.feature.loading.provider;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.mingyuechunqiu.agile.feature.loading.data.LoadingDialogFragmentOption;

/**
 * Stand-in for the Agile framework's loading dialog provider (not served here): a DialogFragment
 * with a ProgressBar and an optional text, built in code. Added with a container id it shows in
 * that container; added without one it shows as a dialog.
 */
public class LoadingDfgProvider implements LoadingDfgProviderable {

    private static final String TAG = "AgileLoadingDialogFragment";

    private LoadingDialogFragment mDfg;

    @Override
    public void showLoadingDialog(FragmentManager manager, @IdRes int containerId,
                                  LoadingDialogFragmentOption option, boolean cancelable) {
        dismissLoadingDialog();
        if (manager == null || manager.isDestroyed()) {
            return;
        }
        mDfg = new LoadingDialogFragment();
        Bundle args = new Bundle();
        args.putString(LoadingDialogFragment.ARG_TEXT, option == null ? null : option.getText());
        mDfg.setArguments(args);
        mDfg.setCancelable(cancelable);
        if (containerId == 0) {
            manager.beginTransaction().add(mDfg, TAG).commitAllowingStateLoss();
        } else {
            manager.beginTransaction().add(containerId, mDfg, TAG).commitAllowingStateLoss();
        }
    }

    @Override
    public void dismissLoadingDialog() {
        if (mDfg != null) {
            if (mDfg.getFragmentManager() != null) {
                mDfg.dismissAllowingStateLoss();
            }
            mDfg = null;
        }
    }

    /**
     * The loading view itself.
     */
    public static class LoadingDialogFragment extends DialogFragment {

        static final String ARG_TEXT = "loading_text";

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setStyle(STYLE_NO_TITLE, 0);
        }

        @Override
        public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            LinearLayout layout = new LinearLayout(inflater.getContext());
            layout.setOrientation(LinearLayout.VERTICAL);
            layout.setGravity(Gravity.CENTER);
            // Takes the touches, so the content under an embedded loading view cannot be used.
            layout.setClickable(true);
            int padding = (int) (16 * inflater.getContext().getResources().getDisplayMetrics().density);
            layout.setPadding(padding, padding, padding, padding);
            layout.addView(new ProgressBar(inflater.getContext()));
            String text = getArguments() == null ? null : getArguments().getString(ARG_TEXT);
            if (text != null && !text.isEmpty()) {
                TextView tvText = new TextView(inflater.getContext());
                tvText.setText(text);
                tvText.setTextColor(getShowsDialog() ? Color.WHITE : Color.DKGRAY);
                tvText.setGravity(Gravity.CENTER);
                layout.addView(tvText);
            }
            if (getShowsDialog() && getDialog() != null && getDialog().getWindow() != null) {
                getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            }
            return layout;
        }
    }
}
