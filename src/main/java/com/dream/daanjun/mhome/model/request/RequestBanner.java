/*
 * Holds the single position value that a banner request sends.
 */
package com.dream.daanjun.mhome.model.request;

public class RequestBanner {
    private String position;

    public RequestBanner(String position) {
        this.position = position;
    }
}
