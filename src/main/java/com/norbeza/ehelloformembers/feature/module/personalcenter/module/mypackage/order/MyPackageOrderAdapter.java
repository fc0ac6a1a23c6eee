/*
 * Binds rows of two texts, a left title and a right value, taken from two parallel string lists.
 * setData replaces both lists and refreshes everything, and the row count follows the left list
 * only.
 */
package com.norbeza.ehelloformembers.feature.module.personalcenter.module.mypackage.order;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.norbeza.ehelloformembers.R;

import java.util.ArrayList;
import java.util.List;

public class MyPackageOrderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Context context;
    //左边文字
    List<String> list = new ArrayList<String>();
    //右边文字
    List<String> listRight = new ArrayList<String>();

    public MyPackageOrderAdapter(Context context){
        this.context = context;
    }

    public void setData(List<String> titles, List<String>  values){
        // The lists are stored as given, not copied, so later changes by the caller show up on the
        // next bind.
        list = titles;
        listRight = values;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating with no parent means the layout params set on the item's root are not applied.
        View inflate = View.inflate(context, R.layout.item_mypackageorder_list, null);
        return new ViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.tv_name.setText(list.get(position));
        // The right list must be at least as long as the left one, or this get throws
        // IndexOutOfBoundsException.
        viewHolder.tv_value.setText(listRight.get(position));

    }


    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder{
        //左边文字
        private final TextView tv_name;
        //右边文字
        private final TextView tv_value;
        public ViewHolder(View view){
            super(view);
            tv_name = view.findViewById(R.id.tv_name);
            tv_value = view.findViewById(R.id.tv_value);
        }

    }
}
