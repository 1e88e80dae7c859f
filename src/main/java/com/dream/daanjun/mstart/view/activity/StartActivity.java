/*
 * Runs the launch screen. Control flows onCreate → initView → initAppData. initView may first show
 * an agreement dialog. initAppData fills device and version settings from preferences, then starts
 * loadAdConfig and checkChannelAd, and loginWithToken when a uid and token are stored.
 * checkChannelAd either shows a splash ad through AdManager or starts a two-second timer that
 * calls goToMain. The fields isFromActivity and agreeDialogShown are set in initView and steer
 * initAppData and goToMain. The asynchronous callbacks share state through the AppConfig singleton
 * and AppPrefs.
 */
package com.dream.daanjun.mstart.view.activity;

import android.Manifest;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.IBinder;
import android.provider.Settings;
import android.view.KeyEvent;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.context.AppContext;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.dream.daanjun.R;
import com.dream.daanjun.config.AppConfig;
import com.dream.daanjun.config.MyApp;
import com.dream.daanjun.config.base.BaseActivity;
import com.dream.daanjun.config.callback.ProgressCallback;
import com.dream.daanjun.config.common.BrowserActivity;
import com.dream.daanjun.config.dialog.AgreementDialog;
import com.dream.daanjun.config.helper.AdManager;
import com.dream.daanjun.config.helper.AppFlavor;
import com.dream.daanjun.config.helper.AppInfoUtils;
import com.dream.daanjun.config.helper.AppPrefs;
import com.dream.daanjun.config.helper.CustomToast;
import com.dream.daanjun.config.helper.DensityUtils;
import com.dream.daanjun.config.helper.StringUtils;
import com.dream.daanjun.config.other.MessageEvent;
import com.dream.daanjun.config.other.ResultCallback;
import com.dream.daanjun.network.api2.ApiRequests;
import com.dream.daanjun.mstart.model.bean.AgreementBean;
import com.dream.daanjun.mstart.model.bean.DictionaryBean;
import com.dream.daanjun.mstart.model.bean.UserDataBean;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.alrevio.applibrary.easypermissions.EasyPermissions;
import com.umeng.analytics.AnalyticsConfig;

import java.util.List;

/**
 * Function:启动页面
 */
public class StartActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks {

    /**
     * Ad container and text view from activity_start, both passed to AdManager.showSplashAd. They
     * are assigned in onCreate before initView, so they exist before any ad request starts.
     */
    private FrameLayout adFrame;
    private TextView adText;
    /**
     * Read from the "isActivity" intent extra in initView, defaulting to false. When true,
     * goToMain only finishes without opening MainActivity, and initAppData skips loginWithToken.
     */
    private boolean isFromActivity; // 从其他Activity返回
    /**
     * Set to true only in checkChannelAd, when the dictionary value for the current channel equals
     * String.valueOf(AppUtils.getAppVersionCode()).
     */
    private boolean channelMatched = false; // 渠道是否有效，初始为false
    /**
     * Set in initView when the "showAgreeDialog" preference is empty. After the user confirms, a
     * logged-out user is then sent on after 1.5 s instead of through checkChannelAd, so neither
     * the splash ad nor the timer runs on that launch.
     */
    private boolean agreeDialogShown; // 标志位，记录协议对话框是否已经显示

    /**
     * 启动时间倒计时, 默认2秒
     */
    private CountDownTimer splashTimer = new CountDownTimer(2 * 1000, 1000) {

        // Ticks arrive every 1000 ms but do nothing; the timer is used purely as a fixed delay.
        @Override
        public void onTick(long millisUntilFinished) {

        }

        // Fires once, about 2000 ms after start(), which is only called from startSplashTimer.
        @Override
        public void onFinish() {
            goToMain();
        }
    };
    /**
     * Exposes the same container that checkChannelAd hands to AdManager.showSplashAd.
     */
    public FrameLayout getAdFrame() {
        return adFrame;
    }

