/*
 * Adds the member id to the shared request parameters of the base class, read and written through
 * plain accessors.
 */
package com.norbeza.ehelloformembers.feature.module.personalcenter.module.mypackage;

import com.mingyuechunqiu.agile.data.bean.BaseParamsInfo;

/**
 * Package list request parameters.
 */
public class PackageInfo extends BaseParamsInfo {

    private int memberId;

    public int getMemberId() {
        return memberId;
    }

    public void setMemberId(int memberId) {
        this.memberId = memberId;
    }
}
