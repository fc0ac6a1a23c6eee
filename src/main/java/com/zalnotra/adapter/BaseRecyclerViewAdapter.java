/*
 * Provides a generic RecyclerView adapter that inflates item layouts from a list of layout ids,
 * hands the binding of each item to subclasses through onBindData, and reports item clicks to an
 * optional listener. Each bound item view is tagged with its position. The adapter itself is the
 * click listener on every item view, so it reads that tag to pass the position on. The holder
 * caches child views by id so repeated binds skip repeated lookups.
 */
package com.zalnotra.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.classroomsdk.tools.ScreenScale;
import com.zalnotra.tools.HttpTextView;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseRecyclerViewAdapter<T> extends RecyclerView.Adapter<BaseRecyclerViewAdapter.RecyclerViewHolder> implements View.OnClickListener {
    public List<T> mData;
    public Context mContext;
    private List<Integer> mLayoutIds;
    private OnItemClickListener mListener;

    /**
     * Starts with one layout at index 0, which serves view type 0; the data list is stored by
     * reference and is not copied.
     */
    BaseRecyclerViewAdapter(Context context, List<T> data, int layoutId) {
        mContext = context;
        mData = data;
        mLayoutIds = new ArrayList<>();
        mLayoutIds.add(layoutId);
    }

    /**
     * 让使用者自己可以按需求动态设置多个layout,以解决不同item有不同布局的需求
     */
    public void setmLayoutIds(Integer layoutId) {
        // A layout added here takes the next index and is only used if a subclass overrides
        // getItemViewType to return that index.
        this.mLayoutIds.add(layoutId);
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view type is used as an index into mLayoutIds; RecyclerView's default
        // getItemViewType returns 0, so without an override every item uses the constructor's
        // layout.
        View itemView = LayoutInflater.from(mContext).inflate(mLayoutIds.get(viewType), parent, false);
        // One adapter-wide listener serves all item views and tells them apart only through the
        // tag set in onBindViewHolder.
        itemView.setOnClickListener(BaseRecyclerViewAdapter.this);
        return new RecyclerViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, int position) {
        // Stores the position as of this bind; onClick unboxes this tag, so it must be set before
        // a click can reach the adapter.
        holder.itemView.setTag(position);
        onBindData(holder, mData.get(position), position);
    }


    @Override
    public int getItemCount() {
        return mData.size();
    }

    @Override
    public void onClick(View v) {
        // With no listener set, clicks are ignored.
        if (mListener != null) {
            mListener.onItemClick(this, v, (int) v.getTag());
        }
    }


    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mListener = listener;
    }

    protected abstract void onBindData(RecyclerViewHolder holder, T data, final int position);

    public interface OnItemClickListener {
        void onItemClick(RecyclerView.Adapter adapter, View v, int position);
    }

    public static class RecyclerViewHolder extends RecyclerView.ViewHolder {

        public View RootView;

        private SparseArray<View> mViews;

        RecyclerViewHolder(View itemView) {
            super(itemView);
            RootView = itemView;
            ScreenScale.scaleView(RootView, "RecyclerViewHolder" + RootView.getId());
            mViews = new SparseArray<>();
        }

        /**
         * Looks a child up once and caches it by id; a null result is stored too, but get then
         * returns null again, so the lookup repeats.
         */
        View getView(int id) {
            View view = mViews.get(id);
            if (view == null) {
                view = itemView.findViewById(id);
                mViews.put(id, view);
            }
            return view;
        }

        TextView getTextView(int id) {
            // All typed getters share one cache, so asking for the same id as a different view
            // type casts the cached view and throws if it is not of that type.
            TextView view = (TextView) mViews.get(id);
            if (view == null) {
                view = itemView.findViewById(id);
                mViews.put(id, view);
            }
            return view;
        }
        HttpTextView getHttpTextView(int id) {
            HttpTextView view = (HttpTextView) mViews.get(id);
            if (view == null) {
                view = itemView.findViewById(id);
                mViews.put(id, view);
            }
            return view;
        }

        ImageView getImageView(int id) {
            ImageView view = (ImageView) mViews.get(id);
            if (view == null) {
                view = itemView.findViewById(id);
                mViews.put(id, view);
            }
            return view;
        }

    }

}
