package com.norbeza.ehelloformembers.base.basezhf;

/**
 * Name kept by the schedule code for the API-host client: it hands out the shared RetrofitUtil,
 * so there is still only one Retrofit client.
 */
public class RetrofitUtilapi {

    private RetrofitUtilapi() {
    }

    /**
     * Any value other than 1 selects the API host in RetrofitUtil.
     */
    public static RetrofitUtil getInstance() {
        // Always passes 0, so both names hand back what RetrofitUtil gives for 0.
        return RetrofitUtil.getInstance(0);
    }
}
