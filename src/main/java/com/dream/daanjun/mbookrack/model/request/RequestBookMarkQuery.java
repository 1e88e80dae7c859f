/*
 * Request body for one page of bookmarks, with the page number and page size as ints.
 */
package com.dream.daanjun.mbookrack.model.request;

public class RequestBookMarkQuery {

    private int page;
    private int pageSize;

    public RequestBookMarkQuery(int page, int pageSize) {
        this.page = page;
        this.pageSize = pageSize;
    }
}
