/*
 * Describes the course page's two lists: labels and course-type tabs, nested under data beside
 * code and msg. Every field is private with only a getter, so values arrive by reflection.
 * LabelType adds an icon and a display mode to the id and name that it shares with CourseType.
 */
package com.dream.daanjun.mclassroom.model.bean;

import com.dream.daanjun.mstart.model.bean.EncryptedBean;

import java.util.List;

/**
 * The labels and the course types (tabs) of the course page.
 */
public class QueryCourseTypeBean extends EncryptedBean {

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
        /**
         * Either list is null when absent from the response, so callers that iterate must check it
         * first.
         */
        private List<LabelType> labelType;
        private List<CourseType> courseType;

        public List<LabelType> getLabelType() {
            return labelType;
        }

        public List<CourseType> getCourseType() {
            return courseType;
        }

        /**
         * showContent 0: a hot list of that label's courses, 1: a class tag.
         */
        public static class LabelType {
            /**
             * An int id, whereas CouponItemBean keeps its course id as a String.
             */
            private int id;
            private String name;
            private String icon;
            /**
             * As a primitive int, a missing value reads 0, which selects the hot-list mode.
             */
            private int showContent;

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getIcon() {
                return icon;
            }

            public int getShowContent() {
                return showContent;
            }
        }

        public static class CourseType {
            /**
             * A tab carries only an id and a display name, with no icon or mode.
             */
            private int id;
            private String name;

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }
        }
    }
}
