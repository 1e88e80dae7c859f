/*
 * Carries one object key, fixed at construction and without getters.
 */
package com.dream.daanjun.maccount.model.request;

public class RequestHuaWeiTemp {
    private String objectKey;

    public RequestHuaWeiTemp(String objectKey) {
        this.objectKey = objectKey;
    }
}
