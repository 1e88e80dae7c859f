/*
 * Base for the app's screens. Between onCreate and onDestroy it ties each activity to the EventBus
 * and to the app's activity list, and it reports pauses and resumes to analytics. It also supplies
 * loading dialogs, toasts, title-bar setup and activity launches. onMessageEvent passes each event
 * with a non-empty string id to handleMessage, then to consumePendingEvent with pendingEventSuffix
 * appended. checkNetwork chooses between requestData and onNetworkUnavailable. MainActivity is
 * recognised by its simple class name: it restarts by posting an event instead of finishing, and
 * it stays open on backHomeEvent.
 */
package com.dream.daanjun.config.base;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.dream.daanjun.R;
import com.dream.daanjun.config.AppConfig;
import com.dream.daanjun.config.EventConstants;
import com.dream.daanjun.config.MyApp;
import com.dream.daanjun.config.helper.CustomToast;
import com.dream.daanjun.config.helper.Logger;
import com.dream.daanjun.config.helper.NetworkUtils;
import com.dream.daanjun.config.helper.StringUtils;
import com.dream.daanjun.config.other.MessageEvent;
import com.dream.daanjun.config.other.ResultCallback;
import com.dream.daanjun.mstart.view.activity.NewLoginActivity;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;
import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseActivity extends AppCompatActivity implements ResultCallback {
    private QMUITipDialog loadingDialog;

    /**
     * Prefix for debug logs, for example "MainActivity:" followed by the method and message joined
     * by logInfo.
     */
    public final String logTag = getClass().getSimpleName() + ":";//log开头
    /**
     * Read once in onCreate: when true, the status bar is made translucent there.
     */
    private boolean statusBarEnabled = true;//状态栏是否可用（开启）

    public boolean pageReady = true;
    /**
     * Appended to each incoming event id before consumePendingEvent, and set back to "" once that
     * returns true. For example, a suffix of "_1" with HOME_REFRESH tests "HOME_REFRESH_1".
     */
    public String pendingEventSuffix = "";

    //---------------------------------post event------------------------------
    protected void postMessageEvent(MessageEvent event) {
        EventBus.getDefault().post(event);
    }

    protected void postStickyMessageEvent(MessageEvent event) {
        // A sticky event stays with the bus after delivery, so a subscriber that registers later
        // still receives the most recent one. Because every event here is a MessageEvent, each
        // sticky post replaces the last.
        EventBus.getDefault().postSticky(event);
    }

    protected void postStickyEvent(Object msgId) {
        EventBus.getDefault().postSticky(new MessageEvent(msgId));
    }

    protected void postEvent(Object msgId) {
        EventBus.getDefault().post(new MessageEvent(msgId));
    }

    //-------------------------------post event--------------------------------

    protected void restartApp() {
        // Matched by simple name, so a renamed main screen would finish instead of posting the
        // restart event.
        if ("MainActivity".equals(getClass().getSimpleName())) {
            logInfo("restartApp:", "Event");
            postEvent(EventConstants.getInstance().restartAppEvent);
        } else {
            logInfo("restartApp:", "finish");
            finish();
        }
    }

    //customize method
    public void setContentViewWithSoftInput(int layoutId, boolean needSoftInput) {
        super.setContentView(layoutId);
        // When needSoftInput is true, the keyboard is kept hidden when the window opens.
        if (needSoftInput)
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    protected abstract void initView();

    protected abstract void initData();

    protected abstract void onNetworkUnavailable();

    protected abstract void requestData();

    /**
     * Receives the event id with pendingEventSuffix appended; returning true resets the suffix to
     * "".
     */
    protected abstract boolean consumePendingEvent(String prefixedMessageId);

    /**
     * Runs on the main thread for each event whose id is a non-empty string, before
     * consumePendingEvent.
     */
    protected abstract void handleMessage(MessageEvent messageEvent);

    /**
     * The screen's ResultCallback: a dialog or helper given this activity reports here, with the
     * "action" extra saying what happened.
     */
    @Override
    public abstract void onResult(Intent data);

    protected void showLoadingDialog() {
        // A dialog cannot be attached to a finishing or destroyed activity's window, so the call
        // is skipped then. Otherwise one dialog is built lazily and reused.
        if (isDestroyed() || isFinishing()) return;
        if (loadingDialog == null) {
            loadingDialog = new QMUITipDialog.Builder(this)
                    .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                    .setTipWord("正在加载中...")
                    .create();
        }
        if (!loadingDialog.isShowing()) loadingDialog.show();
    }

    protected void showLoadingDialogWithText(String text) {
        if (isDestroyed() || isFinishing()) return;
        // Always builds a new dialog for the text; one still showing is dismissed first, so
        // dismissLoadingDialog leaves none on screen.
        dismissLoadingDialog();
        loadingDialog = new QMUITipDialog.Builder(this)
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                .setTipWord(text)
                .create();
        if (!loadingDialog.isShowing()) loadingDialog.show();
    }

    public void logInfo(String method, String msg) {
        Logger.logDebug(logTag, method + msg);
    }

    public void showToast(@NonNull final String msg) {
        new CustomToast.Builder(this)
                .message(msg)
                .build().show();
    }

    public void showRequestErrorToast() {
        showToast(getString(R.string.request_error));
    }

    public void showLongToast(@NonNull final String msg) {
        new CustomToast.Builder(this)
                .message(msg)
                .duration(Toast.LENGTH_LONG)
                .build().show();
    }

    @Override
    public Resources getResources() {//禁止字体随系统字体大小变化而改变
        // Resetting the configuration to defaults on every call keeps fontScale at 1.0, so text
        // ignores the system font size. The cost is an updateConfiguration call on each resource
        // lookup.
        Resources res = super.getResources();
        Configuration config = new Configuration();
        config.setToDefaults();
        res.updateConfiguration(config, res.getDisplayMetrics());
        return res;
    }

    public boolean checkNetwork() {
        // Returns whether the network was up. The toast and onNetworkUnavailable run only when it
        // is down, and requestData only when it is up.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            showToast("网络不可用!");
            onNetworkUnavailable();
            return false;
        } else {
            requestData();
            return true;
        }
    }

    protected void dismissLoadingDialog() {
        if (loadingDialog == null) return;
        loadingDialog.dismiss();
        // Cleared so that the next showLoadingDialog builds a fresh dialog with the default text.
        loadingDialog = null;
    }

    public void showDataErrorAndFinish() {
        showToast("数据错误");
        finish();
    }

    public void checkUserLogin() {
        Bundle bundle = new Bundle();
        bundle.putString("action", "checkUserLogin");
        launchActivityWithBundle(NewLoginActivity.class, bundle);
    }

    /**
     * Title-bar views are looked up by id, and any the layout lacks are skipped. ivLeft gets a
     * finish-on-click listener only when showIvLeft is true, and a null title shows as empty text.
     */
    public void initStatusBarAndTitle(String statusTitle, boolean isBlackFont, boolean showIvLeft) {
        if (isBlackFont) {
            QMUIStatusBarHelper.setStatusBarLightMode(this);
        } else {
            QMUIStatusBarHelper.setStatusBarDarkMode(this);
        }

        View viewStatusBar = findViewById(R.id.viewStatusBar);
        ImageView ivLeft = findViewById(R.id.ivLeft);
        TextView tvTitle = findViewById(R.id.tvTitle);
        if (viewStatusBar != null) viewStatusBar.setVisibility(View.VISIBLE);
        if (ivLeft != null && showIvLeft) {
            ivLeft.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });
        }
        if (tvTitle != null) {
            if (statusTitle != null) {
                tvTitle.setText(statusTitle);
            } else tvTitle.setText("");
        }
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        // A changed font scale calls getResources, which forces the scale back to 1.0 before the
        // framework handles the change.
        if (newConfig.fontScale != 1.0f) getResources();
        super.onConfigurationChanged(newConfig);
    }

    //---------------------------------eventbus-----------------------------------
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Must come before super.onCreate, because window features cannot be requested once
        // content exists.
        requestWindowFeature(Window.FEATURE_NO_TITLE);//去掉窗口标题
        super.onCreate(savedInstanceState);
        // EventBus rejects classes with no @Subscribe method; onMessageEvent below gives every
        // subclass one.
        EventBus.getDefault().register(this);
        // Paired with removeActivity in onDestroy, so the app's list holds only live screens.
        MyApp.getInstance().addActivity(this);
        if (statusBarEnabled) QMUIStatusBarHelper.translucent(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        MyApp.getInstance().removeActivity(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent messageEvent) {
        if (StringUtils.isNull(messageEvent)) {
            logInfo("onMessageEvent:", "event:null");
            return;
        }
        // Ids must be Strings; an id of any other type fails this cast with ClassCastException.
        if (StringUtils.isEmpty((String) messageEvent.getMsgId())) {
            logInfo("onMessageEvent:", "event.getMsgId:null");
            return;
        }
        handleMessage(messageEvent);
        String effectiveMessageId = messageEvent.getMsgId() + pendingEventSuffix;
        if (consumePendingEvent(effectiveMessageId)) pendingEventSuffix = "";
        // backHomeEvent still reaches both hooks first; only after that does a screen other than
        // MainActivity finish.
        if (EventConstants.getInstance().backHomeEvent.equals(messageEvent.getMsgId())) {
            if (!"MainActivity".equals(getClass().getSimpleName())) finish();
        }
    }
    //----------------------------event bus-------------------------------------------

    //----------------------------base lifecircle-----------------------------
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // A networkState of -1 sends the screen through restartApp on every resume, where
        // MainActivity posts restartAppEvent and other screens finish.
        if (AppConfig.networkState == -1) restartApp();
    }

    //----------------------------base lifecircle-----------------------------

    //---------------------------------activity launch-------------------------
    public void launchActivity(Class<?> cls) {
        launchActivityInternal(cls, null, false, 0);
    }

    public void launchActivityWithBundle(Class<?> cls, Bundle extras) {
        launchActivityInternal(cls, extras, false, 0);
    }

    /**
     * Extras are copied in only when non-null, and requestCode is used only when whetherForResult
     * is true.
     */
    public void launchActivityInternal(@NonNull Class<?> cls, Bundle extras, boolean whetherForResult, int requestCode) {
        Intent intent = new Intent();
        intent.setClass(this, cls);
        if (extras != null) intent.putExtras(extras);
        if (whetherForResult) {
            startActivityForResult(intent, requestCode);
        } else startActivity(intent);
        String currentName = cls.getSimpleName();
        // The listed targets, matched by simple name, open with no transition.
        // overridePendingTransition must follow the start call to apply to it.
        if ("PhotoViewActivity".equals(currentName) || "ViewPagerPhotoViewActivity".equals(currentName)
                || "NewLoginActivity".equals(currentName) || "StartActivity".equals(currentName)
                || "MainActivity".equals(currentName) || "WXEntryActivity".equals(currentName)
                || "WXPayEntryActivity".equals(currentName) || "LoginRegisterActivity".equals(currentName)) {
            overridePendingTransition(0, 0);
        }
    }

    public void launchActivityForResult(Class<?> cls, boolean whetherForResult, int requestCode) {
        launchActivityInternal(cls, null, whetherForResult, requestCode);
    }

    public void launchActivityForResultWithBundle(Class<?> cls, boolean whetherForResult, Bundle bundle,
                                                  int requestCode) {
        launchActivityInternal(cls, bundle, whetherForResult, requestCode);
    }
    //---------------------------------activity launch-------------------------
}
