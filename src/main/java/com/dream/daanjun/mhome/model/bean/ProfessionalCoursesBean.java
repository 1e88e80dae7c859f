/*
 * Holds a page of professional-course books. Unlike the other book beans, it does not extend
 * EncryptedBean and has no code or msg. Its BooksBean keeps only five display fields, with no
 * bookId, target or value.
 */
package com.dream.daanjun.mhome.model.bean;

import java.util.List;

/**
 * A page of a school's professional-course books, as ProfessionalCoursesAdapter binds them.
 */
public class ProfessionalCoursesBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<BooksBean> books;

        public List<BooksBean> getBooks() {
            return books;
        }

        public static class BooksBean {
            /**
             * Kept as text, like the other beans' bookType fields.
             */
            private String bookType;
            private String name;
            private String imageUrl;
            private String author;
            private String publisher;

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
        }
    }
}
