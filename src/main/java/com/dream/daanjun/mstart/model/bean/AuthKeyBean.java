/*
 * Carries the backend's reply to a key request. NewLoginActivity passes data.authKey with the
 * phone to the SMS code request; a null bean or data stops the flow before any code is asked for.
 */
package com.dream.daanjun.mstart.model.bean;

/**
 * Key that an SMS code request must carry.
 */
public class AuthKeyBean extends EncryptedBean {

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
        private String authKey;

        public String getAuthKey() {
            return authKey;
        }
    }
}
