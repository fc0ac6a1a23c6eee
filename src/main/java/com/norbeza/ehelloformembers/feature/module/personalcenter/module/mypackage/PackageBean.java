package com.norbeza.ehelloformembers.feature.module.personalcenter.module.mypackage;

import java.io.Serializable;
import java.util.List;

/**
 * Class hour packages for sale; code 200 is success.
 */
public class PackageBean {

    private int code;
    private String msg;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<DataBean> getData() {
        return data;
    }

    /**
     * A package. Prices are decimal strings: packagePrice is the list price and discount the
     * price paid. Passed in Bundles.
     */
    public static class DataBean implements Serializable {

        private int id;
        private String packageName;
        private String packageTitle;
        /**
         * Prices are strings such as "199.00". Parse them before any comparison or arithmetic.
         */
        private String packagePrice;
        private String discount;
        private String image;
        private List<ProductPackageContentBean> productPackageContent;

        public int getId() {
            return id;
        }

        public String getPackageName() {
            return packageName;
        }

        public String getPackageTitle() {
            return packageTitle;
        }

        public String getPackagePrice() {
            return packagePrice;
        }

        public String getDiscount() {
            return discount;
        }

        public String getImage() {
            return image;
        }

        public List<ProductPackageContentBean> getProductPackageContent() {
            return productPackageContent;
        }

        /**
         * Cards in the package; the package row counts productType 1 and 2.
         */
        public static class ProductPackageContentBean implements Serializable {

            private int productType;
            /**
             * Count of cards of this productType in the package.
             */
            private int num;

            public int getProductType() {
                return productType;
            }

            public int getNum() {
                return num;
            }
        }
    }
}
