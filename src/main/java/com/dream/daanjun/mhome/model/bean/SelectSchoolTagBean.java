package com.dream.daanjun.mhome.model.bean;

/**
 * A tag of the school picker (SelectSchoolActivity keeps a list of them and reads no member).
 */
public class SelectSchoolTagBean {
}
