/*
 * Shows the user's purchased books as a paged list, fetching ten entries per request through
 * BookRequestHelper.getBuyList and keeping only entries whose isStatus() is true. loadBuyList
 * sends the request, and three flags pick first load, refresh or load-more. Its callback passes
 * results to handleBuyList and sends onError, onFinish and onFailure to onLoadFinished. pageNum,
 * hasNextPage and bookList are shared by these calls, and handleBuyList shows the empty state if
 * the list or adapter is not yet built. Tapping a row fetches a read URL or opens a detail or web
 * page; coming back from that web page with request code 111 reloads the list.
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
import com.dream.daanjun.mbookrack.model.bean.MineBuyBookBean;
import com.dream.daanjun.mbookrack.model.bean.ReadUrlBean;
import com.dream.daanjun.mbookrack.view.activity.BookDetailNewActivity;
import com.dream.daanjun.mbookrack.view.adapter.MeBuyBookAdapter;
import com.alrevio.applibrary.brvah.BaseQuickAdapter;
import com.alrevio.applibrary.errorhintView.ErrorHintView;

import java.util.ArrayList;

/**
 * 购买列表
 */
public class BuyListFragment extends BaseFragment {


    private Unbinder unbinder;
    private RecyclerView recyclerView;
    private ErrorHintView errorHintView;
    private MeBuyBookAdapter adapter;
    private ArrayList<MineBuyBookBean.DataBean> bookList;
    /**
     * Set when the first-load request starts; until then handleIntent ignores refresh actions.
     */
    private boolean hasLoaded;
    /**
     * The server's "true"/"false" string for whether more pages exist; it stays null until a
     * response carries a non-empty value, so loadMore does nothing before then.
     */
    private String hasNextPage;
    /**
     * Next 1-based page to request: reset to 1 for first load and refresh, and raised by one after
     * each page that arrives with data, so loading page 1 leaves 2 here.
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
            // 111 is the request code used when onItemClick opens the web book page; resultCode is
            // not checked, so any return reloads from page 1.
            loadBuyList(false, true, false);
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
        // requestData and onNetworkUnavailable both route here, so each starts a first load that
        // resets pageNum to 1.
        loadBuyList(true, false, false);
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
        // A refresh action is honoured only after the first load has started, so an early intent
        // cannot race the initial request.
        if (!hasLoaded) {
            return;
        }
        if ("refresh".equals(intent.getStringExtra("action"))) {
            loadBuyList(false, true, false);
        }
    }

    /**
     * Exactly one flag is true in every call in this class: first load, refresh or load-more.
     */
    private void loadBuyList(final boolean isFirstEnter, final boolean isRefresh, final boolean isLoadMore) {
        if (isFirstEnter || isRefresh) {
            // Load-more keeps pageNum, which already points one past the last page received.
            pageNum = 1;
        }

        BookRequestHelper.getBuyList(logTag + "我的购买", String.valueOf(pageNum), "10", new ProgressCallback<MineBuyBookBean>() {
            @Override
            public void onStart() {
                if (isFirstEnter) {
                    // hasLoaded flips at request start, not on success, so a failed first load
                    // still allows later refresh intents.
                    hasLoaded = true;
                }
            }

            @Override
            public void onError(String msg) {
                // Errors, failures and onFinish all go through onLoadFinished, which resets the
                // view according to the flag that started the request.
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
                    // For a first load, this callback is what puts the loading spinner on screen.
                    showStatus(AppConfig.getInstance().ET_LOADING_DEFAULT);
                }
            }

            @Override
            public void onResult(MineBuyBookBean data) {
                handleBuyList(isFirstEnter, isRefresh, isLoadMore, data);
            }
        });
    }

    /**
     * showLoadingStyle carries the first-load flag. Each branch keeps entries whose isStatus() is
     * true and raises pageNum; only the load-more branch appends instead of replacing.
     */
    private void handleBuyList(boolean showLoadingStyle, final boolean isRefresh, final boolean isLoadMore, MineBuyBookBean data) {
        if (adapter == null || bookList == null) {
            showStatus(AppConfig.getInstance().ET_EMPTY);
            return;
        }
        if (showLoadingStyle) {
            // Expects getData() to be non-null whenever data is; an empty page on first load or
            // refresh shows the empty view instead of rows.
            if (data == null || data.getData().isEmpty()) {
                showStatus(AppConfig.getInstance().ET_EMPTY);
                return;
            }
            showStatus(AppConfig.getInstance().ET_NORMAL);
            bookList.clear();
            // Filtering means a page can yield fewer rows than requested: ten entries with three
            // false leave seven.
            for (MineBuyBookBean.DataBean dataBean : data.getData()) {
                if (dataBean.isStatus()) {
                    bookList.add(dataBean);
                }
            }
            pageNum++;
        } else if (isRefresh) {
            if (data == null || data.getData().isEmpty()) {
                showStatus(AppConfig.getInstance().ET_EMPTY);
                return;
            }
            bookList.clear();
            for (MineBuyBookBean.DataBean dataBean : data.getData()) {
                if (dataBean.isStatus()) {
                    bookList.add(dataBean);
                }
            }
            pageNum++;
            // Only the refresh path calls setEnableLoadMore(true); initRecyclerView ended
            // load-more with loadMoreEnd(true).
            adapter.setEnableLoadMore(true);
            adapter.setNewData(bookList);
            showStatus(AppConfig.getInstance().ET_NORMAL);
        } else if (isLoadMore) {
            if (data == null || data.getData().isEmpty()) {
                // An empty extra page ends load-more and leaves the current rows untouched.
                adapter.loadMoreEnd(false);
                return;
            } else {
                for (MineBuyBookBean.DataBean dataBean : data.getData()) {
                    if (dataBean.isStatus()) {
                        bookList.add(dataBean);
                    }
                }
                adapter.loadMoreComplete();
                pageNum++;
            }
        } else {
            showStatus(AppConfig.getInstance().ET_EMPTY);
            return;
        }
        // The first-load branch never calls setNewData and relies on this call to redraw the list
        // it filled.
        adapter.notifyDataSetChanged();
        // hasNextPage is overwritten only by a non-empty value. "false" ends load-more, and "true"
        // lets loadMore fetch the current pageNum, e.g. page 2 after the first load.
        if (data.getData() != null && !StringUtils.isEmpty(data.isHasNextPage())) {
            hasNextPage = data.isHasNextPage();
            if ("false".equals(hasNextPage)) {
                adapter.loadMoreEnd(false);
            }
        }
    }

    private void onLoadFinished(boolean isFirstEnter, boolean isRefresh, boolean isLoadMore) {
        // First load: any end of the request shows the empty view. Refresh: clears the rows.
        // Load-more: ends paging.
        if (isFirstEnter) {
            showStatus(AppConfig.getInstance().ET_EMPTY);
        }
        if (isRefresh && adapter != null && bookList != null) {
            bookList.clear();
            adapter.setNewData(bookList);
            showStatus(AppConfig.getInstance().ET_EMPTY);
        }
        if (isLoadMore && adapter != null) {
            adapter.loadMoreEnd(false);
        }
    }

    private void initRecyclerView() {
        // bookList and adapter are created here, which is what the null guard in handleBuyList
        // checks.
        bookList = new ArrayList<>();

        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        adapter = new MeBuyBookAdapter(R.layout.item_me_collect_book, bookList, activity);
        adapter.setLoadMoreView(new DefaultEmptyView());
        // Starts with load-more ended before any data arrives.
        adapter.loadMoreEnd(true);
        adapter.setOnLoadMoreListener(this::loadMore, recyclerView);
        adapter.setOnItemClickListener(this::onItemClick);
        recyclerView.setAdapter(adapter);
    }

    private void loadMore() {
        // Paging happens only when the last response said "true"; null or "false" leave the list
        // as is.
        if ("true".equals(hasNextPage)) {
            loadBuyList(false, false, true);
        }
    }

    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // ClickUtils2 drops rapid repeat taps, keyed by the tapped view's id.
        if (!ClickUtils2.isFastClick(view.getId())) {
            String value = bookList.get(position).getValue();
            // Expects value to contain "&id=" followed by the id, and "platNum=" before it.
            // "x=1&platNum=3&id=42" gives idSplit ["x=1&platNum=3","42"], query "&x=1&platNum=3"
            // and platNumSplit ["&x=1&","3"].
            String[] idSplit = value.split("&id=");
            String query = "&" + idSplit[0];
            String[] platNumSplit = query.split("platNum=");
            if (bookList.get(position).isStatus()) {
                String bookType="";
                // platNum "3" selects "sctiku"; any other value selects "scbook". It is sent with
                // the id to getReadUrl.
                if (platNumSplit[1].equals("3")){
                    bookType="sctiku";
                }else {
                    bookType="scbook";
                }
                //已购，跳转阅读地址
                String id = idSplit[1];
                BookRequestHelper.getReadUrl(logTag + "阅读链接", id, bookType
                        , new ProgressCallback<ReadUrlBean>() {

                            @Override
                            public void onStart() {
                                dismissLoadingDialog();
                            }

                            @Override
                            public void onError(String msg) {
                                showShortToast(msg);
                            }

                            @Override
                            public void onFinish() {
                                showRequestErrorToast();
                            }

                            @Override
                            public void onFailure(String code, String msg) {
                                showShortToast(msg);
                            }

                            @Override
                            public void onCancel() {
                                showLoadingDialog();
                            }

                            @Override
                            public void onResult(ReadUrlBean data) {
                                // Opens the returned read URL in BrowserActivity under the title
                                // 书籍详情.
                                Bundle bundle = new Bundle();
                                bundle.putString("title", "书籍详情");
                                bundle.putString("url", data.getData());
                                launchActivityWithBundle(BrowserActivity.class, bundle);
                            }

                        });
            } else {
                // Needs exactly one "id=" in value: "id=42" splits into ["","42"] and opens the
                // detail page for 42, while a value with two "id=" splits into three parts and
                // opens nothing.
                if (AppConfig.getInstance().bookDetailRoute.equals(bookList.get(position).getTarget())) {
                    String par = bookList.get(position).getValue();
                    if (!StringUtils.isEmpty(par)) {
                        if (par.contains("id=")) {
                            String[] strings = par.split("id=");
                            if (strings.length == 2) {
                                if (!StringUtils.isEmpty(strings[1])) {
                                    Bundle arg = new Bundle();
                                    arg.putString("bookId", strings[1]);
                                    arg.putString("bookType", bookList.get(position).getBookType());
                                    ActivityUtils.startActivity(arg, BookDetailNewActivity.class);
                                }
                            }
                        }
                    }
                } else if (AppConfig.getInstance().h5Route.equals(bookList.get(position).getTarget())) {
                    if (!AppConfig.getInstance().isLoggedIn()) {
                        // Web book pages need a login; checkUserLogin handles the logged-out case
                        // and no page opens.
                        checkUserLogin();
                        return;
                    }
                    Bundle arg = new Bundle();
                    arg.putString("title", "书籍主页");
                    // Appends the user's uid, token and userResource=2 to the item's URL as query
                    // parameters.
                    arg.putString("url", bookList.get(position).getValue() + "&uid=" + AppConfig.getInstance().getSettings().uid + "&usertoken=" + AppConfig.getInstance().getSettings().userToken + "&userResource=2");
                    // Request code 111 makes onActivityResult reload the list when the user comes
                    // back.
                    launchActivityForResultWithBundle(BrowserActivity.class, true, arg, 111);
                }
            }

        }
    }

    // 1 内容 2 网络错误 3 加载失败 4 加载中 5 无数据
    private void showStatus(int status) {
        if (errorHintView == null) return;
        // Hides the view first, so a status not matched below leaves it hidden.
        errorHintView.setVisibility(View.GONE);
        if (status == AppConfig.getInstance().ET_NORMAL) {
            errorHintView.stopAndHide();
        } else if (status == AppConfig.getInstance().ET_WIFI_FAILURE) {
            errorHintView.stopAndHide();
            errorHintView.showWifiFailure(() -> {

            });
        } else if (status == AppConfig.getInstance().ET_LOAD_FAILURE) {
            errorHintView.stopAndHide();
            // Only the load-failure retry does something: it reruns a first load. The wifi and
            // empty retries are empty lambdas.
            errorHintView.showLoadFailure(() -> initListener());
        } else if (status == AppConfig.getInstance().ET_EMPTY) {
            errorHintView.stopAndHide();
            errorHintView.showNoOrder(() -> {

            });
        } else if (status == AppConfig.getInstance().ET_LOADING_DEFAULT) {
            // Shows the loading state without calling stopAndHide first.
            errorHintView.showLoadingDefault();
        }
    }

    public static BuyListFragment newInstance() {
        // Arguments are an empty Bundle; nothing in this class reads them.
        BuyListFragment fragment = new BuyListFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

}
