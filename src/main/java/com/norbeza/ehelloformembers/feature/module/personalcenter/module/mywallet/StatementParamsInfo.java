package com.norbeza.ehelloformembers.feature.module.personalcenter.module.mywallet;

import com.mingyuechunqiu.agile.data.bean.BaseParamsInfo;

/**
 * Statement list request parameters: request type 0 asks for account statements, 1 for card
 * statements.
 */
public class StatementParamsInfo extends BaseParamsInfo {

    private String token;
    private int pageSize;
    private int p;
    /**
     * Id of the last row already loaded; null on the first page.
     */
    private Integer lastObjId;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public int getP() {
        return p;
    }

    public void setP(int p) {
        this.p = p;
    }

    public Integer getLastObjId() {
        return lastObjId;
    }

    /**
     * Setting this back to null asks for the first page again.
     */
    public void setLastObjId(Integer lastObjId) {
        this.lastObjId = lastObjId;
    }
}
