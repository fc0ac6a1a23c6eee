package com.norbeza.ehelloformembers.data.bean.netBean;

/**
 * Course system entry of the ad info; content is the URL of its web page.
 */
public class CourseSystemBean {

    private String content;

    /**
     * Returned as sent; nothing here checks that it is a URL.
     */
    public String getContent() {
        return content;
    }
}
