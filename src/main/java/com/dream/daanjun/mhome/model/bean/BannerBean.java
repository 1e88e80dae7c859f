package com.dream.daanjun.mhome.model.bean;

import com.dream.daanjun.mstart.model.bean.EncryptedBean;

import java.util.List;

/**
 * The banners of a position. target says what a tap opens ("h5", "courseHome", "course",
 * "miniProgram", "pay"), value is its address or id.
 */
public class BannerBean extends EncryptedBean {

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
        private String imageUrl;
        private String desc;
        private String target;
        private String value;

        public String getImageUrl() {
            return imageUrl;
        }

        public String getDesc() {
            return desc;
        }

        public String getTarget() {
            return target;
        }

        public String getValue() {
            return value;
        }
    }
}
