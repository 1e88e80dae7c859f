/*
 * Shows one answer document of a book and lets the user page through it, bookmark pages and share
 * the app. initView reads the intent: type 1 selects the uploader-based request, any other type
 * selects the book-and-doc request. initData starts the banner request and the detail request, and
 * every detail result goes through renderDocData. Image documents show as a horizontally snapping
 * list, PDFs load into a PDFView, and HTML opens a browser screen. currentPage is the shared
 * cursor: it is written by the snap helper, the arrow buttons, the page and bookmark lists and the
 * PDF page callback, and updatePageIndicator clamps it and redraws from it.
 */
package com.dream.daanjun.mbookrack.view.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.bumptech.glide.Glide;
import com.dream.daanjun.R;
import com.dream.daanjun.book.request.BookRequestHelper;
import com.dream.daanjun.config.AppConfig;
import com.dream.daanjun.config.base.BaseActivity;
import com.dream.daanjun.config.common.BrowserActivity;
import com.dream.daanjun.config.common.ViewPagerPhotoViewActivity;
import com.dream.daanjun.config.dialog.InputDialog;
import com.dream.daanjun.config.dialog.ShareDialog;
import com.dream.daanjun.config.helper.AnalyticsEvents;
import com.dream.daanjun.config.helper.AppPrefs;
import com.dream.daanjun.config.helper.BannerClickHandler;
import com.dream.daanjun.config.helper.CustomToast;
import com.dream.daanjun.config.helper.DensityUtils;
import com.dream.daanjun.config.helper.FileDownloader;
import com.dream.daanjun.config.helper.StringUtils;
import com.dream.daanjun.config.helper.WeChatShare;
import com.dream.daanjun.config.helper.click.ClickUtils2;
import com.dream.daanjun.config.callback.ProgressCallback;
import com.dream.daanjun.config.other.MessageEvent;
import com.dream.daanjun.config.other.ResultCallback;
import com.dream.daanjun.api3.HomeApi;
import com.dream.daanjun.mbookrack.model.bean.BookDocDetailBean;
import com.dream.daanjun.mbookrack.view.adapter.BookAnswerDetailAdapter;
import com.dream.daanjun.mbookrack.view.adapter.BookAnswerDetailListAdapter;
import com.dream.daanjun.mbookrack.view.adapter.BookAnswerDetailMarkAdapter;
import com.dream.daanjun.mhome.model.bean.BannerBean;
import com.dream.daanjun.mstart.model.bean.BaseBean;
import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.listener.OnPageErrorListener;
import com.alrevio.applibrary.brvah.BaseQuickAdapter;
import com.alrevio.applibrary.errorhintView.ErrorHintView;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;

/**
 * Acts as its own listener for PDFView page changes, load completion and page errors, and for
 * every button click. All clicks go through the single onClick switch.
 */
@Deprecated
public class BookAnswerDetailActivity extends BaseActivity implements OnPageChangeListener, OnLoadCompleteListener, OnPageErrorListener, View.OnClickListener {

    /**
     * The state overlay for empty, failed and loading states. showStateView does nothing while
     * this is null.
     */
    private ErrorHintView errorHintView;

    private PDFView pdfView;

    private FrameLayout contentFrame;

    private RecyclerView pageRecycler;
    /**
     * Drives the horizontal page list. It shares the pages list with the bookmark logic, so any
     * change to a page's mark flag must be followed by a redraw.
     */
    private BookAnswerDetailAdapter pageAdapter;
    /**
     * Image pages sorted by numeric page value; currentPage indexes into this list, and each entry
     * carries the mark flag that selects the bookmark icon.
     */
    private ArrayList<BookDocDetailBean.DataBean.ImageListBean> pages;
    /**
     * Set only in loadComplete; the PDF prev button calls pdfView.jumpTo only after this is true.
     */
    private boolean pdfLoaded;

    private TextView listTab;
    private LinearLayout listPanel;
    private RecyclerView listRecycler;
    private View emptyListView;
    private BookAnswerDetailListAdapter listAdapter;
    /**
     * Holds one empty string per image page so the list adapter has a row count; the row content
     * comes from the position.
     */
    private ArrayList<String> listItems;

    private TextView markTab;
    private LinearLayout markPanel;
    private RecyclerView markRecycler;
    private LinearLayout markEmptyLayout;
    private View emptyMarkView;
    private BookAnswerDetailMarkAdapter markAdapter;
    /**
     * Bookmarks from the last detail response. Matching against pages is by equal page strings,
     * not by index.
     */
    private ArrayList<BookDocDetailBean.DataBean.BookMarksBean> bookmarks;

    /**
     * PDF previous arrow. The PDF next arrow is not kept in a field; bindClickListeners looks it
     * up by id.
     */
    private ImageView pdfPrevButton;
    private LinearLayout pdfBottomBar;

    private LinearLayout bottomBar;
    private ImageView prevButton;
    private TextView pageNumberText;
    /**
     * Shows "page/total" for PDFs, written by onPageChanged from the PDFView's own page count.
     */
    private TextView pdfPageText;
    private ImageView nextButton;
    private ImageView collectMarkButton;
    private LinearLayout shareButton;
    private RelativeLayout suspensionLayout;
    private ImageView suspensionCloseButton;
    private ImageView suspensionImage;

