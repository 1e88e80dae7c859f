/*
 * Shows the steps for linking a mini program, with appId in the instruction text and a button that
 * copies it to the clipboard. onCreate finds the views before it calls initView. initView fills
 * the text, raises the card and button with elevation and checks the network. Both network
 * outcomes end in initData, which does nothing.
 */
package com.dream.daanjun.maccount.view.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import butterknife.ButterKnife;

import com.dream.daanjun.R;
import com.dream.daanjun.config.base.BaseActivity;
import com.dream.daanjun.config.helper.AppInfoUtils;
import com.dream.daanjun.config.helper.ViewAnimations;
import com.dream.daanjun.config.other.MessageEvent;

/**
 * @Describe:关联小程序页面
 */
public class RelevanceWeichatProgressActivity extends BaseActivity {


    @Override
    public void onResult(Intent intent) {

    }

    @Override
    protected boolean consumePendingEvent(String action) {
        return false;
    }

    @Override
    protected void handleMessage(MessageEvent message) {

    }
    private TextView progressIdText, confirmText;
    private CardView cardView;
    /**
     * Used by the step text and by the copy button, so both always show and copy the same value.
     */
    private String appId = "YOUR_WECHAT_APP_ID";

    @SuppressLint("SetTextI18n")
    @Override
    protected void initView() {
        // progressIdText must already be bound here; onCreate finds it before calling initView.
        progressIdText.setText("4.输入学霸通小程序的信息:" + "\nAPPID：" + appId);
        ViewAnimations.applyElevation(cardView, 4.0f, 1.0f);
        ViewAnimations.applyElevation(confirmText, 4.0f, 2.0f);
        checkNetwork();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_relevance_weichat_progress);
        ButterKnife.bind(this);
        initStatusBarAndTitle("小程序合作", true, true);
        progressIdText = findViewById(R.id.tvWeiChatProgressId);
        confirmText = findViewById(R.id.tvConfirm);
        cardView = findViewById(R.id.cardView);
        initView();
        confirmText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showToast("已复制到剪切板");
                // Copies appId, the same value shown in the step text, after the toast is shown.
                AppInfoUtils.copyToClipboard(RelevanceWeichatProgressActivity.this, appId);
            }
        });
    }

    @Override
    protected void onNetworkUnavailable() {
        initData();
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void requestData() {
        initData();
    }


}
