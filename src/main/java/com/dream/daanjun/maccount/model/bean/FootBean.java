/*
 * One book of the browsing history, the element type of MyFootBean's data list; it has getters
 * only, so nothing in it sets the fields.
 */
package com.dream.daanjun.maccount.model.bean;

/**
 * A book in the browsing history.
 */
public class FootBean {

    private String bookId;
    private String imageUrl;
    private String name;
    private String author;
    private String publisher;

    public String getBookId() {
        return bookId;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getName() {
        return name;
    }

    public String getAuthor() {
        return author;
    }

    public String getPublisher() {
        return publisher;
    }
}
