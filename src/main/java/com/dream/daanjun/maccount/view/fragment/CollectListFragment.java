/*
 * Shows the user's collected books as a paged list, fetching ten entries per request through
 * BookRequestHelper.getCollectList and showing every returned collection entry. loadCollectList
 * sends the request with one of three flags (first load, refresh, load-more); its callback passes
 * results to handleCollectList and sends onError, onFinish and onFailure to onLoadFinished.
 * pageNum, hasNextPage and collectList are shared by these calls, and initRecyclerView builds the
 * list and adapter they depend on. Tapping a row opens a book detail page or a logged-in web page,
 * and coming back from the web page with request code 111 reloads from page 1.
 */
package com.dream.daanjun.maccount.view.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.blankj.utilcode.util.ActivityUtils;
import com.dream.daanjun.R;
import com.dream.daanjun.book.request.BookRequestHelper;
import com.dream.daanjun.config.AppConfig;
import com.dream.daanjun.config.base.BaseFragment;
import com.dream.daanjun.config.callback.ProgressCallback;
import com.dream.daanjun.config.common.BrowserActivity;
import com.dream.daanjun.config.helper.click.ClickUtils2;
import com.dream.daanjun.config.helper.StringUtils;
import com.dream.daanjun.config.other.DefaultEmptyView;
import com.dream.daanjun.config.other.MessageEvent;
import com.dream.daanjun.mbookrack.model.bean.MeCollectBookBean;
import com.dream.daanjun.mbookrack.view.activity.BookDetailNewActivity;
import com.dream.daanjun.mbookrack.view.adapter.MeCollectBookAdapter;
import com.alrevio.applibrary.brvah.BaseQuickAdapter;
import com.alrevio.applibrary.errorhintView.ErrorHintView;

import java.util.ArrayList;

/**
 * 收藏书籍列表
 */
public class CollectListFragment extends BaseFragment {


    private Unbinder unbinder;
    private RecyclerView recyclerView;
    private ErrorHintView errorHintView;
    private MeCollectBookAdapter adapter;
    private ArrayList<MeCollectBookBean.DataBean.CollectionsBean> collectList;
    /**
     * Set when the first-load request starts; until then handleIntent ignores refresh actions.
     */
    private boolean hasLoaded;
    /**
     * The server's "true"/"false" string from the response's inner data; it stays null until a
     * non-empty value arrives, which blocks load-more.
     */
    private String hasNextPage;
    /**
     * Next 1-based page to request: 1 after a reset, 2 once page 1 has arrived with entries.
     */
    private int pageNum;

    @Override
    protected void loadData() {
        // Builds the list and adapter before handing off to the base class's checkNetwork.
        initListeners();
        initRecyclerView();
        checkNetwork();
    }

