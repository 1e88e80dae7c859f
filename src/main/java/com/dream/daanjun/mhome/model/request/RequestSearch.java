/*
 * Holds only the keyword, which is what NewSearchActivity sends for its search.
 */
package com.dream.daanjun.mhome.model.request;

public class RequestSearch {
    private String keyword;

    public RequestSearch(String keyword) {
        this.keyword = keyword;
    }
}
