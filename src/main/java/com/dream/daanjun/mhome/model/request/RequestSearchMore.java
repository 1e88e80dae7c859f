/*
 * Parameters for the results of one category, with String page and pageSize, all fixed by the
 * constructor.
 */
package com.dream.daanjun.mhome.model.request;

public class RequestSearchMore {
    private String keyword;
    private String cateId;
    private String page;
    private String pageSize;

    public RequestSearchMore(String keyword, String cateId, String page, String pageSize) {
        this.keyword = keyword;
        this.cateId = cateId;
        this.page = page;
        this.pageSize = pageSize;
    }
}
