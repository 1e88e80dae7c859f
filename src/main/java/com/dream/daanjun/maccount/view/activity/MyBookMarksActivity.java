/*
 * Lists the signed-in user's bookmarks in pages fetched with ApiService.queryBookMarks. The
 * adapter's load-more footer handles later pages, and the ErrorHintView covers the first page's
 * loading, empty, failure and no-network states. loadBookMarks is the only request path: the first
 * page replaces the list and drives the hint view, while later pages append and drive the footer.
 * Failures go through failed, which splits the same way. The page field is shared by the load-more
 * listener and the result handler, and a tapped bookmark is handed to CatalogHeadProvider to open
 * its answer page.
 */
package com.dream.daanjun.maccount.view.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alrevio.applibrary.errorhintView.ErrorHintView;
import com.dream.daanjun.R;
import com.dream.daanjun.api.ApiService;
import com.dream.daanjun.config.AppConfig;
import com.dream.daanjun.config.base.BaseActivity;
import com.dream.daanjun.config.callback.ProgressCallback;
import com.dream.daanjun.config.other.MessageEvent;
import com.dream.daanjun.config.widget.LoadMoreFooter;
import com.dream.daanjun.maccount.view.adapter.MyBookMarksAdapter;
import com.dream.daanjun.mbookrack.model.bean.BookDocDetailBean;
import com.dream.daanjun.mbookrack.model.bean.BookMarksBean;
import com.dream.daanjun.mbookrack.view.adapter.catalog.CatalogHeadProvider;

/**
 * 我的书签：the signed-in user's bookmarks, a page at a time; a page shorter than the page size is
 * the last one.
 */
public class MyBookMarksActivity extends BaseActivity {
    private final MyBookMarksAdapter adapter = new MyBookMarksAdapter();
    private ErrorHintView errorHintView;
    /**
     * The last page that loaded. It moves only in onResult, so after a failed load-more the next
     * attempt asks for the same page + 1 again.
     */
    private int page = 1;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_bookmarks);
        initStatusBarAndTitle("我的书签", true, true);
        errorHintView = findViewById(R.id.errorHintView);
        initView();
    }

    @Override
    protected void initView() {
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter.getLoadMoreModule().setLoadMoreView(new LoadMoreFooter());
        adapter.getLoadMoreModule().setOnLoadMoreListener(() -> loadBookMarks(page + 1));
        // A bookmark opens its answer document at its page (pages count from 1) through the same
        // gate as the book's catalogue.
        adapter.setOnItemClickListener((a, v, position) -> {
            CatalogHeadProvider gate = new CatalogHeadProvider();
            gate.setContext(this);
            BookDocDetailBean.DataBean.BookMarksBean mark = adapter.getItem(position);
            // The stored page is a string counting from 1, so a bookmark on "3" opens index 2.
            gate.openAnswerDetail(mark.getBookId(), mark.getDocId(), Integer.parseInt(mark.getPage()) - 1);
        });
        recyclerView.setAdapter(adapter);
        checkNetwork();
    }

    private void loadBookMarks(final int pageToLoad) {
        // Read on each request, and the same value decides below whether this page was the last
        // one.
        final int pageSize = AppConfig.getInstance().defaultPageSize;
        ApiService.queryBookMarks(logTag + "我的书签", pageToLoad, pageSize, new ProgressCallback<BookMarksBean>() {
            @Override
            public void onCancel() {
                // Only the first page uses the full-screen loading view; later pages show the
                // footer instead.
                if (pageToLoad == 1) errorHintView.showLoadingDefault();
            }

            @Override
            public void onResult(BookMarksBean bean) {
                // Recorded before the data is applied, so the next load-more asks for pageToLoad +
                // 1.
                page = pageToLoad;
                if (pageToLoad == 1) {
                    adapter.setList(bean.getData());
                    if (adapter.getData().isEmpty()) {
                        // An empty first page shows the no-bookmarks hint, and its retry reloads
                        // page 1.
                        errorHintView.showNoOrderMessage(() -> loadBookMarks(1), "还没有书签哦");
                    } else {
                        errorHintView.stopAndHide();
                    }
                } else if (bean.getData() != null) {
                    adapter.addData(bean.getData());
                }
                // A missing or short page ends paging. With a page size of 20, a page of 20 keeps
                // load-more on and a page of 7 shows the end footer.
                if (bean.getData() == null || bean.getData().size() < pageSize) {
                    adapter.getLoadMoreModule().loadMoreEnd();
                } else {
                    adapter.getLoadMoreModule().loadMoreComplete();
                }
            }

            @Override
            public void onError(String message) {
                failed(pageToLoad, message);
            }

            @Override
            public void onFailure(String errorCode, String errorMsg) {
                failed(pageToLoad, errorMsg);
            }

            @Override
            public void onFinish() {
                // onFinish is handled here as one more failure path and toasts the generic request
                // error.
                failed(pageToLoad, getString(R.string.request_error));
            }

            @Override
            public void onStart() {
            }
        });
    }

    /**
     * A first-page failure covers the list with a hint whose retry loads page 1. A later failure
     * only puts the footer in its failed state, and because page is unchanged the retry asks for
     * the same next page.
     */
    private void failed(int pageToLoad, String message) {
        showToast(message);
        if (pageToLoad == 1) {
            errorHintView.showLoadFailure(() -> loadBookMarks(1));
        } else {
            adapter.getLoadMoreModule().loadMoreFail();
        }
    }

    @Override
    protected void initData() {
        loadBookMarks(1);
    }

    @Override
    protected void requestData() {
        // A refresh from the base class starts again from page 1.
        initData();
    }

    @Override
    protected void onNetworkUnavailable() {
        // The hint's retry checks the network again rather than loading directly.
        errorHintView.showWifiFailure(this::checkNetwork);
    }

    @Override
    public void onResult(Intent data) {
    }

    @Override
    protected boolean consumePendingEvent(String prefixedMessageId) {
        return false;
    }

    @Override
    protected void handleMessage(MessageEvent messageEvent) {
    }
}
