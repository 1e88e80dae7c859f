/*
 * Request model with four private strings, set only through the constructor. The class has no
 * getters or setters, so nothing in it reads or changes the values afterwards.
 */
package com.dream.daanjun.maccount.model.request;

public class RequestNeedAnswer {

    private String msg;
    private String author;
    private String isbn;
    private String cover;

    public RequestNeedAnswer(String msg, String author, String isbn, String cover) {
        this.msg = msg;
        this.author = author;
        this.isbn = isbn;
        this.cover = cover;
    }
}
