/*
 * Data holder for the order response. It has a code, a message and one data object with the order
 * id and the WeChat Pay parameters: partnerId, prepayId, nonceStr, timeStamp and sign. Every value
 * is a String, including timeStamp, so any conversion to a number is left to the caller.
 */
package com.dream.daanjun.mhome.model.bean;

import com.dream.daanjun.mstart.model.bean.EncryptedBean;

/**
 * A WeChat Pay order for the VIP membership (stays unpaid until WeChat pays it).
 */
public class WXFormBean extends EncryptedBean {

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
        private String orderId;
        private String partnerId;
        private String prepayId;
        private String nonceStr;
        /**
         * A String, not a long, so it is kept exactly as received.
         */
        private String timeStamp;
        private String sign;

        public String getOrderId() {
            return orderId;
        }

        public String getPartnerId() {
            return partnerId;
        }

        public String getPrepayId() {
            return prepayId;
        }

        public String getNonceStr() {
            return nonceStr;
        }

        public String getTimeStamp() {
            return timeStamp;
        }

        public String getSign() {
            return sign;
        }
    }
}
