/*
 * Parameters for an ISBN lookup, paged with int page and pageSize, all fixed by the constructor.
 */
package com.dream.daanjun.mhome.model.request;

public class RequestISBN {
    private String isbn;
    private int page;
    private int pageSize;

    public RequestISBN(String isbn, int page, int pageSize) {
        this.isbn = isbn;
        this.page = page;
        this.pageSize = pageSize;
    }
}
