/*
 * Describes one image by its local path, its base64 text and its qiNiuKey, plus a refresh flag.
 * All four values can be changed through setters.
 */
package com.dream.daanjun.mstart.model.bean;

public class QiNiuImageBean {

    private String localUrl;
    private String base64;
    private String qiNiuKey;
    private boolean isRefresh = false;

    /**
     * This constructor leaves isRefresh at its false initializer. Use the four-argument form to
     * create the bean already marked for refresh.
     */
    public QiNiuImageBean(String localUrl, String base64, String qiNiuKey) {
        this.localUrl = localUrl;
        this.base64 = base64;
        this.qiNiuKey = qiNiuKey;
    }

    public QiNiuImageBean(String localUrl, String base64, String qiNiuKey, boolean isRefresh) {
        this.localUrl = localUrl;
        this.base64 = base64;
        this.qiNiuKey = qiNiuKey;
        this.isRefresh = isRefresh;
    }

    public String getLocalUrl() {
        return localUrl;
    }

    public String getBase64() {
        return base64;
    }

    public String getQiNiuKey() {
        return qiNiuKey;
    }

    public boolean isRefresh() {
        return isRefresh;
    }

    public void setLocalUrl(String localUrl) {
        this.localUrl = localUrl;
    }

    public void setBase64(String base64) {
        this.base64 = base64;
    }

    public void setQiNiuKey(String qiNiuKey) {
        this.qiNiuKey = qiNiuKey;
    }

    public void setRefresh(boolean refresh) {
        isRefresh = refresh;
    }
}
