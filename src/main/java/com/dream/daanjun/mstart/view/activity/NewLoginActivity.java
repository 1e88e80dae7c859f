/*
 * Routes every tap through onClick. Each sign-in path ends in a backend request whose reply goes
 * to a fresh SignIn, and from there to onSignedIn. Phone sign-in takes two calls: sendCode fetches
 * a key and then asks for the SMS code, starting the 60-second timer. Afterwards signInWithPhone
 * sends the phone and the typed code. The WeChat code arrives through the receiver registered in
 * onCreate, while the QQ and Huawei results arrive in onActivityResult. Every request extends
 * Request, which shows the loading dialog before sending and dismisses it on a reply or a network
 * failure.
 */
package com.dream.daanjun.mstart.view.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.dream.daanjun.BuildConfig;
import com.dream.daanjun.R;
import com.dream.daanjun.config.AppConfig;
import com.dream.daanjun.config.EventConstants;
import com.dream.daanjun.config.base.BaseActivity;
import com.dream.daanjun.config.callback.ProgressCallback;
import com.dream.daanjun.config.common.BrowserActivity;
import com.dream.daanjun.config.helper.AppPrefs;
import com.dream.daanjun.config.helper.StringUtils;
import com.dream.daanjun.config.helper.WeChatSupport;
import com.dream.daanjun.config.other.MessageEvent;
import com.dream.daanjun.mstart.model.bean.AgreementBean;
import com.dream.daanjun.mstart.model.bean.AuthKeyBean;
import com.dream.daanjun.mstart.model.bean.BaseBean;
import com.dream.daanjun.mstart.model.bean.UserDataBean;
import com.dream.daanjun.network.api2.ApiRequests;
import com.huawei.hmf.tasks.Task;
import com.huawei.hms.support.account.AccountAuthManager;
import com.huawei.hms.support.account.request.AccountAuthParams;
import com.huawei.hms.support.account.request.AccountAuthParamsHelper;
import com.huawei.hms.support.account.result.AuthAccount;
import com.tencent.connect.UserInfo;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

/**
 * The sign-in screen, opened by checkUserLogin (extra "action" = "checkUserLogin") wherever a
 * signed-in user is needed. The user signs in with a phone number and the SMS code the backend
 * sends to it, or with WeChat (the code comes back from WXEntryActivity in the "wechatLogin" local
 * broadcast), QQ, or a Huawei account on the Huawei build. Every way needs the agreement ticked.
 * Once signed in, the user is kept in AppConfig and in the prefs that the start screen signs in
 * with next time, the screens hear loginSuccessEvent, and this screen closes.
 */
