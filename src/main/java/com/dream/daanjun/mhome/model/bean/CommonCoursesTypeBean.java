/*
 * Holds the postgraduate-area categories. Each entry adds a logo to the cateId and name of
 * CetComputersTypeBean's entries.
 */
package com.dream.daanjun.mhome.model.bean;

import com.dream.daanjun.mstart.model.bean.EncryptedBean;

import java.util.List;

/**
 * Categories of the postgraduate area.
 */
public class CommonCoursesTypeBean extends EncryptedBean {

    private String code;
    private String msg;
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
        private String cateId;
        private String name;
        /**
         * Kept as received. It is bound by whatever code shows these categories.
         */
        private String logo;

        public String getCateId() {
            return cateId;
        }

        public String getName() {
            return name;
        }

        public String getLogo() {
            return logo;
        }
    }
}
