package com.pedaily.yc.ycdialoglib.dialog.select;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

/**
 * Stand-in for ycdialoglib's CustomSelectDialog (not served here): a dialog at the bottom of the
 * screen listing the names with a cancel line below; tapping a name closes it and reports the
 * name's position to the listener.
 */
public class CustomSelectDialog extends Dialog {

    private final Activity mActivity;
    private final SelectDialogListener mListener;
    private final List<String> mNames;

    public CustomSelectDialog(Activity activity, int theme, SelectDialogListener listener, List<String> names) {
        super(activity, theme);
        mActivity = activity;
        mListener = listener;
        mNames = names;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(mActivity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        ListView listView = new ListView(mActivity);
        listView.setAdapter(new ArrayAdapter<>(mActivity, android.R.layout.simple_list_item_1, mNames));
        listView.setOnItemClickListener((parent, view, position, id) -> {
            dismiss();
            if (mListener != null) {
                mListener.onItemClick(parent, view, position, id);
            }
        });
        root.addView(listView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        TextView cancel = new TextView(mActivity);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14, mActivity.getResources().getDisplayMetrics());
        cancel.setPadding(padding, padding, padding, padding);
        cancel.setGravity(Gravity.CENTER);
        cancel.setText("取消");
        cancel.setOnClickListener(v -> dismiss());
        root.addView(cancel, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(root);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    /** A tap on the name at this position. */
    public interface SelectDialogListener {

        void onItemClick(AdapterView<?> parent, View view, int position, long id);
    }
}
