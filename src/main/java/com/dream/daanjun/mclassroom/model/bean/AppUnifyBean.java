package com.dream.daanjun.mclassroom.model.bean;

import com.dream.daanjun.mstart.model.bean.EncryptedBean;

/**
 * A WeChat Pay order for a course: what the WeChat app needs to pay it. The order stays unpaid
 * until WeChat reports the payment.
 */
public class AppUnifyBean extends EncryptedBean {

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
