package com.dream.daanjun.mbookrack.model.request;

/**
 * An answer a user uploads for a book: a remark and the addresses of its images.
 */
public class RequestUserAnswer {
    private String remark;
    private String[] urls;
    private String bookId;

    public RequestUserAnswer(String remark, String[] urls, String bookId) {
        this.remark = remark;
        this.urls = urls;
        this.bookId = bookId;
    }
}
