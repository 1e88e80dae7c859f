/*
 * Holds a response envelope of code, msg and a DataBean payload, on top of the encrypted and
 * requestData strings inherited from EncryptedBean. The payload is a flat set of string settings.
 * They are read and written through plain getters and setters with no conversion, so even
 * validTime stays a string for callers to parse.
 */
package com.dream.daanjun.mstart.model.bean;

public class DictionaryBean extends EncryptedBean {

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

    public void setCode(String code) {
        this.code = code;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * DataBean is a non-static inner class, so creating one in code needs an enclosing
     * DictionaryBean instance, as in outer.new DataBean().
     */
    public class DataBean {

        /**
         * Field names keep their exact spelling and capitals, such as BaoDiAd and HuaWei, and any
         * mapper that binds by field name relies on them. The accessors use their own casing.
         */
        private String BaoDiAd;

        private String classwechat;

        private String myCourse;

        private String class_icon;

        private String openAd;

        private String firstAd;

        private String secondAd;

        private String HuaWei;

        private String Oppo;

        private String Vivo;

        private String XiaoMi;

        private String Yyb;

        /**
         * validTime is kept as text, so any comparison with a clock needs parsing outside this
         * class.
         */
        private String validTime;

        private String appVipPayUI;

        public String getBaoDiAd() {
            return BaoDiAd;
        }

        public String getClasswechat() {
            return classwechat;
        }

        public String getMyCourse() {
            return myCourse;
        }

        public String getClass_icon() {
            return class_icon;
        }

        public String getOpenAd() {
            return openAd;
        }

        public String getFirstAd() {
            return firstAd;
        }

        public String getSecondAd() {
            return secondAd;
        }

        /**
         * The accessor's casing differs from the field it reads: getHuawei returns HuaWei.
         */
        public String getHuawei() {
            return HuaWei;
        }

        public String getOppo() {
            return Oppo;
        }

        public String getVivo() {
            return Vivo;
        }

        public String getXiaoMi() {
            return XiaoMi;
        }

        public String getYyb() {
            return Yyb;
        }

        public String getValidTime() {
            return validTime;
        }

        public String getAppVipPayUI() {
            return appVipPayUI;
        }

        /**
         * Fields that start with a capital, like this one, are assigned without this because the
         * parameter name differs in case.
         */
        public void setBaoDiAd(String baoDiAd) {
            BaoDiAd = baoDiAd;
        }

        public void setClasswechat(String classwechat) {
            this.classwechat = classwechat;
        }

        public void setClass_icon(String class_icon) {
            this.class_icon = class_icon;
        }

        public void setOpenAd(String openAd) {
            this.openAd = openAd;
        }

        public void setFirstAd(String firstAd) {
            this.firstAd = firstAd;
        }

        public void setSecondAd(String secondAd) {
            this.secondAd = secondAd;
        }

        public void setHuawei(String huawei) {
            HuaWei = huawei;
        }

        public void setOppo(String oppo) {
            Oppo = oppo;
        }

        public void setVivo(String vivo) {
            Vivo = vivo;
        }

        public void setXiaoMi(String xiaoMi) {
            XiaoMi = xiaoMi;
        }

        public void setYyb(String yyb) {
            Yyb = yyb;
        }

        public void setValidTime(String validTime) {
            this.validTime = validTime;
        }

        public void setAppVipPayUI(String appVipPayUI) {
            this.appVipPayUI = appVipPayUI;
        }
    }
}
