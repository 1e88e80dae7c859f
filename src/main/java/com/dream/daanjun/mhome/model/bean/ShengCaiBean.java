/*
 * Holds a paged list result: an int result code, a page count and a list of ListBean items. Each
 * item carries id, name, images, download count, price, date, type and author text. Unlike the
 * other beans here, it does not extend EncryptedBean. Both classes override toString, so a whole
 * result, nested items included, prints as one string.
 */
package com.dream.daanjun.mhome.model.bean;

import java.util.List;

public class ShengCaiBean {
    /**
     * The page count exactly as given; the class never checks that it is positive or compares it
     * with the list size.
     */
    private int pageCount;
    /**
     * An int result code, unlike the String code fields of the classroom beans; no values are
     * interpreted here.
     */
    private int result;
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public int getPageCount() {
        return pageCount;
    }

    public int getResult() {
        return result;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    public void setResult(int result) {
        this.result = result;
    }

    @Override
    public String toString() {
        // Prints result before pageCount even though pageCount is declared first, and relies on
        // the list's own toString for the items. With result 1, pageCount 2 and a null list, it
        // gives ShengCaiBean{result=1, pageCount=2, list=null}.
        return "ShengCaiBean{" +
                "result=" + result +
                ", pageCount=" + pageCount +

                ", list=" + list +

                '}';
    }
    public static class ListBean {

        private String id;
        private String name;
        private String pic;
        private String bgImg;
        private int downum;
        /**
         * Price is a String, so it is kept exactly as received, and any arithmetic on it needs
         * parsing first.
         */
        private String price;
        private String coverTip;
        private String date;
        private int type;
        private String typename;
        private String author;
        /**
         * A single String rather than a list; this class does no splitting.
         */
        private String imageUrls;

        /**
         * Sets only id, name, pic and type; every other field starts at null or 0. Declaring this
         * constructor removes the implicit no-argument one, so every ListBean must be built with
         * these four values, as in new ListBean("1", "A", "p.png", 2).
         */
        public ListBean(String id, String name, String pic, int type) {
            this.id = id;
            this.name = name;
            this.pic = pic;
            this.type = type;
        }

        public String getAuthor() {
            return author;
        }

        public String getBgImg() {
            return bgImg;
        }

        public String getCoverTip() {
            return coverTip;
        }

        public String getDate() {
            return date;
        }

        public int getDownum() {
            return downum;
        }

        public String getId() {
            return id;
        }

        public String getImageUrls() {
            return imageUrls;
        }

        public String getName() {
            return name;
        }

        public String getPic() {
            return pic;
        }

        public String getPrice() {
            return price;
        }

        public int getType() {
            return type;
        }

        public String getTypename() {
            return typename;
        }

        public void setAuthor(String author) {
            this.author = author;
        }

        public void setBgImg(String bgImg) {
            this.bgImg = bgImg;
        }

        public void setCoverTip(String coverTip) {
            this.coverTip = coverTip;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public void setDownum(int downum) {
            this.downum = downum;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setImageUrls(String imageUrls) {
            this.imageUrls = imageUrls;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public void setType(int type) {
            this.type = type;
        }

        public void setTypename(String typename) {
            this.typename = typename;
        }

        @Override
        public String toString() {
            // Every String field prints in single quotes, so an unset one shows as 'null'. downum
            // and type print bare, for example downum=0.
            return "ListBean{" +
                    "id='" + id + '\'' +
                    ", name='" + name + '\'' +
                    ", pic='" + pic + '\'' +
                    ", bgImg='" + bgImg + '\'' +
                    ", downum=" + downum +
                    ", price='" + price + '\'' +
                    ", coverTip='" + coverTip + '\'' +
                    ", date='" + date + '\'' +
                    ", type=" + type +
                    ", typename='" + typename + '\'' +
                    ", author='" + author + '\'' +
                    ", imageUrls='" + imageUrls + '\'' +
                    '}';
        }
    }
}
