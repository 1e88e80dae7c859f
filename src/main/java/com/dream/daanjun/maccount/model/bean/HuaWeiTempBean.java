/*
 * Reply holding code, msg and a data object whose tempUrl is the temporary address, plus whatever
 * EncryptedBean adds.
 */
package com.dream.daanjun.maccount.model.bean;

import com.dream.daanjun.mstart.model.bean.EncryptedBean;

/**
 * A temporary address for a stored file.
 */
public class HuaWeiTempBean extends EncryptedBean {

    private String code;
    private String msg;
    private DataBean data;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    /**
     * Static, so it can be created without an outer HuaWeiTempBean.
     */
    public static class DataBean {
        private String tempUrl;

        public String getTempUrl() {
            return tempUrl;
        }
    }
}
