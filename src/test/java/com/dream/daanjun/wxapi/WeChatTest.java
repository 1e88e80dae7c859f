package com.dream.daanjun.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import cc.seldatec.playerui.event.PlayerEvent;

import com.dream.daanjun.BackendTest;
import com.dream.daanjun.R;
import com.dream.daanjun.classroom.ClassroomApi;
import com.dream.daanjun.config.AppConfig;
import com.dream.daanjun.config.helper.AppFlavor;
import com.dream.daanjun.config.helper.AppPrefs;
import com.dream.daanjun.mclassroom.model.bean.AppUnifyBean;
import com.dream.daanjun.mstart.model.bean.UserDataBean;
import com.dream.daanjun.mstart.view.activity.NewLoginActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** WeChat's results, delivered to the entry screens as WeChat starts them. */
public class WeChatTest extends BackendTest {

    private final Context app = RuntimeEnvironment.getApplication();

    private static String appToast() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tvToast)).getText().toString();
    }

    @Test
    public void weChatSignInHandsTheCodeToTheSignInScreenWhichSignsIn() throws Exception {
        NewLoginActivity login = Robolectric.buildActivity(NewLoginActivity.class).setup().get();
        ((CheckBox) login.findViewById(R.id.cbAgree)).setChecked(true);
        login.findViewById(R.id.tvWeChat).performClick();
        assertEquals("您未安装微信，请安装后使用微信登录", appToast());

        WeChatApp.install();
        login.findViewById(R.id.tvWeChat).performClick();
        SendAuth.Req request = new SendAuth.Req(WeChatApp.nextRequest());
        assertEquals("snsapi_userinfo", request.scope);

        SendAuth.Resp denied = new SendAuth.Resp();
        denied.errCode = BaseResp.ErrCode.ERR_AUTH_DENIED;
        assertTrue(WeChatApp.answer(WXEntryActivity.class, denied).isFinishing());
        assertEquals("登录失败", ShadowToast.getTextOfLatestToast());

        SendAuth.Resp granted = new SendAuth.Resp();
        granted.code = "wx-code-1";
        granted.state = request.state;
        assertTrue(WeChatApp.answer(WXEntryActivity.class, granted).isFinishing());
        waitFor(login::isFinishing);
        assertTrue(login.isFinishing());
        assertEquals("微信用户", AppConfig.getInstance().getUserData().getNickName());
        assertEquals(AppConfig.getInstance().getSettings().uid, AppPrefs.getPref(app, AppPrefs.USER_UID, ""));
    }

    @Test
    public void aShareResultIsReportedAsSharedOrCancelledOnce() {
        List<String> reports = new ArrayList<>();
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                reports.add(intent.getStringExtra("share"));
            }
        }, new IntentFilter("weiChatShare"));
        SendMessageToWX.Resp cancelled = new SendMessageToWX.Resp();
        cancelled.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        assertTrue(WeChatApp.answer(WXEntryActivity.class, new SendMessageToWX.Resp()).isFinishing());
        assertTrue(WeChatApp.answer(WXEntryActivity.class, cancelled).isFinishing());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("share", "cancel"), reports);
    }

    @Test
    public void onlyAPaidOrderPostsThePaymentAndRefreshesTheUser() throws Exception {
        UserDataBean.DataBean user = signIn("13800000011");
        AppConfig.getInstance().setUserData(user);
        Call<AppUnifyBean> order = call(c -> ClassroomApi.createWxOrder("order", "1", -1, c));
        AppFlavor.INSTANCE.setPayType(1); // as the course's unlock dialog leaves it when it hands WeChat the order
        EventBus.getDefault().removeStickyEvent(PlayerEvent.class);

        // Not paid (the billing stand-in was not), then cancelled: nothing changes.
        for (int code : new int[]{BaseResp.ErrCode.ERR_COMM, BaseResp.ErrCode.ERR_USER_CANCEL}) {
            PayResp result = new PayResp();
            result.errCode = code;
            result.prepayId = order.result.getData().getPrepayId();
            assertTrue(WeChatApp.answer(WXPayEntryActivity.class, result).isFinishing());
        }
        assertNull(EventBus.getDefault().getStickyEvent(PlayerEvent.class));
        assertEquals("", AppPrefs.getPref(app, AppPrefs.USER_TOKEN, ""));

        server.pay(order.result.getData().getOrderId());
        PayResp paid = new PayResp();
        paid.prepayId = order.result.getData().getPrepayId();
        assertTrue(WeChatApp.answer(WXPayEntryActivity.class, paid).isFinishing());
        assertEquals(2, EventBus.getDefault().removeStickyEvent(PlayerEvent.class).getType());
        waitFor(() -> user.getUserToken().equals(AppPrefs.getPref(app, AppPrefs.USER_TOKEN, "")));
        assertEquals(user.getUid(), AppPrefs.getPref(app, AppPrefs.USER_UID, ""));
    }
}
