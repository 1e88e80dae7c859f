/*
 * Holds a book-list page: data holds HomeBookshelfItem entries plus a next-page flag.
 */
package com.dream.daanjun.mhome.model.bean;

import com.dream.daanjun.mstart.model.bean.EncryptedBean;

import java.util.List;

/**
 * A page of a book list (collected books, or books found in a category).
 */
public class BookshelfBean extends EncryptedBean {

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
        private List<HomeBookshelfItem> collections;
        /**
         * A primitive boolean, so a missing field reads false and no further page is asked for.
         */
        private boolean hasNextPage;

        public List<HomeBookshelfItem> getCollections() {
            return collections;
        }

        public boolean getHasNextPage() {
            return hasNextPage;
        }
    }
}
