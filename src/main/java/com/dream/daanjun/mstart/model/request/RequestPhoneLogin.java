/*
 * Pairs a phone string with a code string; the constructor is the only place either field is set.
 */
package com.dream.daanjun.mstart.model.request;

public class RequestPhoneLogin {
    private String phone;
    private String code;

    public RequestPhoneLogin(String phone, String code) {
        this.phone = phone;
        this.code = code;
    }
}
