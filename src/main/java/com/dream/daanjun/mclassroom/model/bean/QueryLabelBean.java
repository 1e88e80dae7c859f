/*
 * Carries a paged list reply for courses queried by label: code and message, a hasNextPage flag
 * and a list of compact DataBean entries holding price, id, cover, free flag and name. DataBean is
 * static nested, so entries can be built on their own as new QueryLabelBean.DataBean(). Both
 * classes override toString to print every field in one string.
 */
package com.dream.daanjun.mclassroom.model.bean;

import com.dream.daanjun.mstart.model.bean.EncryptedBean;

import java.util.List;

public class QueryLabelBean extends EncryptedBean {

    private String code;
    private boolean hasNextPage;
    private String msg;
    private List<DataBean> data;

    public String getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    public String getMsg() {
        return msg;
    }

    /**
     * Uses the is-prefix form, while the other beans use getHasNextPage, so callers of this bean
     * must call isHasNextPage.
     */
    public boolean isHasNextPage() {
        return hasNextPage;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public void setHasNextPage(boolean hasNextPage) {
        this.hasNextPage = hasNextPage;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    @Override
    public String toString() {
        // Embeds data through the list's own toString, which for the usual java.util lists calls
        // DataBean.toString on each entry. A null list prints as data=null, for example
        // QueryLabelBean{code='0', hasNextPage=false, msg='ok', data=null}.
        return "QueryLabelBean{" +
                "code='" + code + '\'' +
                ", hasNextPage=" + hasNextPage +
                ", msg='" + msg + '\'' +
                ", data=" + data +
                '}';
    }

    public static class DataBean {

        private double actualPrice;
        /**
         * Held as a primitive long, so getCourseId returns 0 when the id was never set, never
         * null.
         */
        private long courseId;
        private String coverUrl;
        private int isfree;
        private String name;
        private double originalPrice;

        public double getActualPrice() {
            return actualPrice;
        }

        public long getCourseId() {
            return courseId;
        }

        public String getCoverUrl() {
            return coverUrl;
        }

        public int getIsfree() {
            return isfree;
        }

        public String getName() {
            return name;
        }

        public double getOriginalPrice() {
            return originalPrice;
        }

        public void setActualPrice(double actualPrice) {
            this.actualPrice = actualPrice;
        }

        public void setCourseId(long courseId) {
            this.courseId = courseId;
        }

        public void setCoverUrl(String coverUrl) {
            this.coverUrl = coverUrl;
        }

        public void setIsfree(int isfree) {
            this.isfree = isfree;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setOriginalPrice(double originalPrice) {
            this.originalPrice = originalPrice;
        }

        @Override
        public String toString() {
            // Numbers print bare and strings print in single quotes, so an entry with no cover
            // reads DataBean{actualPrice=0.0, courseId=12, coverUrl='null', ...}.
            return "DataBean{" +
                    "actualPrice=" + actualPrice +
                    ", courseId=" + courseId +
                    ", coverUrl='" + coverUrl + '\'' +
                    ", isfree=" + isfree +
                    ", name='" + name + '\'' +
                    ", originalPrice=" + originalPrice +
                    '}';
        }
    }
}
