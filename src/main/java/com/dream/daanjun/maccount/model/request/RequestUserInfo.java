/*
 * The single constructor sets every profile field at once; there are no setters or getters.
 */
package com.dream.daanjun.maccount.model.request;

/**
 * Profile edit; the values given replace the stored ones.
 */
public class RequestUserInfo {
    private String nickName;
    private String avatarurl;
    private int gender;
    private String school;
    private String major;
    private String grade;
    private String desc;

    /**
     * Arguments follow the field order; swapping two String arguments such as school and major
     * still compiles but files each under the other's name.
     */
    public RequestUserInfo(String nickName, String avatarurl, int gender, String school, String major,
                           String grade, String desc) {
        this.nickName = nickName;
        this.avatarurl = avatarurl;
        this.gender = gender;
        this.school = school;
        this.major = major;
        this.grade = grade;
        this.desc = desc;
    }
}
