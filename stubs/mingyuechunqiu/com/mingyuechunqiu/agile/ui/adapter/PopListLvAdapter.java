package com.mingyuechunqiu.agile.ui.adapter;

import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * Stand-in for the Agile framework's PopListLvAdapter (not served here): rows of a pop-up list,
 * each a name and a delete button, built in code (the delete icon is the platform's
 * ic_menu_close_clear_cancel). Tapping the name or the delete button goes to the listener.
 */
public class PopListLvAdapter extends BaseAdapter {

    private final Context mContext;
    private final List<Info> mList;
    private final int mItemHeight;
    private OnClickDeleteBtnListener mListener;

    public PopListLvAdapter(Context context, List<Info> list, int itemHeight) {
        mContext = context;
        mList = list;
        mItemHeight = itemHeight;
    }

    public void setOnClickDeleteBtnListener(OnClickDeleteBtnListener listener) {
        mListener = listener;
    }

    /**
     * The adapter's own list; change it, then notify the adapter.
     */
    public List<Info> getListData() {
        return mList;
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Info getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = createRow(holder);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final Info info = mList.get(position);
        holder.tvName.setText(info.getName());
        holder.tvName.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onClickView(info, position);
            }
        });
        holder.ivDelete.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onClickDeleteBtn(info, position);
            }
        });
        return convertView;
    }

    private View createRow(ViewHolder holder) {
        float density = mContext.getResources().getDisplayMetrics().density;
        int padding = (int) (16 * density);
        LinearLayout row = new LinearLayout(mContext);
        row.setOrientation(LinearLayout.HORIZONTAL);
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mItemHeight));
        holder.tvName = new TextView(mContext);
        holder.tvName.setGravity(Gravity.CENTER_VERTICAL);
        holder.tvName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        holder.tvName.setSingleLine(true);
        holder.tvName.setPadding(padding, 0, padding, 0);
        row.addView(holder.tvName, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        holder.ivDelete = new ImageView(mContext);
        holder.ivDelete.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        holder.ivDelete.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        holder.ivDelete.setPadding(padding / 2, padding / 2, padding / 2, padding / 2);
        row.addView(holder.ivDelete, new LinearLayout.LayoutParams(mItemHeight, ViewGroup.LayoutParams.MATCH_PARENT));
        return row;
    }

    private static class ViewHolder {
        TextView tvName;
        ImageView ivDelete;
    }

    public static class Info {

        private String name;
        private Bundle bundle;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public Bundle getBundle() {
            return bundle;
        }

        public void setBundle(Bundle bundle) {
            this.bundle = bundle;
        }
    }

    public interface OnClickDeleteBtnListener {

        void onClickView(Info info, int position);

        void onClickDeleteBtn(Info info, int position);
    }
}
