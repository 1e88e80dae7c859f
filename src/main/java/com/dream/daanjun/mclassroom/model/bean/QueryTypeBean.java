/*
 * Carries one page of courses for a course type: code and message at the top, then a Data object
 * holding a hasNextPage flag and a list of CourseInfo rows. Each row holds prices, discounts, free
 * flag, lesson, status, subscription count and typeId. Values flow in only through setters and out
 * through getters, with no checks or derived values. Compared with HotClassBean's CourseInfo, it
 * keeps prices as double and courseId as String, and it adds discounts and status.
 */
package com.dream.daanjun.mclassroom.model.bean;

import com.dream.daanjun.mstart.model.bean.EncryptedBean;

import java.util.List;

public class QueryTypeBean extends EncryptedBean{

    private String code;
    private String msg;
    /**
     * Null until setData runs. Reading getData().getCourseInfo() needs a null check at both
     * levels, since courseInfo may also be unset.
     */
    private Data data;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public Data getData() {
        return data;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setData(Data data) {
        this.data = data;
    }

    /**
     * Data and CourseInfo are static nested, so they can be created without an enclosing
     * QueryTypeBean, unlike the inner Data class of MyClassListBean.
     */
    public static class Data {

        private boolean hasNextPage;
        /**
         * getCourseInfo returns this list by reference, so edits a caller makes to the list change
         * this Data object.
         */
        private List<CourseInfo> courseInfo;


        public List<CourseInfo> getCourseInfo() {
            return courseInfo;
        }

        public boolean getHasNextPage() {
            return hasNextPage;
        }

        public void setCourseInfo(List<CourseInfo> courseInfo) {
            this.courseInfo = courseInfo;
        }

        public void setHasNextPage(boolean hasNextPage) {
            this.hasNextPage = hasNextPage;
        }


    }

    public static class CourseInfo {

        private double actualPrice;
        /**
         * courseId is a String here, while maccount CourseInfo uses int and
         * QueryLabelBean.DataBean uses long.
         */
        private String courseId;
        private String coverUrl;
        /**
         * A plain int with no range check; the class gives no meaning to its values.
         */
        private int discounts;
        private int isfree;
        private String lesson;
        private String name;
        private double originalPrice;
        /**
         * An integer code kept exactly as given; no values are defined in this class.
         */
        private int status;
        private int subscriptionCount;
        /**
         * An int, the same type as the typeId that RequestClassType carries.
         */
        private int typeId;

        public double getActualPrice() {
            return actualPrice;
        }

        public String getCourseId() {
            return courseId;
        }

        public String getCoverUrl() {
            return coverUrl;
        }

        public int getDiscounts() {
            return discounts;
        }

        public int getIsfree() {
            return isfree;
        }

        public String getLesson() {
            return lesson;
        }

        public String getName() {
            return name;
        }

        public double getOriginalPrice() {
            return originalPrice;
        }

        public int getStatus() {
            return status;
        }

        public int getSubscriptionCount() {
            return subscriptionCount;
        }

        public int getTypeId() {
            return typeId;
        }

        public void setActualPrice(double actualPrice) {
            this.actualPrice = actualPrice;
        }

        public void setCourseId(String courseId) {
            this.courseId = courseId;
        }

        public void setCoverUrl(String coverUrl) {
            this.coverUrl = coverUrl;
        }

        public void setDiscounts(int discounts) {
            this.discounts = discounts;
        }

        public void setIsfree(int isfree) {
            this.isfree = isfree;
        }

        public void setLesson(String lesson) {
            this.lesson = lesson;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setOriginalPrice(double originalPrice) {
            this.originalPrice = originalPrice;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setSubscriptionCount(int subscriptionCount) {
            this.subscriptionCount = subscriptionCount;
        }

        public void setTypeId(int typeId) {
            this.typeId = typeId;
        }

        /**
         * Overloads the double setter above. The int argument is widened to double on assignment,
         * so setOriginalPrice(5) stores 5.0. An int argument selects this overload because it
         * matches exactly.
         */
        public void setOriginalPrice(int originalPrice) {
            this.originalPrice = originalPrice;
        }
    }
}
