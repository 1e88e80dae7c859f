/*
 * Describes an image that can be picked. It holds the same local path, base64 text and qiNiuKey as
 * QiNiuImageBean, with a selection flag in place of a refresh flag.
 */
package com.dream.daanjun.mstart.model.bean;

public class SelectImageBean {

    private String localUrl;
    private String base64;
    private boolean selectImage = false;
    private String qiNiuKey;

    /**
     * The only constructor takes the selection state explicitly and stores all four values, so the
     * false initializer is always overwritten.
     */
    public SelectImageBean(String localUrl, String base64, boolean selectImage, String qiNiuKey) {
        this.localUrl = localUrl;
        this.base64 = base64;
        this.qiNiuKey = qiNiuKey;
        this.selectImage = selectImage;
    }

    public String getLocalUrl() {
        return localUrl;
    }

    public String getBase64() {
        return base64;
    }

    public boolean isSelectImage() {
        return selectImage;
    }

    public String getQiNiuKey() {
        return qiNiuKey;
    }

    public void setLocalUrl(String localUrl) {
        this.localUrl = localUrl;
    }

    public void setBase64(String base64) {
        this.base64 = base64;
    }

    public void setSelectImage(boolean selectImage) {
        this.selectImage = selectImage;
    }

    public void setQiNiuKey(String qiNiuKey) {
        this.qiNiuKey = qiNiuKey;
    }
}
