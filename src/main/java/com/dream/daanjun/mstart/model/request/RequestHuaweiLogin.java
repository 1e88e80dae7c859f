/*
 * Holds the ID token from a Huawei account sign-in.
 */
package com.dream.daanjun.mstart.model.request;

public class RequestHuaweiLogin {
    private String idToken;

    public RequestHuaweiLogin(String idToken) {
        this.idToken = idToken;
    }
}
