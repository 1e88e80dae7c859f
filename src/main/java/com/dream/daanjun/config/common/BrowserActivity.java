/*
 * Builds a WebView screen in two steps: initView sets up the heading, the progress bar and the web
 * clients, then initData checks the address and requestData loads it. The clients keep the
 * progress bar in step with loading and replace the heading with the page title when no title was
 * given. They also route each link through openOutside. Back walks the web history before leaving,
 * and the view is destroyed with the screen.
 */
package com.dream.daanjun.config.common;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.dream.daanjun.R;
import com.dream.daanjun.config.AppConfig;
import com.dream.daanjun.config.base.BaseActivity;
import com.dream.daanjun.config.helper.AppPrefs;
import com.dream.daanjun.config.helper.StringUtils;
import com.dream.daanjun.config.other.MessageEvent;

/**
 * Shows a web page: the "url" extra under the "title" extra (the page's own title when there is
 * none). Links open in the same view and back goes back through them; a link to another app
 * (weixin:, alipays: ...) is handed to that app. With "isSeeAns" the page is an answer, and
 * staying on it for AppConfig.timeoutMillis counts as an answer viewed, as in the answer screen.
 */
public class BrowserActivity extends BaseActivity {

    private WebView webView;
    private ProgressBar progressBar;
    private TextView titleText;
    /**
     * True when the caller passed a non-empty title; the page's own title then never replaces it.
     */
    private boolean titleGiven;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_browser);
        initView();
        initData();
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void initView() {
        String title = getIntent().getStringExtra("title");
        boolean isSeeAns = getIntent().getBooleanExtra("isSeeAns", false);
        titleGiven = !StringUtils.isEmpty(title);
        // Without a title, the heading starts as the fixed answer heading for an answer page, or
        // empty otherwise. It is later overwritten by the page title because titleGiven is false.
        initStatusBarAndTitle(titleGiven ? title : isSeeAns ? "答案详情" : "", true, true);
        titleText = findViewById(R.id.tvTitle);
        progressBar = findViewById(R.id.progressBar);
        webView = findViewById(R.id.webView);
        WebSettings settings = webView.getSettings();
        // JavaScript and DOM storage are on so that pages needing scripts and local storage can
        // run; the wide viewport with overview mode fits wide pages to the screen width.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // Returning false lets the WebView load http(s) links in place, so they join its
                // back history; true means the link was handled outside it.
                return openOutside(request.getUrl());
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                progressBar.setVisibility(View.GONE);
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressBar.setProgress(newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                // Runs for every page loaded, so the heading follows the current page as links are
                // followed.
                if (!titleGiven && title != null) titleText.setText(title);
            }
        });
    }

    /** A link that is not http(s) belongs to another app: it is opened there, or dropped. */
    private boolean openOutside(Uri uri) {
        String scheme = uri.getScheme();
        // Example: an https link returns false here. A weixin: link goes to startActivity, and if
        // no app takes it only a toast is shown. Either way, true keeps the WebView from loading
        // it.
        if ("http".equals(scheme) || "https".equals(scheme)) return false;
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, uri));
        } catch (ActivityNotFoundException e) {
            showToast("未安装可以打开该链接的应用");
        }
        return true;
    }

    @Override
    protected void initData() {
        String url = getIntent().getStringExtra("url");
        // An empty or missing address closes the screen with the data error instead of loading a
        // blank page.
        if (StringUtils.isEmpty(url)) {
            showDataErrorAndFinish();
            return;
        }
        checkNetwork();
    }

    @Override
    protected void requestData() {
        webView.loadUrl(getIntent().getStringExtra("url"));
        if (getIntent().getBooleanExtra("isSeeAns", false)) {
            // The count is posted once per load; the check inside skips it if the screen was
            // closed before timeoutMillis passed, so leaving early counts nothing.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!isFinishing() && !isDestroyed()) AppPrefs.incrementSeeAdCount(BrowserActivity.this);
                }
            }, AppConfig.getInstance().timeoutMillis);
        }
    }

    @Override
    protected void onNetworkUnavailable() {
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first steps back through pages opened in the view; only when there is no earlier
        // page does the screen close.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // Destroyed before the base teardown, so the WebView is released together with the screen.
        webView.destroy();
        super.onDestroy();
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
