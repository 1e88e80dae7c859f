/*
 * Data holder for the school list response: a code, a message and a list of schools. Each school
 * has an id, a name, a logo and the sorting fields used by the index. There are only getters, so
 * nothing in this class changes a value after it is built.
 */
package com.dream.daanjun.mhome.model.bean;

import com.dream.daanjun.mstart.model.bean.EncryptedBean;

import java.util.List;

/**
 * Schools, with the pinyin of their names and its initials for the index; sortLetters is
 * the index letter.
 */
public class SelectSchoolBean extends EncryptedBean {

    private String code;
    private String msg;
    /**
     * One entry per school. The list itself may be null.
     */
    private List<DataBean> data;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String schoolId;
        private String name;
        private String logo;
        private String pinyin;
        private String allInitial;
        /**
         * Kept as a String, not a char, so the field can also hold nothing at all.
         */
        private String sortLetters;

        public String getSchoolId() {
            return schoolId;
        }

        public String getName() {
            return name;
        }

        public String getLogo() {
            return logo;
        }

        public String getPinyin() {
            return pinyin;
        }

        public String getAllInitial() {
            return allInitial;
        }

        public String getSortLetters() {
            return sortLetters;
        }
    }
}
