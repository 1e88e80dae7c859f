// Stand-in for Umeng social share's SHARE_MEDIA (com.umeng.socialize.bean): the platforms the app
// shares to (WeChat friends and WeChat moments).
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN,
    WEIXIN_CIRCLE
}