    /**
     * Both callbacks are empty, so a connection made through this object triggers no work on
     * connect or disconnect.
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // 此处无实现。
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // 此处无实现。
        }
    };


    /**
     * 检查渠道是否开启广告
     */
    private void checkChannelAd() {

        // Requests the dictionary. onError, onFailure and onFinish each call goToMain, while
        // onResult stores AppFlavor values and then chooses between a splash ad and
        // startSplashTimer by channel.
        ApiRequests.getDictionary(logTag + "获取字典", new ProgressCallback<DictionaryBean>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onError(String error) {
                goToMain();
            }

            @Override
            public void onResult(DictionaryBean response) {
                LogUtils.d(AnalyticsConfig.getChannel(StartActivity.this));

                // 定义广告功能，业务功能相关参数以及普通描述字典数据
                AppFlavor.INSTANCE.setMyCourse(response.getData().getMyCourse());
                AppFlavor.INSTANCE.setBaoDiAd(response.getData().getBaoDiAd());
                AppFlavor.INSTANCE.setClassIcon(response.getData().getClass_icon());
                AppFlavor.INSTANCE.setClassWechat(response.getData().getClasswechat());

                // 根据渠道来定义广告功能及其参数
                switch (AnalyticsConfig.getChannel(StartActivity.this)) {
                    // A switch on a String compares with equals, so matching is exact and
                    // case-sensitive. For example, a channel of "yyb" would not hit the "Yyb" case
                    // and would take the default branch.
                    case "xiaomi"://小米
                        // Each store channel compares its own dictionary entry with the version
                        // code as text. With version code 25, an entry of "25" sets channelMatched
                        // and starts the 2 s timer with no ad, while "24" shows the splash ad. The
                        // same pattern repeats in the cases below.
                        if (response.getData().getXiaoMi().equals(String.valueOf(AppUtils.getAppVersionCode()))) {
                            channelMatched = true; // 渠道参数匹配
                            startSplashTimer();
                        } else {
                            AdManager.instance.showSplashAd(StartActivity.this, adFrame, adText);
                        }
                        break;
                    case "huawei"://华为
                        LogUtils.d(response.getData().getHuawei(), AppUtils.getAppVersionCode());
                        if (response.getData().getHuawei().equals(String.valueOf(AppUtils.getAppVersionCode()))) {
                            channelMatched = true; // 渠道参数匹配
                            startSplashTimer();
                        } else {
                            AdManager.instance.showSplashAd(StartActivity.this, adFrame, adText);
                        }
                        break;
                    case "oppo"://OPPO
                        if (response.getData().getOppo().equals(String.valueOf(AppUtils.getAppVersionCode()))) {
                            channelMatched = true; // 渠道参数匹配
                            startSplashTimer();
                        } else {
                            AdManager.instance.showSplashAd(StartActivity.this, adFrame, adText);
                        }
                        break;
                    case "vivo"://VIVO
                        if (response.getData().getVivo().equals(String.valueOf(AppUtils.getAppVersionCode()))) {
                            channelMatched = true; // 渠道参数匹配
                            startSplashTimer();
                        } else {
                            AdManager.instance.showSplashAd(StartActivity.this, adFrame, adText);
                        }
                        break;
                    case "Yyb"://应用宝
                        if (response.getData().getYyb().equals(String.valueOf(AppUtils.getAppVersionCode()))) {
                            channelMatched = true; // 渠道参数匹配
                            startSplashTimer();
                        } else {
                            AdManager.instance.showSplashAd(StartActivity.this, adFrame, adText);
                        }
                        break;
                    // Channels without their own case use the openAd flag instead of a version
                    // match. Exactly "1" shows the ad; any other value starts the timer.
                    // channelMatched stays false on this path.
                    default:// 其他渠道
                        if (response.getData().getOpenAd().equals("1")) {
                            AdManager.instance.showSplashAd(StartActivity.this, adFrame, adText);
                        } else {
                            startSplashTimer();
                        }
                        break;
                }
            }

            @Override
            public void onFailure(String code, String msg) {
                goToMain();
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onFinish() {
                goToMain();
            }
        });
    }

    /**
     * 启动启动页时间
     */
    private void startSplashTimer() {
        // The only caller of splashTimer.start(); goToMain follows through the timer's onFinish.
        splashTimer.start();
    }


