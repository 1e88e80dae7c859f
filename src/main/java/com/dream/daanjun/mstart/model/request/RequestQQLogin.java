/*
 * Holds a QQ user's openid, nickname and avatar address, each set once in the constructor.
 */
package com.dream.daanjun.mstart.model.request;

public class RequestQQLogin {
    private String openId;
    private String nickName;
    private String headImg;

    public RequestQQLogin(String openId, String nickName, String headImg) {
        this.openId = openId;
        this.nickName = nickName;
        this.headImg = headImg;
    }
}
