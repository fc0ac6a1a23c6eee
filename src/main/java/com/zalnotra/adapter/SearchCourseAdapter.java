/*
 * Binds each course library entry to a row. Folders show their title and a folder icon, and files
 * ("fileinfo") show their name and a default preview, with the first occurrence of the search key
 * coloured. In select mode each row has a check box, checked when select-all is on or when the
 * entry is in the set of hand ticks; ticking adds the entry to that set and unticking removes it.
 * The setters only change state, so the owner must refresh the list to see their effect.
 */
package com.zalnotra.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.zalnotra.R;
import com.zalnotra.entity.SearchCourseBean;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Rows of the course library: folders (by title) and files (by name), the search key coloured, and
 * a selection box while selecting.
 */
public class SearchCourseAdapter extends BaseRecyclerViewAdapter<SearchCourseBean> {

    private String searchKey = "";
    private boolean showCb;
    private boolean allCb;
    /**
     * Hand ticks are matched through HashSet, and SearchCourseBean overrides neither equals nor
     * hashCode, so an entry matches only when it is the same object.
     */
    private final Set<SearchCourseBean> checkedBeans = new HashSet<>();

    public SearchCourseAdapter(Context context, List<SearchCourseBean> data, int layoutId) {
        super(context, data, layoutId);
    }

    @Override
    protected void onBindData(RecyclerViewHolder holder, SearchCourseBean bean, int position) {
        boolean isFile = "fileinfo".equals(bean.getType());
        String name = isFile ? bean.getName() : bean.getTitle();
        holder.getTextView(R.id.tk_tv_course_name).setText(keyColored(name == null ? "" : name));
        holder.getImageView(R.id.tk_iv_course_pre).setImageResource(isFile ? R.drawable.tk_course_pre_default
                : R.drawable.tk_course_folder);
        CheckBox checkBox = (CheckBox) holder.getView(R.id.tk_cb_course);
        checkBox.setVisibility(showCb ? View.VISIBLE : View.GONE);
        // The listener is cleared before setChecked, so setting a recycled box for this row does
        // not fire the previous row's listener and change the set.
        checkBox.setOnCheckedChangeListener(null);
        // With showCb false the box is hidden and unchecked, whatever the set holds.
        checkBox.setChecked(showCb && (allCb || checkedBeans.contains(bean)));
        final SearchCourseBean rowBean = bean;
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    checkedBeans.add(rowBean);
                } else {
                    checkedBeans.remove(rowBean);
                }
            }
        });
    }

    private CharSequence keyColored(String text) {
        // If the key is missing or empty the text comes back plain. Otherwise only its first
        // occurrence is coloured: key "ab" in "xabyab" colours the characters at indexes 1 and 2.
        if (TextUtils.isEmpty(searchKey) || !text.contains(searchKey)) {
            return text;
        }
        SpannableString spannable = new SpannableString(text);
        int start = text.indexOf(searchKey);
        spannable.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.tk_course_state)),
                start, start + searchKey.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }

    public void setSearchKey(String searchKey) {
        this.searchKey = searchKey;
    }

    /** Shows the selection boxes (select mode). */
    public void setShowCb(boolean showCb) {
        this.showCb = showCb;
        // Leaving select mode forgets the ticks, so the next select mode starts with none.
        if (!showCb) {
            checkedBeans.clear();
        }
    }

    /** Checks every box (select all); false leaves them to the user. */
    public void setAllCb(boolean allCb) {
        this.allCb = allCb;
        // Turning select-all off also drops any hand ticks.
        if (!allCb) {
            checkedBeans.clear();
        }
    }
}
