package com.dream.daanjun.maccount.model.bean;

import com.dream.daanjun.mstart.model.bean.EncryptedBean;

import java.util.List;

/**
 * A page of the browsing history, the latest book first.
 */
public class MyFootBean extends EncryptedBean {

    private String code;
    private String msg;
    private List<FootBean> data;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<FootBean> getData() {
        return data;
    }
}
