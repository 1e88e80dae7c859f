/*
 * Request body for a lesson's play address, built from a Catalog's fields in
 * ClassRoomDetailActivity.prepare.
 */
package com.dream.daanjun.mclassroom.model.request;

public class RequestPlayUrl {
    private String videoId;
    private int subscriptionStatus;
    /**
     * A boxed Boolean, so it is serialized as null when the caller passes null.
     */
    private Boolean free;
    private String sign;

    public RequestPlayUrl(String videoId, int subscriptionStatus, Boolean free, String sign) {
        this.videoId = videoId;
        this.subscriptionStatus = subscriptionStatus;
        this.free = free;
        this.sign = sign;
    }
}
