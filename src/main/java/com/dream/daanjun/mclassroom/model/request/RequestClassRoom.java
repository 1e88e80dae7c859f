/*
 * Holds page and pageSize as strings for a paged classroom list request.
 */
package com.dream.daanjun.mclassroom.model.request;

public class RequestClassRoom {

    private String page;
    private String pageSize;

    public RequestClassRoom(String page, String pageSize) {
        this.page = page;
        this.pageSize = pageSize;
    }


}