    /**
     * 显示用户协议
     */
    private void showUserAgreement() {
        // Fetches the user agreement when the dialog reports the "agree1" action. On success it
        // opens BrowserActivity with "title" and "url" extras; otherwise it shows an error toast.
        ApiRequests.getUserAgreement(logTag + "用户协议", new ProgressCallback<AgreementBean>() {
            @Override
            public void onStart() {
                dismissLoadingDialog();
            }

            @Override
            public void onError(String error) {
                showToast(error);
            }

            @Override
            public void onResult(AgreementBean response) {
                // 用户协议
                if (response != null && response.getData() != null && !StringUtils.isEmpty(response.getData().getAgreementH5())) {
                    // Reached only when the response, its data and a non-empty agreementH5 URL are
                    // all present. A blank URL falls to showRequestErrorToast.
                    Bundle bundle = new Bundle();
                    bundle.putString("title", "用户协议");
                    bundle.putString("url", response.getData().getAgreementH5());
                    launchActivityWithBundle(BrowserActivity.class, bundle);
                } else {
                    showRequestErrorToast();
                }
            }

            @Override
            public void onFailure(String code, String msg) {
                showToast(msg);
            }

            @Override
            public void onCancel() {
                showLoadingDialog();
            }

            @Override
            public void onFinish() {
                // Closes the loading dialog and shows the request error toast whenever this
                // callback runs, independent of onResult.
                dismissLoadingDialog();
                showRequestErrorToast();
            }
        });
    }

    /**
     * Function: 获取并设置数据
     */
    private void initAppData() {
        // Each read defaults to "", so a missing key counts as empty and triggers the matching
        // fallback below.
        String uid = (String) AppPrefs.getPref(this, "userUid", "");
        String userToken = (String) AppPrefs.getPref(this, "userToken", "");
        String deviceId = (String) AppPrefs.getPref(this, "deviceID", "");
        String userAgent = (String) AppPrefs.getPref(this, "ua", "");
        String osVersion = (String) AppPrefs.getPref(this, "osv", "");
        String brand = (String) AppPrefs.getPref(this, "brand", "");
        String displayMetrics = (String) AppPrefs.getPref(this, "dm", "");

        // The device ID falls back from the stored value to ANDROID_ID, then to
        // AppInfoUtils.createDeviceId. The result is saved so later launches reuse the same ID
        // instead of recomputing it.
        if (StringUtils.isEmpty(deviceId)) {
            deviceId = Settings.System.getString(this.getContentResolver(), Settings.System.ANDROID_ID);
            if (StringUtils.isEmpty(deviceId)) {
                deviceId = AppInfoUtils.createDeviceId();
            }
            AppPrefs.putPref(this, "deviceID", deviceId);
        }
        // User agent, OS version, brand and display size follow the same rule: computed only when
        // the stored value is empty, then persisted.
        if (StringUtils.isEmpty(userAgent)) {
            userAgent = AppInfoUtils.getUserAgent();
            AppPrefs.putPref(this, "ua", userAgent);
        }
        if (StringUtils.isEmpty(osVersion)) {
            osVersion = AppInfoUtils.getOsVersion();
            AppPrefs.putPref(this, "osv", osVersion);
        }
        if (StringUtils.isEmpty(brand)) {
            brand = AppInfoUtils.getBrand();
            AppPrefs.putPref(this, "brand", brand);
        }
        if (StringUtils.isEmpty(displayMetrics)) {
            // Stored as width "x" height; for example, a width of 1080 and a height of 2340 give
            // "1080x2340".
            displayMetrics = DensityUtils.getScreenWidth(this) + "x" + DensityUtils.getScreenHeight(this);
            AppPrefs.putPref(this, "dm", displayMetrics);
        }
        // Copies session, version, channel and device values into the AppConfig settings. The
        // login check below reads uid and userToken back from there, and either may still be empty
        // on a first launch.
        AppConfig.getInstance().getSettings().uid = uid;
        AppConfig.getInstance().getSettings().userToken = userToken;

        AppConfig.getInstance().getSettings().versionCode = String.valueOf(AppInfoUtils.getVersionCode(this));
        AppConfig.getInstance().getSettings().versionName = AppInfoUtils.getVersionName(this);
        AppConfig.getInstance().getSettings().channel = AnalyticsConfig.getChannel(this);

        AppConfig.getInstance().getSettings().deviceId = deviceId;
        AppConfig.getInstance().getSettings().ua = userAgent;
        AppConfig.getInstance().getSettings().os = "android";
        AppConfig.getInstance().getSettings().osv = osVersion;
        AppConfig.getInstance().getSettings().brand = brand;
        AppConfig.getInstance().getSettings().dm = displayMetrics;
        // nullToEmpty keeps deviceModel from being stored as null when no model string is
        // returned.
        AppConfig.getInstance().getSettings().deviceModel = StringUtils.nullToEmpty(AppInfoUtils.getDeviceModel(this));

        // 获取数据字典，用于广告时间配置和支付UI设置
        loadAdConfig();

        // 判断 uid 和 userToken 是否存在
        if (StringUtils.isEmpty(AppConfig.getInstance().getSettings().uid) || StringUtils.isEmpty(AppConfig.getInstance().getSettings().userToken)) {
            // A logged-out user who just passed the agreement dialog skips checkChannelAd.
            // goToMain is posted 1500 ms later through a Handler bound to the current thread's
            // looper.
            if (agreeDialogShown) {
                new Handler().postDelayed(this::goToMain, 1500); // 1.5秒后进入主页
            } else {
                // 未登录，检查渠道广告
                checkChannelAd();
            }
        } else {
            // With a stored uid and token, the channel check always runs. The token login is
            // skipped only when the screen was opened from another activity.
            checkChannelAd();
            if (!isFromActivity) {
                // 已安装并登录
                loginWithToken();
            }
        }


    }

