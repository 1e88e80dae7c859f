/*
 * Request body asking for one book by id; its only constructor always sets newCollect to 1.
 */
package com.dream.daanjun.mbookrack.model.request;

public class RequestBookDetail {

    private String id;
    private int newCollect;

    public RequestBookDetail(String id) {
        this.id = id;
        this.newCollect = 1;
    }
}
