/*
 * Sets up the titled screen, writes the app's version name after 当前版本 into tvVersion, and makes
 * tvCooperation open RelevanceWeichatProgressActivity. The data, network, result and event hooks
 * of BaseActivity are left empty.
 */
package com.dream.daanjun.maccount.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.blankj.utilcode.util.AppUtils;
import com.dream.daanjun.R;
import com.dream.daanjun.config.base.BaseActivity;
import com.dream.daanjun.config.other.MessageEvent;

/**
 * 关于答案君：the app's name and version, and the entry to the mini-program cooperation page.
 */
public class AboutUsActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        initStatusBarAndTitle("关于答案君", true, true);
        // Called after setContentView, because its findViewById calls need the layout.
        initView();
    }

    @Override
    protected void initView() {
        ((TextView) findViewById(R.id.tvVersion)).setText("当前版本 " + AppUtils.getAppVersionName());
        findViewById(R.id.tvCooperation).setOnClickListener(v -> launchActivity(RelevanceWeichatProgressActivity.class));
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
        // False: this screen takes no pending event for itself.
        return false;
    }

    @Override
    protected void handleMessage(MessageEvent messageEvent) {
    }
}
