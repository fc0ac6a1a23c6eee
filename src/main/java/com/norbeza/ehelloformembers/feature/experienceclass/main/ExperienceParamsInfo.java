/*
 * Plain holder, filled through setters, for what a trial lesson request sends: the session token,
 * the member, the product and its price, on top of the fields of BaseParamsInfo.
 */
package com.norbeza.ehelloformembers.feature.experienceclass.main;

import com.mingyuechunqiu.agile.data.bean.BaseParamsInfo;

/**
 * Trial lesson request parameters: request type 0 creates an order, 1 updates the payment info.
 */
public class ExperienceParamsInfo extends BaseParamsInfo {

    /**
     * Token and member id are plain strings; nothing here checks that either is set.
     */
    private String token;
    private String memberId;
    /**
     * An int, so it reads 0 when it was never set.
     */
    private int productId;
    /**
     * Price as a decimal string.
     */
    private String price;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getMemberId() {
        return memberId;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public int getProductId() {
        return productId;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }
}