    /**
     * 显示隐私政策
     */
    private void showPrivacyPolicy() {
        ApiRequests.getPrivacyAgreement(logTag + "隐私政策", new ProgressCallback<AgreementBean>() {
            @Override
            public void onStart() {
                dismissLoadingDialog();
            }

            @Override
            public void onError(String error) {
                showToast(error);
            }

            @Override
            public void onResult(AgreementBean response) {
                // 隐私政策
                if (response != null && response.getData() != null && !StringUtils.isEmpty(response.getData().getCopyrightH5())) {
                    Bundle bundle = new Bundle();
                    bundle.putString("title", "隐私政策");
                    bundle.putString("url", response.getData().getCopyrightH5());
                    launchActivityWithBundle(BrowserActivity.class, bundle);
                } else {
                    showRequestErrorToast();
                }
            }

            @Override
            public void onFailure(String code, String msg) {
                showToast(msg);
            }

            @Override
            public void onCancel() {
                showLoadingDialog();
            }

            @Override
            public void onFinish() {
                dismissLoadingDialog();
                showRequestErrorToast();
            }
        });
    }

    /**
     * 加载广告配置数据
     */
    private void loadAdConfig() {
        // Makes its own dictionary request, separate from the one in checkChannelAd. Every
        // callback except onResult is empty, so a failed request leaves the existing AppConfig
        // values and the see-ad record untouched.
        ApiRequests.getDictionary(logTag + "获取字典", new ProgressCallback<DictionaryBean>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onError(String error) {
            }

            @Override
            public void onResult(DictionaryBean response) {
                LogUtils.d(response.getData().getAppVipPayUI());
                // Values are assigned in order, so a parse error stops later assignments but keeps
                // earlier ones. For example, a numeric firstAd with a non-numeric secondAd updates
                // defaultPageSize only and leaves maxPageSize and timeoutMillis unchanged.
                try {
                    AppConfig.getInstance().defaultPageSize = Integer.parseInt(response.getData().getFirstAd());
                    AppConfig.getInstance().maxPageSize = Integer.parseInt(response.getData().getSecondAd());
                    // 如果观看时间设置有效，则进行更新
                    if (!response.getData().getValidTime().isEmpty()) {
                        // For example, a validTime of "30" stores 30000. An empty validTime keeps
                        // whatever timeout AppConfig already holds.
                        AppConfig.getInstance().timeoutMillis = Integer.parseInt(response.getData().getValidTime()) * 1000; // 秒 -> 毫秒
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // "seeAdTime" defaults to the current time when absent and must be stored as a
                    // Long, or the cast throws outside the catch. When TimeUtils.isToday returns false
                    // for it, the see-ad record is reset.
                    if (!TimeUtils.isToday((Long) AppPrefs.getPref(StartActivity.this, "seeAdTime", System.currentTimeMillis()))) {
                        AppPrefs.resetSeeAdRecord(StartActivity.this);
                    }
                }

                // 解析并保存支付UI设置
                String[] split = response.getData().getAppVipPayUI().split(",");  // 使用数组方式
                // Runs after the finally block and outside the try, so a parse error above does
                // not skip it. appVipPayUI must hold at least three comma-separated parts: "a,b,c"
                // stores a, b and c under the three keys, and any extra parts are ignored.
                AppPrefs.putPref(StartActivity.this, "FloatPayImage", split[0]);
                AppPrefs.putPref(StartActivity.this, "ADPayImage", split[1]);
                AppPrefs.putPref(StartActivity.this, "ADPayButton", split[2]);
            }

            @Override
            public void onFailure(String code, String msg) {
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onFinish() {
            }
        });
    }


    /**
     * 登录并保存用户数据
     */
    private void loginWithToken() {
        // Reloads user data for the stored session. Only onResult passes a real bean; the null
        // passed by onError, onFailure and onFinish makes saveUserData return without changes, so
        // on failure the values set in initAppData stay in place.
        ApiRequests.getUserData(logTag + "token登录", new ProgressCallback<UserDataBean>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onError(String error) {
                showToast(error);
                saveUserData(null);
            }

            @Override
            public void onResult(UserDataBean response) {
                saveUserData(response);
            }

            @Override
            public void onFailure(String code, String msg) {
                showToast(msg);
                saveUserData(null);
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onFinish() {
                saveUserData(null);
                showRequestErrorToast();
            }
        });
    }

    /**
     * 保存用户数据到配置
     *
     * @param bean 用户数据bean
     */
    private void saveUserData(UserDataBean bean) {
        // Nothing changes unless both bean and its data are non-null. A non-empty uid or token in
        // the response overwrites both the AppConfig setting and the stored preference; an empty
        // uid leaves them as they were.
        if (bean != null && bean.getData() != null) {
            AppConfig.getInstance().setUserData(bean.getData());
            if (!StringUtils.isEmpty(bean.getData().getUid())) {
                AppConfig.getInstance().getSettings().uid = bean.getData().getUid();
                AppPrefs.putPref(StartActivity.this, "userUid", bean.getData().getUid());
            }
            if (!StringUtils.isEmpty(bean.getData().getUserToken())) {
                AppConfig.getInstance().getSettings().userToken = bean.getData().getUserToken();
                AppPrefs.putPref(StartActivity.this, "userToken", bean.getData().getUserToken());
            } else {
                // When the response carries no token, the token already in settings is copied onto
                // the newly stored user data, provided one exists.
                if (!StringUtils.isEmpty(AppConfig.getInstance().getSettings().userToken)) {
                    AppConfig.getInstance().getUserData().setUserToken(AppConfig.getInstance().getSettings().userToken);
                }
            }
        }
    }

    /**
     * 请求存储权限
     */
    private void requestStoragePermissions() {
        // Both storage permissions are checked together; hasPermissions reports true only when
        // every listed permission is granted.
        String[] permissions = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // If EasyPermissions.hasPermissions returns true, data loads right away. Otherwise the
        // request uses code 1 and an empty rationale, and the result reaches onPermissionsGranted
        // or onPermissionsDenied, both of which call initAppData.
        if (EasyPermissions.hasPermissions(this, permissions)) {
            // 如果已经拥有权限，则执行相应操作
            initAppData();
        } else {
            // 如果还未获取权限，则请求权限
            EasyPermissions.requestPermissions(this, "", 1, permissions);
        }
    }


    /**
     * 到主页
     */
    public void goToMain() {
        // Always finishes this screen; MainActivity is launched only when the screen was not
        // opened with the "isActivity" extra set.
        if (!isFromActivity) {
            launchActivity(MainActivity.class);
        }
        finish();
    }

    /**
     * 权限请求结果回调。
     *
     * @param requestCode 请求代码，这通常在请求时提供
     * @param perms       权限列表。
     */
    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        // Same as onPermissionsDenied, plus the device info upload.
        initAppData();
        AppContext.uploadDeviceInfo();
    }

