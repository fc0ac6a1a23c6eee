package com.norbeza.ehelloformembers.feature.module.personalcenter.module.mycoupon;

import com.mingyuechunqiu.agile.data.bean.BaseParamsInfo;

/**
 * Coupon list request parameters; the request type picks valid or all coupons.
 */
public class CouponInfo extends BaseParamsInfo {

    /**
     * Member whose coupons are requested.
     */
    private int memberId;

    public int getMemberId() {
        return memberId;
    }

    public void setMemberId(int memberId) {
        this.memberId = memberId;
    }
}
