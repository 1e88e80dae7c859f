// Stand-in for Umeng social share's UMShareAPI (com.umeng.socialize): the stand-in share sends
// nothing out, so no activity result is waited for and onActivityResult has nothing to finish.
package com.umeng.socialize;

import android.content.Context;
import android.content.Intent;

public class UMShareAPI {

    private static final UMShareAPI INSTANCE = new UMShareAPI();

    public static UMShareAPI get(Context context) {
        return INSTANCE;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
