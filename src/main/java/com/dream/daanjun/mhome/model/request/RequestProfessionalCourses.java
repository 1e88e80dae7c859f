/*
 * Parameters for a per-school request, with paging passed as Strings. PostgraduateActivity
 * supplies "1" and "15".
 */
package com.dream.daanjun.mhome.model.request;

public class RequestProfessionalCourses {
    private String schoolId;
    private String page;
    private String pageSize;

    public RequestProfessionalCourses(String schoolId, String page, String pageSize) {
        this.schoolId = schoolId;
        this.page = page;
        this.pageSize = pageSize;
    }
}
