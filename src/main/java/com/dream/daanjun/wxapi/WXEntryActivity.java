/*
 * Receives WeChat SDK callbacks for login and share requests: onCreate, onNewIntent and
 * onActivityResult hand each incoming Intent to the IWXAPI, which calls onResp. onResp turns the
 * result into a local broadcast, "wechatLogin" carrying the auth code or "weiChatShare" carrying
 * the share outcome, or a toast for a failed login, and then closes the activity without a
 * transition animation.
 */
package com.dream.daanjun.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.dream.daanjun.R;
import com.dream.daanjun.config.AppConfig;
import com.dream.daanjun.config.helper.Logger;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity implements IWXAPIEventHandler {
    /**
     * Compared against resp.getType() to tell login responses from share responses.
     */
    private static final int TYPE_LOGIN = 1;
    private static final int TYPE_SHARE = 2;
    private IWXAPI wxApi;

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are offered to both the WeChat API and the share SDK, so either can consume
        // them.
        wxApi.handleIntent(data, this);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wechat_entry);
        QMUIStatusBarHelper.translucent(this);
        // The false argument turns off the SDK's signature check; the same app id is then
        // registered.
        wxApi = WXAPIFactory.createWXAPI(this, AppConfig.getInstance().wechatAppId, false);
        wxApi.registerApp(AppConfig.getInstance().wechatAppId);
        // A failure parsing the launch Intent is printed and otherwise ignored.
        try {
            wxApi.handleIntent(getIntent(), this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        wxApi.handleIntent(intent, this);
        // finish runs right after handling, even if onResp already finished the activity.
        finish();
    }

    @Override
    public void onReq(BaseReq req) {

    }

    //第三方应用发送到微信的请求处理后的响应结果，会回调到该方法
    @Override
    public void onResp(BaseResp resp) {
        Logger.logDebug("onResp:", resp.toString());
        // Denied and cancelled share one path; other error codes skip to the mini program check
        // and finish.
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                // A cancelled share reports "cancel" to listeners, while a denied or cancelled
                // login only shows a toast.
                if (TYPE_SHARE == resp.getType()) {
                    Intent intent1 = new Intent("weiChatShare");
                    intent1.putExtra("share", "cancel");
                    LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent1);
                } else {
                    Toast.makeText(this, "登录失败", Toast.LENGTH_SHORT).show();
                }

                break;
            case BaseResp.ErrCode.ERR_OK:
                switch (resp.getType()) {
                    case TYPE_LOGIN:
                        //用户换取access_token的code，仅在ErrCode为0时有效
                        String code = ((SendAuth.Resp) resp).code;
                        // Logs only whether a code arrived, not the code itself.
                        Logger.logDebug("code:", code != null ? "received" : "null");
                        // The code is broadcast even when null, so receivers must check it.
                        Intent intent = new Intent("wechatLogin");
                        intent.putExtra("code", code);
                        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
                        break;
                    case TYPE_SHARE:
                        Intent intent1 = new Intent("weiChatShare");
                        intent1.putExtra("share", "share");
                        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent1);
                        break;
                }
                break;
        }
        // 19: launch mini program response
        if (resp.getType() == ConstantsAPI.COMMAND_LAUNCH_WX_MINIPROGRAM) {
            WXLaunchMiniProgram.Resp launchMiniProResp = (WXLaunchMiniProgram.Resp) resp;
        }
        // Every response, whatever its code or type, ends by closing this activity.
        finish();
    }
}
