/*
 * Inflates the guide layout into itself and moves the tip down by the given top margin. On "got
 * it" it records the flag, hides itself and tells the listener, if one is set.
 */
package com.zalnotra.ui.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.zalnotra.R;
import com.zalnotra.utils.SharePreferencesHelper;

/**
 * The course panel's first-visit guide, pointing at its search button (at the given top). Tapping
 * "got it" stores "courseFunctionGuide", so the panel opens without it afterwards.
 */
public class CourseFunctionGuide extends RelativeLayout {

    private onDismisslistener mListener;

    public CourseFunctionGuide(Context context, int top) {
        super(context);
        View view = LayoutInflater.from(context).inflate(R.layout.tk_layout_course_function_guide, this);
        View tip = view.findViewById(R.id.tk_ll_course_guide);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) tip.getLayoutParams();
        // The cast requires the tip's parent in the layout to be a RelativeLayout. top is a margin
        // in pixels.
        params.topMargin = top;
        tip.setLayoutParams(params);
        view.findViewById(R.id.tk_tv_course_guide_ok).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                SharePreferencesHelper.put(getContext(), "courseFunctionGuide", true);
                // GONE hides the guide but keeps it in the view hierarchy; nothing here removes
                // it.
                setVisibility(GONE);
                if (mListener != null) {
                    mListener.onDismiss();
                }
            }
        });
    }

    /**
     * Only one listener is held at a time. Null turns it off, since onClick checks for it.
     */
    public void setOnDismisslistener(onDismisslistener listener) {
        mListener = listener;
    }

    public interface onDismisslistener {
        void onDismiss();
    }
}
