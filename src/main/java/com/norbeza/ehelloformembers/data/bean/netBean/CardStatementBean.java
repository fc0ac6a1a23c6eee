package com.norbeza.ehelloformembers.data.bean.netBean;

/**
 * One card statement row. The id is boxed because the server may omit it; receiptAmount is a
 * decimal string and paymentTime a seconds timestamp string.
 */
public class CardStatementBean {

    /**
     * Unboxing a null id into an int throws a NullPointerException, so check for null first.
     */
    private Integer id;
    private String productName;
    private String receiptAmount;
    /**
     * Seconds; multiply by 1000 for milliseconds.
     */
    private String paymentTime;

    public Integer getId() {
        return id;
    }

    public String getProductName() {
        return productName;
    }

    public String getReceiptAmount() {
        return receiptAmount;
    }

    public String getPaymentTime() {
        return paymentTime;
    }
}
