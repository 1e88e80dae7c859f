/*
 * Request body holding a goods id and an int goods type. It has no getters, so only reflection
 * reads it.
 */
package com.dream.daanjun.mclassroom.model.request;

public class RequestAppUnify {
    private String goodsId;
    private int goodsType;

    public RequestAppUnify(String goodsId, int goodsType) {
        this.goodsId = goodsId;
        this.goodsType = goodsType;
    }
}
