/*
 * Holds a response whose data is a list of QueryTypeBean.CourseInfo entries, next to code and msg.
 * The fields are read-only from outside.
 */
package com.dream.daanjun.mclassroom.model.bean;

import com.dream.daanjun.mstart.model.bean.EncryptedBean;

import java.util.List;

/**
 * A page of courses.
 */
public class ClassRoomBean extends EncryptedBean {

    private String code;
    private String msg;
    private List<QueryTypeBean.CourseInfo> data;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<QueryTypeBean.CourseInfo> getData() {
        return data;
    }
}
