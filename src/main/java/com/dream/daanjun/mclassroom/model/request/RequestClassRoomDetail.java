/*
 * Wraps a single course id, as a String, for a detail request.
 */
package com.dream.daanjun.mclassroom.model.request;

public class RequestClassRoomDetail{

    private String courseId;

    public RequestClassRoomDetail(String courseId) {
        this.courseId = courseId;
    }
}
