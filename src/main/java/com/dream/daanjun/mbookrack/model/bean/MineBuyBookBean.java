/*
 * Holds a decoded reply with one page of ordered books. Unlike the collected-books reply, the
 * paging flag and the list sit at the top level beside code and msg. The fields are never assigned
 * here, so anything omitted stays null, or false for status.
 */
package com.dream.daanjun.mbookrack.model.bean;

import com.dream.daanjun.mstart.model.bean.EncryptedBean;

import java.util.List;

/**
 * A page of the partner books the user ordered; status is true once paid. hasNextPage is "true"
 * or "false".
 */
public class MineBuyBookBean extends EncryptedBean {

    private String code;
    private String msg;
    private String hasNextPage;
    private List<DataBean> data;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    /**
     * Returns the text as received, so it is compared with "true" rather than used as a boolean.
     */
    public String isHasNextPage() {
        return hasNextPage;
    }

    public List<DataBean> getData() {
        return data;
    }

    /**
     * An ordered book carries no book id: only its card fields, bookType, target and value.
     */
    public static class DataBean {
        private String bookType;
        private String name;
        private String imageUrl;
        private String author;
        private String publisher;
        private String target;
        private String value;
        /**
         * Defaults to false when the reply omits it, which reads as unpaid.
         */
        private boolean status;

        public String getBookType() {
            return bookType;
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

        public String getTarget() {
            return target;
        }

        public String getValue() {
            return value;
        }

        public boolean isStatus() {
            return status;
        }
    }
}
