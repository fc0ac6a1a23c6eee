package com.norbeza.ehelloformembers.data.bean.netBean;

/**
 * Trial lesson advertised on the main page, with the product that is bought for it.
 */
public class TrialLessonBean {

    private String title;
    /**
     * Image URL of the entrance shown on the personal center page.
     */
    private String entrance;
    /**
     * Null when no product is attached; getProduct().getId() would then throw.
     */
    private ProductBean product;

    public String getTitle() {
        return title;
    }

    public String getEntrance() {
        return entrance;
    }

    public ProductBean getProduct() {
        return product;
    }

    /**
     * Prices are decimal strings, such as "9.90".
     */
    public static class ProductBean {

        private int id;
        private String originalPrice;
        /**
         * Kept as text because a double cannot hold a price like "9.90" exactly.
         */
        private String actualPrice;

        public int getId() {
            return id;
        }

        public String getOriginalPrice() {
            return originalPrice;
        }

        public String getActualPrice() {
            return actualPrice;
        }
    }
}
