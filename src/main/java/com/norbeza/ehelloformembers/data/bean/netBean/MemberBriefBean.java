package com.norbeza.ehelloformembers.data.bean.netBean;

/**
 * A student shown in a homework's completion list.
 */
public class MemberBriefBean {

    /**
     * Avatar address as the server sends it; may be absent.
     */
    private String avatar;

    public String getAvatar() {
        return avatar;
    }
}
