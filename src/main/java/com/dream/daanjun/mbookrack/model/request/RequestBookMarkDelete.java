/*
 * Request body that deletes the bookmark bookmarkId from the document docId.
 */
package com.dream.daanjun.mbookrack.model.request;

public class RequestBookMarkDelete {

    private String docId;
    private String bookmarkId;

    public RequestBookMarkDelete(String docId, String bookmarkId) {
        this.docId = docId;
        this.bookmarkId = bookmarkId;
    }
}
