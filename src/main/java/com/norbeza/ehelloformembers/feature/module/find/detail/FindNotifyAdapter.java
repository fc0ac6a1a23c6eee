/*
 * Shows one row per contract notice and reports a contract id through the Onclick callback. The id
 * arrives either from a tapped row or from a ContractPushBean received over EventBus. The adapter
 * registers itself on the default EventBus the first time a view holder is created, so pushes only
 * reach it once at least one row exists. setOnClick must be called before either path can fire.
 */
package com.norbeza.ehelloformembers.feature.module.find.detail;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.norbeza.ehelloformembers.R;
import com.norbeza.ehelloformembers.receiver.ContractPushBean;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FindNotifyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>  {
    Context context;

    /**
     * Starts as an empty list, so getItemCount returns 0 until setData is called.
     */
    private List<FindNotifyBean.DataBean> list = new ArrayList<>();
    /**
     * Keeps the caller's list object itself rather than a copy and redraws every row.
     */
    public void setData(List<FindNotifyBean.DataBean> list){
        this.list = list;
        notifyDataSetChanged();
    }

    public FindNotifyAdapter(Context context){
        this.context = context;
    }
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The layout is inflated with no parent, so root layout parameters from the XML are not
        // applied against the RecyclerView.
        View view = View.inflate(context, R.layout.item_find_adapter,null);

        // EventBus throws if the same subscriber registers twice, and this method runs once per
        // new holder, so the check keeps later calls from failing.
        if (!EventBus.getDefault().isRegistered(this)) {     //加上判断
            EventBus.getDefault().register(this);
        }


        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {

        ViewHolder vh = (ViewHolder) holder;
        vh.rl_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is the one captured at bind time. The contract id string is parsed
                // with Integer.valueOf, so "42" becomes 42, while a non-numeric id throws
                // NumberFormatException.
                monclick.onClick(Integer.valueOf(list.get(position).getContractId()));
            }
        });






    }

    private Onclick monclick;

    public void setOnClick(Onclick monclick){
        this.monclick = monclick;
    }

    public interface Onclick{
        void onClick(int contractId);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder{

        private final RelativeLayout rl_item;

        public ViewHolder(View view){
            super(view);
            rl_item = (RelativeLayout) view.findViewById(R.id.rl_item);

        }
    }

    /**
     * Sticky delivery means a push posted before this adapter registered is handed over on
     * registration. It runs on the main thread and parses the id the same way a row tap does.
     */
    @Subscribe(sticky = true,threadMode = ThreadMode.MAIN)
    public void getContractPush(ContractPushBean bean){
        monclick.onClick(Integer.valueOf(bean.getContractId()));
    }

}
