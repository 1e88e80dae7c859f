/*
 * Request body that carries feedback content for a book, with relatedImg passed as a string beside
 * bookId.
 */
package com.dream.daanjun.mbookrack.model.request;

public class RequestFeedBack {

    private String bookId;
    private String content;
    private String relatedImg;

    public RequestFeedBack(String bookId, String content, String relatedImg) {
        this.bookId = bookId;
        this.content = content;
        this.relatedImg = relatedImg;
    }
}