    @Override
    protected View createContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_simple_list, container, false);
        unbinder = ButterKnife.bind(this, view);
        recyclerView = view.findViewById(cc.seldatec.playerui.R.id.recyclerView);
        errorHintView = view.findViewById(R.id.errorHintView);
        return view;
    }

    private void initListeners() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 从书籍主页返回后刷新
        if (requestCode == 111) {
            // 111 matches the web-page launch in the item click handler; any result code reloads.
            loadCollectList(false, true, false);
        }
    }

    @Override
    protected boolean consumePendingEvent(String actionModel) {
        return false;
    }

    @Override
    protected void onInvisible() {

    }

    @Override
    public void onDestroyView() {
        // Unbinds ButterKnife before the base class tears down the view.
        unbinder.unbind();
        super.onDestroyView();
    }

    @Override
    protected void onNetworkUnavailable() {
        initListener();
    }

    @Override
    protected void initListener() {
        // requestData and onNetworkUnavailable both route here to start a first load.
        loadCollectList(true, false, false);
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void requestData() {
        initListener();
    }

    @Override
    protected void handleMessageEvent(MessageEvent event) {

    }

    @Override
    public void handleIntent(Intent intent) {
        if (intent == null) return;
        if (StringUtils.isEmpty(intent.getStringExtra("action"))) return;
        // A refresh action is honoured only after the first load has started.
        if (!hasLoaded) {
            return;
        }
        if ("refresh".equals(intent.getStringExtra("action"))) {
            loadCollectList(false, true, false);
        }
    }

    private void loadCollectList(final boolean isFirstEnter, final boolean isRefresh, final boolean isLoadMore) {
        if (isFirstEnter || isRefresh) {
            // Load-more keeps pageNum, which already points one past the last page received.
            pageNum = 1;
        }

        BookRequestHelper.getCollectList(logTag + "我的收藏", String.valueOf(pageNum), "10", new ProgressCallback<MeCollectBookBean>() {
            @Override
            public void onStart() {
                if (isFirstEnter) {
                    // Set at request start, so a failed first load still allows later refresh
                    // intents.
                    hasLoaded = true;
                }
            }

            @Override
            public void onError(String msg) {
                // Errors, failures and onFinish all go through onLoadFinished.
                onLoadFinished(isFirstEnter, isRefresh, isLoadMore);
            }

            @Override
            public void onFinish() {
                onLoadFinished(isFirstEnter, isRefresh, isLoadMore);
            }

            @Override
            public void onFailure(String code, String msg) {
                onLoadFinished(isFirstEnter, isRefresh, isLoadMore);
            }

            @Override
            public void onCancel() {
                if (isFirstEnter) {
                    // For a first load, this callback is what shows the loading spinner.
                    showStatus(AppConfig.getInstance().ET_LOADING_DEFAULT);
                }
            }

            @Override
            public void onResult(MeCollectBookBean data) {
                handleCollectList(isFirstEnter, isRefresh, isLoadMore, data);
            }
        });
    }

    /**
     * showLoadingStyle carries the first-load flag. Each branch copies getCollections() without
     * filtering and raises pageNum; load-more appends instead of replacing.
     */
    private void handleCollectList(boolean showLoadingStyle, final boolean isRefresh, final boolean isLoadMore, MeCollectBookBean data) {
        if (adapter == null || collectList == null) {
            showStatus(AppConfig.getInstance().ET_EMPTY);
            return;
        }
        if (showLoadingStyle) {
            // Checks data and its inner data for null, and expects getCollections() to be non-null
            // when the inner data is.
            if (data == null || data.getData() == null || data.getData().getCollections().isEmpty()) {
                showStatus(AppConfig.getInstance().ET_EMPTY);
                return;
            }
            showStatus(AppConfig.getInstance().ET_NORMAL);
            collectList.clear();
            collectList.addAll(data.getData().getCollections());
            pageNum++;
        } else if (isRefresh) {
            if (data == null || data.getData() == null || data.getData().getCollections().isEmpty()) {
                showStatus(AppConfig.getInstance().ET_EMPTY);
                return;
            }
            collectList.clear();
            collectList.addAll(data.getData().getCollections());
            pageNum++;
            // Only refresh re-enables load-more after initRecyclerView ended it.
            adapter.setEnableLoadMore(true);
            adapter.setNewData(collectList);
            showStatus(AppConfig.getInstance().ET_NORMAL);
        } else if (isLoadMore) {
            if (data == null || data.getData() == null || data.getData().getCollections().isEmpty()) {
                // An empty extra page ends load-more and keeps the current rows.
                adapter.loadMoreEnd(false);
                return;
            } else {
                collectList.addAll(data.getData().getCollections());
                adapter.loadMoreComplete();
                pageNum++;
            }
        } else {
            showStatus(AppConfig.getInstance().ET_EMPTY);
            return;
        }
        // The first-load branch relies on this redraw, since it does not call setNewData.
        adapter.notifyDataSetChanged();
        // hasNextPage is overwritten only by a non-empty value; "false" ends load-more.
        if (data.getData() != null && !StringUtils.isEmpty(data.getData().getHasNextPage())) {
            hasNextPage = data.getData().getHasNextPage();
            if ("false".equals(hasNextPage)) {
                adapter.loadMoreEnd(false);
            }
        }
    }

    private void onLoadFinished(boolean isFirstEnter, boolean isRefresh, boolean isLoadMore) {
        // First load shows the empty view, refresh clears the rows, and load-more ends paging.
        if (isFirstEnter) {
            showStatus(AppConfig.getInstance().ET_EMPTY);
        }
        if (isRefresh && adapter != null && collectList != null) {
            collectList.clear();
            adapter.setNewData(collectList);
            showStatus(AppConfig.getInstance().ET_EMPTY);
        }
        if (isLoadMore && adapter != null) {
            adapter.loadMoreEnd(false);
        }
    }

    private void initRecyclerView() {
        collectList = new ArrayList<>();

        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        adapter = new MeCollectBookAdapter(R.layout.item_me_collect_book, collectList, activity);
        adapter.setLoadMoreView(new DefaultEmptyView());
        // Starts with load-more ended before any data arrives.
        adapter.loadMoreEnd(true);
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Pages only when the last response said "true".
                if ("true".equals(hasNextPage)) {
                    loadCollectList(false, false, true);
                }
            }
        }, recyclerView);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (!ClickUtils2.isFastClick(view.getId())) {
                    // Detail route needs exactly one "id=" in value: "id=7" opens book 7;
                    // "a=1&id=7&id=8" splits into three parts and opens nothing.
                    if (AppConfig.getInstance().bookDetailRoute.equals(collectList.get(position).getTarget())) {
                        String par = collectList.get(position).getValue();
                        if (!StringUtils.isEmpty(par)) {
                            if (par.contains("id=")) {
                                String[] strings = par.split("id=");
                                if (strings.length == 2) {
                                    if (!StringUtils.isEmpty(strings[1])) {
                                        Bundle arg = new Bundle();
                                        arg.putString("bookId", strings[1]);
                                        arg.putString("bookType", collectList.get(position).getBookType());
                                        ActivityUtils.startActivity(arg, BookDetailNewActivity.class);
                                    }
                                }
                            }
                        }
                    } else if (AppConfig.getInstance().h5Route.equals(collectList.get(position).getTarget())) {
                        if (!AppConfig.getInstance().isLoggedIn()) {
                            // Web book pages need a login; checkUserLogin handles the logged-out
                            // case.
                            checkUserLogin();
                            return;
                        }
                        Bundle arg = new Bundle();
                        arg.putString("title", "书籍主页");
                        // Appends uid, user token and userResource=2 to the item's URL.
                        arg.putString("url", collectList.get(position).getValue() + "&uid=" + AppConfig.getInstance().getSettings().uid + "&usertoken=" + AppConfig.getInstance().getSettings().userToken + "&userResource=2");
                        launchActivityForResultWithBundle(BrowserActivity.class, true, arg, 111);
                    }
                }
            }
        });
        recyclerView.setAdapter(adapter);
    }

    // 1 内容 2 网络错误 3 加载失败 4 加载中 5 无数据
    private void showStatus(int status) {
        // Without the hint view, status changes are skipped.
        if (errorHintView == null) return;
        errorHintView.setVisibility(View.GONE);
        if (status == AppConfig.getInstance().ET_NORMAL) {
            errorHintView.stopAndHide();
        } else if (status == AppConfig.getInstance().ET_WIFI_FAILURE) {
            errorHintView.stopAndHide();
            errorHintView.showWifiFailure(() -> {

            });
        } else if (status == AppConfig.getInstance().ET_LOAD_FAILURE) {
            errorHintView.stopAndHide();
            // Only the load-failure retry reruns a first load; the other retry lambdas are empty.
            errorHintView.showLoadFailure(() -> initListener());
        } else if (status == AppConfig.getInstance().ET_EMPTY) {
            errorHintView.stopAndHide();
            errorHintView.showNoOrder(() -> {

            });
        } else if (status == AppConfig.getInstance().ET_LOADING_DEFAULT) {
            // Shows loading without calling stopAndHide first.
            errorHintView.showLoadingDefault();
        }
    }

    public static CollectListFragment newInstance() {
        CollectListFragment fragment = new CollectListFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

}
