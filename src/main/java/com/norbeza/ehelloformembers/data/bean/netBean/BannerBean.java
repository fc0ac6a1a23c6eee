package com.norbeza.ehelloformembers.data.bean.netBean;

/**
 * One banner of the find page. isJump is an int flag: 1 opens jumpUrl on click.
 */
public class BannerBean {

    private String coverUrl;
    private int isJump;
    private String jumpUrl;

    public String getCoverUrl() {
        return coverUrl;
    }

    /**
     * Returns an int, not a boolean. Only 1 opens jumpUrl.
     */
    public int isJump() {
        return isJump;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }
}
