/*
 * Holds the parameters for requesting one page of a course's catalog, fixed at construction. The
 * fields are private with no getters, so only reflection can read them.
 */
package com.dream.daanjun.mclassroom.model.request;

public class RequestCatalogList {

    private String courseId;
    private int subscriptionStatus;
    private int isfree;
    private String sign;
    private int page;
    private int pageSize;

    public RequestCatalogList(String courseId, int subscriptionStatus,int isfree, String sign, int page, int pageSize) {
        this.courseId = courseId;
        this.subscriptionStatus = subscriptionStatus;
        this.isfree = isfree;
        this.sign = sign;
        this.page = page;
        this.pageSize = pageSize;
    }
}
