/*
 * Holds a single scbookId, set once in the constructor.
 */
package com.dream.daanjun.mhome.model.request;

public class RequestSCBook {
    private String scbookId;

    public RequestSCBook(String scbookId) {
        this.scbookId = scbookId;
    }
}
