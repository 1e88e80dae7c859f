/*
 * One course of a course list, the element type of MyClassListBean.Data's courseInfo; a plain
 * holder with one getter and one setter per field.
 */
package com.dream.daanjun.maccount.model.bean;

/**
 * One course of a course list.
 */
public class CourseInfo {

    /**
     * int prices hold whole numbers only, so a fractional value cannot be stored in this
     * field.
     */
    private int actualPrice;
    private int courseId;
    private String coverUrl;
    /**
     * A number rather than a boolean, so callers test it by comparing values.
     */
    private int isfree;
    /**
     * Text, not a count.
     */
    private String lesson;
    private String name;
    /**
     * Same whole-number limit as actualPrice, so the two subtract exactly: originalPrice 99 and
     * actualPrice 79 differ by 20.
     */
    private int originalPrice;
    /**
     * An int, so counts above 2,147,483,647 cannot be held.
     */
    private int subscriptionCount;
    private int typeId;

    public int getActualPrice() {
        return actualPrice;
    }

    public int getCourseId() {
        return courseId;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public int getIsfree() {
        return isfree;
    }

    public String getLesson() {
        return lesson;
    }

    public String getName() {
        return name;
    }

    public int getOriginalPrice() {
        return originalPrice;
    }

    public int getSubscriptionCount() {
        return subscriptionCount;
    }

    public int getTypeId() {
        return typeId;
    }

    public void setActualPrice(int actualPrice) {
        this.actualPrice = actualPrice;
    }

    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public void setIsfree(int isfree) {
        this.isfree = isfree;
    }

    public void setLesson(String lesson) {
        this.lesson = lesson;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOriginalPrice(int originalPrice) {
        this.originalPrice = originalPrice;
    }

    public void setSubscriptionCount(int subscriptionCount) {
        this.subscriptionCount = subscriptionCount;
    }

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }
}
