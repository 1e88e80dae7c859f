/*
 * Shows one paged list of search results for a category passed in the intent extras "cateName" and
 * "cateId", and opens a detail or web page when a row is tapped. setupAdapter picks one list mode:
 * ISBN scan search, the "经典答案|权威资料" ShengCai search, the "热门好课" hot-course list, or a
 * flavor-specific advanced search. For every mode except hot courses, loadData requests the
 * current pageIndex and hands the reply to renderAdvancedResult or renderShengCaiResult, or to
 * showListFailure on error. The load-more listeners call loadData only while hasNextPageFlag is
 * "true". Hot courses page on their own through classPageIndex and loadHotCourses, and
 * setViewState switches errorHintView between loading, empty, failure and normal.
 */
package com.dream.daanjun.mhome.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.LogUtils;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.dream.daanjun.R;
import com.dream.daanjun.api2.ShengCaiModel;
import com.dream.daanjun.api3.HomeApi;
import com.dream.daanjun.api3.ShengCaiApi;
import com.dream.daanjun.config.AppConfig;
import com.dream.daanjun.config.base.BaseActivity;
import com.dream.daanjun.config.callback.ProgressCallback;
import com.dream.daanjun.config.common.BrowserActivity;
import com.dream.daanjun.config.helper.AppFlavor;
import com.dream.daanjun.config.helper.StringUtils;
import com.dream.daanjun.config.helper.click.ClickUtils2;
import com.dream.daanjun.config.other.DefaultEmptyView;
import com.dream.daanjun.config.other.MessageEvent;
import com.dream.daanjun.config.widget.LoadMoreFooter;
import com.dream.daanjun.maccount.model.bean.MyClassListBean;
import com.dream.daanjun.maccount.view.adapter.MyClassBuyAdapter;
import com.dream.daanjun.mbookrack.view.activity.BookDetailNewActivity;
import com.dream.daanjun.mhome.model.bean.AdvancedSearchBean;
import com.dream.daanjun.mhome.model.bean.ShengCaiBean;
import com.dream.daanjun.mhome.model.bean.ShengCaiInfoBean;
import com.dream.daanjun.mhome.view.adapter.SearchMoreAdapter;
import com.dream.daanjun.mhome.view.adapter.SearchMoreShengAdapter;
import com.google.gson.Gson;
import com.alrevio.applibrary.brvah.BaseQuickAdapter;
import com.alrevio.applibrary.errorhintView.ErrorHintView;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Only one of the three adapters is set up per screen, so searchMoreAdapter with books,
 * searchMoreShengAdapter with shengCaiList, or myClassBuyAdapter can be in use while the others
 * stay null or idle.
 */
public class SearchMoreActivity extends BaseActivity {
    private RecyclerView recyclerView;
    private ErrorHintView errorHintView;
    private View emptyView;
    private SearchMoreAdapter searchMoreAdapter;
    /**
     * Backing list for searchMoreAdapter; the adapter is built on this instance, so rows added
     * here appear once notifyDataSetChanged runs.
     */
    private ArrayList<AdvancedSearchBean.DataBean.BooksBean> books;
    /**
     * Mirrors the rows of searchMoreShengAdapter, so onShengCaiItemClick can read the tapped item
     * by its adapter position.
     */
    private ArrayList<ShengCaiBean.ListBean> shengCaiList;
    private SearchMoreShengAdapter searchMoreShengAdapter;
    private String cateName;
    private String cateId;
    private String extraValue;
    /**
     * Next page to request for the ISBN, ShengCai and advanced searches; loadData resets it to 1
     * on a first load or refresh, and each non-empty page adds one.
     */
    private int pageIndex;
    /**
     * Page counter for the hot-course list only; it starts at 1 in setupAdapter and moves up and
     * down in onHotCourseLoadMore and loadHotCourses.
     */
    private int classPageIndex;
    /**
     * Holds "true" or "false" as text and stays null until a first result sets it, so load-more
     * requests do nothing before then.
     */
    private String hasNextPageFlag;
    private MyClassBuyAdapter myClassBuyAdapter = new MyClassBuyAdapter();
    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Reads the category from the intent, sets the title, builds the list and then calls
     * checkNetwork; with no cateId the screen reports bad data and finishes before any of this.
     */
    @Override
    protected void initView() {
        cateName = getIntent().getStringExtra("cateName");
        cateId = getIntent().getStringExtra("cateId");
        extraValue = getIntent().getStringExtra(extraValue);
        if (StringUtils.isEmpty(cateId)) {
            showDataErrorAndFinish();
            return;
        }
        // For a scan search the title shows cateId, which carries the scanned value also sent to
        // searchIsbn, not the fixed cateName.
        if (cateName.equals("扫码搜书")) {
            initStatusBarAndTitle(StringUtils.nullToEmpty(cateId), true, true);
        } else {
            initStatusBarAndTitle(StringUtils.nullToEmpty(cateName), true, true);
        }
        // setupAdapter must run before checkNetwork, because the loads it leads to write into the
        // adapter and list fields that setupAdapter creates.
        setupAdapter();
        checkNetwork();
    }

