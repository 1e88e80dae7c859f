/*
 * Wraps a response whose data is a plain String rather than a nested object. Only getters exist,
 * so reflection fills it.
 */
package com.dream.daanjun.mclassroom.model.bean;

import com.dream.daanjun.mstart.model.bean.EncryptedBean;

/**
 * Token for the text recognition service.
 */
public class DataBaseBean extends EncryptedBean {

    private String code;
    private String msg;
    private String data;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getData() {
        return data;
    }
}
