/*
 * Sets up the titled 账号管理 screen with two entries: tvCloseAccount opens CloseAccountActivity, and
 * tvLoginOut calls loginOut, which sends ApiService.loginOut with a ProgressCallback. The
 * remaining BaseActivity hooks are empty, as the screen loads no data and handles no events.
 */
package com.dream.daanjun.maccount.view.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.dream.daanjun.R;
import com.dream.daanjun.api.ApiService;
import com.dream.daanjun.config.EventConstants;
import com.dream.daanjun.config.base.BaseActivity;
import com.dream.daanjun.config.callback.ProgressCallback;
import com.dream.daanjun.config.helper.AppPrefs;
import com.dream.daanjun.config.other.MessageEvent;
import com.dream.daanjun.mstart.model.bean.BaseBean;
import com.umeng.analytics.MobclickAgent;

/**
 * 账号管理：close the account (CloseAccountActivity) or sign out. Signing out ends the session on
 * the backend, then clears it here whatever the reply, as closing the account does.
 */
public class AccountSetActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_set);
        initStatusBarAndTitle("账号管理", true, true);
        // Must follow setContentView, since the click listeners are set on views of that layout.
        initView();
    }

    @Override
    protected void initView() {
        findViewById(R.id.tvCloseAccount).setOnClickListener(v -> launchActivity(CloseAccountActivity.class));
        findViewById(R.id.tvLoginOut).setOnClickListener(v -> loginOut());
    }

    private void loginOut() {
        // The request is labeled with the screen's logTag plus 退出登录.
        ApiService.loginOut(logTag + "退出登录", new ProgressCallback<BaseBean>() {
            @Override
            public void onCancel() {
                showLoadingDialog();
            }

            @Override
            public void onStart() {
                dismissLoadingDialog();
                // The stored session is cleared before the sign-out event is posted, so screens
                // reacting to the event read the signed-out state.
                AppPrefs.clearUserSession(AccountSetActivity.this);
                postStickyEvent(EventConstants.getInstance().escLoginEvent);
                // Ends the analytics profile that belongs to the cleared session.
                MobclickAgent.onProfileSignOff();
                // The screen closes only after the session, event and analytics steps have run.
                finish();
            }

            @Override
            public void onResult(BaseBean bean) {
            }

            @Override
            public void onError(String message) {
            }

            @Override
            public void onFailure(String errorCode, String errorMsg) {
            }

            @Override
            public void onFinish() {
            }
        });
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void requestData() {
    }

    @Override
    protected void onNetworkUnavailable() {
    }

    @Override
    public void onResult(Intent data) {
    }

    @Override
    protected boolean consumePendingEvent(String prefixedMessageId) {
        return false;
    }

    /**
     * No events are handled here; consumePendingEvent likewise takes none.
     */
    @Override
    protected void handleMessage(MessageEvent messageEvent) {
    }
}
