/*
 * Holds one course as a single QueryTypeBean.CourseInfo, next to code and msg. Nothing in the
 * class assigns the fields.
 */
package com.dream.daanjun.mclassroom.model.bean;

import com.dream.daanjun.mstart.model.bean.EncryptedBean;

/**
 * One course.
 */
public class ClassRoomDetailBean extends EncryptedBean {

    private String code;
    private String msg;
    private QueryTypeBean.CourseInfo data;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public QueryTypeBean.CourseInfo getData() {
        return data;
    }
}
