/*
 * Exercises NewLoginActivity, opened with action checkUserLogin, against the test backend. It
 * covers phone sign-in with an SMS code, the tvHuawei sign-in through a screen started for a
 * result, and the backHomeEvent broadcast. A successful sign-in is checked in AppConfig, in
 * AppPrefs and in the sticky loginSuccessEvent on EventBus.
 */
package com.dream.daanjun.mstart.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.dream.daanjun.BackendTest;
import com.dream.daanjun.R;
import com.dream.daanjun.config.AppConfig;
import com.dream.daanjun.config.EventConstants;
import com.dream.daanjun.config.helper.AppPrefs;
import com.dream.daanjun.config.other.MessageEvent;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class NewLoginActivityTest extends BackendTest {

    private NewLoginActivity open() {
        return Robolectric.buildActivity(NewLoginActivity.class,
                new Intent().putExtra("action", "checkUserLogin")).setup().get();
    }

    private static String lastToast() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tvToast)).getText().toString();
    }

    @Test
    public void signsInWithPhoneAndSmsCodeAfterAWrongCodeIsRefused() throws Exception {
        NewLoginActivity login = open();
        String phone = "13800000002";
        ((EditText) login.findViewById(R.id.etPhone)).setText(phone);
        login.findViewById(R.id.tvGetCode).performClick();
        // Disabling tvGetCode marks the code request as sent; only then is the code the backend
        // issued for this phone read.
        waitFor(() -> !login.findViewById(R.id.tvGetCode).isEnabled());
        String code = smsCode(phone);

        ((CheckBox) login.findViewById(R.id.cbAgree)).setChecked(true);
        ((EditText) login.findViewById(R.id.etCode)).setText("000000".equals(code) ? "111111" : "000000");
        // The code typed above never equals the issued one: it is "111111" when the issued code is
        // "000000", and "000000" otherwise. A refusal keeps the screen open and nobody signed in.
        login.findViewById(R.id.tvLogin).performClick();
        waitFor(() -> "验证码错误".equals(lastToast()));
        assertFalse(login.isFinishing());
        assertFalse(AppConfig.getInstance().isLoggedIn());

        ((EditText) login.findViewById(R.id.etCode)).setText(code);
        login.findViewById(R.id.tvLogin).performClick();
        waitFor(login::isFinishing);
        assertTrue(login.isFinishing());
        String uid = AppConfig.getInstance().getSettings().uid;
        assertEquals(uid, AppConfig.getInstance().getUserData().getUid());
        // Sign-in writes the same uid and token to AppPrefs as to AppConfig's settings;
        // StartTest's token sign-in starts from these keys.
        assertEquals(uid, AppPrefs.getPref(login, AppPrefs.USER_UID, ""));
        assertEquals(AppConfig.getInstance().getSettings().userToken, AppPrefs.getPref(login, AppPrefs.USER_TOKEN, ""));
        // removeStickyEvent both returns the sticky event and clears it, so no later test sees
        // this sign-in.
        assertEquals(EventConstants.getInstance().loginSuccessEvent,
                EventBus.getDefault().removeStickyEvent(MessageEvent.class).getMsgId());
    }

    @Test
    public void huaweiSignInGoesThroughItsStandInAndTheBackendOnceTheAgreementIsTicked() throws Exception {
        NewLoginActivity login = open();
        login.findViewById(R.id.tvHuawei).performClick();
        // Without cbAgree ticked, the tap only shows this toast and starts no screen.
        assertEquals("请先阅读并同意《用户协议》和《隐私政策》", lastToast());
        ((CheckBox) login.findViewById(R.id.cbAgree)).setChecked(true);
        login.findViewById(R.id.tvHuawei).performClick();
        // The sign-in screen is started for a result; receiveResult hands answers back to the
        // login screen as that screen would.
        Intent signIn = shadowOf(login).getNextStartedActivityForResult().intent;
        // A result without an idToken extra fails with a toast, and the screen stays open for the
        // second answer.
        shadowOf(login).receiveResult(signIn, Activity.RESULT_OK, new Intent());
        assertEquals("华为账号登录失败", lastToast());
        shadowOf(login).receiveResult(signIn, Activity.RESULT_OK, new Intent().putExtra("idToken", "hw-id-token"));
        waitFor(login::isFinishing);
        assertTrue(login.isFinishing());
        assertEquals(AppConfig.getInstance().getSettings().uid, AppConfig.getInstance().getUserData().getUid());
        // The nickname comes from the backend's reply to the token, not from the result intent,
        // which carries only idToken.
        assertEquals("华为用户", AppConfig.getInstance().getUserData().getNickName());
    }

    @Test
    public void backHomeClosesEveryScreenButTheMainOne() {
        NewLoginActivity login = open();
        // The assertion follows the post directly, so the screen's handler for this event finishes
        // it during the post.
        EventBus.getDefault().post(new MessageEvent(EventConstants.getInstance().backHomeEvent));
        assertTrue(login.isFinishing());
    }
}
