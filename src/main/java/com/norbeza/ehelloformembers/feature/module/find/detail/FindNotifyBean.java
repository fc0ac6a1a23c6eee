package com.norbeza.ehelloformembers.feature.module.find.detail;

import java.util.List;

/**
 * Unconfirmed contracts of the member, shown as notices on the find page.
 */
public class FindNotifyBean {

    private String msg;
    /**
     * May be null or empty when there are no notices, so check before iterating.
     */
    private List<DataBean> data;

    public String getMsg() {
        return msg;
    }

    public List<DataBean> getData() {
        return data;
    }

    /**
     * One unconfirmed contract. contractId is a decimal number string.
     */
    public static class DataBean {

        private String contractId;
        private int memberId;
        /**
         * Kept as text, so the amount is shown without any rounding.
         */
        private String amount;
        private List<CommodityListBean> commodityList;

        /**
         * Parse as a number before comparing; as strings, "10" sorts before "9".
         */
        public String getContractId() {
            return contractId;
        }

        public int getMemberId() {
            return memberId;
        }

        public String getAmount() {
            return amount;
        }

        public List<CommodityListBean> getCommodityList() {
            return commodityList;
        }

        /**
         * A product of the contract; the dialog counts productType 2015 and 2017.
         */
        public static class CommodityListBean {

            private int productType;
            private String productName;
            private int productNum;

            public int getProductType() {
                return productType;
            }

            public String getProductName() {
                return productName;
            }

            public int getProductNum() {
                return productNum;
            }
        }
    }
}
