// Stand-in for the QQ SDK's UserInfo (com.tencent.connect): the signed-in QQ user's profile. The
// service is not rebuilt: getUserInfo reports the profile a test or a run has put in nextResult (a
// JSONObject with nickname and figureurl_qq_2, as QQ hands back) to onComplete, a UiError to onError,
// and none to onCancel, once.
package com.tencent.connect;

import android.content.Context;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

public class UserInfo {

    public static Object nextResult;

    public UserInfo(Context context, QQToken token) {
    }

    public void getUserInfo(IUiListener listener) {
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
