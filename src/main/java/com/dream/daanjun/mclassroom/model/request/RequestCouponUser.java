/*
 * Request body with one flag saying whether expired coupons are included in the query.
 */
package com.dream.daanjun.mclassroom.model.request;

public class RequestCouponUser {
    private boolean showExpired;

    public RequestCouponUser(boolean showExpired) {
        this.showExpired = showExpired;
    }
}
