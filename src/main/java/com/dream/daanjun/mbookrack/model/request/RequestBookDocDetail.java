/*
 * Request body that names a document to fetch. Each constructor fills a different set of ids and
 * leaves the rest null: bookId with docId, docId alone, or bookId with uploadUserId and userDocId.
 */
package com.dream.daanjun.mbookrack.model.request;

public class RequestBookDocDetail {

    private String bookId;
    private String docId;
    private String uploadUserId;
    private String userDocId;

    public RequestBookDocDetail(String bookId, String docId) {
        this.bookId = bookId;
        this.docId = docId;
    }

    public RequestBookDocDetail(String docId) {
        this.docId = docId;
    }

    public RequestBookDocDetail(String bookId, String uploadUserId, String userDocId) {
        this.bookId = bookId;
        this.uploadUserId = uploadUserId;
        this.userDocId = userDocId;
    }
}