    /**
     * Zero-based page cursor. It indexes pages for image documents and follows the PDFView's page
     * for PDFs; updatePageIndicator clamps it to the last page, which makes it -1 when pages is
     * empty.
     */
    private int currentPage;
    /**
     * Start page from the intent's "position" extra; initView resets values of 5 or more to 0.
     */
    private int initialPosition;
    /**
     * Taken from the intent for non-uploader sources, then replaced by any non-null docId in a
     * detail response, so type 1 sources get it from the server.
     */
    private String docId;
    private String bookId;

    /**
     * Type string of the loaded document ("image", "pdf", "word", "html"); loadDocumentFile
     * branches on it, including after an asynchronous download.
     */
    private String docType;
    /**
     * Intent "type" extra, -1 when absent. The value 1 switches every detail reload to the
     * uploader request.
     */
    private int sourceType;
    /**
     * Used only when sourceType is 1, as the ids for the uploader request.
     */
    private String uploadUserId;
    private String userDocId;

    /**
     * Shows the first banner item as a draggable floating image, and acts only when the banner
     * position is "detailSuspension" and the data list is non-empty. With no image url the close
     * button is hidden and no image is loaded. The touch listener handles taps and drags by itself
     * instead of using a click listener.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void showSuspensionBanner(String title, BannerBean bannerBean) {
        if (bannerBean.getData() == null || bannerBean.getData().isEmpty()) return;
        // Logs the first item's target before the position check, so banners for other positions
        // are logged too.
        LogUtils.d(title, bannerBean.getData().get(0).getTarget());

        if (!title.equals("detailSuspension")) return;
        if (!StringUtils.isEmpty(bannerBean.getData().get(0).getImageUrl())) {
            suspensionCloseButton.setVisibility(View.VISIBLE);
            Glide.with(this).load(bannerBean.getData().get(0).getImageUrl())
                    .into(suspensionImage);
        } else {
            suspensionCloseButton.setVisibility(View.GONE);
        }
        suspensionLayout.setOnTouchListener(new android.view.View.OnTouchListener() {
            // Times of the last press and release, kept across onTouch calls to tell a tap from a
            // drag.
            long downTime;
            long upTime;

            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        downTime = System.currentTimeMillis();
                        break;

                    case MotionEvent.ACTION_UP:
                        upTime = System.currentTimeMillis();
                        // A release within 300 ms of the press counts as a tap. For example, 120
                        // ms opens the banner, while 500 ms is taken as the end of a drag and does
                        // nothing.
                        if ((upTime - downTime) < 300) {
                            // 短按事件
                            MobclickAgent.onEvent(BookAnswerDetailActivity.this, "Answer_detail_AD");
                            LogUtils.d(bannerBean.getData().get(0).getValue());
                            // Hands the first banner item to BannerClickHandler, which decides
                            // where the tap leads.
                            BannerClickHandler.INSTANCE.onBannerClick(BookAnswerDetailActivity.this, bannerBean.getData().get(0));
                        }
                        break;
                    // Follows the finger vertically, placing the layout 10 px above the raw Y.
                    // Moves whose raw Y is within 100 dp of the bottom of the app screen, or at or
                    // above the top edge, are skipped, so the banner stays on screen.
                    case MotionEvent.ACTION_MOVE:
                        // 当手指移动小于0时停止
                        if (motionEvent.getRawY() >= (ScreenUtils.getAppScreenHeight() -
                                ConvertUtils.dp2px(100))
                                || motionEvent.getRawY() <= (0)) break;
                        view.setY(motionEvent.getRawY() - 10);
                        break;
                }
                // Returning true consumes every touch event, so the layout receives the whole
                // gesture, including the ACTION_UP used for taps.
                return true;
            }
        });
    }

    /**
     * Applies a detail response. When updateMarkOnly is false it picks the view by docType and
     * rebuilds pages, the page list and the bookmarks. When it is true, which is the reload after
     * a bookmark change, it rebuilds only the bookmarks and mark flags and keeps pages and
     * currentPage. A null item or null data shows the empty state in either mode.
     */
    private void renderDocData(BookDocDetailBean item, boolean updateMarkOnly) {
        if (item == null || item.getData() == null) {
            showStateView(AppConfig.getInstance().ET_EMPTY);
            return;
        }
        // Keeps the previous docId when the response has none, so later bookmark requests still
        // have an id.
        if (item.getData().getDocId() != null) docId = item.getData().getDocId();
        if (!updateMarkOnly) {
            docType = item.getData().getDocType();

            showStateView(AppConfig.getInstance().ET_NORMAL);
            // The type check is case-sensitive: "Image" or "PDF" fall through to the
            // unsupported-format branch, which shows a toast and closes the screen.
            if ("image".equals(item.getData().getDocType())) {
                // An image document without images shows the empty state and leaves the old pages
                // untouched.
                if (item.getData().getImageList() == null || item.getData().getImageList().isEmpty()) {
                    showStateView(AppConfig.getInstance().ET_EMPTY);
                    return;
                }

                pageRecycler.setVisibility(View.VISIBLE);
                bottomBar.setVisibility(View.VISIBLE);
                pdfView.setVisibility(View.GONE);
                pdfBottomBar.setVisibility(View.GONE);

                pages.clear();
                pages.addAll(item.getData().getImageList());

                // Bubble sort on the page string parsed as an integer. For example, pages
                // "3","1","2" become "1","3","2" and then "1","2","3" in the first pass. Numeric
                // parsing puts "10" after "9", where string order would not.
                for (int i = 0; i < pages.size() - 1; i++) {
                    for (int j = 0; j < pages.size() - 1 - i; j++) {
                        if (Integer.parseInt(pages.get(j).getPage()) > Integer.parseInt(pages.get(j + 1).getPage())) {
                            BookDocDetailBean.DataBean.ImageListBean dataBean = pages.get(j);
                            pages.set(j, pages.get(j + 1));
                            pages.set(j + 1, dataBean);
                        }
                    }
                }

                pageAdapter.notifyDataSetChanged();

                listItems.clear();
                // One placeholder row per image, so the list has the same length as pages.
                for (int i = 0; i < item.getData().getImageList().size(); i++) {
                    listItems.add("");
                }
                listAdapter.setPageIndex(currentPage);
                listAdapter.notifyDataSetChanged();

                bookmarks.clear();
                // With no bookmarks, every page is unmarked and the empty layout replaces the
                // bookmark list.
                if (item.getData().getBookMarks() == null || item.getData().getBookMarks().isEmpty()) {

                    for (BookDocDetailBean.DataBean.ImageListBean page : pages) {
                        page.setMark(false);
                    }
                    markEmptyLayout.setVisibility(View.VISIBLE);
                    markRecycler.setVisibility(View.GONE);

                } else {
                    bookmarks.addAll(item.getData().getBookMarks());

                    // Each page is reset before matching, so a page whose bookmark disappeared
                    // loses its flag. A page is marked if any bookmark has an equal page string.
                    for (BookDocDetailBean.DataBean.ImageListBean page : pages) {
                        page.setMark(false);
                        for (BookDocDetailBean.DataBean.BookMarksBean mark : bookmarks) {
                            if (page.getPage().equals(mark.getPage())) {
                                page.setMark(true);
                            }
                        }
                    }
                    markAdapter.notifyDataSetChanged();

                    markEmptyLayout.setVisibility(View.GONE);
                    markRecycler.setVisibility(View.VISIBLE);
                }
                // Moves to the start page only on a full render. updatePageIndicator then scrolls
                // there and clamps it; for example, position 4 with 3 pages ends on index 2.
                currentPage = initialPosition;
                updatePageIndicator(false);
                // Schedules the view count for each supported type that stays on this screen; the
                // html and unsupported branches finish instead.
                scheduleCountView();

            } else if ("pdf".equals(item.getData().getDocType())) {
                pageRecycler.setVisibility(View.GONE);
                bottomBar.setVisibility(View.GONE);
                pdfView.setVisibility(View.VISIBLE);
                pdfBottomBar.setVisibility(View.VISIBLE);
                // Passes the file url both as the download source and as the string whose last
                // path segment names the cached file.
                loadDocumentFile(StringUtils.nullToEmpty(item.getData().getFileUrl()), StringUtils.nullToEmpty(item.getData().getFileUrl()));
                scheduleCountView();
            } else if ("word".equals(item.getData().getDocType())) {
                pageRecycler.setVisibility(View.GONE);
                bottomBar.setVisibility(View.GONE);
                scheduleCountView();
            } else if ("html".equals(item.getData().getDocType())) {
                // Opens the document's html url in BrowserActivity with the isSeeAns flag, then
                // finishes this screen so going back skips it.
                Bundle bundle = new Bundle();
                bundle.putString("url", item.getData().getHtml());
                bundle.putBoolean("isSeeAns", true);
                launchActivityWithBundle(BrowserActivity.class, bundle);
                finish();
            } else {
                CustomToast.Builder builder = new CustomToast.Builder(this);
                builder.message("暂未支持的格式,请联系客服处理或提交反馈");
                CustomToast customToast = builder.build();
                customToast.show();
                finish();
            }
        } else {
            bookmarks.clear();
            if (item.getData().getBookMarks() == null || item.getData().getBookMarks().isEmpty()) {

                for (BookDocDetailBean.DataBean.ImageListBean page : pages) {
                    page.setMark(false);
                }
                markEmptyLayout.setVisibility(View.VISIBLE);
                markRecycler.setVisibility(View.GONE);

            } else {
                bookmarks.addAll(item.getData().getBookMarks());

                for (BookDocDetailBean.DataBean.ImageListBean page : pages) {
                    page.setMark(false);
                    for (BookDocDetailBean.DataBean.BookMarksBean mark : bookmarks) {
                        if (page.getPage().equals(mark.getPage())) {
                            page.setMark(true);
                        }
                    }
                }
                markAdapter.notifyDataSetChanged();

                markEmptyLayout.setVisibility(View.GONE);
                markRecycler.setVisibility(View.VISIBLE);
            }
            // Redraws so the bookmark icon reflects the new mark flag of the current page.
            updatePageIndicator(false);
        }

    }

