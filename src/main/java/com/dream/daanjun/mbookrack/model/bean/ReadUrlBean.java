/*
 * Holds a decoded reply whose data is the address itself as a plain string, null when omitted;
 * code and msg give the outcome.
 */
package com.dream.daanjun.mbookrack.model.bean;

import com.dream.daanjun.mstart.model.bean.EncryptedBean;

/**
 * Reading address of a bought partner book.
 */
public class ReadUrlBean extends EncryptedBean {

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
