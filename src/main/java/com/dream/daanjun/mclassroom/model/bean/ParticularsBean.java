/*
 * Carries a single course-detail reply: a status code and message at the top level, plus one
 * nested DataBean. The DataBean holds prices, cover, intro text and image list, subscription and
 * renewal state, and a sign string. Values go in only through the setters and come out only
 * through the getters, and no method computes or checks anything. DataBean is a non-static inner
 * class, so every instance is tied to an enclosing ParticularsBean and is created through one, as
 * outer.new DataBean().
 */
package com.dream.daanjun.mclassroom.model.bean;

import com.dream.daanjun.mstart.model.bean.EncryptedBean;

import java.util.List;

public class ParticularsBean extends EncryptedBean{

    /**
     * Null until setData is called, so a caller reading nested values such as getData().getName()
     * must check it first.
     */
    private DataBean data;
    /**
     * Kept as a String, so a status comparison needs equals, because == only compares references.
     */
    private String code;
    private String msg;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public class DataBean {

        /**
         * Prices are doubles here, while maccount CourseInfo carries them as int.
         */
        private double actualPrice;
        private String coverUrl;
        private String introContent;
        /**
         * Stored as int, not boolean. Both getIsFree and getIsfree return this one field, and
         * setIsFree writes it.
         */
        private int isfree;
        /**
         * Read through getLesson, but no method in this class writes it, so it keeps its default
         * null unless it is set by reflection.
         */
        private String lesson;
        private String name;
        private double originalPrice;
        /**
         * A plain int code, as is renewalStatus below. The class gives neither value any meaning
         * and does no range check.
         */
        private int subscriptionStatus;
        private int renewalStatus;
        private String sign;
        private int subscriptionCount;
        private String teacher;
        /**
         * getIntroUrl returns this list reference itself, so changes a caller makes to the list
         * show through this bean.
         */
        private List<String> introUrl;
        /**
         * courseId is a String here, while QueryLabelBean uses long and maccount CourseInfo uses int for
         * the same name.
         */
        private String courseId;

        public double getActualPrice() {
            return actualPrice;
        }

        public String getCourseId() {
            return courseId;
        }

        public void setCourseId(String courseId) {
            this.courseId = courseId;
        }

        public int getRenewalStatus() {
            return renewalStatus;
        }

        public void setRenewalStatus(int renewalStatus) {
            this.renewalStatus = renewalStatus;
        }

        public String getSign() {
            return sign;
        }

        public void setSign(String sign) {
            this.sign = sign;
        }

        public int getSubscriptionStatus() {
            return subscriptionStatus;
        }

        public void setSubscriptionStatus(int subscriptionStatus) {
            this.subscriptionStatus = subscriptionStatus;
        }

        public void setActualPrice(double actualPrice) {
            this.actualPrice = actualPrice;
        }

        public String getCoverUrl() {
            return coverUrl;
        }

        public void setCoverUrl(String coverUrl) {
            this.coverUrl = coverUrl;
        }

        public String getIntroContent() {
            return introContent;
        }

        public void setIntroContent(String introContent) {
            this.introContent = introContent;
        }

        /**
         * Returns the same isfree field as getIsfree further down, so either name yields the same
         * value.
         */
        public int getIsFree() {
            return isfree;
        }

        public void setIsFree(int isFree) {
            this.isfree = isFree;
        }

        public String getLesson() {
            return lesson;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public double getOriginalPrice() {
            return originalPrice;
        }

        public void setOriginalPrice(double originalPrice) {
            this.originalPrice = originalPrice;
        }

        public int getSubscriptionCount() {
            return subscriptionCount;
        }

        public void setSubscriptionCount(int subscriptionCount) {
            this.subscriptionCount = subscriptionCount;
        }

        public String getTeacher() {
            return teacher;
        }

        public void setTeacher(String teacher) {
            this.teacher = teacher;
        }

        public List<String> getIntroUrl() {
            return introUrl;
        }

        public void setIntroUrl(List<String> introUrl) {
            this.introUrl = introUrl;
        }

        public int getIsfree() {
            return isfree;
        }
    }
}
