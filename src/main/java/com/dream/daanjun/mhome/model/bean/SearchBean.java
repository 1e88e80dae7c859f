/*
 * Data holder for a search response. The response carries a code, a message and a list of groups,
 * and each group holds a list of entries. The class has no setters and no constructor, so its
 * values are only read through the getters. NewSearchActivity hands the group list to its result
 * list and treats a null list as empty.
 */
package com.dream.daanjun.mhome.model.bean;

import com.dream.daanjun.mstart.model.bean.EncryptedBean;

import java.util.List;

/**
 * Result of the global search, one group per area (title and cateId), books and courses
 * (courseId set) alike.
 */
public class SearchBean extends EncryptedBean {

    private String code;
    private String msg;
    /**
     * May be null. NewSearchActivity then shows its empty view, the same as for an empty list.
     */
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
     * One result group. Its cateId is what NewSearchActivity passes on when that group's "more" is
     * tapped.
     */
    public static class DataBean {
        private String title;
        private String cateId;
        private List<BooksBean> books;

        public String getTitle() {
            return title;
        }

        public String getCateId() {
            return cateId;
        }

        public List<BooksBean> getBooks() {
            return books;
        }

        /**
         * One search hit. Book fields and course fields share this one type, so for any given hit
         * some of the fields can be null.
         */
        public static class BooksBean {
            private String bookId;
            private String bookType;
            private String name;
            private String imageUrl;
            private String author;
            private String publisher;
            private String target;
            private String value;
            private String courseId;
            private String coverUrl;
            /**
             * These are boxed Doubles, so a price can be null. subscriptionCount is a primitive
             * int and can never be null.
             */
            private Double actualPrice;
            private Double originalPrice;
            private int subscriptionCount;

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

            public String getCourseId() {
                return courseId;
            }

            public String getCoverUrl() {
                return coverUrl;
            }

            public Double getActualPrice() {
                return actualPrice;
            }

            public Double getOriginalPrice() {
                return originalPrice;
            }

            public int getSubscriptionCount() {
                return subscriptionCount;
            }
        }
    }
}