    /**
     * Views are looked up before initView, since setupAdapter attaches the layout manager and
     * adapter to recyclerView and setViewState reads errorHintView.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simple_list_2);
        ButterKnife.bind(this);
        // Resolved through cc.seldatec.playerui.R rather than the app's own R class.
        recyclerView = findViewById(cc.seldatec.playerui.R.id.recyclerView);
        errorHintView = findViewById(R.id.errorHintView);
        emptyView = findViewById(R.id.empty2);
        initView();
    }

    @Override
    protected boolean consumePendingEvent(String actionModel) {
        return false;
    }

    /**
     * This hook from BaseActivity starts the first load here through initData.
     */
    @Override
    protected void onNetworkUnavailable() {
        initData();
    }

    @Override
    protected void handleMessage(MessageEvent messageEvent) {
    }

    /**
     * A first load: loadData resets pageIndex to 1 and uses the first-load view states.
     */
    @Override
    protected void initData() {
        loadData(true, false, false);
    }

    @Override
    protected void requestData() {
        initData();
    }

    @Override
    public void onResult(Intent intent) {
    }

    /**
     * Applies one ShengCai reply in one of three modes, given by the flags. isFirst and isRefresh
     * replace the rows; isLoading appends a page; any other mix shows the empty state. An empty
     * list ends a load-more, but gives the empty state on a first load or refresh. After a page is
     * stored, hasNextPageFlag is set from the page count.
     */
    private void renderShengCaiResult(final boolean isFirst, final boolean isRefresh, final boolean isLoading, ShengCaiBean resultBean) {
        // These are null when setupAdapter picked another mode, so only the plain empty view is
        // shown.
        if (searchMoreShengAdapter == null || shengCaiList == null) {
            emptyView.setVisibility(View.VISIBLE);
            return;
        }
        if (isFirst) {
            //首次加载
            if (resultBean == null || resultBean.getList() == null || resultBean.getList().isEmpty()) {
                setViewState(AppConfig.getInstance().ET_EMPTY);
                return;
            }
            setViewState(AppConfig.getInstance().ET_NORMAL);
            shengCaiList.clear();
            shengCaiList.addAll(resultBean.getList());
            pageIndex++;
            searchMoreShengAdapter.setEnableLoadMore(true);
            // The adapter takes the reply's list while shengCaiList holds its own copy; later
            // pages are added to both so positions keep matching.
            searchMoreShengAdapter.setNewData(resultBean.getList());
        } else if (isRefresh) {
            //下拉刷新
            if (resultBean == null || resultBean.getList() == null || resultBean.getList().isEmpty()) {
                setViewState(AppConfig.getInstance().ET_EMPTY);
                return;
            }
            setViewState(AppConfig.getInstance().ET_NORMAL);
            shengCaiList.clear();
            shengCaiList.addAll(resultBean.getList());
            pageIndex++;
            searchMoreShengAdapter.setEnableLoadMore(true);
            searchMoreShengAdapter.setNewData(resultBean.getList());
        } else if (isLoading) {
            // An empty page while loading more ends paging, and pageIndex stays on the page that
            // came back empty.
            if (resultBean == null || resultBean.getList() == null || resultBean.getList().isEmpty()) {
                searchMoreShengAdapter.loadMoreEnd(false);
                return;
            } else {
                shengCaiList.addAll(resultBean.getList());
                searchMoreShengAdapter.addData(resultBean.getList());
                searchMoreShengAdapter.loadMoreComplete();
                pageIndex++;
            }
        } else {
            setViewState(AppConfig.getInstance().ET_EMPTY);
            return;
        }
        // Example: pageCount 3. After page 1 succeeds, pageIndex is 2 and 3 >= 2 gives "true".
        // After page 3, pageIndex is 4 and 3 >= 4 gives "false", which ends load-more.
        if (("false").equals(hasNextPageFlag = (resultBean.getPageCount() >= pageIndex) + "")) {
            searchMoreShengAdapter.loadMoreEnd(false);
        }
    }

