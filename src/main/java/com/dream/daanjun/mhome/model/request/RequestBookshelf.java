/*
 * Paging parameters plus an int type. All three are set once in the constructor.
 */
package com.dream.daanjun.mhome.model.request;

public class RequestBookshelf {
    private int page;
    private int pageSize;
    private int type;

    public RequestBookshelf(int page, int pageSize, int type) {
        this.page = page;
        this.pageSize = pageSize;
        this.type = type;
    }
}
