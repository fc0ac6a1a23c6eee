package com.norbeza.ehelloformembers.data.remote.retrofit.controller;

import com.norbeza.ehelloformembers.base.basezhf.RetrofitUtil;
import com.norbeza.ehelloformembers.data.remote.retrofit.service.APIService;

/**
 * Name the models use for the API service; it is the one held by RetrofitUtil. Its relative
 * paths belong to the API host, and the payment calls carry the pay host in their own URLs.
 */
public class RetrofitManager {

    /**
     * The class only holds a static accessor, so it is never instantiated.
     */
    private RetrofitManager() {
    }

    public static APIService getAPIService() {
        // This asks RetrofitUtil on every call, and nothing is cached here.
        return RetrofitUtil.getInstance(0).getApi();
    }
}
