package com.dream.daanjun.mstart.model.bean;

/**
 * The newest app version: whether to update (and whether it is forced), its code, name, notes,
 * download address and the MD5 (base64Key) of its APK.
 */
public class CheckVersionUpdateBean extends EncryptedBean {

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
        private boolean isUpdate;
        private boolean isForce;
        private String versionCode;
        private String versionName;
        private String tips;
        private String base64Key;
        private String apkUrl;

        public boolean isUpdate() {
            return isUpdate;
        }

        public boolean isForce() {
            return isForce;
        }

        public String getVersionCode() {
            return versionCode;
        }

        public String getVersionName() {
            return versionName;
        }

        public String getTips() {
            return tips;
        }

        public String getBase64Key() {
            return base64Key;
        }

        public String getApkUrl() {
            return apkUrl;
        }
    }
}
