/*
 * Paging comes first here and the keyword last, unlike the other request types. Ints are used for
 * the page and the page size.
 */
package com.dream.daanjun.mhome.model.request;

public class RequestSchoolList {
    private int page;
    private int pageSize;
    private String keyword;

    public RequestSchoolList(int page, int pageSize, String keyword) {
        this.page = page;
        this.pageSize = pageSize;
        this.keyword = keyword;
    }
}
