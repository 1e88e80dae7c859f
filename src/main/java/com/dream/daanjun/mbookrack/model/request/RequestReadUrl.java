/*
 * Request body that pairs a bookId with its bookType, both as strings.
 */
package com.dream.daanjun.mbookrack.model.request;

public class RequestReadUrl {

    private String bookId;
    private String bookType;

    public RequestReadUrl(String bookId, String bookType) {
        this.bookId = bookId;
        this.bookType = bookType;
    }
}