    /**
     * Maps a state code to the overlay. ET_NORMAL stops the overlay, and the failure and empty
     * codes stop it and show their view. Only ET_LOAD_FAILURE has a retry that reloads through
     * initData; the others have empty retry actions. A code matching none of them leaves the
     * overlay hidden.
     */
    private void showStateView(int stateCode) {
        if (errorHintView == null) return;
        errorHintView.setVisibility(View.GONE);
        if (stateCode == AppConfig.getInstance().ET_NORMAL) {
            errorHintView.stopAndHide();
        } else {
            if (stateCode == AppConfig.getInstance().ET_WIFI_FAILURE) {
                errorHintView.stopAndHide();
                errorHintView.showWifiFailure(new ErrorHintView.RetryListener() {
                    @Override
                    public void onRetry() {
                    }
                });
            } else {
                if (stateCode == AppConfig.getInstance().ET_LOAD_FAILURE) {
                    errorHintView.stopAndHide();
                    errorHintView.showLoadFailure(new ErrorHintView.RetryListener() {
                        @Override
                        public void onRetry() {
                            initData();
                        }
                    });
                } else {
                    if (stateCode == AppConfig.getInstance().ET_EMPTY) {
                        errorHintView.stopAndHide();
                        errorHintView.showNoOrder(new ErrorHintView.RetryListener() {
                            @Override
                            public void onRetry() {

                            }
                        });
                    } else {
                        if (stateCode == AppConfig.getInstance().ET_LOADING_DEFAULT) {
                            errorHintView.showLoadingDefault();
                        }
                    }
                }
            }
        }
    }

