/*
 * Request body carrying one coupon id as a String. The field is set once in the constructor.
 */
package com.dream.daanjun.mclassroom.model.request;

public class RequestCouponReceive {
    private String couponId;

    public RequestCouponReceive(String couponId) {
        this.couponId = couponId;
    }
}
