package com.norbeza.ehelloformembers.feature.livebroadcast.data;

/**
 * A user in the live room: SDK peer id, nickname, role and the video item showing the user.
 */
public class LiveUserBean {

    /**
     * SDK peer id once the user has joined.
     */
    private String id;
    /**
     * Shown as given; the bean does not check for null or empty.
     */
    private String name;
    /**
     * Room role: 0 teacher, 1 assistant, 2 student, 4 hidden user.
     */
    private int userType;
    /**
     * Null until the user's video is first played.
     */
    private LiveVideoItem liveVideoItem;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Values outside the listed roles are stored as given; the bean does no checking.
     */
    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    /**
     * Check for null before use, since the item is set only after the first play.
     */
    public LiveVideoItem getLiveVideoItem() {
        return liveVideoItem;
    }

    public void setLiveVideoItem(LiveVideoItem liveVideoItem) {
        this.liveVideoItem = liveVideoItem;
    }
}
