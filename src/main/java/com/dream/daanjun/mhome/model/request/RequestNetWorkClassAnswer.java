/*
 * Holds a single keyword, set once in the constructor.
 */
package com.dream.daanjun.mhome.model.request;

public class RequestNetWorkClassAnswer {
    private String keyword;

    public RequestNetWorkClassAnswer(String keyword) {
        this.keyword = keyword;
    }
}
