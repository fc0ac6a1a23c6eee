/*
 * Shows one row per payment entry next to a separate list of selection flags, where flag index i
 * belongs to row i. The host hands in the flags through setData and registers a callback with
 * setOnClickLiner. Tapping a row's indicator rewrites the flags so only that index is selected,
 * then passes the whole list to the callback, which can push it back through setData to redraw.
 */
package com.norbeza.ehelloformembers.feature.experienceclass.choosemypackage;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.norbeza.ehelloformembers.R;

import java.util.ArrayList;

public class ChoosePaymentMethodMyPackageDialogAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Context context;
    ArrayList<ChoosePaymentMethodMyPackageDialogBean> list;
    /**
     * Empty until setData, so binding before then marks no row; setData stores the caller's list
     * itself, so adapter and caller share one list.
     */
    private ArrayList<ChoosePaymentMethodMypackageSelectBean> selectBean = new ArrayList<>();
    private Onclick mOnclick;

    public ChoosePaymentMethodMyPackageDialogAdapter(Context context, ArrayList<ChoosePaymentMethodMyPackageDialogBean> list) {
        this.context = context;
        this.list = list;
    }

    public void setData(ArrayList<ChoosePaymentMethodMypackageSelectBean> selectBean) {
        this.selectBean = selectBean;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = View.inflate(context, R.layout.item_choose_pay_my_package, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.tv_pay.setText(list.get(position).getName());
        viewHolder.iv_pay.setImageResource(list.get(position).getImage());
        // For each selected flag at index i, row i is marked and any other row unmarked, so flags
        // [false, true] clear row 0 and set row 1.
        for (int i = 0; i < selectBean.size(); i++) {
            if (selectBean.get(i).isSelect()) {
                if (position == i) {
                    viewHolder.iv_choose_item_selected.setSelected(true);
                } else {
                    viewHolder.iv_choose_item_selected.setSelected(false);
                }
            }
        }
        viewHolder.iv_choose_item_selected.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the position captured at bind time and edits the shared flag list in place;
                // indices at or past the flag list's size are not visited.
                for (int i = 0; i < selectBean.size(); i++) {
                    if (position == i) {
                        selectBean.get(position).setSelect(true);
                    } else {
                        selectBean.get(i).setSelect(false);
                    }
                }
                // setOnClickLiner must have been called before any tap, or this throws a
                // NullPointerException.
                mOnclick.onClick(selectBean);
            }
        });
    }

    public void setOnClickLiner(Onclick onclick) {
        this.mOnclick = onclick;
    }

    @Override
    public int getItemCount() {
        // Counts the display list, not the flag list, so the two are expected to match in length.
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private final ImageView iv_pay;
        private final TextView tv_pay;
        private final AppCompatImageView iv_choose_item_selected;

        public ViewHolder(View view) {
            super(view);
            iv_pay = view.findViewById(R.id.iv_pay);
            tv_pay = view.findViewById(R.id.tv_pay);
            iv_choose_item_selected = view.findViewById(R.id.iv_choose_item_selected);

        }
    }

    public interface Onclick {
        void onClick(ArrayList<ChoosePaymentMethodMypackageSelectBean> selectBean);
    }

}
