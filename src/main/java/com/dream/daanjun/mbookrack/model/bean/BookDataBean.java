/*
 * Holds a decoded reply: code and msg give the outcome and data lists the uploaded documents.
 * Nothing here assigns the fields, so any field the reply omits stays null.
 */
package com.dream.daanjun.mbookrack.model.bean;

import com.dream.daanjun.mstart.model.bean.EncryptedBean;

import java.util.List;

/**
 * The answer documents users uploaded for a book.
 */
public class BookDataBean extends EncryptedBean {

    private String code;
    private String msg;
    private List<UserDoc> data;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<UserDoc> getData() {
        return data;
    }
}