    /**
     * 权限请求结果回调。
     *
     * @param requestCode 请求代码，这通常在请求时提供
     * @param perms       权限列表。
     */
    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        // A denial does not block startup: data loads without the storage permission, just without
        // the device info upload done on grant.
        initAppData();
    }

    @Override
    protected void initData() {

    }

    /**
     * Delegates to the empty initData, so losing the network triggers nothing on this screen.
     */
    @Override
    protected void onNetworkUnavailable() {
        initData();
    }

    /**
     * Also routed to the empty initData; startup requests come from initAppData instead.
     */
    @Override
    protected void requestData() {
        initData();
    }

    @Override
    protected boolean consumePendingEvent(String action) {
        // Returns false for every action, so this screen handles no pending event.
        return false;
    }

    @Override
    protected void initView() {
        // Read first, so the later paths in initAppData and goToMain all see the caller's value.
        isFromActivity = getIntent().getBooleanExtra("isActivity", false);
        // 检查当前系统时间是否早于配置的时间戳
        if (System.currentTimeMillis() < Long.parseLong(AppConfig.getInstance().versionStamp)) {
            // versionStamp must be a numeric millisecond string, or parseLong throws. A device
            // clock earlier than it only produces this toast; startup continues.
            new CustomToast.Builder(this)
                    .message("您的手机当前时间错误, 请检查")
                    .build()
                    .show();
        }
        // Runs before the agreement branch, so directories are created on every launch, including
        // before the user consents.
        AppConfig.getInstance().createDirectories();
        // 用户协议状态判断
        if (StringUtils.isEmpty((String) AppPrefs.getPref(this, "showAgreeDialog", ""))) {
            // 设置标志位，表示协议对话框已经显示
            agreeDialogShown = true;
            // A null result or an empty "action" extra is ignored. On this path, initAppData runs
            // only after a "confirm".
            new AgreementDialog(this, null, new ResultCallback() {
                @Override
                public void onResult(Intent data) {
                    if (data != null && !StringUtils.isEmpty(data.getStringExtra("action"))) {
                        if ("confirm".equals(data.getStringExtra("action"))) {
                            // Storing "1" makes the preference non-empty, so later launches skip
                            // the dialog and take the else branch.
                            AppPrefs.putPref(StartActivity.this, "showAgreeDialog", "1");
                            initAppData(); // 初始化数据
                            LiveEventBus.get("INIT_SDK").post(null); // 进行初始化
                        } else if ("cancel".equals(data.getStringExtra("action"))) {
                            // Declining the agreement exits the app instead of continuing startup.
                            MyApp.getInstance().exitApp();
                        } else if ("agree1".equals(data.getStringExtra("action"))) {
                            // 显示用户协议
                            showUserAgreement();
                        } else if ("agree2".equals(data.getStringExtra("action"))) {
                            // 显示隐私政策
                            showPrivacyPolicy();
                        }
                    }
                }
            }).setCancelOptions(false, false).show();
        } else {
            // Returning users post INIT_SDK before initAppData runs; after a first-time confirm,
            // the order is reversed.
            LiveEventBus.get("INIT_SDK").post(null); // 进行初始化
            initAppData();
        }
    }

    @Override
    protected void handleMessage(MessageEvent event) {

    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);

        adFrame = findViewById(R.id.flAd);
        adText = findViewById(R.id.adText);

        LogUtils.d(getApplicationInfo().targetSdkVersion);

        // 任务已在前台时直接结束本页面
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            // When the launch only brings an existing task forward, this instance ends before
            // initView, so no dialog, timer or request starts.
            finish();
            return;
        }
        AppConfig.networkState = 0;
        initView();
    }


    /**
     * Left empty; agreement dialog results go to the anonymous ResultCallback given in initView.
     */
    @Override
    public void onResult(Intent data) {
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes Back presses, so the user cannot leave the launch screen with Back; other keys
        // keep their default handling.
        if (event.getAction() == KeyEvent.ACTION_DOWN && KeyEvent.KEYCODE_BACK == keyCode)
            return true;
        return super.onKeyDown(keyCode, event);
    }


    @Override
    protected void onPause() {
        // Neither onPause nor onResume touches splashTimer or the ad, so a running countdown keeps
        // going while the screen is paused.
        super.onPause();
    }

    /**
     * 处理权限请求结果
     *
     * @param requestCode  权限请求代码
     * @param permissions  请求的权限列表
     * @param grantResults 对应于权限列表的授权结果
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // EasyPermissions receives the raw results and calls onPermissionsGranted or
        // onPermissionsDenied on this activity, which implements PermissionCallbacks for that
        // purpose.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
