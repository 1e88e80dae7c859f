/*
 * Request body asking for a book's catalogue from one uploader; both ids are set once and have no
 * getters.
 */
package com.dream.daanjun.mbookrack.model.request;

public class RequestCatalogu {
    private String uploadUserId;
    private String bookId;

    public RequestCatalogu(String uploadUserId, String bookId) {
        this.uploadUserId = uploadUserId;
        this.bookId = bookId;
    }
}
