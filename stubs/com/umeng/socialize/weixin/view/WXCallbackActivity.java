// Stand-in for Umeng social share's WXCallbackActivity (com.umeng.socialize.weixin.view), the
// screen WeChat calls back into; the app's WXEntryActivity extends it and handles the callbacks
// itself, so it is a plain Activity.
package com.umeng.socialize.weixin.view;

import android.app.Activity;

public class WXCallbackActivity extends Activity {
}
