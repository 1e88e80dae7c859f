/*
 * Holds the certificate-area categories: a list of entries, each a String cateId and a name.
 */
package com.dream.daanjun.mhome.model.bean;

import com.dream.daanjun.mstart.model.bean.EncryptedBean;

import java.util.List;

/**
 * Categories of the certificate area.
 */
public class CetComputersTypeBean extends EncryptedBean {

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
        /**
         * A String id, unlike the int ids of QueryCourseTypeBean.
         */
        private String cateId;
        private String name;

        public String getCateId() {
            return cateId;
        }

        public String getName() {
            return name;
        }
    }
}
