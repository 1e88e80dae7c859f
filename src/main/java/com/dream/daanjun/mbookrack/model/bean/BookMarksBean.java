/*
 * Holds a decoded bookmark reply whose entries reuse the bookmark type nested in the
 * document-detail reply. code and msg give the outcome, and data stays null when the reply omits
 * it.
 */
package com.dream.daanjun.mbookrack.model.bean;

import com.dream.daanjun.mstart.model.bean.EncryptedBean;

import java.util.List;

/**
 * A page of the user's bookmarks.
 */
public class BookMarksBean extends EncryptedBean {

    private String code;
    private String msg;
    private List<BookDocDetailBean.DataBean.BookMarksBean> data;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<BookDocDetailBean.DataBean.BookMarksBean> getData() {
        return data;
    }
}
