/*
 * Data holder for a response with a code, a message and a single data object. That object has only
 * one field, commentUrl, which is read through its getter.
 */
package com.dream.daanjun.mhome.model.bean;

import com.dream.daanjun.mstart.model.bean.EncryptedBean;

/**
 * Address of the partner page of a book or a question.
 */
public class ShengCaiInfoBean extends EncryptedBean {

    private String code;
    private String msg;
    private DataBean data;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String commentUrl;

        public String getCommentUrl() {
            return commentUrl;
        }
    }
}
