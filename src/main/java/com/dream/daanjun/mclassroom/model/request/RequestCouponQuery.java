/*
 * Request body carrying one course id. The field is set once in the constructor.
 */
package com.dream.daanjun.mclassroom.model.request;

public class RequestCouponQuery {
    private String courseId;

    public RequestCouponQuery(String courseId) {
        this.courseId = courseId;
    }
}