    /**
     * Handles a failed or empty-bodied request for the ISBN, ShengCai and advanced searches. A
     * first load shows the empty state. A refresh clears the rows of the active list. A load-more
     * ends paging with the footer left visible.
     */
    private void showListFailure(final boolean isFirst, final boolean isRefresh, final boolean isLoading) {
        if (isFirst) {
            setViewState(AppConfig.getInstance().ET_EMPTY);
        }
        // The list to clear is chosen by cateId here, so an ISBN search whose cateId is not this
        // text takes the books branch.
        if (cateId.equals("经典答案|权威资料")) {
            if (isRefresh && searchMoreShengAdapter != null && shengCaiList != null) {
                shengCaiList.clear();
                searchMoreShengAdapter.setNewData(shengCaiList);
                setViewState(AppConfig.getInstance().ET_EMPTY);
            }
            // loadMoreEnd(false) ends paging with the footer still shown; hasNextPageFlag stays as
            // it was.
            if (isLoading && searchMoreShengAdapter != null) {
                searchMoreShengAdapter.loadMoreEnd(false);
            }
        } else {
            if (isRefresh && searchMoreAdapter != null && books != null) {
                books.clear();
                searchMoreAdapter.setNewData(books);
                setViewState(AppConfig.getInstance().ET_EMPTY);
            }
            if (isLoading && searchMoreAdapter != null) {
                searchMoreAdapter.loadMoreEnd(false);
            }
        }
    }

    /**
     * Fetches the ShengCai detail for one item id and, when the reply carries a comment URL, opens
     * it in BrowserActivity under the title "书籍主页"; otherwise the user gets a toast.
     */
    private void loadBookIntro(String bookId) {
        ShengCaiApi.getShengCaiBook(logTag + "圣才书籍详情", bookId, new ProgressCallback<ShengCaiInfoBean>() {
            @Override
            public void onResult(ShengCaiInfoBean data) {
                // Only the comment URL is checked for emptiness; data and data.getData() are used
                // as returned.
                if (!StringUtils.isEmpty(data.getData().getCommentUrl())) {
                    Bundle bundle = new Bundle();
                    bundle.putString("title", "书籍主页");
                    bundle.putString("url", data.getData().getCommentUrl());
                    launchActivityWithBundle(BrowserActivity.class, bundle);
                } else {
                    showToast("获取题库数据失败");
                }
            }

            @Override
            public void onError(String msg) {
                showToast(msg);
            }

            @Override
            public void onCancel() {
                showLoadingDialog();
            }

            @Override
            public void onFinish() {
                showToast("服务器异常，获取数据失败");
            }

            @Override
            public void onStart() {
                dismissLoadingDialog();
            }

            @Override
            public void onFailure(String code, String msg) {
                showToast(msg);
            }
        });
    }

    /**
     * Same flow as loadBookIntro, but it asks ShengCaiApi.getShengCaiQuestion for the item, which
     * onShengCaiItemClick uses for items of type 9.
     */
    private void loadQuestionBank(String bookId) {
        ShengCaiApi.getShengCaiQuestion(logTag + "圣才题库", bookId, new ProgressCallback<ShengCaiInfoBean>() {
            @Override
            public void onResult(ShengCaiInfoBean data) {
                if (!StringUtils.isEmpty(data.getData().getCommentUrl())) {
                    Bundle bundle = new Bundle();
                    bundle.putString("title", "书籍主页");
                    bundle.putString("url", data.getData().getCommentUrl());
                    launchActivityWithBundle(BrowserActivity.class, bundle);
                } else {
                    showToast("获取题库数据失败");
                }
            }

            @Override
            public void onError(String msg) {
                showToast(msg);
            }

            @Override
            public void onCancel() {
                showLoadingDialog();
            }

            @Override
            public void onFinish() {
                showToast("服务器异常，获取数据失败");
            }

            @Override
            public void onStart() {
                dismissLoadingDialog();
            }

            @Override
            public void onFailure(String code, String msg) {
                showToast(msg);
            }
        });
    }

