package com.dream.daanjun.maccount.model.bean;

import com.dream.daanjun.mstart.model.bean.EncryptedBean;

import java.util.List;

/**
 * A page of courses. Same shape as QueryTypeBean, but prices and courseId are int here (in
 * CourseInfo) rather than double and String.
 */
public class MyClassListBean extends EncryptedBean{

    private String code;
    private String msg;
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
     * Data is a non-static inner class. Creating one needs a MyClassListBean instance, and each Data
     * keeps a reference to it.
     */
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
}
