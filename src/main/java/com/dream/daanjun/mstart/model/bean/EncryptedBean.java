/*
 * Carries two strings, encrypted and requestData, through plain getters and setters.
 * DictionaryBean extends it so these values travel with its own code, msg and data.
 */
package com.dream.daanjun.mstart.model.bean;

public class EncryptedBean {

    private String encrypted;
    private String requestData;

    public String getEncrypted() {
        return encrypted;
    }

    public String getRequestData() {
        return requestData;
    }

    public void setEncrypted(String encrypted) {
        this.encrypted = encrypted;
    }

    public void setRequestData(String requestData) {
        this.requestData = requestData;
    }
}
