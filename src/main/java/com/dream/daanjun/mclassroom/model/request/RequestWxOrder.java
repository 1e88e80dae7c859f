package com.dream.daanjun.mclassroom.model.request;

/**
 * Order request body: goods id, goods type and an int coupon id. There are no getters or setters.
 */
public class RequestWxOrder {
    private String goodsId;
    private int goodsType;
    /**
     * An int, unlike CouponItemBean's int id typed the same way but RequestCouponReceive's String
     * couponId.
     */
    private int couponId;

    public RequestWxOrder(String goodsId, int goodsType, int couponId) {
        this.goodsId = goodsId;
        this.goodsType = goodsType;
        this.couponId = couponId;
    }
}
