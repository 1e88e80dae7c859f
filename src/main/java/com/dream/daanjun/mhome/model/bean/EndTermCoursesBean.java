/*
 * Holds a page of a school's final-exam books: a list of eight-field BooksBean entries and a
 * boolean next-page flag. The same fields appear in AdvancedSearchBean's books, but there
 * hasNextPage is text.
 */
package com.dream.daanjun.mhome.model.bean;

import com.dream.daanjun.mstart.model.bean.EncryptedBean;

import java.util.List;

/**
 * A page of a school's final-exam books.
 */
public class EndTermCoursesBean extends EncryptedBean {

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
        private List<BooksBean> books;
        /**
         * A primitive boolean, so a response without it reads false and paging stops.
         */
        private boolean hasNextPage;

        public List<BooksBean> getBooks() {
            return books;
        }

        public boolean getHasNextPage() {
            return hasNextPage;
        }

        public static class BooksBean {
            /**
             * bookId and bookType are Strings here, while HomeBookshelfItem holds bookType as an
             * Int.
             */
            private String bookId;
            private String bookType;
            private String name;
            private String imageUrl;
            private String author;
            private String publisher;
            private String target;
            private String value;

            public String getBookId() {
                return bookId;
            }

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
        }
    }
}
