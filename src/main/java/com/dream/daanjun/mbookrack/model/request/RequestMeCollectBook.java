/*
 * Request body for one page of a list, with page and pageSize sent as strings, not ints.
 */
package com.dream.daanjun.mbookrack.model.request;

public class RequestMeCollectBook {

    private String page;
    private String pageSize;

    public RequestMeCollectBook(String page, String pageSize) {
        this.page = page;
        this.pageSize = pageSize;
    }
}