    /**
     * Clamps currentPage and redraws the counter, arrows and bookmark icon. snapStyle is true only
     * from the snap helper, which is already scrolling to the target, so no scroll is issued then.
     * For example, with 5 pages and currentPage 7: clamped to 4, text "5/5页", next arrow hidden.
     * With no pages, currentPage becomes -1 and the -1 check keeps pages.get from being called.
     */
    @SuppressLint("SetTextI18n")
    private void updatePageIndicator(boolean snapStyle) {
        if (currentPage >= pages.size()) {
            currentPage = pages.size() - 1;
        }
        if (!snapStyle) {
            pageRecycler.scrollToPosition(currentPage);
        }
        pageNumberText.setText((currentPage + 1) + "/" + pages.size() + "页");
        if (currentPage == 0) {
            // INVISIBLE rather than GONE keeps the arrow's space, so the counter does not shift at
            // the first or last page.
            prevButton.setVisibility(View.INVISIBLE);
        } else {
            prevButton.setVisibility(View.VISIBLE);
        }
        if (currentPage == pages.size() - 1) {
            nextButton.setVisibility(View.INVISIBLE);
        } else {
            nextButton.setVisibility(View.VISIBLE);
        }
        if (currentPage == -1 || !pages.get(currentPage).isMark()) {
            collectMarkButton.setImageResource(R.mipmap.ic_addbookmark_24);
        } else {
            collectMarkButton.setImageResource(R.mipmap.ic_bookmark_fill_24);
        }

    }


    /**
     * Counts a view after AppConfig's timeoutMillis delay, posted on the calling thread's looper;
     * countAnswerView checks that the activity is still alive when it runs.
     */
    private void scheduleCountView() {
        new Handler().postDelayed(
                () -> {
                    countAnswerView();
                }, AppConfig.getInstance().timeoutMillis);
    }

