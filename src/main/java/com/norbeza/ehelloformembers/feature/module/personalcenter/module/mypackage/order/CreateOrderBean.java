/*
 * Holds the result of creating an order: a status code, a message, a request id and a data block.
 * The data block wraps one member account statement record with its trade, product, amount and
 * membership fields. Every member is a plain field with a getter and a setter, with no validation,
 * conversion or defaults beyond Java's own. Nested classes are static, so a statement can be built
 * or read without an outer instance.
 */
package com.norbeza.ehelloformembers.feature.module.personalcenter.module.mypackage.order;

public class CreateOrderBean {

    /**
     * An int field reads as 0 when it is never set, so a missing code cannot be told apart from a
     * code of 0.
     */
    private int code;
    private String msg;
    /**
     * Null until set, so reaching the statement through getData() needs a null check first.
     */
    private DataBean data;
    /**
     * The underscore in req_id carries into getReq_id and setReq_id, so renaming the field also
     * means renaming its accessors.
     */
    private String req_id;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public String getReq_id() {
        return req_id;
    }

    public void setReq_id(String req_id) {
        this.req_id = req_id;
    }

    /**
     * Wraps exactly one statement, not a list.
     */
    public static class DataBean {

        /**
         * Null until set; nothing here fills it in.
         */
        private MemberAccountStatementBean memberAccountStatement;

        public MemberAccountStatementBean getMemberAccountStatement() {
            return memberAccountStatement;
        }

        public void setMemberAccountStatement(MemberAccountStatementBean memberAccountStatement) {
            this.memberAccountStatement = memberAccountStatement;
        }

        /**
         * Mixes int, String and Object fields. The int fields default to 0 and cannot show a
         * missing value. The Object fields accept any type, so a caller must check the runtime
         * type before casting.
         */
        public static class MemberAccountStatementBean {

            private int id;
            private int isValid;
            /**
             * Typed as Object, so the trade number may arrive in any form, and a reader must check
             * its type before casting.
             */
            private Object tradeNo;
            private String payProductId;
            private Object contactStatementId;
            private String payProductContent;
            private Object payProductNum;
            /**
             * Held as a String, while PackageInfo in the presenter takes an int member id, so
             * passing it back needs a conversion.
             */
            private String memberId;
            private String memberUsername;
            /**
             * Both amounts are Object rather than numeric, so arithmetic on them needs a type
             * check and a conversion first.
             */
            private Object receiptAmount;
            private Object payAmount;
            /**
             * The numeric trade type and its text in tradeTypeContent are set separately, and
             * nothing keeps the two in agreement.
             */
            private int tradeType;
            private Object isConfirm;
            private String confirmInfo;
            private String amountType;
            private String tradeTypeContent;
            private Object tradeSource;
            private String tradeSourceContent;
            /**
             * As with tradeType, the numeric vip type and vipMemberTypeContent are independent
             * fields.
             */
            private int vipMemberType;
            private String vipMemberTypeContent;
            private int method;
            /**
             * Kept as the raw String, with no date parsing or format check.
             */
            private String createdTime;
            /**
             * An int, so it holds only values within the 32-bit signed range and reads as 0 when
             * never set.
             */
            private int gmtPayment;
            private Object operateAgent;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public int getIsValid() {
                return isValid;
            }

            public void setIsValid(int isValid) {
                this.isValid = isValid;
            }

            /**
             * Returns the stored reference itself, so changes to a mutable object made through it
             * show in this bean.
             */
            public Object getTradeNo() {
                return tradeNo;
            }

            public void setTradeNo(Object tradeNo) {
                this.tradeNo = tradeNo;
            }

            public String getPayProductId() {
                return payProductId;
            }

            public void setPayProductId(String payProductId) {
                this.payProductId = payProductId;
            }

            public Object getContactStatementId() {
                return contactStatementId;
            }

            public void setContactStatementId(Object contactStatementId) {
                this.contactStatementId = contactStatementId;
            }

            public String getPayProductContent() {
                return payProductContent;
            }

            public void setPayProductContent(String payProductContent) {
                this.payProductContent = payProductContent;
            }

            public Object getPayProductNum() {
                return payProductNum;
            }

            public void setPayProductNum(Object payProductNum) {
                this.payProductNum = payProductNum;
            }

            public String getMemberId() {
                return memberId;
            }

            public void setMemberId(String memberId) {
                this.memberId = memberId;
            }

            public String getMemberUsername() {
                return memberUsername;
            }

            public void setMemberUsername(String memberUsername) {
                this.memberUsername = memberUsername;
            }

            public Object getReceiptAmount() {
                return receiptAmount;
            }

            public void setReceiptAmount(Object receiptAmount) {
                this.receiptAmount = receiptAmount;
            }

            public Object getPayAmount() {
                return payAmount;
            }

            public void setPayAmount(Object payAmount) {
                this.payAmount = payAmount;
            }

            public int getTradeType() {
                return tradeType;
            }

            public void setTradeType(int tradeType) {
                this.tradeType = tradeType;
            }

            public Object getIsConfirm() {
                return isConfirm;
            }

            public void setIsConfirm(Object isConfirm) {
                this.isConfirm = isConfirm;
            }

            public String getConfirmInfo() {
                return confirmInfo;
            }

            public void setConfirmInfo(String confirmInfo) {
                this.confirmInfo = confirmInfo;
            }

            public String getAmountType() {
                return amountType;
            }

            public void setAmountType(String amountType) {
                this.amountType = amountType;
            }

            public String getTradeTypeContent() {
                return tradeTypeContent;
            }

            public void setTradeTypeContent(String tradeTypeContent) {
                this.tradeTypeContent = tradeTypeContent;
            }

            public Object getTradeSource() {
                return tradeSource;
            }

            public void setTradeSource(Object tradeSource) {
                this.tradeSource = tradeSource;
            }

            public String getTradeSourceContent() {
                return tradeSourceContent;
            }

            public void setTradeSourceContent(String tradeSourceContent) {
                this.tradeSourceContent = tradeSourceContent;
            }

            public int getVipMemberType() {
                return vipMemberType;
            }

            public void setVipMemberType(int vipMemberType) {
                this.vipMemberType = vipMemberType;
            }

            public String getVipMemberTypeContent() {
                return vipMemberTypeContent;
            }

            public void setVipMemberTypeContent(String vipMemberTypeContent) {
                this.vipMemberTypeContent = vipMemberTypeContent;
            }

            public int getMethod() {
                return method;
            }

            public void setMethod(int method) {
                this.method = method;
            }

            public String getCreatedTime() {
                return createdTime;
            }

            public void setCreatedTime(String createdTime) {
                this.createdTime = createdTime;
            }

            public int getGmtPayment() {
                return gmtPayment;
            }

            public void setGmtPayment(int gmtPayment) {
                this.gmtPayment = gmtPayment;
            }

            /**
             * Returns the same untyped reference given to the setter, or null if it was never set.
             */
            public Object getOperateAgent() {
                return operateAgent;
            }

            /**
             * Accepts any object, including null, without checking.
             */
            public void setOperateAgent(Object operateAgent) {
                this.operateAgent = operateAgent;
            }
        }
    }
}
