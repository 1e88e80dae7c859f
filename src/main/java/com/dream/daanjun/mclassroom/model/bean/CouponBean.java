package com.dream.daanjun.mclassroom.model.bean;

import com.dream.daanjun.mstart.model.bean.EncryptedBean;

import java.util.List;

/**
 * Coupons: those a course offers, or those the user received.
 */
public class CouponBean extends EncryptedBean {

    private String code;
    private String msg;
    private List<CouponItemBean> data;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<CouponItemBean> getData() {
        return data;
    }
}
