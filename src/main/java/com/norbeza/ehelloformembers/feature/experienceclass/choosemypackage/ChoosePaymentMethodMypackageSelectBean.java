package com.norbeza.ehelloformembers.feature.experienceclass.choosemypackage;

/**
 * Selection state of a payment method row; position 0 is Alipay, 1 WeChat Pay.
 */
public class ChoosePaymentMethodMypackageSelectBean {

    /**
     * Only 0 and 1 are meaningful. select starts false, so no method is chosen until it is set.
     */
    private int position;
    private boolean select;

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
