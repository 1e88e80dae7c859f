/*
 * Holds a decoded reply with one page of the user's collected books. The list sits inside data
 * together with the paging flag rather than at the top level, and the fields are never assigned
 * here, so anything omitted stays null.
 */
package com.dream.daanjun.mbookrack.model.bean;

import com.dream.daanjun.mstart.model.bean.EncryptedBean;

import java.util.List;

/**
 * A page of the books the user collected; hasNextPage is "true" or "false".
 */
public class MeCollectBookBean extends EncryptedBean {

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
        private List<CollectionsBean> collections;
        /**
         * This is text, not a boolean, so it must be compared with "true" as a string; it is null
         * when the reply omits it.
         */
        private String hasNextPage;

        public List<CollectionsBean> getCollections() {
            return collections;
        }

        public String getHasNextPage() {
            return hasNextPage;
        }

        /**
         * Besides the card fields, each entry carries its bookId and bookType, plus target and
         * value strings that this class only exposes.
         */
        public static class CollectionsBean {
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
