/*
 * Mutable lesson record: six of its eight fields have both a getter and a setter, while duration
 * and resourceUrl are read-only here. Nothing in this class checks values, so any field a reply
 * omits stays null, 0 or false.
 */
package com.dream.daanjun.mclassroom.model.bean;

/**
 * A lesson of a course catalog: its video, the duration in seconds, the lecture notes
 * (resourceUrl), whether it is free and the user's subscription status (2: bought).
 */
public class Catalog {

    private String name;
    private String sign;
    private String createTime;
    private String videoId;
    /**
     * This is 0 when the reply omits it, which is not the bought status.
     */
    private int subscriptionStatus;
    private boolean free;
    /**
     * Seconds as text, so a reader must parse it; for example, "95" is one minute 35 seconds.
     */
    private String duration;
    private String resourceUrl;

    public String getCreateTime() {
        return createTime;
    }

    /**
     * The getter is named getFree rather than isFree. A missing flag defaults to false, so such a
     * lesson counts as not free.
     */
    public boolean getFree() {
        return free;
    }

    public String getName() {
        return name;
    }

    public String getSign() {
        return sign;
    }

    public int getSubscriptionStatus() {
        return subscriptionStatus;
    }
    public String getVideoId() {
        return videoId;
    }



    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }


    public void setFree(boolean free) {
        this.free = free;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setSubscriptionStatus(int subscriptionStatus) {
        this.subscriptionStatus = subscriptionStatus;
    }
    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public String getDuration() {
        return duration;
    }

    public String getResourceUrl() {
        return resourceUrl;
    }
}
