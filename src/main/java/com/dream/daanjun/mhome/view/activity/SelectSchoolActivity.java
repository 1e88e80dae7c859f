/*
 * Lets the user pick a school, either by tapping an entry in the full list, a hot-school tag or a
 * search result, or by typing to filter the list locally. initData starts two requests. One fills
 * the hot tags in a header above the full list, and the other appends to the list that backs the
 * main adapter. Search history is kept in preferences as one string of entries, each ending in
 * ';', with the newest last; the header shows the newest five as tags. A selection saves the name
 * and id to preferences and to history, posts a CHOOSE_SCHOOL event, may set a result code, and
 * finishes the activity.
 */
package com.dream.daanjun.mhome.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dream.daanjun.R;
import com.dream.daanjun.config.AppConfig;
import com.dream.daanjun.config.base.BaseActivity;
import com.dream.daanjun.config.callback.ProgressCallback;
import com.dream.daanjun.config.helper.AnalyticsEvents;
import com.dream.daanjun.config.helper.AppPrefs;
import com.dream.daanjun.config.helper.StringUtils;
import com.dream.daanjun.config.helper.click.ClickUtils2;
import com.dream.daanjun.api3.HomeApi;
import com.dream.daanjun.config.other.MessageEvent;
import com.dream.daanjun.mhome.model.bean.SelectSchoolBean;
import com.dream.daanjun.mhome.model.bean.SelectSchoolTagBean;
import com.dream.daanjun.mhome.view.adapter.SelectSchoolAdapter;
import com.dream.daanjun.mhome.view.adapter.SelectSchoolSearchAdapter;
import com.alrevio.applibrary.brvah.BaseQuickAdapter;
import com.alrevio.applibrary.errorhintView.ErrorHintView;
import com.alrevio.applibrary.tagcontainerlayout.TagContainerLayout;
import com.alrevio.applibrary.tagcontainerlayout.TagView;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class SelectSchoolActivity extends BaseActivity {

    private ImageView scanButton;
    private TextView selectTagText;
    private EditText searchEdit;
    private TextView searchButton;
    private RecyclerView allRecycler;
    private RecyclerView searchRecycler;
    private ErrorHintView errorHintView;

    /**
     * Package-private header views. They are looked up in the inflated header in
     * setupRecyclerViews, not in the content view, so they stay null until that method runs.
     */
    TextView deleteHistoryView;
    TagContainerLayout historyTagLayout;
    View historyLine;
    TagContainerLayout hotTagLayout;
    RelativeLayout historyLayout;
    RelativeLayout hotLayout;

    private LinearLayoutManager layoutManager;
    /**
     * This same list instance backs allAdapter and is the source that filterSchools scans. It
     * grows through addAll and is never replaced.
     */
    private ArrayList<SelectSchoolBean.DataBean> allSchools;
    /**
     * Stays null until showHotSchools receives a non-empty list. Hot tag click positions index
     * into it, since the tags are built from it in the same order.
     */
    private ArrayList<SelectSchoolBean.DataBean> hotSchools;
    /**
     * Handed to searchAdapter once, so filterSchools clears and refills it in place rather than
     * assigning a new list.
     */
    private ArrayList<SelectSchoolBean.DataBean> searchResults;
    private ArrayList<SelectSchoolTagBean> tagList;
    /**
     * Holds at most five history entries, newest first, rebuilt by refreshHistory from the stored
     * string.
     */
    private ArrayList<String> historyList;

    private SelectSchoolAdapter allAdapter;
    private SelectSchoolSearchAdapter searchAdapter;
    /**
     * Read from the launching intent. selectSchool uses it to decide whether a result code is set.
     */
    @Nullable
    private String action;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_school);
        // Binds the @OnClick handler. The fields below are still assigned by hand with
        // findViewById.
        ButterKnife.bind(this);
        initStatusBarAndTitle("选择学校", true, true);
        scanButton = findViewById(R.id.ivScan);
        selectTagText = findViewById(R.id.tvSelectTag);
        searchEdit = findViewById(R.id.etSearch);
        searchButton = findViewById(R.id.tvSearch);
        allRecycler = findViewById(R.id.recyclerViewAll);
        searchRecycler = findViewById(R.id.recyclerViewSearch);
        errorHintView = findViewById(R.id.errorHintView);
        // Must come after the lookups above, because setupRecyclerViews attaches adapters and
        // listeners to these views.
        initView();
    }

    @Override
    protected void onNetworkUnavailable() {
        // Starts the same two loads that requestData and the load-failure retry start.
        initData();
    }

    @OnClick({R.id.ivScan, R.id.tvSearch})
    public void onViewClicked(View view) {
        // Only the search button id leads to an action here.
        if (view.getId() == R.id.tvSearch) {
            onSearch();
        }
    }

    @Override
    protected void initView() {
        // The order matters: setupRecyclerViews creates historyList and the header views that
        // refreshHistory writes to.
        action = getIntent().getStringExtra("action");
        setupRecyclerViews();
        refreshHistory();
        checkNetwork();
    }

    @Override
    protected void initData() {
        // The two requests are independent, so the hot tags and the full list can arrive in either
        // order.
        loadHotSchools();
        loadAllSchools();
    }

    private void setupRecyclerViews() {
        historyList = new ArrayList<>();
        allSchools = new ArrayList<>();

        allAdapter = new SelectSchoolAdapter(R.layout.item_select_school_all, allSchools, this);
        allAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // When isFastClick reports a repeat on the same view id, the click is dropped.
                if (ClickUtils2.isFastClick(view.getId())) {
                    ;//防止连续点击
                } else {
                    selectSchool(allSchools.get(position).getName(), allSchools.get(position).getSchoolId());
                }
            }
        });

        // Inflated without a parent and added as an adapter header, so the history and hot
        // sections scroll together with the full list.
        View headerView = LayoutInflater.from(this).inflate(R.layout.layout_select_school_header, null);
        deleteHistoryView = headerView.findViewById(R.id.tvDeleteHistory);
        historyTagLayout = headerView.findViewById(R.id.tagHistory);
        hotTagLayout = headerView.findViewById(R.id.tagHot);
        historyLayout = headerView.findViewById(R.id.rlHistory);
        hotLayout = headerView.findViewById(R.id.rlHot);
        historyLine = headerView.findViewById(R.id.view_line);
        allAdapter.addHeaderView(headerView);

        deleteHistoryView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Storing an empty string makes refreshHistory hide the whole history section,
                // because no ';' is present.
                AppPrefs.putPref(SelectSchoolActivity.this, "schoolSearchHistory", "");
                refreshHistory();
            }
        });

        // Kept in a field so that scrollToItem can read the visible item range.
        layoutManager = new LinearLayoutManager(this);
        allRecycler.setLayoutManager(layoutManager);
        allRecycler.setAdapter(allAdapter);

        searchResults = new ArrayList<>();
        searchAdapter = new SelectSchoolSearchAdapter(R.layout.item_select_school_search, searchResults, this);
        searchAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (ClickUtils2.isFastClick(view.getId())) {
                    ;//防止连续点击
                } else {
                    selectSchool(searchResults.get(position).getName(), searchResults.get(position).getSchoolId());
                }
            }
        });

        // Search results get their own layout manager and are shown in a second recycler that sits
        // over the full list when visible.
        searchRecycler.setLayoutManager(new LinearLayoutManager(this));
        searchRecycler.setAdapter(searchAdapter);
        setupListeners();
    }

    private void setupListeners() {
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            // Every change that leaves non-blank text filters the schools; only a search (button,
            // keyboard or history tag) records the text in history. Clearing the field only hides
            // the results.
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Trimmed, so a field holding only spaces counts as empty and just hides the
                // results.
                String text = searchEdit.getText().toString().trim();
                if (StringUtils.isEmpty(text)) {
                    searchRecycler.setVisibility(View.GONE);
                } else {
                    filterSchools(text);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Pressing the keyboard's search key runs the same path as the search button.
                // Returning true consumes the action, and any other action falls through to
                // default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    onSearch();
                    return true;
                }
                return false;
            }
        });

        historyTagLayout.setOnTagClickListener(new TagView.OnTagClickListener() {
            @Override
            public void onTagClick(int position, String text) {
                if (ClickUtils2.isFastClick(historyTagLayout.getId())) {
                    ;//防止连续点击
                } else {
                    // setText already filters through the text watcher. onSearch then records the
                    // tag text as the newest history entry and filters again.
                    searchEdit.setText(text);
                    onSearch();
                }
            }

            @Override
            public void onTagLongClick(int position, String text) {

            }

            @Override
            public void onSelectedTagDrag(int position, String text) {

            }

            @Override
            public void onTagCrossClick(int position) {

            }
        });

        hotTagLayout.setOnTagClickListener(new TagView.OnTagClickListener() {
            @Override
            public void onTagClick(int position, String text) {
                if (ClickUtils2.isFastClick(hotTagLayout.getId())) {
                    ;//防止连续点击
                } else {
                    // The tag position maps straight to hotSchools because showHotSchools builds
                    // the tag labels in list order.
                    selectSchool(hotSchools.get(position).getName(), hotSchools.get(position).getSchoolId());
                }
            }

            @Override
            public void onTagLongClick(int position, String text) {

            }

            @Override
            public void onSelectedTagDrag(int position, String text) {

            }

            @Override
            public void onTagCrossClick(int position) {

            }
        });
    }

    private void onSearch() {
        String searchKey = searchEdit.getText().toString().trim();
        if (StringUtils.isEmpty(searchKey)) {
            showToast("请输入关键词");
            return;
        }
        // The key is saved to history before filtering, so it is recorded even when nothing
        // matches. Passing true redraws the history tags at once.
        saveSearchHistory(searchKey, true);
        filterSchools(searchKey);
        // filterSchools has already hidden the result list by this point, so the toast is the only
        // feedback.
        if (searchResults.isEmpty()) {
            showToast("未搜索到相关学校");
        }
    }

    /**
     * A school matches if its name and the key contain one another, or if getAllInitial() or
     * getPinyin() starts with the upper-cased key. The name checks use the key as typed. For
     * example, "北京" matches "北京大学" through contains. A key containing a whole school name, such as
     * "北京大学附中", also matches that school.
     */
    private void filterSchools(String searchKey) {
        searchResults.clear();

        // Only the pinyin and initial comparisons use this upper-cased copy, so they match keys
        // typed in lower case against upper-case stored values.
        String initial = searchKey.toUpperCase();
        for (SelectSchoolBean.DataBean item : allSchools) {
            if (item.getName().contains(searchKey) || searchKey.contains(item.getName())) {//学校名称与关键词是否互相包含
                searchResults.add(item);
            } else if (item.getName().startsWith(searchKey)) {//学校名称是否以关键词开始
                searchResults.add(item);
            } else if (item.getAllInitial().startsWith(initial) || item.getPinyin().startsWith(initial)) {//关键词是否是拼音或者拼音首字母
                searchResults.add(item);
            }
        }

        // When nothing matches, the adapter is not notified. The list is cleared and the recycler
        // hidden instead.
        if (searchResults.size() > 0) {
            searchRecycler.setVisibility(View.VISIBLE);
            searchAdapter.notifyDataSetChanged();
        } else {
            searchRecycler.setVisibility(View.GONE);
        }
    }

    /**
     * Moves or appends searchKey to the end of the stored string. For example, "a;b;c;" with key
     * "b" splits into a,b,c, blanks "b", rebuilds "a;c;" and stores "a;c;b;". Key "d" gives
     * "a;b;c;d;". Only the first equal entry is blanked, and the stored count has no limit; only
     * the display is capped at five. A key that contains ';' is read back as separate entries.
     */
    private void saveSearchHistory(String searchKey, boolean isShowHistory) {
        String str = (String) AppPrefs.getPref(this, "schoolSearchHistory", "");
        if (StringUtils.isEmpty(str) || !str.contains(";")) {
            AppPrefs.putPref(this, "schoolSearchHistory", str + searchKey + ";");
        } else {
            // String.split drops the trailing empty piece left by the final ';'.
            String[] historyArray = str.split(";");
            boolean found = false;
            for (int i = 0; i < historyArray.length; i++) {
                if (historyArray[i].equals(searchKey)) {
                    historyArray[i] = "";
                    found = true;
                    break;
                }
            }
            if (found) {
                StringBuilder stringBuilder = new StringBuilder("");
                for (int i = 0; i < historyArray.length; i++) {
                    if (!StringUtils.isBlank(historyArray[i])) {
                        stringBuilder.append(historyArray[i] + ";");
                    }
                }
                AppPrefs.putPref(this, "schoolSearchHistory", stringBuilder.toString() + searchKey + ";");
            } else {
                AppPrefs.putPref(this, "schoolSearchHistory", str + searchKey + ";");
            }
        }

        if (isShowHistory) {
            refreshHistory();
        }
    }

    private void selectSchool(String schoolName, String schoolId) {
        // false skips redrawing the history tags, since finish() follows.
        saveSearchHistory(schoolName, false);

        AnalyticsEvents.selectSchool(SelectSchoolActivity.this, schoolName, schoolId);
        AppPrefs.putPref(this, "selectSchoolName", schoolName);
        AppPrefs.putPref(this, "selectSchoolId", schoolId);

        // For the two action values named here no result code is set. Any other action, including
        // none, sets result code 222.
        if (!StringUtils.isEmpty(action) && "professionalCourses".equals(action)) {
            ;//此入口不设置返回结果
        } else if (!StringUtils.isEmpty(action) && "endTermCourses".equals(action)) {
            ;//此入口不设置返回结果
        } else {
            setResult(222);
        }
        // Posted before finish(), so subscribers receive the chosen name and id whichever branch
        // ran above.
        EventBus.getDefault().post(new MessageEvent("CHOOSE_SCHOOL", schoolName, schoolId));
        finish();
    }

    private void refreshHistory() {
        historyList.clear();
        String str = (String) AppPrefs.getPref(this, "schoolSearchHistory", "");
        if (StringUtils.isEmpty(str) || !str.contains(";")) {
            historyLayout.setVisibility(View.GONE);
            historyTagLayout.setVisibility(View.GONE);
            historyLine.setVisibility(View.GONE);
        } else {
            historyLayout.setVisibility(View.VISIBLE);
            historyTagLayout.setVisibility(View.VISIBLE);
            historyLine.setVisibility(View.VISIBLE);

            String[] historyArray = str.split(";");
            // Walks from the end because the newest entries are stored last. For example,
            // "a;b;c;d;e;f;g;" yields the tags g, f, e, d, c.
            for (int i = historyArray.length - 1; i >= 0; i--) {
                if (historyList.size() < 5) {//最多加载5条
                    historyList.add(historyArray[i]);
                }
            }
            historyTagLayout.setTags(historyList);
        }
    }

    private void showHotSchools(SelectSchoolBean data) {
        // A null result, null data or empty data hides the hot section and leaves hotSchools as it
        // was.
        if (data != null && data.getData() != null && !data.getData().isEmpty()) {
            hotLayout.setVisibility(View.VISIBLE);
            hotTagLayout.setVisibility(View.VISIBLE);

            // A fresh copy each time, so the tag positions always line up with the latest labels.
            hotSchools = new ArrayList<>();
            hotSchools.addAll(data.getData());

            List<String> hotTags = new ArrayList<>();
            for (SelectSchoolBean.DataBean hotSchool : hotSchools) {
                hotTags.add(hotSchool.getName());
            }
            hotTagLayout.setTags(hotTags);
        } else {
            hotLayout.setVisibility(View.GONE);
            hotTagLayout.setVisibility(View.GONE);
        }
    }

    private void loadHotSchools() {
        HomeApi.getSelectSchools(logTag + "热门学校", new ProgressCallback<SelectSchoolBean>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onFinish() {
                showHotSchools(null);
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onFailure(String code, String msg) {
                // Passing null hides the hot section on failure.
                showHotSchools(null);
            }

            @Override
            public void onError(String message) {
                showHotSchools(null);
            }

            @Override
            public void onResult(SelectSchoolBean result) {
                showHotSchools(result);
            }
        });
    }

    private void appendAllSchools(SelectSchoolBean data) {
        if (data != null && data.getData() != null && !data.getData().isEmpty()) {
            // Appends rather than replaces, and setNewData then gets the same list instance back.
            allSchools.addAll(data.getData());
            allAdapter.setNewData(allSchools);

            Handler handler = new Handler();
            // Clears the hint view 150 ms later. The isFinishing check avoids touching views once
            // the activity is closing, which can happen if a school was already picked.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!isFinishing()) {
                        setLoadState(AppConfig.getInstance().ET_NORMAL);
                    }
                }
            }, 150);
        } else {
            // An empty or missing list still ends in the normal state, so no empty-list hint is
            // shown.
            setLoadState(AppConfig.getInstance().ET_NORMAL);
        }
    }

    private void loadAllSchools() {
        HomeApi.getSchoolList(logTag + "所有学校", new ProgressCallback<SelectSchoolBean>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onError(String message) {
                // Load failure shows a retry whose handler reruns initData.
                setLoadState(AppConfig.getInstance().ET_LOAD_FAILURE);
            }

            @Override
            public void onFinish() {
                setLoadState(AppConfig.getInstance().ET_LOAD_FAILURE);
            }

            @Override
            public void onCancel() {
                // Cancel puts the hint view back into its loading animation.
                setLoadState(AppConfig.getInstance().ET_LOADING_DEFAULT);
            }

            @Override
            public void onFailure(String code, String msg) {
                setLoadState(AppConfig.getInstance().ET_LOAD_FAILURE);
            }

            @Override
            public void onResult(SelectSchoolBean result) {
                appendAllSchools(result);
            }
        });
    }

    private void setLoadState(int state) {
        // Returns early when the view is null, so later calls do nothing if the view is missing.
        if (errorHintView == null) {
            return;
        }
        // The view is hidden before each state is shown. The loading state skips stopAndHide, and
        // any other value just leaves it hidden.
        errorHintView.setVisibility(View.GONE);
        if (state == AppConfig.getInstance().ET_NORMAL) {
            errorHintView.stopAndHide();
        } else if (state == AppConfig.getInstance().ET_WIFI_FAILURE) {
            errorHintView.stopAndHide();
            errorHintView.showWifiFailure(new ErrorHintView.RetryListener() {
                @Override
                public void onRetry() {
                }
            });
        } else if (state == AppConfig.getInstance().ET_LOAD_FAILURE) {
            errorHintView.stopAndHide();
            errorHintView.showLoadFailure(new ErrorHintView.RetryListener() {
                @Override
                public void onRetry() {
                    // Retrying starts both requests again, not only the full list.
                    initData();
                }
            });
        } else if (state == AppConfig.getInstance().ET_EMPTY) {
            errorHintView.stopAndHide();
            errorHintView.showNoOrder(new ErrorHintView.RetryListener() {
                @Override
                public void onRetry() {
                }
            });
        } else if (state == AppConfig.getInstance().ET_LOADING_DEFAULT) {
            errorHintView.showLoading();
        }
    }

    @Override
    protected void requestData() {
        initData();
    }

    @Override
    protected boolean consumePendingEvent(String event) {
        return false;
    }

    @Override
    protected void handleMessage(MessageEvent event) {

    }

    @Override
    public void onResult(Intent intent) {
    }

    private int getSectionForPosition(int position) {
        return allSchools.get(position).getSortLetters().charAt(0);
    }

    private int getPositionForSection(int section) {
        for (int i = 0; i < allSchools.size(); i++) {
            String sortStr = allSchools.get(i).getSortLetters();
            char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == section) {
                return i;
            }
        }
        return -1;
    }

    private int sortMode;
    private int scrollTarget;

    private boolean pendingScroll = false;

    /**
     * Positions are layout-manager positions. An item at or above the first visible row is brought
     * into view with scrollToPosition. A visible item is scrolled by its child's top offset so
     * that it lands at the top. For example, with firstVisible 10 and position 13, child 3 at top
     * 240 gives scrollBy(0, 240). An item below the visible range is scrolled into view with
     * scrollToPosition, and pendingScroll is set.
     */
    public void scrollToItem(int position) {
        scrollTarget = position;
        int firstVisible = layoutManager.findFirstVisibleItemPosition();
        int lastVisible = layoutManager.findLastVisibleItemPosition();
        if (position <= firstVisible) {
            allRecycler.scrollToPosition(position);
        } else if (position <= lastVisible) {
            int top = allRecycler.getChildAt(position - firstVisible).getTop();
            allRecycler.scrollBy(0, top);
        } else {
            allRecycler.scrollToPosition(position);
            pendingScroll = true;
        }
    }

}
