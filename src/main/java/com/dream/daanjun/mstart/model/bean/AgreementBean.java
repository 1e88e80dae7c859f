package com.dream.daanjun.mstart.model.bean;

/**
 * Addresses of the agreement pages shown in the browser screen.
 */
public class AgreementBean extends EncryptedBean {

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
     * The reply's payload; getData can return null when no payload was set, so check it before
     * reading either address.
     */
    public static class DataBean {
        private String agreementH5;
        private String copyrightH5;

        public String getAgreementH5() {
            return agreementH5;
        }

        public String getCopyrightH5() {
            return copyrightH5;
        }
    }
}
