package com.dream.daanjun.mclassroom.model.bean;

/**
 * A coupon: discounts (yuan) off an order of at least condition, for course courseId ("0": any
 * course), valid until expirationTime (ms).
 */
public class CouponItemBean {
    private int id;
    private String courseId;
    private String title;
    private double condition;
    private String discounts;
    private long expirationTime;

    public int getId() {
        return id;
    }

    public String getCourseId() {
        return courseId;
    }

    public String getTitle() {
        return title;
    }

    public double getCondition() {
        return condition;
    }

    public String getDiscounts() {
        return discounts;
    }

    public long getExpirationTime() {
        return expirationTime;
    }
}
