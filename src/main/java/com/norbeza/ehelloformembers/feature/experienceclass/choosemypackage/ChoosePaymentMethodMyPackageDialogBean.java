package com.norbeza.ehelloformembers.feature.experienceclass.choosemypackage;

/**
 * A payment method row: its name and icon resource.
 */
public class ChoosePaymentMethodMyPackageDialogBean {

    private String name;
    /**
     * Drawable resource id.
     */
    private int image;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * This returns 0 if the image was never set, and 0 is never a valid resource id.
     */
    public int getImage() {
        return image;
    }

    public void setImage(int image) {
        this.image = image;
    }
}
