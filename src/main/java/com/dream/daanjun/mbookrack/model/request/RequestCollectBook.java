/*
 * Request body pairing a book id with a type; the constructor takes type first and stores id as
 * bookId.
 */
package com.dream.daanjun.mbookrack.model.request;

public class RequestCollectBook {

    private String bookId;
    private String type;

    public RequestCollectBook(String type, String id) {
        this.type = type;
        this.bookId = id;
    }
}
