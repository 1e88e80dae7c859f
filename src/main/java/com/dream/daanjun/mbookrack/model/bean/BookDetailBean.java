/*
 * Holds a decoded book-detail reply: code and msg give the outcome and data gives the book. The
 * fields have getters only and are never assigned here, so a missing object field stays null and a
 * missing isCollect stays false.
 */
package com.dream.daanjun.mbookrack.model.bean;

import com.dream.daanjun.mstart.model.bean.EncryptedBean;

import java.util.List;

/**
 * A book, whether the user collected it, and the answer documents of its uploaders.
 */
public class BookDetailBean extends EncryptedBean {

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

    /**
     * This is the book the detail screen shows; that screen passes every text field through a
     * null-to-empty helper before display.
     */
    public static class DataBean {
        private String bookId;
        private String name;
        private String imageUrl;
        private String author;
        private String publisher;
        private String isbn;
        private String bookType;
        private boolean isCollect;
        private List<BookDoc> docs;

        public String getBookId() {
            return bookId;
        }

        public String getName() {
            return name;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public String getAuthor() {
            return author;
        }

        public String getPublisher() {
            return publisher;
        }

        public String getIsbn() {
            return isbn;
        }

        public String getBookType() {
            return bookType;
        }

        /**
         * Seeds the detail screen's collected flag, which decides whether a tap on collect adds
         * the book or removes it.
         */
        public boolean isCollect() {
            return isCollect;
        }

        /**
         * May be null; the detail screen treats null as no documents and loads the catalogue of
         * the first document flagged catalog.
         */
        public List<BookDoc> getDocs() {
            return docs;
        }
    }
}
