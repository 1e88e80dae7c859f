/*
 * Holds a decoded term-courses reply whose entries are TermBeans; code and msg give the outcome,
 * and data stays null when omitted.
 */
package com.dream.daanjun.mbookrack.model.bean;

import com.dream.daanjun.mstart.model.bean.EncryptedBean;

import java.util.List;

/**
 * Courses for the term of a book.
 */
public class TermClassBean extends EncryptedBean {

    private String code;
    private String msg;
    private List<TermBean> data;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<TermBean> getData() {
        return data;
    }
}
