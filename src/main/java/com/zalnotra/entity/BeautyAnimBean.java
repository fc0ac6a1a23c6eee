package com.zalnotra.entity;

/** An animated sticker of the beauty panel: its picture, whether chosen, and its package. */
public class BeautyAnimBean {

    /**
     * The picture and package addresses are final. Only the selected flag is not.
     */
    private final String imgUrl;
    private boolean select;
    private final String zipUrl;

    public BeautyAnimBean(String imgUrl, boolean select, String zipUrl) {
        this.imgUrl = imgUrl;
        this.select = select;
        this.zipUrl = zipUrl;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public boolean isSelect() {
        return select;
    }

    public String getZipUrl() {
        return zipUrl;
    }
}
