package com.norbeza.ehelloformembers.data.bean.netBean;

/**
 * Result of a file upload: the full url and the server path that is sent back in later requests.
 */
public class UploadBean {

    private String url;
    /**
     * This path, not url, goes back in later requests.
     */
    private String path;

    public String getUrl() {
        return url;
    }

    public String getPath() {
        return path;
    }
}
