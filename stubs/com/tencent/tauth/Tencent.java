// Stand-in for the QQ SDK's Tencent (com.tencent.tauth). QQ sharing is a sign-in/share service and is
// not rebuilt: shareToQQ sends nothing and reports to the listener the outcome a test or a run has
// put in nextResult: a UiError reaches onError, any other object onComplete, and none (the default)
// onCancel. Each outcome is reported once.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

public class Tencent {

    public static Object nextResult;

    private Tencent() {
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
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
