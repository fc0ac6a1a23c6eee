package com.norbeza.ehelloformembers.feature.module.personalcenter.module.mycoupon;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.norbeza.ehelloformembers.feature.module.personalcenter.module.mycoupon.adapter.MyCouponBMIQListAdapter;

import java.io.Serializable;
import java.util.List;

/**
 * Coupons of the member, from the valid-coupon and coupon-list requests.
 */
public class MyValidCouponBean {

    private int code;
    private String msg;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<DataBean> getData() {
        return data;
    }

    /**
     * A coupon: value off when the price reaches condition, usable between validTime and
     * invalidTime (seconds timestamps). available and packagePrice are set locally. It is a
     * second-level row of the coupon list and is passed in Bundles.
     */
    public static class DataBean implements MultiItemEntity, Serializable {

        private int id;
        private String title;
        private int value;
        private int condition;
        private int validTime;
        private int invalidTime;
        /**
         * Not part of the reply. A parsed coupon reads false until setAvailable is called.
         */
        private boolean available;
        /**
         * Also set on the client. This class only writes it and never reads it back.
         */
        private String packagePrice;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public int getValue() {
            return value;
        }

        public int getCondition() {
            return condition;
        }

        public int getValidTime() {
            return validTime;
        }

        public int getInvalidTime() {
            return invalidTime;
        }

        public boolean isAvailable() {
            return available;
        }

        public void setAvailable(boolean available) {
            this.available = available;
        }

        public void setPackagePrice(String packagePrice) {
            this.packagePrice = packagePrice;
        }

        @Override
        public int getItemType() {
            // Every coupon is a level 1 row, so it shows under a CouponTitleBean header, which is
            // level 0.
            return MyCouponBMIQListAdapter.TYPE_LEVEL_1;
        }
    }
}
