/*
 * Shows the coupons that can be applied to a package price as a RecyclerView list, one card per
 * coupon with its title, expiry, amount and threshold. setData filters the given coupons against
 * the price and refreshes the list. onBindViewHolder fills each card from the filtered list, and
 * tapping 立即使用 hands that card's coupon to the listener set through setOnClickListener.
 */
package com.norbeza.ehelloformembers.feature.module.personalcenter.module.mycoupon.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.norbeza.ehelloformembers.R;
import com.norbeza.ehelloformembers.feature.module.personalcenter.module.mycoupon.MyValidCouponBean;
import com.mingyuechunqiu.agile.util.CalendarUtils;

import java.util.ArrayList;
import java.util.List;

public class MyCouponAvailableAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Holds only the coupons that passed the price check in setData; getItemCount and binding both
     * read this list, so positions index into it.
     */
    List<MyValidCouponBean.DataBean> list = new ArrayList<>();

    Context context;

    int mviewType = 0;

    public MyCouponAvailableAdapter(Context mContext) {
        this.context = mContext;

    }

    /**
     * The price and each coupon's condition are both parsed with Float.valueOf, so a non-numeric
     * string throws NumberFormatException. Example: with PackagePrice "99", a coupon whose
     * condition is "50" is kept and one whose condition is "100" is dropped. When PackagePrice is
     * null no coupon is added and mPackagePrice keeps its earlier value.
     */
    public void setData(List<MyValidCouponBean.DataBean> validData,String PackagePrice) {
        // 只保留满足使用门槛的优惠券
        for(MyValidCouponBean.DataBean bean:validData){
            if (PackagePrice!=null){
                if (Float.valueOf(PackagePrice)>=Float.valueOf(bean.getCondition())){
                    list.add(bean);
                }
            }
        }
        if (PackagePrice!=null){

            mPackagePrice=Float.valueOf(PackagePrice);
        }

        this.notifyDataSetChanged();
    }

    Float mPackagePrice;
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View inflate = View.inflate(context, R.layout.item_my_coupon_available, null);
        RecyclerView.ViewHolder holder = new ViewHolder(inflate);
        return holder;
    }
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only creates this adapter's ViewHolder.
        ViewHolder myviewHolder = (ViewHolder) holder;
        // 优惠券标题
        myviewHolder.tv_title.setText(list.get(position).getTitle());
        // 有效期至
        myviewHolder.tv_effective.setText("有效期至"+ CalendarUtils.transformSecondTimestampToDate(String.valueOf(list.get(position).getInvalidTime())));
        // 金额
        myviewHolder.tv_price.setText("¥"+list.get(position).getValue());
        // 满多少元可用
        myviewHolder.tv_full_reduction_amount.setText("满"+list.get(position).getCondition()+"元可用");
        // 立即使用点击事件
        myviewHolder.tv_use_it_now.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the position captured at bind time; setOnClickListener has to be called
                // before the first tap.
                monClickListener.click(list.get(position));
            }
        });
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        // 优惠券标题
        private final TextView tv_title;
        // 有效期至
        private final TextView tv_effective;
        // 优惠券价格
        private final TextView tv_price;
        // 满减金额
        private final TextView tv_full_reduction_amount;
        // 立即使用
        private final TextView tv_use_it_now;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_title = itemView.findViewById(R.id.tv_title);
            tv_effective = itemView.findViewById(R.id.tv_effective);
            tv_price = itemView.findViewById(R.id.tv_Price);
            tv_full_reduction_amount= itemView.findViewById(R.id.tv_full_reduction_amount);
            tv_use_it_now= itemView.findViewById(R.id.tv_use_it_now);
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }


    private OnClickListener monClickListener;
    public void setOnClickListener(OnClickListener onClickListener){
        monClickListener = onClickListener;
    }
    public interface OnClickListener{
        void click(MyValidCouponBean.DataBean item);
    }
}
