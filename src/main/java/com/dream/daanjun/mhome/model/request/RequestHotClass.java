/*
 * Parameters for a keyword request paged with ints. The constructor sets every field and nothing
 * changes them afterwards.
 */
package com.dream.daanjun.mhome.model.request;

public class RequestHotClass {
    private String keyword;
    private int page;
    private int pageSize;

    public RequestHotClass(String keyword, int page, int pageSize) {
        this.keyword = keyword;
        this.page = page;
        this.pageSize = pageSize;
    }
}
