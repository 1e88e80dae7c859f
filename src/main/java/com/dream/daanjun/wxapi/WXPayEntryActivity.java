/*
 * Receives WeChat payment results. On a success code it records a discounted purchase for
 * analytics and posts a sticky success PlayerEvent when the pay type is 1, sets a provisional VIP
 * day count, then refreshes user data from the server and stores it through saveUserData. Any
 * result ends with finish.
 */
package com.dream.daanjun.wxapi;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import cc.seldatec.playerui.event.PlayerEvent;

import com.dream.daanjun.config.AppConfig;
import com.dream.daanjun.config.callback.ProgressCallback;
import com.dream.daanjun.config.helper.AnalyticsEvents;
import com.dream.daanjun.config.helper.AppFlavor;
import com.dream.daanjun.config.helper.AppPrefs;
import com.dream.daanjun.config.helper.StringUtils;
import com.dream.daanjun.mstart.model.bean.UserDataBean;
import com.dream.daanjun.network.api2.ApiRequests;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

public class WXPayEntryActivity extends AppCompatActivity implements IWXAPIEventHandler {
    private IWXAPI wxApi;

    /**
     * Copies a server user record into AppConfig and persists uid and token to preferences; an
     * empty uid or token leaves the stored value untouched.
     */
    private void saveUserData(UserDataBean data) {
        if (data != null) {
            if (data.getData() != null) {
                AppConfig.getInstance().setUserData(data.getData());
                if (!StringUtils.isEmpty(data.getData().getUid())) {
                    AppConfig.getInstance().getSettings().uid = data.getData().getUid();
                    AppPrefs.putPref(this, "userUid", data.getData().getUid());
                }
                if (!StringUtils.isEmpty(data.getData().getUserToken())) {
                    AppConfig.getInstance().getSettings().userToken = data.getData().getUserToken();
                    AppPrefs.putPref(this, "userToken", data.getData().getUserToken());
                } else {
                    // When the response lacks a token, the previously saved token is written into
                    // the freshly set user data so it is not lost.
                    if (!StringUtils.isEmpty(AppConfig.getInstance().getSettings().userToken)
                            ) {
                        AppConfig.getInstance().getUserData().setUserToken(AppConfig.getInstance().getSettings().userToken);
                    }
                }
            }

        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // True enables the SDK's signature check, unlike the login entry activity.
        wxApi = WXAPIFactory.createWXAPI(this, AppConfig.getInstance().wechatAppId, true);
        wxApi.registerApp(AppConfig.getInstance().wechatAppId);
        wxApi.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the Intent just handled.
        setIntent(intent);
        wxApi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp baseResp) {
        // Zero is the SDK's success code; any other code skips straight to finish.
        if (baseResp.errCode == 0) {//支付成功
            AppFlavor instance = AppFlavor.INSTANCE;
            // Only pay type 1 gets the discount bookkeeping and the sticky event.
            if (instance.getPayType() == 1) {
                if (instance.isSubtractUsed()) {//是优惠购买
                    AnalyticsEvents.discountSucceed(this);
                    // Clearing the flag stops the same discount being counted on a later payment.
                    instance.setSubtractUsed(false);
                }
                // postSticky keeps the event so a subscriber that registers later still receives
                // it.
                EventBus.getDefault().postSticky(new PlayerEvent(2, "success"));

            }
            UserDataBean.DataBean userData = AppConfig.getInstance().getUserData();
            // Shows 30 VIP days at once; getUserData then overwrites this with server data.
            userData.setVipSurplusDay(30);
            AppConfig.getInstance().setUserData(userData);
            // Only onResult acts; the other callbacks ignore errors, so a failed refresh leaves
            // the provisional 30 days in place.
            ApiRequests.getUserData("token登录", new ProgressCallback<UserDataBean>() {
                @Override
                public void onStart() {

                }

                @Override
                public void onResult(UserDataBean data) {
                    saveUserData(data);
                }

                @Override
                public void onError(String msg) {

                }

                @Override
                public void onFailure(String code, String msg) {

                }

                @Override
                public void onFinish() {

                }

                @Override
                public void onCancel() {

                }
            });
        }
        // Finishes for every result code, including failures and cancellations.
        finish();
    }

}
