/*
 * Parameters for a keyword search within one category, paged with int page numbers. The
 * constructor sets every field.
 */
package com.dream.daanjun.mhome.model.request;

/**
 * There are no getters or setters, so an instance never changes after it is built.
 */
public class RequestAdvanced {
    private String keyword;
    private String cateId;
    private int page;
    private int pageSize;

    public RequestAdvanced(String keyword, String cateId, int page, int pageSize) {
        this.keyword = keyword;
        this.cateId = cateId;
        this.page = page;
        this.pageSize = pageSize;
    }
}
