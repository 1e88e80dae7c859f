/*
 * Wraps a single wechatCode string that only the constructor assigns.
 */
package com.dream.daanjun.mstart.model.request;

public class RequestWeiChatLogin {
    private String wechatCode;

    public RequestWeiChatLogin(String wechatCode) {
        this.wechatCode = wechatCode;
    }
}
