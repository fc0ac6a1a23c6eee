package com.norbeza.ehelloformembers.data.bean.netBean;

/**
 * One recommendation block of the find page. display 2 with action 1 is a video block; display 1
 * uses action 1 for videos and 2 for web pages.
 */
public class RecommendBean {

    private String title;
    /**
     * Read together with action; neither value picks a block type alone.
     */
    private int display;
    private int action;
    private RecommendDetailBean detail;

    public String getTitle() {
        return title;
    }

    public int getDisplay() {
        return display;
    }

    public int getAction() {
        return action;
    }

    public RecommendDetailBean getDetail() {
        return detail;
    }
}
