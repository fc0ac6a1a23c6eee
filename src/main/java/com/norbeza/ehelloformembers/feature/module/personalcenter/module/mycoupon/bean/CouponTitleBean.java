/*
 * Group header row of the coupon list. It carries a title and, through the expandable base class,
 * holds its group's coupons as sub items. It reports the level 0 type, while each coupon row
 * reports level 1.
 */
package com.norbeza.ehelloformembers.feature.module.personalcenter.module.mycoupon.bean;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.norbeza.ehelloformembers.feature.module.personalcenter.module.mycoupon.MyValidCouponBean;
import com.norbeza.ehelloformembers.feature.module.personalcenter.module.mycoupon.adapter.MyCouponBMIQListAdapter;

/**
 * Expandable group header of the coupon list; its sub items are the coupons of the group.
 */
public class CouponTitleBean extends AbstractExpandableItem<MyValidCouponBean.DataBean>
        implements MultiItemEntity {

    private String title;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public int getItemType() {
        // Makes the list adapter lay this row out as a header.
        return MyCouponBMIQListAdapter.TYPE_LEVEL_0;
    }
}
