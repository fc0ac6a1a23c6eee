package com.norbeza.ehelloformembers.feature.module.find.detail;

/**
 * Reply to confirming a contract; data is the message shown to the user.
 */
public class FindContractUpBean {

    private String data;

    /**
     * There is no setter, so the value comes only from the parsed reply and may be null.
     */
    public String getData() {
        return data;
    }
}
