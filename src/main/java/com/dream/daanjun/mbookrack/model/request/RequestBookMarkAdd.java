/*
 * Request body that adds a bookmark with the given name at a page of document docId; the page is
 * passed as a string.
 */
package com.dream.daanjun.mbookrack.model.request;

public class RequestBookMarkAdd {

    private String docId;
    private String page;
    private String name;

    public RequestBookMarkAdd(String docId, String page, String name) {
        this.docId = docId;
        this.page = page;
        this.name = name;
    }
}