    /**
     * Builds the list for this screen from the first matching test, in this order: cateName is the
     * scan text, cateId is the ShengCai text, cateId is the hot-course text, then the app flavor.
     * If none match, no adapter is attached and a later renderAdvancedResult call shows the empty
     * state.
     */
    private void setupAdapter() {
        if (cateName.equals("扫码搜书")) {
            books = new ArrayList<>();
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            searchMoreAdapter = new SearchMoreAdapter(R.layout.item_search_first, books, this);
            searchMoreAdapter.setLoadMoreView(new DefaultEmptyView());
            // Load-more starts out finished (loadMoreEnd(true)) before any data arrives; the
            // refresh path turns it back on with setEnableLoadMore(true).
            searchMoreAdapter.loadMoreEnd(true);
            // The listener is tied to recyclerView so the adapter can ask for the next page while
            // the list scrolls; each mode routes to its own load-more and click handler.
            searchMoreAdapter.setOnLoadMoreListener(() -> onBookLoadMore(),recyclerView);
            searchMoreAdapter.setOnItemClickListener((adapter, view, i) -> onBookItemClick(adapter,view,i));
            recyclerView.setAdapter(searchMoreAdapter);
        } else if (cateId.equals("经典答案|权威资料")) {
            shengCaiList = new ArrayList<>();
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            searchMoreShengAdapter = new SearchMoreShengAdapter(R.layout.item_home_search_two, shengCaiList);
            searchMoreShengAdapter.setLoadMoreView(new DefaultEmptyView());
            searchMoreShengAdapter.loadMoreEnd(true);
            searchMoreShengAdapter.setOnLoadMoreListener(() -> onShengCaiLoadMore(), recyclerView);
            searchMoreShengAdapter.setOnItemClickListener((adapter, view, i) -> onShengCaiItemClick(adapter, view, i));
            recyclerView.setAdapter(searchMoreShengAdapter);
        } else if (cateId.equals("热门好课")) {
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            // Load-more may fire even when the first 10 courses do not fill the screen, and starts
            // on its own near the list end, using LoadMoreFooter as the footer.
            myClassBuyAdapter.getLoadMoreModule().setEnableLoadMoreIfNotFullPage(true);
            myClassBuyAdapter.getLoadMoreModule().setAutoLoadMore(true);
            myClassBuyAdapter.getLoadMoreModule().setLoadMoreView(new LoadMoreFooter());
            myClassBuyAdapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
                @Override
                public void onLoadMore() {
                    onHotCourseLoadMore();
                }
            });
            recyclerView.setAdapter(myClassBuyAdapter);
            // This mode fetches its first page here, because loadData skips the "热门好课" category
            // and initData adds nothing for it.
            classPageIndex = 1;
            loadHotCourses(true, cateName);
        } else if (AppFlavor.INSTANCE.getFlavor().equals("answer")) {
            books = new ArrayList<>();
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            searchMoreAdapter = new SearchMoreAdapter(R.layout.item_search_first, books, this);
            searchMoreAdapter.setLoadMoreView(new DefaultEmptyView());
            searchMoreAdapter.loadMoreEnd(true);
            searchMoreAdapter.setOnLoadMoreListener(() -> onAnswerLoadMore(), recyclerView);
            searchMoreAdapter.setOnItemClickListener((adapter, view, i) -> onAnswerItemClick(adapter, view, i));
            recyclerView.setAdapter(searchMoreAdapter);
        } else if (AppFlavor.INSTANCE.getFlavor().equals("kyzq")) {
            books = new ArrayList<>();
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            searchMoreAdapter = new SearchMoreAdapter(R.layout.item_certificate_3, books, this);
            searchMoreAdapter.setLoadMoreView(new DefaultEmptyView());
            searchMoreAdapter.loadMoreEnd(true);
            searchMoreAdapter.setOnLoadMoreListener(() -> onKyzqLoadMore(), recyclerView);
            searchMoreAdapter.setOnItemClickListener((adapter, view, i) -> onKyzqItemClick(adapter, view, i));
            recyclerView.setAdapter(searchMoreAdapter);
        } else if (AppFlavor.INSTANCE.getFlavor().equals("qimo")) {
            books = new ArrayList<>();
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            searchMoreAdapter = new SearchMoreAdapter(R.layout.item_certificate_3, books, this);
            searchMoreAdapter.setLoadMoreView(new DefaultEmptyView());
            searchMoreAdapter.loadMoreEnd(true);
            searchMoreAdapter.setOnLoadMoreListener(() -> onQimoLoadMore(), recyclerView);
            searchMoreAdapter.setOnItemClickListener((adapter, view, i) -> onQimoItemClick(adapter, view, i));
            recyclerView.setAdapter(searchMoreAdapter);
        }
    }

    /**
     * Asks for the next ISBN page only after a result has set hasNextPageFlag to "true"; otherwise
     * the call does nothing.
     */
    private void onBookLoadMore() {
        if (("true").equals(hasNextPageFlag)) {
            loadData(false, false, true);
        }
    }

    /**
     * Opens the tapped book by its target. bookDetailRoute opens BookDetailNewActivity with the id
     * taken from value. h5Route opens a logged-in web page. Any other target does nothing. A tap
     * is dropped when ClickUtils2.isFastClick reports it for this view id.
     */
    private void onBookItemClick(BaseQuickAdapter adapter, View view, int position) {
        if (ClickUtils2.isFastClick(view.getId())) {
            return;
        }
        if (AppConfig.getInstance().bookDetailRoute.equals(books.get(position).getTarget())) {
            String value = books.get(position).getValue();
            if (!StringUtils.isEmpty(value) && value.contains("id=")) {
                // Example: "detail?id=123" splits to ["detail?", "123"], so bookId is "123".
                // "a?id=1&id=2" gives three parts and "a?id=" gives one, since String.split drops
                // trailing empty strings, so neither opens anything.
                String[] split = value.split("id=");
                if (split.length == 2 && !StringUtils.isEmpty(split[1])) {
                    Bundle bundle = new Bundle();
                    bundle.putString("bookId", split[1]);
                    bundle.putString("bookType", books.get(position).getBookType());
                    ActivityUtils.startActivity(bundle, BookDetailNewActivity.class);
                }
            }
        } else if (AppConfig.getInstance().h5Route.equals(books.get(position).getTarget())) {
            // A user who is not logged in is sent to checkUserLogin, and the web page is not
            // opened.
            if (!AppConfig.getInstance().isLoggedIn()) {
                //未登录
                checkUserLogin();
                return;
            }
            Bundle bundle = new Bundle();
            bundle.putString("title", "书籍主页");
            // The uid, usertoken and userResource=2 values are joined with "&", so they extend a
            // query string that value already carries.
            bundle.putString("url", books.get(position).getValue() + "&uid=" + AppConfig.getInstance().getSettings().uid + "&usertoken=" + AppConfig.getInstance().getSettings().userToken + "&userResource=2");
            launchActivityWithBundle(BrowserActivity.class, bundle);
        }
    }

    private void onQimoLoadMore() {
        if (("true").equals(hasNextPageFlag)) {
            loadData(false, false, true);
        }
    }


    /**
     * Same routing as onBookItemClick, wired to the "qimo" flavor list.
     */
    private void onQimoItemClick(BaseQuickAdapter adapter, View view, int position) {
        if (ClickUtils2.isFastClick(view.getId())) {
            return;
        }
        if (AppConfig.getInstance().bookDetailRoute.equals(books.get(position).getTarget())) {
            String value = books.get(position).getValue();
            if (!StringUtils.isEmpty(value) && value.contains("id=")) {
                String[] split = value.split("id=");
                if (split.length == 2 && !StringUtils.isEmpty(split[1])) {
                    Bundle bundle = new Bundle();
                    bundle.putString("bookId", split[1]);
                    bundle.putString("bookType", books.get(position).getBookType());
                    ActivityUtils.startActivity(bundle, BookDetailNewActivity.class);
                }
            }
        } else if (AppConfig.getInstance().h5Route.equals(books.get(position).getTarget())) {
            if (!AppConfig.getInstance().isLoggedIn()) {
                //未登录
                checkUserLogin();
                return;
            }
            Bundle bundle = new Bundle();
            bundle.putString("title", "书籍主页");
            bundle.putString("url", books.get(position).getValue() + "&uid=" + AppConfig.getInstance().getSettings().uid + "&usertoken=" + AppConfig.getInstance().getSettings().userToken + "&userResource=2");
            launchActivityWithBundle(BrowserActivity.class, bundle);
        }
    }

    private void onShengCaiLoadMore() {
        if (("true").equals(hasNextPageFlag)) {
            loadData(false, false, true);
        }
    }

    /**
     * ShengCai rows always need a logged-in user, whatever their type, before any detail request
     * goes out.
     */
    private void onShengCaiItemClick(BaseQuickAdapter adapter, View view, int position) {
        if (ClickUtils2.isFastClick(view.getId())) {
            return;
        }
        if (!AppConfig.getInstance().isLoggedIn()) {
            //未登录
            checkUserLogin();
            return;
        }
        // Type 9 items open the question-bank page; every other type opens the book intro. Both
        // use the item id.
        if (shengCaiList.get(position).getType() == 9) {
            loadQuestionBank(shengCaiList.get(position).getId());
        } else {
            loadBookIntro(shengCaiList.get(position).getId());
        }
    }

    //==========↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓【答案搜索】↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓==========
    private void onAnswerLoadMore() {
        // Same gate as onBookItemClick's load-more: only a "true" flag triggers the next
        // advanced-search page.
        if (("true").equals(hasNextPageFlag)) {
            loadData(false, false, true);
        }
    }

    /**
     * Same routing as onBookItemClick, wired to the "answer" flavor list.
     */
    private void onAnswerItemClick(BaseQuickAdapter adapter, View view, int position) {
        if (ClickUtils2.isFastClick(view.getId())) {
            return;
        }

        if (AppConfig.getInstance().bookDetailRoute.equals(books.get(position).getTarget())) {
            String value = books.get(position).getValue();
            if (!StringUtils.isEmpty(value) && value.contains("id=")) {
                String[] split = value.split("id=");
                if (split.length == 2 && !StringUtils.isEmpty(split[1])) {
                    Bundle bundle = new Bundle();
                    bundle.putString("bookId", split[1]);
                    bundle.putString("bookType", books.get(position).getBookType());
                    ActivityUtils.startActivity(bundle, BookDetailNewActivity.class);
                }
            }
        } else if (AppConfig.getInstance().h5Route.equals(books.get(position).getTarget())) {
            if (!AppConfig.getInstance().isLoggedIn()) {
                //未登录
                checkUserLogin();
                return;
            }
            Bundle bundle = new Bundle();
            bundle.putString("title", "书籍主页");
            bundle.putString("url", books.get(position).getValue() + "&uid=" + AppConfig.getInstance().getSettings().uid + "&usertoken=" + AppConfig.getInstance().getSettings().userToken + "&userResource=2");
            launchActivityWithBundle(BrowserActivity.class, bundle);
        }
    }

    //==========↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑【答案搜索】↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑==========
    private void onKyzqLoadMore() {
        // Load-more for the "kyzq" flavor, gated on hasNextPageFlag like the other book lists.
        if (("true").equals(hasNextPageFlag)) {
            loadData(false, false, true);
        }
    }


    /**
     * Same routing as onBookItemClick, wired to the "kyzq" flavor list.
     */
    private void onKyzqItemClick(BaseQuickAdapter adapter, View view, int position) {
        if (ClickUtils2.isFastClick(view.getId())) {
            return;
        }

        if (AppConfig.getInstance().bookDetailRoute.equals(books.get(position).getTarget())) {
            String value = books.get(position).getValue();
            if (!StringUtils.isEmpty(value) && value.contains("id=")) {
                String[] split = value.split("id=");
                if (split.length == 2 && !StringUtils.isEmpty(split[1])) {
                    Bundle bundle = new Bundle();
                    bundle.putString("bookId", split[1]);
                    bundle.putString("bookType", books.get(position).getBookType());
                    ActivityUtils.startActivity(bundle, BookDetailNewActivity.class);
                }
            }
        } else if (AppConfig.getInstance().h5Route.equals(books.get(position).getTarget())) {
            if (!AppConfig.getInstance().isLoggedIn()) {
                //未登录
                checkUserLogin();
                return;
            }
            Bundle bundle = new Bundle();
            bundle.putString("title", "书籍主页");
            bundle.putString("url", books.get(position).getValue() + "&uid=" + AppConfig.getInstance().getSettings().uid + "&usertoken=" + AppConfig.getInstance().getSettings().userToken + "&userResource=2");
            launchActivityWithBundle(BrowserActivity.class, bundle);
        }
    }

    //==========↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓【热门好课】↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓==========
    private void onHotCourseLoadMore() {
        // The page number moves before the request and is not gated on any next-page flag. Each
        // call asks for the following 10 courses; a failed page moves it back for the footer's retry.
        classPageIndex++;
        loadHotCourses(false, cateName);
    }

    /**
     * Requests one page of 10 hot courses, searching with cateName and using the current
     * classPageIndex. A first page replaces the list; a later page appends. The server's
     * hasNextPage decides whether the load-more module ends or completes.
     */
    private void loadHotCourses(boolean isFirstPage, String keyword) {
        HomeApi.searchHotClass(logTag + "获取热门好课：", keyword, classPageIndex, 10, new ProgressCallback<MyClassListBean>() {
            @Override
            public void onResult(MyClassListBean data) {
                // isFirstPage is true for the first page, called from setupAdapter, and false for
                // later pages, called from onHotCourseLoadMore.
                if (isFirstPage) {
                    // A first page with no next page ends load-more at once, so the auto-load
                    // footer asks for nothing more.
                    myClassBuyAdapter.setList(data.getData().getCourseInfo());
                    if (!data.getData().getHasNextPage()) {myClassBuyAdapter.getLoadMoreModule().loadMoreEnd();}
                } else {
                    // Later pages are appended; loadMoreComplete readies the footer for another
                    // page while the server still reports more.
                    myClassBuyAdapter.addData(data.getData().getCourseInfo());
                    if (!data.getData().getHasNextPage()) {
                        myClassBuyAdapter.getLoadMoreModule().loadMoreEnd();
                    } else {
                        myClassBuyAdapter.getLoadMoreModule().loadMoreComplete();
                        myClassBuyAdapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onStart() {

            }

            @Override
            public void onError(String msg) {
                // Example: page 3 fails, classPageIndex drops back to 2, and the next
                // onHotCourseLoadMore from the footer's retry asks for page 3 again. A failed
                // first page changes nothing.
                if (!isFirstPage) {classPageIndex--; myClassBuyAdapter.getLoadMoreModule().loadMoreFail();}
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onFinish() {
                if (!isFirstPage) {classPageIndex--; myClassBuyAdapter.getLoadMoreModule().loadMoreFail();}
            }

            @Override
            public void onFailure(String code, String msg) {
                if (!isFirstPage) {classPageIndex--; myClassBuyAdapter.getLoadMoreModule().loadMoreFail();}
            }
        });
    }

    //==========↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑【热门好课】↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑==========
    private void loadData(final boolean isFirst, final boolean isRefresh, final boolean isLoading) {
        // A first load or refresh starts again from page 1. A load-more keeps the pageIndex left
        // by the last successful page. The request is picked by the same tests as setupAdapter,
        // and the hot-course category sends nothing here.
        if (isFirst || isRefresh) {
            pageIndex = 1;
        }
        if (cateName.equals("扫码搜书")) {
            // Scan search sends cateId as the code to look up and asks for up to 99 results per
            // page.
            HomeApi.searchIsbn(logTag + "扫码搜书", cateId, pageIndex, 99, new ProgressCallback<AdvancedSearchBean>() {
                @Override
                public void onStart() {
                }

                @Override
                public void onError(String msg) {
                    showListFailure(isFirst, isRefresh, isLoading);
                }

                @Override
                public void onCancel() {
                    if (isFirst) {
                        setViewState(AppConfig.getInstance().ET_LOADING_DEFAULT);
                    }
                }

                @Override
                public void onFinish() {
                    showListFailure(isFirst, isRefresh, isLoading);
                }

                @Override
                public void onResult(AdvancedSearchBean resultBean) {
                    LogUtils.d(resultBean.getData());
                    renderAdvancedResult(isFirst, isRefresh, isLoading, resultBean);
                }

                @Override
                public void onFailure(String code, String msg) {
                    showListFailure(isFirst, isRefresh, isLoading);
                }

            });
        } else if (cateId.equals("经典答案|权威资料")) {
            // A first load shows the full-screen loading view and a refresh shows a dialog; a
            // load-more shows neither and relies on the list footer.
            if (isFirst) {
                setViewState(AppConfig.getInstance().ET_LOADING_DEFAULT);
            } else if (!isLoading) {
                showLoadingDialog();
            }
            Gson gson = new Gson();
            // A Retrofit client is built for each request against shengCaiUrl, with Gson to parse
            // the reply into ShengCaiBean.
            Retrofit retrofit = new Retrofit.Builder()
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .baseUrl(AppConfig.getInstance().shengCaiUrl)
                    .build();
            ShengCaiModel.ShengCaiApiService model = retrofit.create(ShengCaiModel.ShengCaiApiService.class);
            // Sends the search text cateName and fixed request values, with pageIndex and 12
            // results per page; renderShengCaiResult compares its page count against pageIndex.
            Call<ShengCaiBean> searchMoreCall = model.searchShengCai("SearchDo", cateName, "10010", "xuexi", pageIndex, 12);
            searchMoreCall.enqueue(new Callback<ShengCaiBean>() {
                @Override
                public void onResponse(Call<ShengCaiBean> call, Response<ShengCaiBean> response) {
                    dismissLoadingDialog();
                    // Retrofit gives a null body when the HTTP status is not successful, and that
                    // case goes to showListFailure like a network error.
                    ShengCaiBean resultBean = response.body();
                    LogUtils.d(resultBean);
                    if (resultBean != null) {
                        renderShengCaiResult(isFirst, isRefresh, isLoading, resultBean);
                    } else {
                        showListFailure(isFirst, isRefresh, isLoading);
                    }
                }

                @Override
                public void onFailure(Call<ShengCaiBean> call, Throwable t) {
                    dismissLoadingDialog();
                    LogUtils.d(t);
                    showListFailure(isFirst, isRefresh, isLoading);
                }
            });
        } else if (!cateId.equals("热门好课")){
            // Advanced search sends the category name and id with the page number as text and 15
            // results per page.
            HomeApi.searchMore(logTag + "高级搜索", cateName, cateId, String.valueOf(pageIndex), "15", new ProgressCallback<AdvancedSearchBean>() {
                @Override
                public void onStart() {
                }

                @Override
                public void onError(String msg) {
                    showListFailure(isFirst, isRefresh, isLoading);
                }

                @Override
                public void onCancel() {
                    if (isFirst) {
                        setViewState(AppConfig.getInstance().ET_LOADING_DEFAULT);
                    }
                }

                @Override
                public void onFinish() {
                    showListFailure(isFirst, isRefresh, isLoading);
                }

                @Override
                public void onResult(AdvancedSearchBean resultBean) {
                    renderAdvancedResult(isFirst, isRefresh, isLoading, resultBean);
                }

                @Override
                public void onFailure(String code, String msg) {
                    showListFailure(isFirst, isRefresh, isLoading);
                }

            });
        }
    }

    /**
     * Applies an advanced or ISBN search reply in one of three modes, given by the flags. isFirst
     * and isRefresh replace books; isLoading appends; any other mix shows the empty state. The
     * adapter sees changes through the shared books list and the notifyDataSetChanged below.
     * hasNextPageFlag is then taken from the server's text flag.
     */
    private void renderAdvancedResult(final boolean isFirst, final boolean isRefresh, final boolean isLoading, AdvancedSearchBean resultBean) {
        if (searchMoreAdapter == null || books == null) {
            setViewState(AppConfig.getInstance().ET_EMPTY);
            return;
        }
        // On a first load the adapter already wraps books, so clearing and filling books is
        // enough; setNewData is used only on refresh.
        if (isFirst) {
            //首次加载
            if (resultBean == null || resultBean.getData() == null || resultBean.getData().getBooks().isEmpty()) {
                // An empty first result keeps the hint view hidden and shows the layout's empty2
                // view.
                setViewState(AppConfig.getInstance().ET_NORMAL);
                emptyView.setVisibility(View.VISIBLE);
                return;
            }
            emptyView.setVisibility(View.GONE);
            setViewState(AppConfig.getInstance().ET_NORMAL);
            books.clear();
            books.addAll(resultBean.getData().getBooks());
            pageIndex++;
        } else if (isRefresh) {
            //下拉刷新
            if (resultBean == null || resultBean.getData() == null || resultBean.getData().getBooks().isEmpty()) {
                setViewState(AppConfig.getInstance().ET_EMPTY);
                return;
            }
            books.clear();
            books.addAll(resultBean.getData().getBooks());
            pageIndex++;
            searchMoreAdapter.setEnableLoadMore(true);
            searchMoreAdapter.setNewData(books);
            setViewState(AppConfig.getInstance().ET_NORMAL);
        } else if (isLoading) {
            // An empty load-more page ends paging without touching books or pageIndex.
            if (resultBean == null || resultBean.getData() == null || resultBean.getData().getBooks().isEmpty()) {
                searchMoreAdapter.loadMoreEnd(false);
                return;
            } else {
                books.addAll(resultBean.getData().getBooks());
                searchMoreAdapter.loadMoreComplete();
                pageIndex++;
            }
        } else {
            setViewState(AppConfig.getInstance().ET_EMPTY);
            return;
        }
        searchMoreAdapter.notifyDataSetChanged();
        // The flag is only replaced when the server sends a non-empty value, so a missing value
        // leaves the last one in force.
        if (resultBean.getData() != null && !StringUtils.isEmpty(resultBean.getData().getHasNextPage())) {
            if (("false").equals(hasNextPageFlag = resultBean.getData().getHasNextPage())) {
                searchMoreAdapter.loadMoreEnd(false);
            }
        }
    }

    /**
     * Hides errorHintView and then shows the state for type. Normal hides it. Load failure offers
     * a retry that calls initData. Wi-Fi failure and empty offer retries that do nothing. Default
     * loading shows a spinner without stopAndHide. An unknown type leaves the view hidden.
     */
    private void setViewState(int type) {
        if (errorHintView == null) {
            return;
        }
        errorHintView.setVisibility(View.GONE);
        if (type == AppConfig.getInstance().ET_NORMAL) {
            errorHintView.stopAndHide();
        } else if (type == AppConfig.getInstance().ET_WIFI_FAILURE) {
            errorHintView.stopAndHide();
            errorHintView.showWifiFailure(new ErrorHintView.RetryListener() {
                @Override
                public void onRetry() {

                }
            });
        } else if (type == AppConfig.getInstance().ET_LOAD_FAILURE) {
            errorHintView.stopAndHide();
            errorHintView.showLoadFailure(new ErrorHintView.RetryListener() {
                @Override
                public void onRetry() {
                    initData();
                }
            });
        } else if (type == AppConfig.getInstance().ET_EMPTY) {
            errorHintView.stopAndHide();
            errorHintView.showNoOrder(new ErrorHintView.RetryListener() {
                @Override
                public void onRetry() {
                }
            });
        } else if (type == AppConfig.getInstance().ET_LOADING_DEFAULT) {
            errorHintView.showLoadingDefault();
        }
    }

}