    /**
     * Names the local file after the text following the last "/" in fileUrl. For example,
     * "a/b/c.pdf" gives "c.pdf", and "a/b/" gives "b" because split drops trailing empty parts; a
     * string without "/" is used whole. An existing file in imageDir is reused, otherwise the file
     * is downloaded to that path and then opened.
     */
    private void loadDocumentFile(String url, String fileUrl) {
        String fileName = fileUrl;
        if (fileName.contains("/")) {
            String[] split = fileName.split("/");
            if (split.length > 0) {
                fileName = split[split.length - 1];
            }
        }

        File targetFile = new File(AppConfig.getInstance().imageDir + "/" + fileName);
        if (targetFile.exists()) {
            if ("word".equals(docType)) {
                Bundle bundle = new Bundle();
                bundle.putString("filePath", targetFile.getAbsolutePath());
                bundle.putString("tempPath", AppConfig.getInstance().rootDir);
            } else if ("pdf".equals(docType)) {
                // Loads the PDF with horizontal swiping from page 0 and routes page changes, load
                // completion and page errors to this activity; loadComplete sets pdfLoaded, which
                // the arrow buttons need.
                pdfView.fromFile(targetFile)
                        .enableSwipe(true)
                        .swipeHorizontal(true)
                        .enableDoubletap(true)
                        .defaultPage(0)
                        .enableAnnotationRendering(false)
                        .password(null)
                        .autoSpacing(true).scrollHandle(null)
                        .onPageChange(this)
                        .onLoad(this)
                        .onPageError(this)
                        .enableAntialiasing(true)
                        .spacing(0).load();
            }
        } else {
            // Shows the loading dialog for the download. Both the error and the completion
            // callbacks dismiss it.
            showLoadingDialog();
            FileDownloader.getInstance().download(url, AppConfig.getInstance().imageDir + "/" + fileName, new FileDownloader.DownloadListener() {
                @Override
                public void onProgress(int progress) {
                    logInfo("onDownloading:", "");
                }

                @Override
                public void onError(Exception e) {
                    logInfo("onDownloadFailed:", "" + e.toString());
                    dismissLoadingDialog();
                }

                @Override
                public void onComplete(File savedFile) {
                    logInfo("onDownloadSuccess:", "");
                    dismissLoadingDialog();
                    if ("word".equals(docType)) {
                        new Handler(getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                Bundle bundle = new Bundle();
                                bundle.putString("filePath", savedFile.getAbsolutePath());
                                bundle.putString("tempPath", AppConfig.getInstance().rootDir);
                            }
                        });
                    } else if ("pdf".equals(docType)) {

                        // Same PDFView setup as for a cached file, applied to the file the
                        // downloader just saved.
                        pdfView.fromFile(savedFile)
                                .enableSwipe(true)
                                .swipeHorizontal(true)
                                .enableDoubletap(true)
                                .defaultPage(0)
                                .enableAnnotationRendering(false)
                                .password(null)
                                .autoSpacing(true)
                                .onPageChange(BookAnswerDetailActivity.this)
                                .onLoad(BookAnswerDetailActivity.this)
                                .onPageError(BookAnswerDetailActivity.this)
                                .scrollHandle(null)
                                .enableAntialiasing(true)
                                .spacing(0).load();

                    }
                }
            });
        }
    }

    /**
     * Returns the text after the last '.', or "" for a null or empty input or one without a dot.
     * For example, "x.tar.gz" gives "gz" and "file." gives "".
     */
    private String getFileExtension(String paramString) {
        if (TextUtils.isEmpty(paramString)) {
            logInfo("", "paramString---->null");
            return "";
        }

        logInfo("", "paramString:" + paramString);
        int i = paramString.lastIndexOf('.');
        if (i <= -1) {
            logInfo("", "i <= -1");
            return "";
        }

        paramString = paramString.substring(i + 1);
        logInfo("", "paramString.substring(i + 1)------>" + paramString);

        return paramString;
    }

    /**
     * Creates the three lists and their adapters. It must run before any renderDocData call, which
     * fills these lists. Item clicks are debounced per view id through ClickUtils2.
     */
    private void initAdapters() {
        pages = new ArrayList<>();
        pageAdapter = new BookAnswerDetailAdapter(R.layout.item_book_answer_detail_image, pages, this);
        // Tapping a page opens the photo viewer over every page's image url, in sorted order,
        // starting at the tapped position.
        pageAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (ClickUtils2.isFastClick(view.getId())) {
                    return;
                }
                ArrayList<String> imageUrlList = new ArrayList<>();
                for (BookDocDetailBean.DataBean.ImageListBean bean : pages) {
                    imageUrlList.add(bean.getImageUrl());
                }
                Bundle bundle = new Bundle();
                bundle.putInt("position", position);
                bundle.putStringArrayList("list", imageUrlList);
                launchActivityWithBundle(ViewPagerPhotoViewActivity.class, bundle);
            }
        });
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        pageRecycler.setLayoutManager(linearLayoutManager);
        pageRecycler.setAdapter(pageAdapter);
        // Hooks the snap helper so each fling updates the cursor before the snap happens. A
        // NO_POSITION result (-1) reaches updatePageIndicator, whose -1 check avoids indexing
        // pages.
        PagerSnapHelper snapHelper = new PagerSnapHelper() {
            @Override
            public int findTargetSnapPosition(RecyclerView.LayoutManager layoutManager, int velocityX, int velocityY) {
                currentPage = super.findTargetSnapPosition(layoutManager, velocityX, velocityY);
                updatePageIndicator(true);
                // Computes the snap target a second time for the return value; the first result
                // has already been stored in currentPage.
                return super.findTargetSnapPosition(layoutManager, velocityX, velocityY);
            }
        };
        snapHelper.attachToRecyclerView(pageRecycler);


        listItems = new ArrayList<>();
        listAdapter = new BookAnswerDetailListAdapter(R.layout.item_book_answer_detail_list, listItems, this);
        // Picking a row closes the list panel and scrolls to that page index.
        listAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (ClickUtils2.isFastClick(view.getId())) {
                    return;
                }
                listPanel.setVisibility(View.GONE);
                currentPage = position;
                updatePageIndicator(false);
            }
        });
        listRecycler.setLayoutManager(new LinearLayoutManager(this));
        listRecycler.setAdapter(listAdapter);

        bookmarks = new ArrayList<>();
        markAdapter = new BookAnswerDetailMarkAdapter(R.layout.item_book_answer_detail_mark, bookmarks, this);
        // Picking a bookmark closes the panel and moves to the first page whose page string equals
        // the bookmark's; if no page matches, only the panel closes.
        markAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (ClickUtils2.isFastClick(view.getId())) {
                    return;
                }
                markPanel.setVisibility(View.GONE);
                for (int i = 0; i < pages.size(); i++) {
                    if (pages.get(i).getPage().equals(bookmarks.get(position).getPage())) {
                        currentPage = i;
                        updatePageIndicator(false);
                        break;
                    }
                }
            }
        });
        markRecycler.setLayoutManager(new LinearLayoutManager(this));
        markRecycler.setAdapter(markAdapter);
    }

    /**
     * Routes every bottom-bar and panel button to onClick. The empty views close their panels when
     * the area outside a list is tapped.
     */
    private void bindClickListeners() {
        shareButton.setOnClickListener(this);
        listTab.setOnClickListener(this);
        markTab.setOnClickListener(this);
        prevButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        pdfPrevButton.setOnClickListener(this);
        findViewById(R.id.ivPdfNext).setOnClickListener(this);
        collectMarkButton.setOnClickListener(this);
        emptyListView.setOnClickListener(this);
        emptyMarkView.setOnClickListener(this);
    }

    /**
     * The close button hides the whole floating banner layout, not just the image.
     */
    private void bindSuspensionClick() {
        suspensionCloseButton.setOnClickListener(view -> hideSuspension(view));
    }

    /**
     * Runs from the delayed post, so it skips counting once the activity is destroyed or
     * finishing. Otherwise it increments the counter kept in AppPrefs.
     */
    private void countAnswerView() {
        if (isDestroyed() || isFinishing()) return;
        AppPrefs.incrementSeeAdCount(BookAnswerDetailActivity.this);
        LogUtils.d("答案查看计数");
    }

    private void hideSuspension(View v) {
        suspensionLayout.setVisibility(View.GONE);
    }

    /**
     * Acts only on an InputDialog result whose action is "confirm". An empty name is replaced by a
     * default built from the 1-based page number; for example, currentPage 2 gives "第3页". The
     * request sends the page string of the current page, not its index.
     */
    private void handleBookmarkResult(Intent intent) {
        if (intent != null && !StringUtils.isEmpty(intent.getStringExtra("action"))
                && "confirm".equals(intent.getStringExtra("action"))) {
            String mark = intent.getStringExtra("content");
            if (mark.isEmpty()) {
                addBookmark(pages.get(currentPage).getPage(), "第" + (currentPage + 1) + "页");
            } else {
                addBookmark(pages.get(currentPage).getPage(), mark);
            }
        }
    }

    /**
     * Requests the banner for a position, and only a successful result has an effect, through
     * showSuspensionBanner; the other callbacks do nothing.
     */
    private void loadBanner(final String position) {
        HomeApi.getBanner(logTag + "获取banner", position, new ProgressCallback<BannerBean>() {
            @Override
            public void onResult(BannerBean bean) {
                showSuspensionBanner(position, bean);
            }

            @Override
            public void onStart() {
            }

            @Override
            public void onError(String msg) {
            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onFailure(String errCode, String msg) {
            }

            @Override
            public void onCancel() {
            }
        });
    }

    /**
     * Requests the detail by bookId and docId. refresh is passed on as updateMarkOnly, so true
     * means a mark-only redraw after a bookmark change, and false means a full render on first
     * load or retry. The onError and onFailure paths render null, which shows the empty state.
     */
    private void loadDocDetail(final boolean refresh) {
        BookRequestHelper.loadBookDocDetail(logTag + "文档详情", bookId, docId, new ProgressCallback<BookDocDetailBean>() {
            @Override
            public void onResult(BookDocDetailBean result) {
                renderDocData(result, refresh);
            }

            @Override
            public void onError(String msg) {
                renderDocData(null, refresh);
            }

            @Override
            public void onStart() {
                if (refresh) dismissLoadingDialog();
            }

            @Override
            public void onFinish() {
                renderDocData(null, refresh);
            }

            @Override
            public void onFailure(String errCode, String msg) {
                renderDocData(null, refresh);
            }

            @Override
            public void onCancel() {
                if (refresh) showLoadingDialog();
                else {
                    showStateView(AppConfig.getInstance().ET_LOADING_DEFAULT);
                }
            }
        });
    }

    /**
     * Same flow as loadDocDetail, but identifies the document by uploader id and user doc id; used
     * when sourceType is 1.
     */
    private void loadUserDocDetail(final boolean refresh) {
        BookRequestHelper.loadBookDocDetailByUploader(logTag + "文档详情", bookId, uploadUserId, userDocId, new ProgressCallback<BookDocDetailBean>() {
            @Override
            public void onResult(BookDocDetailBean result) {
                LogUtils.d(result.getData() == null ? null : result.getData().getImageList());
                renderDocData(result, refresh);
            }

            @Override
            public void onError(String msg) {
                renderDocData(null, refresh);
            }

            @Override
            public void onStart() {
                if (refresh) dismissLoadingDialog();
            }

            @Override
            public void onFinish() {
                renderDocData(null, refresh);
            }

            @Override
            public void onFailure(String errCode, String msg) {
                renderDocData(null, refresh);
            }

            @Override
            public void onCancel() {
                if (refresh) showLoadingDialog();
                else {
                    showStateView(AppConfig.getInstance().ET_LOADING_DEFAULT);
                }
            }
        });
    }

    /**
     * Adds a bookmark on the current docId. On success it reloads with refresh true through the
     * request that matches sourceType, so the mark flags and icon update while the page stays put.
     * Error callbacks show the server message as a toast.
     */
    private void addBookmark(String page, String pageName) {
        BookRequestHelper.addBookmark(logTag + "添加书签", docId, page, pageName, new ProgressCallback<BaseBean>() {
            @Override
            public void onResult(BaseBean result) {
                showToast("已添加");
                if (sourceType == 1) {
                    loadUserDocDetail(true);
                } else {
                    loadDocDetail(true);
                }
            }

            @Override
            public void onError(String msg) {
                showToast(msg);
            }

            @Override
            public void onStart() {
                dismissLoadingDialog();
            }

            @Override
            public void onFinish() {
                showRequestErrorToast();
            }

            @Override
            public void onFailure(String errCode, String msg) {
                showToast(msg);
            }

            @Override
            public void onCancel() {
                showLoadingDialog();
            }
        });
    }

    /**
     * Finds all views, then reads the intent. Type 1 reads the uploader ids and leaves docId to
     * the response; any other type reads docId directly. Click listeners are bound before the
     * bookId check, and an empty bookId shows a data error and finishes the screen before the
     * adapters are built.
     */
    @Override
    protected void initView() {
        pageRecycler = findViewById(R.id.recyclerViewImage);
        listRecycler = findViewById(R.id.recyclerViewList);
        markRecycler = findViewById(R.id.recyclerViewMark);
        emptyListView = findViewById(R.id.viewEmptyList);
        listPanel = findViewById(R.id.llListView);
        listTab = findViewById(R.id.tvList);
        pdfPrevButton = findViewById(R.id.ivPdfLast);
        markTab = findViewById(R.id.tvMark);
        prevButton = findViewById(R.id.ivLast);
        pageNumberText = findViewById(R.id.tvPageNumber);
        pdfPageText = findViewById(R.id.tvPdfPage);
        nextButton = findViewById(R.id.ivNext);
        collectMarkButton = findViewById(R.id.ivCollectMark);
        errorHintView = findViewById(R.id.error_hint_view);
        markEmptyLayout = findViewById(R.id.rlMarkNoData);
        emptyMarkView = findViewById(R.id.viewEmptyMark);
        markPanel = findViewById(R.id.llMarkView);
        pdfView = findViewById(R.id.pdfView);
        contentFrame = findViewById(R.id.flContent);
        bottomBar = findViewById(R.id.llBottom);
        pdfBottomBar = findViewById(R.id.llPdfBottom);
        shareButton = findViewById(R.id.llShare);
        suspensionLayout = findViewById(R.id.suspensionLayout);
        suspensionCloseButton = findViewById(R.id.img_close);
        suspensionImage = findViewById(R.id.ivSuspension);

        bookId = getIntent().getStringExtra("bookId");
        initialPosition = getIntent().getIntExtra("position", 0);
        sourceType = getIntent().getIntExtra("type", -1);
        LogUtils.d(sourceType);
        if (sourceType == 1) {
            uploadUserId = getIntent().getStringExtra("uploadUserId");
            userDocId = getIntent().getStringExtra("userDocId");
        } else {
            docId = getIntent().getStringExtra("docId");
        }
        bindClickListeners();
        // Start positions of 5 or more fall back to the first page; for example, 7 becomes 0 and 3
        // is kept.
        if (initialPosition >= 5) {
            initialPosition = 0;
        }
        if (StringUtils.isEmpty(bookId)) {
            showDataErrorAndFinish();
            return;
        }

        // Adapters must exist before checkNetwork, because a detail response fills their lists.
        initAdapters();
        checkNetwork();
    }

    /**
     * Opens the bookmark with this id: hides the bookmark list and turns to the first page whose
     * page string equals the bookmark's; an unknown id changes nothing.
     */
    public void openBookmark(String bookmarkId) {
        for (BookDocDetailBean.DataBean.BookMarksBean mark : bookmarks) {
            if (mark.getBookmarkId().equals(bookmarkId)) {
                for (int i = 0; i < pages.size(); i++) {
                    // Matches by page string, like the other bookmark lookups. If no page matches,
                    // the loop goes on to later bookmarks.
                    if (pages.get(i).getPage().equals(mark.getPage())) {
                        markPanel.setVisibility(View.GONE);
                        currentPage = i;
                        updatePageIndicator(false);
                        return;
                    }
                }
            }
        }
    }

    /**
     * PDFView callback after the document loads. The page count is not stored; only the flag that
     * enables jumpTo is set.
     */
    @Override
    public void loadComplete(int nbPages) {
        pdfLoaded = true;
    }

    /**
     * Dispatches every click by view id. The image arrows stop at the ends of pages and let
     * updatePageIndicator scroll; the PDF arrows move currentPage and jump only once the PDF has
     * loaded.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivLast:
                if (currentPage == 0) return;
                currentPage--;
                updatePageIndicator(false);
                break;
            case R.id.ivNext:
                if (currentPage == pages.size() - 1) return;
                currentPage++;
                updatePageIndicator(false);
                break;
            case R.id.ivCollectMark:
                // Bookmarking requires a login; checkUserLogin handles the logged-out case and
                // nothing else runs.
                if (!AppConfig.getInstance().isLoggedIn()) {
                    checkUserLogin();
                    return;
                }
                // A marked page is un-bookmarked. The id comes from the last bookmark whose page
                // string matches, and stays "" if none matches.
                if (pages.get(currentPage).isMark()) {
                    String bookmarkId = "";
                    for (BookDocDetailBean.DataBean.BookMarksBean mark : bookmarks) {
                        if (mark.getPage().equals(pages.get(currentPage).getPage())) {
                            bookmarkId = mark.getBookmarkId();
                        }
                    }
                    removeBookmark(bookmarkId);
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("title", "添加书签");
                    // An unmarked page opens a name dialog offset 48 dp; its result goes to
                    // handleBookmarkResult, which sends the add request.
                    new InputDialog(this, intent, result -> handleBookmarkResult(result)).setCancelOptions(false, false).showWithOffset(DensityUtils.dp2px(this, 48.0F));
                }
                break;
            case R.id.ivPdfLast:
                if (currentPage == 0) return;
                // The cursor moves even before the PDF has loaded. onPageChanged later sets
                // currentPage to the page PDFView actually shows.
                currentPage--;
                // Page changes go to pdfView.jumpTo only after the document has reported loading
                // through loadComplete.
                if (pdfLoaded)
                    pdfView.jumpTo(currentPage);
                break;
            case R.id.ivPdfNext:
                if (currentPage == pages.size() - 1) return;
                currentPage++;
                if (pdfLoaded)
                    pdfView.jumpTo(currentPage);
                break;
            case R.id.llShare: {
                // The share dialog reports the chosen target in the "action" extra. "firend" and
                // "circle" build the same WeChatShare webpage content and differ only in the
                // second argument to share (0 or 1), while "qq" shares the same title and summary
                // through the Tencent SDK.
                new ShareDialog(this, null, new ResultCallback() {
                    @Override
                    public void onResult(Intent data) {
                        if (data != null && !StringUtils.isEmpty(data.getStringExtra("action"))) {
                            if ("firend".equals(data.getStringExtra("action"))) {

                                // 分享给朋友
                                AnalyticsEvents.share(BookAnswerDetailActivity.this.getBaseContext(), "firend");
                                WeChatShare.ShareContent webpage = WeChatShare.getInstance(BookAnswerDetailActivity.this.getBaseContext()).createWebpageContent("就是这题了！",
                                        "不收费不助力，全网最全网课答案随便查！",
                                        "https://a.app.qq.com/o/simple.jsp?pkgname=com.dream.daanjun",
                                        R.mipmap.ic_launcher);
                                WeChatShare.getInstance(BookAnswerDetailActivity.this.getBaseContext()).share(webpage, 0);

                            } else if ("circle".equals(data.getStringExtra("action"))) {

                                // 分享到朋友圈
                                AnalyticsEvents.share(BookAnswerDetailActivity.this.getBaseContext(), "circle");
                                WeChatShare.ShareContent webpage = WeChatShare.getInstance(BookAnswerDetailActivity.this.getBaseContext()).createWebpageContent("就是这题了！",
                                        "不收费不助力，全网最全网课答案随便查！",
                                        "https://a.app.qq.com/o/simple.jsp?pkgname=com.dream.daanjun", R.mipmap.ic_launcher);
                                WeChatShare.getInstance(BookAnswerDetailActivity.this.getBaseContext()).share(webpage, 1);

                            } else if ("qq".equals(data.getStringExtra("action"))) {

                                // QQ share parameters for a link share (req_type 1) with title,
                                // summary, app name and image; the listener ignores every outcome.
                                Bundle params = new Bundle();
                                params.putInt("req_type", 1);
                                params.putString("targetUrl",
                                        "https://a.app.qq.com/o/simple.jsp?pkgname=com.dream.daanjun");
                                params.putString("title", "就是这题了！");
                                params.putString("summary", "不收费不助力，全网最全网课答案随便查！");
                                params.putString("appName", "大学答案君");
                                params.putString("imageUrl", "https://assets.example/app_icon.png");
                                final Tencent qqShareAPI = Tencent.createInstance("YOUR_QQ_APP_ID", BookAnswerDetailActivity.this.getBaseContext());
                                qqShareAPI.shareToQQ(BookAnswerDetailActivity.this, params, new IUiListener() {
                                    @Override
                                    public void onComplete(Object o) {
                                    }

                                    @Override
                                    public void onError(UiError uiError) {
                                    }

                                    @Override
                                    public void onCancel() {
                                    }

                                    @Override
                                    public void onWarning(int i) {
                                    }
                                });

                            }
                        }
                    }
                }).setCancelOptions(true, true).show();
                break;
            }
            // The empty areas around the panels act as a backdrop; tapping them closes the open
            // panel.
            case R.id.viewEmptyList:
                listPanel.setVisibility(View.GONE);
                break;
            case R.id.viewEmptyMark:
                markPanel.setVisibility(View.GONE);
                break;
            // Opening the page list refreshes its highlighted row to the current page first.
            case R.id.tvList:
                listPanel.setVisibility(View.VISIBLE);
                listRecycler.setVisibility(View.VISIBLE);
                listAdapter.setPageIndex(currentPage);
                listAdapter.notifyDataSetChanged();
                break;
            case R.id.tvMark:
                markPanel.setVisibility(View.VISIBLE);
                markRecycler.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Sets up the screen in order: layout, binding, title bar, views and data, then the banner
     * close button. initView finds every view before it can return early, so the close button is
     * present even when the screen is finishing.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_answer_detail);
        ButterKnife.bind(this);
        initStatusBarAndTitle("答案详情", true, true);
        initView();
        bindSuspensionClick();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * PDFView reports zero-based pages; for example, page 0 of 12 shows "1/12页". Storing the page
     * keeps the PDF arrows stepping from the page reached by swiping.
     */
    @Override
    public void onPageChanged(int page, int pageCount) {
        currentPage = page;
        pdfPageText.setText((page + 1) + "/" + pageCount + "页");
    }

    /**
     * Starts the same banner and detail loads as requestData.
     */
    @Override
    protected void onNetworkUnavailable() {
        initData();
    }

    /**
     * Loads the floating banner, then the detail with refresh false, so the response gets a full
     * render picked by sourceType.
     */
    @Override
    protected void initData() {
        loadBanner("detailSuspension");
        if (sourceType == 1) {
            loadUserDocDetail(false);
        } else {
            loadDocDetail(false);
        }
    }

    @Override
    protected void requestData() {
        initData();
    }

    /**
     * 移除收藏
     */
    public void removeBookmark(final String keyId) {
        // keyId may be "" when no bookmark matched the page. On success the detail is reloaded
        // with refresh true, so only marks and the indicator are redrawn and currentPage is kept.
        BookRequestHelper.removeBookmark(logTag + "删除书签", docId, keyId, new ProgressCallback<BaseBean>() {
            @Override
            public void onResult(BaseBean result) {
                showToast("已删除");
                if (sourceType == 1) {
                    loadUserDocDetail(true);
                } else {
                    loadDocDetail(true);
                }
            }

            @Override
            public void onError(String msg) {
                showToast(msg);
            }

            @Override
            public void onStart() {
                dismissLoadingDialog();
            }

            @Override
            public void onFinish() {
                showRequestErrorToast();
            }

            @Override
            public void onFailure(String errCode, String msg) {
                showToast(msg);
            }

            @Override
            public void onCancel() {
                showLoadingDialog();
            }
        });
    }

    @Override
    public void onResult(Intent intent) {

    }

    /**
     * Page render errors reported by PDFView are not handled here.
     */
    @Override
    public void onPageError(int page, Throwable t) {

    }

    /**
     * Returns false for every event code, so no pending event is reported as consumed by this
     * screen.
     */
    @Override
    protected boolean consumePendingEvent(String eventCode) {
        return false;
    }

    @Override
    protected void handleMessage(MessageEvent event) {

    }
}
