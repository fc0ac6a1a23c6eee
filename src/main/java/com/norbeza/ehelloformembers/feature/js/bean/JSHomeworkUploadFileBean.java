package com.norbeza.ehelloformembers.feature.js.bean;

/**
 * Uploaded file handed to the homework page as JSON: file type, URL and duration in seconds.
 */
public class JSHomeworkUploadFileBean {

    /**
     * There are setters only, because the app writes these fields for the page's JSON and never
     * reads them back.
     */
    private int type;
    private String url;
    private int duration;

    public void setType(int type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }
}
