/*
 * Holds a play-address response: code, msg and a nested DataBean whose only field is playUrl.
 */
package com.dream.daanjun.mclassroom.model.bean;

import com.dream.daanjun.mstart.model.bean.EncryptedBean;

/**
 * Address a lesson video plays from.
 */
public class PlayUrlBean extends EncryptedBean {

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
        /**
         * Null when the response has none; ClassRoomDetailActivity then leaves its player
         * untouched.
         */
        private String playUrl;

        public String getPlayUrl() {
            return playUrl;
        }
    }
}
