/*
 * Carries one page of popular courses: code and message at the top, then a Data holder with a
 * hasNextPage flag and a CourseInfo list. Both nested classes are non-static inner classes, so
 * each instance belongs to an enclosing HotClassBean and is created as outer.new Data() or
 * outer.new CourseInfo(). Everything is plain getter and setter access with no checks.
 */
package com.dream.daanjun.mhome.model.bean;

import com.dream.daanjun.mstart.model.bean.EncryptedBean;

import java.util.List;

public class HotClassBean extends EncryptedBean{

    private String code;
    private String msg;
    /**
     * Null until setData is called, so readers of getData().getCourseInfo() must check both
     * levels.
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

    public class Data {

        private boolean hasNextPage;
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

    public class CourseInfo {

        /**
         * Prices are int here, so a value such as 9.9 cannot be held without losing its fraction,
         * unlike the double prices in QueryTypeBean.CourseInfo.
         */
        private int actualPrice;
        /**
         * An int course id, while the other course beans keep it as a String or a long.
         */
        private int courseId;
        private String coverUrl;
        /**
         * An int flag, not a boolean; the class attaches no meaning to particular values.
         */
        private int isfree;
        private String lesson;
        private String name;
        private int originalPrice;
        private int subscriptionCount;
        /**
         * An int type id, the same type as the field RequestClassType sends.
         */
        private int typeId;

        public int getActualPrice() {
            return actualPrice;
        }

        public int getCourseId() {
            return courseId;
        }

        public String getCoverUrl() {
            return coverUrl;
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

        public int getOriginalPrice() {
            return originalPrice;
        }

        public int getSubscriptionCount() {
            return subscriptionCount;
        }

        public int getTypeId() {
            return typeId;
        }

        public void setActualPrice(int actualPrice) {
            this.actualPrice = actualPrice;
        }

        public void setCourseId(int courseId) {
            this.courseId = courseId;
        }

        public void setCoverUrl(String coverUrl) {
            this.coverUrl = coverUrl;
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

        public void setOriginalPrice(int originalPrice) {
            this.originalPrice = originalPrice;
        }

        public void setSubscriptionCount(int subscriptionCount) {
            this.subscriptionCount = subscriptionCount;
        }

        public void setTypeId(int typeId) {
            this.typeId = typeId;
        }
    }
}
