/*
 * Request body pairing a book id with a type; both are set once and have no getters.
 */
package com.dream.daanjun.mbookrack.model.request;

public class RequestTerm {
    private String bookId;
    private String type;

    public RequestTerm(String bookId, String type) {
        this.bookId = bookId;
        this.type = type;
    }
}
