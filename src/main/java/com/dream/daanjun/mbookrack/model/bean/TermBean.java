/*
 * A plain holder with no reply envelope, used as an element of the term-courses list.
 */
package com.dream.daanjun.mbookrack.model.bean;

/**
 * A course of a term.
 */
public class TermBean {
    private String img;
    private String title;
    private String desc;

    public String getImg() {
        return img;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }
}
