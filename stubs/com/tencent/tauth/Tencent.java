// Stand-in for the QQ SDK's Tencent (com.tencent.tauth). QQ sign-in and sharing are a service and are
// not rebuilt: login and shareToQQ send nothing and report to the listener the outcome a test or a
// run has put in nextResult: a UiError reaches onError, any other object onComplete (for login, a
// JSONObject with openid, access_token and expires_in, as QQ hands back), and none (the default)
// onCancel. Each outcome is reported once. The session keeps the openid and token it is given;
// the last share's parameters are kept in lastShare, where a test or a run reads them.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.connect.auth.QQToken;

public class Tencent {

    public static Object nextResult;
    public static Bundle lastShare;

    private final QQToken token;

    private Tencent(String appId) {
        token = new QQToken(appId);
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    public int login(Activity activity, String scope, IUiListener listener) {
        report(listener);
        return 0;
    }

    /** QQ's own screens hand their result back here; the stand-in has none pending. */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        return false;
    }

    public void setOpenId(String openId) {
        token.openId = openId;
    }

    public void setAccessToken(String accessToken, String expiresIn) {
        token.accessToken = accessToken;
    }

    public QQToken getQQToken() {
        return token;
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        lastShare = params;
        report(listener);
    }

    private static void report(IUiListener listener) {
        Object result = nextResult;
        nextResult = null;
        if (result instanceof UiError) {
            listener.onError((UiError) result);
        } else if (result != null) {
            listener.onComplete(result);
        } else {
            listener.onCancel();
        }
    }
}
