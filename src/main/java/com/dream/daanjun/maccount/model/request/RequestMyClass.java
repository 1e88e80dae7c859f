package com.dream.daanjun.maccount.model.request;

/**
 * A page of the user's courses: bought ones (buy true) or collected ones.
 */
public class RequestMyClass {
    private boolean buy;
    private int page;
    private int pageSize;

    public RequestMyClass(boolean buy, int page, int pageSize) {
        this.buy = buy;
        this.page = page;
        this.pageSize = pageSize;
    }
}
