package com.dream.daanjun.maccount.model.request;

/**
 * A book opened, recorded in the browsing history.
 */
public class RequestMyFoot {
    private String bookId;

    public RequestMyFoot(String bookId) {
        this.bookId = bookId;
    }
}
