/*
 * Holds a decoded reply listing the most-collected books: code and msg give the outcome and data
 * gives the list. The fields are never assigned here, so missing ones stay null.
 */
package com.dream.daanjun.mbookrack.model.bean;

import com.dream.daanjun.mstart.model.bean.EncryptedBean;

import java.util.List;

/**
 * The books collected most.
 */
public class HotCollectBookBean extends EncryptedBean {

    private String code;
    private String msg;
    private List<DataBean> data;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<DataBean> getData() {
        return data;
    }

    /**
     * Each entry carries enough to show a book card plus its id, but no type, collect flag or
     * documents.
     */
    public static class DataBean {
        private String bookId;
        private String name;
        private String imageUrl;
        private String author;
        private String publisher;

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
    }
}
