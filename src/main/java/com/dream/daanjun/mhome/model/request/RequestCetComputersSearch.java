/*
 * Parameters for a keyword search within a category. Here page and pageSize are Strings, not ints
 * as in RequestAdvanced.
 */
package com.dream.daanjun.mhome.model.request;

public class RequestCetComputersSearch {
    private String keyword;
    private String cateId;
    private String page;
    private String pageSize;

    public RequestCetComputersSearch(String keyword, String cateId, String page, String pageSize) {
        this.keyword = keyword;
        this.cateId = cateId;
        this.page = page;
        this.pageSize = pageSize;
    }
}
