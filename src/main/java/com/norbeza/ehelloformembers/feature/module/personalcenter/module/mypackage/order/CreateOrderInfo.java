/*
 * Holds the fields of one package order: session token, member, package, chosen coupon record and
 * price, each set and read through plain accessors on top of the base parameters.
 */
package com.norbeza.ehelloformembers.feature.module.personalcenter.module.mypackage.order;

import com.mingyuechunqiu.agile.data.bean.BaseParamsInfo;

/**
 * Package order parameters. A couponRecordId of 0 means no coupon.
 */
public class CreateOrderInfo extends BaseParamsInfo {

    private String token;
    private int memberId;
    private int packageId;
    /**
     * An int field starts at 0, the no-coupon value, so an order that never calls the setter
     * carries no coupon.
     */
    private int couponRecordId;
    /**
     * Kept as text, so the decimal form is passed on exactly as it is set.
     */
    private String price;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public int getMemberId() {
        return memberId;
    }

    public void setMemberId(int memberId) {
        this.memberId = memberId;
    }

    public int getPackageId() {
        return packageId;
    }

    public void setPackageId(int packageId) {
        this.packageId = packageId;
    }

    public int getCouponRecordId() {
        return couponRecordId;
    }

    public void setCouponRecordId(int couponRecordId) {
        this.couponRecordId = couponRecordId;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }
}
