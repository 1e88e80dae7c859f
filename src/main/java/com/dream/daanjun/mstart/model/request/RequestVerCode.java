/*
 * Pairs a phone string with an authKey string; the only constructor assigns both private fields.
 */
package com.dream.daanjun.mstart.model.request;

public class RequestVerCode {
    private String phone;
    private String authKey;

    public RequestVerCode(String phone, String authKey) {
        this.phone = phone;
        this.authKey = authKey;
    }
}
