/*
 * Holds a reply for one document: a code and msg pair plus a DataBean with the document's type,
 * HTML, file URL, page images and bookmarks. The nested beans hold one page image, with a mark
 * flag, and one bookmark entry. Every member is a plain getter or setter over a private field, so
 * an instance holds only what was set on it. Callers reach the images and bookmarks through
 * getData(), which is null until setData runs.
 */
package com.dream.daanjun.mbookrack.model.bean;

import com.dream.daanjun.mstart.model.bean.EncryptedBean;

import java.util.List;

public class BookDocDetailBean extends EncryptedBean {

    /**
     * The status code is a String, so comparing it against a value means comparing text, not
     * numbers.
     */
    private String code;
    private DataBean data;
    private String msg;

    public String getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public String getMsg() {
        return msg;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public static class DataBean {

        private String docType;
        private String html;
        private String docId;
        private String fileUrl;
        /**
         * One entry per page image; BookAnswerDetailAdapter binds these entries one per row.
         */
        private List<ImageListBean> imageList;
        /**
         * Two getter and setter pairs, getBookMark/getBookMarks and setBookMark/setBookMarks, both
         * read and write this one field, so a list set under either name is returned by both
         * getters.
         */
        private List<BookMarksBean> bookMark;

        public List<BookMarksBean> getBookMark() {
            return bookMark;
        }

        /**
         * Second name for getBookMark; it returns the same list object.
         */
        public List<BookMarksBean> getBookMarks() {
            return bookMark;
        }

        public String getDocId() {
            return docId;
        }

        public String getDocType() {
            return docType;
        }

        public String getFileUrl() {
            return fileUrl;
        }

        public String getHtml() {
            return html;
        }

        public List<ImageListBean> getImageList() {
            return imageList;
        }

        public void setBookMark(List<BookMarksBean> bookMark) {
            this.bookMark = bookMark;
        }

        /**
         * Same effect as setBookMark; the last call under either name wins.
         */
        public void setBookMarks(List<BookMarksBean> bookMark) {
            this.bookMark = bookMark;
        }

        public void setDocId(String docId) {
            this.docId = docId;
        }

        public void setDocType(String docType) {
            this.docType = docType;
        }

        public void setFileUrl(String fileUrl) {
            this.fileUrl = fileUrl;
        }

        public void setHtml(String html) {
            this.html = html;
        }

        public void setImageList(List<ImageListBean> imageList) {
            this.imageList = imageList;
        }

        public static class ImageListBean {

            private String imageUrl;
            /**
             * The page number is kept as a String.
             */
            private String page;
            /**
             * Starts false for beans built by either constructor and changes only through setMark.
             */
            private boolean isMark = false;

            public ImageListBean() {
            }

            /**
             * Takes page first and imageUrl second, the reverse of the field order above.
             */
            public ImageListBean(String page, String imageUrl) {
                this.page = page;
                this.imageUrl = imageUrl;
            }

            public String getImageUrl() {
                return imageUrl;
            }

            public String getPage() {
                return page;
            }

            public boolean isMark() {
                return isMark;
            }

            public void setImageUrl(String imageUrl) {
                this.imageUrl = imageUrl;
            }

            public void setMark(boolean mark) {
                isMark = mark;
            }

            public void setPage(String page) {
                this.page = page;
            }
        }

        /**
         * One bookmark: its id, when it was created, its display name and the page it points at,
         * all as strings.
         */
        public static class BookMarksBean {

            private String bookmarkId;

            private String createTime;

            private String name;

            /**
             * The page is text here as well, like ImageListBean.page.
             */
            private String page;

            /** The book and document the bookmark is in, as the user's bookmark list gives them. */
            private String bookId;

            private String docId;

            public String getBookId() {
                return bookId;
            }

            public String getDocId() {
                return docId;
            }

            public String getBookmarkId() {
                return bookmarkId;
            }

            public String getCreateTime() {
                return createTime;
            }

            public String getName() {
                return name;
            }

            public String getPage() {
                return page;
            }

            public void setBookmarkId(String bookmarkId) {
                this.bookmarkId = bookmarkId;
            }

            public void setCreateTime(String createTime) {
                this.createTime = createTime;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setPage(String page) {
                this.page = page;
            }
        }
    }
}
