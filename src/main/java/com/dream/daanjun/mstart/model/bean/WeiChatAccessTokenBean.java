package com.dream.daanjun.mstart.model.bean;

/**
 * WeChat's reply to an authorization code: the access token and the user's openid.
 */
public class WeiChatAccessTokenBean {

    private String access_token;
    private String openid;

    public String getAccess_token() {
        return access_token;
    }

    public String getOpenid() {
        return openid;
    }
}
