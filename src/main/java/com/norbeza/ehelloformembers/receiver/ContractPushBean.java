package com.norbeza.ehelloformembers.receiver;

/**
 * Sticky event carrying the contract id of a contract push.
 */
public class ContractPushBean {

    /**
     * The id the push refers to; null until set.
     */
    private String contractId;

    public String getContractId() {
        return contractId;
    }

    public void setContractId(String contractId) {
        this.contractId = contractId;
    }
}
