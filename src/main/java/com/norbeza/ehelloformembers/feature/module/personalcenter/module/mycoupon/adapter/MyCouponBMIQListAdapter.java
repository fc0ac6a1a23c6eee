/*
 * Shows the user's coupons as an expandable two-level list on BaseMultiItemQuickAdapter, with
 * CouponTitleBean headers at level 0 and MyValidCouponBean.DataBean coupons at level 1. Tapping a
 * header expands or collapses its children and turns its arrow. Each coupon row switches between
 * an available layout, whose 立即使用 button reports the coupon to the listener, and a not-available
 * layout that shows either a start date or an expiry date.
 */
package com.norbeza.ehelloformembers.feature.module.personalcenter.module.mycoupon.adapter;

import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.Animation;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.norbeza.ehelloformembers.R;
import com.norbeza.ehelloformembers.feature.module.personalcenter.module.mycoupon.MyValidCouponBean;
import com.norbeza.ehelloformembers.feature.module.personalcenter.module.mycoupon.bean.CouponTitleBean;
import com.mingyuechunqiu.agile.util.CalendarUtils;

import java.util.List;

public class MyCouponBMIQListAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {

    /**
     * Each entity's item type must be one of these; the constructor maps each to its layout, and
     * convert casts the item by it.
     */
    public static final int TYPE_LEVEL_0 = 0;
    public static final int TYPE_LEVEL_1 = 1;


    public MyCouponBMIQListAdapter(List<MultiItemEntity> data) {
        super(data);
        addItemType(TYPE_LEVEL_0, R.layout.item_coupon_list);
        addItemType(TYPE_LEVEL_1, R.layout.item_coupon_child_list);
        notifyDataSetChanged();
    }



    @Override
    protected void convert(BaseViewHolder helper, MultiItemEntity item) {
        // Type 0 items must be CouponTitleBean and type 1 items DataBean, otherwise the casts
        // below throw ClassCastException.
        switch (helper.getItemViewType()) {
            case TYPE_LEVEL_0:
                CouponTitleBean couponTitleBean = (CouponTitleBean) item;
                helper.setText(R.id.tv_title, couponTitleBean.getTitle());
                View ivTitle = helper.getView(R.id.iv_title);
                helper.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position is read at click time rather than bind time, so the toggle
                        // hits this header even after rows above it have expanded or collapsed.
                        int pos = helper.getAdapterPosition();
                        if (couponTitleBean.isExpanded()){
                            collapse(pos);
                        }else {
                            expand(pos);
                        }
                    }
                });
                if (ivTitle!=null) {
                    Animation anim = ivTitle.getAnimation();
                    if (anim != null) {
                        anim.cancel();
                    }
                    // Each bind rotates the arrow over 400 ms from the opposite angle, ending at
                    // 180 degrees when expanded and 0 when collapsed.
                    if (couponTitleBean.isExpanded()) {
                        ObjectAnimator.ofFloat(ivTitle, "rotation", 0.0F, 180F).setDuration(400).start();
                    } else {
                        ObjectAnimator.ofFloat(ivTitle, "rotation", 180F, 0.0F).setDuration(400).start();
                    }
                }
                break;
            case TYPE_LEVEL_1:
                MyValidCouponBean.DataBean couponTitleItemBean = (MyValidCouponBean.DataBean) item;
                // Both layouts live in one item view and the unused one is set GONE on every bind,
                // because a recycled holder may still show the other; the available layout uses
                // the ids ending in a.
                if (couponTitleItemBean.isAvailable()){ // 可使用
                    helper.getView(R.id.rl_available).setVisibility(View.VISIBLE);
                    helper.getView(R.id.rl_not_available).setVisibility(View.GONE);
                    helper.setText(R.id.tv_titlea, couponTitleItemBean.getTitle());
                    helper.setText(R.id.tv_Pricea, "¥" + couponTitleItemBean.getValue());
                    helper.setText(R.id.tv_effectivea, "有效期至" + getFormattedTime(String.valueOf(couponTitleItemBean.getInvalidTime())));
                    helper.setText(R.id.tv_full_reduction_amounta, "满" + couponTitleItemBean.getCondition() + "元可用");
                    helper.getView(R.id.tv_use_it_nowa).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            monClickListener.click(couponTitleItemBean);
                        }
                    });

                }else {
                    helper.getView(R.id.rl_available).setVisibility(View.GONE);
                    helper.getView(R.id.rl_not_available).setVisibility(View.VISIBLE);
                    helper.setText(R.id.tv_title, couponTitleItemBean.getTitle());
                    helper.setText(R.id.tv_Price, "¥" + couponTitleItemBean.getValue());
                    // A coupon not yet in force shows its start time under 生效期, otherwise its
                    // expiry under 有效期至.
                    if (checkNotInForce(couponTitleItemBean.getValidTime())) {
                        helper.setText(R.id.tv_effective, "生效期" + getFormattedTime(String.valueOf(couponTitleItemBean.getValidTime())));
                    } else {
                        helper.setText(R.id.tv_effective, "有效期至" + getFormattedTime(String.valueOf(couponTitleItemBean.getInvalidTime())));
                    }
                    helper.setText(R.id.tv_full_reduction_amount, "满" + couponTitleItemBean.getCondition() + "元可用");
                }

        }
    }
    /**
     * Falls back to the raw timestamp text when CalendarUtils returns null, so the label never
     * ends in the text null.
     */
    private String getFormattedTime(String timestamp) {
        String formattedTime = CalendarUtils.transformSecondTimestampToDate(timestamp);
        return (formattedTime != null) ? formattedTime : timestamp;
    }
    /**
     * True when validTime exceeds CalendarUtils.getTodaySecondTimeStamp parsed as an int; e.g.
     * 2000 against 1500 gives true. A non-integer string there throws NumberFormatException.
     */
    public boolean checkNotInForce(int validTime) {
        return validTime > Integer.valueOf(CalendarUtils.getTodaySecondTimeStamp());
    }
    private MyCouponAvailableAdapter.OnClickListener monClickListener;
    /**
     * Takes MyCouponAvailableAdapter's listener type, so one callback can serve both coupon
     * adapters; it must be set before a 立即使用 tap.
     */
    public void setOnClickListener(MyCouponAvailableAdapter.OnClickListener onClickListener){
        monClickListener = onClickListener;
    }
    public interface OnClickListener{
        void click(MyValidCouponBean.DataBean item);
    }

}
