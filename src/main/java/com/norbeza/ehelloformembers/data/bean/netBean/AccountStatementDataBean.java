package com.norbeza.ehelloformembers.data.bean.netBean;

/**
 * One account statement row. receiptAmount is a decimal string and gmtPayment a seconds
 * timestamp string.
 */
public class AccountStatementDataBean {

    private int id;
    private String packageName;
    /**
     * Text, so no rounding happens before it is shown.
     */
    private String receiptAmount;
    /**
     * Seconds, not milliseconds: "1600000000" is 1600000000000 ms.
     */
    private String gmtPayment;

    public int getId() {
        return id;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getReceiptAmount() {
        return receiptAmount;
    }

    public String getGmtPayment() {
        return gmtPayment;
    }
}