public class NewLoginActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Identifies the Huawei result in onActivityResult; any other request code goes to the QQ SDK.
     */
    private static final int HUAWEI_SIGN_IN = 8888;
    /**
     * The app id Tencent.createInstance gets on each QQ tap.
     */
    private static final String QQ_APP_ID = "YOUR_QQ_APP_ID";

    private EditText phoneEdit;
    private EditText codeEdit;
    private TextView getCodeButton;
    private CheckBox agreeBox;
    /**
     * Null until the first QQ tap, and created anew on each one; qqListener uses it to store the
     * token and read the profile.
     */
    private Tencent tencent;

    /** Runs while a sent code is fresh; no other code can be asked for until it ends. */
    private final CountDownTimer codeTimer = new CountDownTimer(60 * 1000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            // The division truncates, e.g. 42,900 ms left shows 42.
            getCodeButton.setText(getString(R.string.login_code_wait, (int) (millisUntilFinished / 1000)));
        }

        @Override
        public void onFinish() {
            // Re-enables the button that sendCode disabled once the code was sent.
            getCodeButton.setEnabled(true);
            getCodeButton.setText(R.string.login_get_code);
        }
    };

    /** The code WeChat handed WXEntryActivity for this sign-in. */
    private final BroadcastReceiver weChatReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The code extra goes to the backend exactly as the broadcast carries it.
            ApiRequests.loginWithWeChat(logTag + "微信登录", intent.getStringExtra("code"), new SignIn());
        }
    };

    private final IUiListener qqListener = new IUiListener() {
        @Override
        public void onComplete(Object response) {
            // A response that is not a JSONObject is read as empty, so the openid is empty and the
            // failure toast shows.
            JSONObject json = response instanceof JSONObject ? (JSONObject) response : new JSONObject();
            final String openId = json.optString("openid");
            if (StringUtils.isEmpty(openId)) {
                showToast("QQ登录失败");
                return;
            }
            // The SDK needs the openid and token set before UserInfo can read the profile with
            // getQQToken.
            tencent.setOpenId(openId);
            tencent.setAccessToken(json.optString("access_token"), json.optString("expires_in"));
            new UserInfo(NewLoginActivity.this, tencent.getQQToken()).getUserInfo(new IUiListener() {
                @Override
                public void onComplete(Object info) {
                    JSONObject profile = info instanceof JSONObject ? (JSONObject) info : new JSONObject();
                    // figureurl_qq_2 from the profile is sent as the avatar address.
                    ApiRequests.loginWithQq(logTag + "QQ登录", openId, profile.optString("nickname"),
                            profile.optString("figureurl_qq_2"), new SignIn());
                }

                @Override
                public void onError(UiError error) {
                    // If the profile cannot be read, or its reading is cancelled, the sign-in
                    // still goes ahead with the openid alone and an empty nickname and avatar.
                    ApiRequests.loginWithQq(logTag + "QQ登录", openId, "", "", new SignIn());
                }

                @Override
                public void onCancel() {
                    ApiRequests.loginWithQq(logTag + "QQ登录", openId, "", "", new SignIn());
                }

                @Override
                public void onWarning(int code) {
                }
            });
        }

        @Override
        public void onError(UiError error) {
            showToast("QQ登录失败");
        }

        @Override
        public void onCancel() {
            showToast("已取消QQ登录");
        }

        @Override
        public void onWarning(int code) {
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_login);
        // The receiver stays registered until onDestroy, so the code is heard even while WeChat is
        // in front.
        LocalBroadcastManager.getInstance(this).registerReceiver(weChatReceiver, new IntentFilter("wechatLogin"));
        initView();
        // Tells a user who was sent here by checkUserLogin why this screen opened.
        if ("checkUserLogin".equals(getIntent().getStringExtra("action"))) showToast("请先登录");
    }

    @Override
    protected void initView() {
        initStatusBarAndTitle("登录", true, true);
        phoneEdit = findViewById(R.id.etPhone);
        codeEdit = findViewById(R.id.etCode);
        getCodeButton = findViewById(R.id.tvGetCode);
        agreeBox = findViewById(R.id.cbAgree);
        View huawei = findViewById(R.id.tvHuawei);
        // The Huawei button shows only in the huawei flavor; elsewhere it is gone and cannot be
        // tapped.
        huawei.setVisibility("huawei".equals(BuildConfig.FLAVOR) ? View.VISIBLE : View.GONE);
        // All seven views share onClick, which picks the action by view id.
        for (View view : new View[]{getCodeButton, findViewById(R.id.tvLogin), findViewById(R.id.tvWeChat),
                findViewById(R.id.tvQQ), huawei, findViewById(R.id.tvAgreement), findViewById(R.id.tvPrivacy)}) {
            view.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        // Asking for a code and opening either agreement need no tick; the phone sign-in checks
        // the tick itself in signInWithPhone.
        switch (v.getId()) {
            case R.id.tvGetCode:
                sendCode();
                break;
            case R.id.tvLogin:
                signInWithPhone();
                break;
            case R.id.tvWeChat:
                if (agreed()) signInWithWeChat();
                break;
            case R.id.tvQQ:
                if (agreed()) {
                    tencent = Tencent.createInstance(QQ_APP_ID, getApplicationContext());
                    // The QQ result comes back through onActivityResult, which forwards it to
                    // qqListener.
                    tencent.login(this, "all", qqListener);
                }
                break;
            case R.id.tvHuawei:
                if (agreed()) {
                    // Asks for the ID token, which onActivityResult reads from the result and
                    // sends to the backend.
                    AccountAuthParams params = new AccountAuthParamsHelper(AccountAuthParams.DEFAULT_AUTH_REQUEST_PARAM)
                            .setIdToken().createParams();
                    startActivityForResult(AccountAuthManager.getService(this, params).getSignInIntent(), HUAWEI_SIGN_IN);
                }
                break;
            case R.id.tvAgreement:
                ApiRequests.getUserAgreement(logTag + "用户协议", new Agreement("用户协议", true));
                break;
            case R.id.tvPrivacy:
                ApiRequests.getPrivacyAgreement(logTag + "隐私政策", new Agreement("隐私政策", false));
                break;
        }
    }

    /**
     * Shows the reminder when the box is unticked, and returns the box's state either way.
     */
    private boolean agreed() {
        if (!agreeBox.isChecked()) showToast("请先阅读并同意《用户协议》和《隐私政策》");
        return agreeBox.isChecked();
    }

    private String phone() {
        String phone = phoneEdit.getText().toString().trim();
        // After trimming, the phone must be 11 digits starting with 1: "13812345678" passes, while
        // "2381234567" and a 10-digit number fail and return null after the toast.
        if (!phone.matches("1\\d{10}")) {
            showToast("请输入正确的手机号");
            return null;
        }
        return phone;
    }

    /** Asks the backend for a sign-in key, then for an SMS code to the phone with it. */
    private void sendCode() {
        // The button is disabled only once the backend confirms the code was sent, not when this
        // request starts.
        final String phone = phone();
        if (phone == null) return;
        ApiRequests.getAuthKey(logTag + "获取授权参数", new Request<AuthKeyBean>() {
            @Override
            public void onResult(AuthKeyBean bean) {
                // Without a key the flow stops quietly; the Request callbacks have already handled
                // the dialog.
                if (bean == null || bean.getData() == null) return;
                ApiRequests.sendVerificationCode(logTag + "获取验证码", phone, bean.getData().getAuthKey(), new Request<BaseBean>() {
                    @Override
                    public void onResult(BaseBean result) {
                        showToast("验证码已发送");
                        // Disabling comes before the timer starts, and the timer's onFinish
                        // re-enables the button after 60 seconds.
                        getCodeButton.setEnabled(false);
                        codeTimer.start();
                        codeEdit.requestFocus();
                    }
                });
            }
        });
    }

    private void signInWithPhone() {
        String phone = phone();
        // The phone is checked before the tick, so one tap shows at most one of these two toasts.
        if (phone == null || !agreed()) return;
        String code = codeEdit.getText().toString().trim();
        if (StringUtils.isEmpty(code)) {
            showToast("请输入验证码");
            return;
        }
        ApiRequests.loginWithPhone(logTag + "手机登录", phone, code, new SignIn());
    }

    /** Hands WeChat the sign-in request; its answer comes back as the "wechatLogin" broadcast. */
    private void signInWithWeChat() {
        if (!WeChatSupport.isWeChatInstalled(this)) {
            showToast("您未安装微信，请安装后使用微信登录");
            return;
        }
        IWXAPI api = WXAPIFactory.createWXAPI(this, AppConfig.getInstance().wechatAppId, true);
        // The app id is registered with WeChat before the request is sent.
        api.registerApp(AppConfig.getInstance().wechatAppId);
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "daanjun_login";
        api.sendReq(req);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == HUAWEI_SIGN_IN) {
            Task<AuthAccount> task = AccountAuthManager.parseAuthResultFromIntent(data);
            // A failed or cancelled Huawei sign-in gives an unsuccessful task, so only the toast
            // shows.
            if (task.isSuccessful()) {
                ApiRequests.loginWithHuawei(logTag + "华为登录", task.getResult().getIdToken(), new SignIn());
            } else {
                showToast("华为账号登录失败");
            }
        } else {
            // The SDK reads its own result from the data and calls qqListener.
            Tencent.onActivityResultData(requestCode, resultCode, data, qqListener);
        }
    }

    /** Keeps the signed-in user, tells the screens and closes. */
    private void onSignedIn(UserDataBean bean) {
        UserDataBean.DataBean user = bean == null ? null : bean.getData();
        // Both uid and token must be non-empty; otherwise nothing is stored and the screen stays
        // open.
        if (user == null || StringUtils.isEmpty(user.getUid()) || StringUtils.isEmpty(user.getUserToken())) {
            showToast("登录失败");
            return;
        }
        // The user goes into memory; the settings then hold the uid and token that other screens
        // put into web addresses.
        AppConfig.getInstance().setUserData(user);
        AppConfig.getInstance().getSettings().uid = user.getUid();
        AppConfig.getInstance().getSettings().userToken = user.getUserToken();
        // The prefs keep the uid and token for the next start of the app.
        AppPrefs.putPref(this, AppPrefs.USER_UID, user.getUid());
        AppPrefs.putPref(this, AppPrefs.USER_TOKEN, user.getUserToken());
        // The event is sticky, so screens that subscribe later still receive it;
        // ClassPaperFragment reloads its list on it.
        postStickyEvent(EventConstants.getInstance().loginSuccessEvent);
        showToast("登录成功");
        finish();
    }

    /**
     * A request of this screen, after the facades' order: onCancel before it is sent, onStart
     * after every reply, onFinish when the network failed.
     */
    private abstract class Request<T> implements ProgressCallback<T> {
        @Override
        public void onCancel() {
            showLoadingDialog();
        }

        @Override
        public void onStart() {
            dismissLoadingDialog();
        }

        @Override
        public void onFinish() {
            dismissLoadingDialog();
            // A network failure shows the generic request error.
            showRequestErrorToast();
        }

        @Override
        public void onError(String msg) {
            dismissLoadingDialog();
            // The backend's own message is shown, unless it is empty.
            if (!StringUtils.isEmpty(msg)) showToast(msg);
        }

        @Override
        public void onFailure(String code, String msg) {
            // Shows the reply's message, or "登录失败" when there is none.
            showToast(StringUtils.orDefault(msg, "登录失败"));
        }
    }

    /**
     * Every sign-in path, whether phone, WeChat, QQ or Huawei, passes its reply to onSignedIn
     * through this class.
     */
    private class SignIn extends Request<UserDataBean> {
        @Override
        public void onResult(UserDataBean bean) {
            onSignedIn(bean);
        }
    }

    /** Opens an agreement page the backend names. */
    private class Agreement extends Request<AgreementBean> {
        private final String title;
        private final boolean userAgreement;

        Agreement(String title, boolean userAgreement) {
            this.title = title;
            this.userAgreement = userAgreement;
        }

        @Override
        public void onResult(AgreementBean bean) {
            // A missing bean, missing data or empty address shows the request error instead of
            // opening the browser.
            String url = bean == null || bean.getData() == null ? null
                    : userAgreement ? bean.getData().getAgreementH5() : bean.getData().getCopyrightH5();
            if (StringUtils.isEmpty(url)) {
                showRequestErrorToast();
                return;
            }
            Bundle bundle = new Bundle();
            bundle.putString("title", title);
            bundle.putString("url", url);
            launchActivityWithBundle(BrowserActivity.class, bundle);
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelling the timer stops further ticks from writing to the button, and unregistering
        // pairs with the registration in onCreate.
        codeTimer.cancel();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(weChatReceiver);
        super.onDestroy();
    }

    /**
     * The base class hooks from here on have nothing to do; every request here starts from a tap.
     */
    @Override
    protected void initData() {
    }

    @Override
    protected void onNetworkUnavailable() {
    }

    @Override
    protected void requestData() {
    }

    @Override
    protected boolean consumePendingEvent(String prefixedMessageId) {
        return false;
    }

    @Override
    protected void handleMessage(MessageEvent messageEvent) {
    }

    @Override
    public void onResult(Intent data) {
    }
}
