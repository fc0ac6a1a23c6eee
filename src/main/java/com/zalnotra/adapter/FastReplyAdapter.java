/*
 * Supplies a list widget with quick-reply strings, one text row per string. setData copies the
 * given strings into an internal list, so the caller's later changes to its own list do not show
 * until setData runs again. getView reuses recycled rows through a holder kept in each view's tag.
 */
package com.zalnotra.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalnotra.R;

import java.util.ArrayList;
import java.util.List;

public class FastReplyAdapter extends BaseAdapter {

    private Context mContext;
    private List<String> list = new ArrayList<>();

    public FastReplyAdapter(Context mContext) {
        this.mContext = mContext;
    }

    public void setData(List<String> list){
        this.list.clear();
        this.list.addAll(list);
        notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids are not stable across setData calls.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHodler viewHodler;
        // A new row is inflated only when no recycled view is offered, and its TextView is cached
        // in the tag so that reused rows skip the view lookup.
        if (convertView == null){
            viewHodler = new ViewHodler();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.tk_item_fast_reply,null);
            viewHodler.tv_content = (TextView) convertView.findViewById(R.id.tv_content);

            convertView.setTag(viewHodler);
        } else {
            viewHodler = (ViewHodler) convertView.getTag();
        }

        String content = list.get(position);
        viewHodler.tv_content.setText(content);

        return convertView;
    }


    class ViewHodler{
        TextView tv_content;
    }
}
