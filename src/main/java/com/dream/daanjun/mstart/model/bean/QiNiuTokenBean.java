/*
 * Carries the backend's reply to an upload token request. code and msg hold the reply's status,
 * and data.qiniuToken holds the token itself.
 */
package com.dream.daanjun.mstart.model.bean;

/**
 * Upload token for the image store.
 */
public class QiNiuTokenBean extends EncryptedBean {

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

    public static class DataBean {
        private String qiniuToken;

        public String getQiniuToken() {
            return qiniuToken;
        }
    }
}
