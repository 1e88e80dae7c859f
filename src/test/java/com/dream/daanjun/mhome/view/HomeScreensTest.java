/*
 * Drives the main screen's home tab and the screens reached from it through Robolectric, against
 * the fake backend that BackendTest supplies as server. The tests grow the server's seeded lists
 * with addCopies before the screens load them. Each test builds MainActivity, taps views through
 * the Screens helpers, and polls with waitFor until the app's asynchronous loads reach views or
 * adapters. Some tests point AppConfig's baseUrl at a closed local port to force request failures.
 * signIn switches screens from sending the user to login to opening their pages.
 */
package com.dream.daanjun.mhome.view;

import static com.dream.daanjun.mhome.view.Screens.fragment;
import static com.dream.daanjun.mhome.view.Screens.idle;
import static com.dream.daanjun.mhome.view.Screens.marked;
import static com.dream.daanjun.mhome.view.Screens.open;
import static com.dream.daanjun.mhome.view.Screens.onReply;
import static com.dream.daanjun.mhome.view.Screens.row;
import static com.dream.daanjun.mhome.view.Screens.rows;
import static com.dream.daanjun.mhome.view.Screens.tap;
import static com.dream.daanjun.mhome.view.Screens.text;
import static com.dream.daanjun.mhome.view.Screens.toast;
import static com.dream.daanjun.mhome.view.Screens.waitASecond;
import static com.dream.daanjun.mhome.view.Screens.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager2.widget.ViewPager2;

import com.alrevio.applibrary.tagcontainerlayout.TagContainerLayout;
import com.chad.library.adapter.base.loadmore.LoadMoreStatus;
import com.chad.library.adapter.base.module.BaseLoadMoreModule;
import com.dream.daanjun.BackendTest;
import com.dream.daanjun.R;
import com.dream.daanjun.api3.HomeApi;
import com.dream.daanjun.book.request.BookRequestHelper;
import com.dream.daanjun.config.AppConfig;
import com.dream.daanjun.config.EventConstants;
import com.dream.daanjun.config.common.BrowserActivity;
import com.dream.daanjun.config.helper.AppPrefs;
import com.dream.daanjun.config.other.MessageEvent;
import com.dream.daanjun.maccount.view.activity.RecordActivity;
import com.dream.daanjun.maccount.view.adapter.MyClassBuyAdapter;
import com.dream.daanjun.mbookrack.view.activity.BookDetailNewActivity;
import com.dream.daanjun.mclassroom.view.activity.ClassRoomDetailActivity;
import com.dream.daanjun.mhome.model.bean.BookshelfBean;
import com.dream.daanjun.mhome.view.activity.CertificateActivity;
import com.dream.daanjun.mhome.view.activity.NewSearchActivity;
import com.dream.daanjun.mhome.view.activity.PostgraduateActivity;
import com.dream.daanjun.mhome.view.activity.SearchMoreActivity;
import com.dream.daanjun.mhome.view.activity.SelectSchoolActivity;
import com.dream.daanjun.mhome.view.adapter.EndTermCoursesAdapter;
import com.dream.daanjun.mhome.view.adapter.HomeCollectPaperAdapter;
import com.dream.daanjun.mhome.view.fragment.ClassAnswerFragment;
import com.dream.daanjun.mhome.view.fragment.ClassPaperFragment;
import com.dream.daanjun.mhome.view.fragment.CertificateFragment;
import com.dream.daanjun.mstart.model.bean.BaseBean;
import com.dream.daanjun.mstart.view.activity.MainActivity;
import com.dream.daanjun.mstart.view.activity.NewLoginActivity;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.huawei.hms.hmsscankit.ScanUtil;
import com.huawei.hms.ml.scan.HmsScan;
import com.qmuiteam.qmui.widget.pullLayout.QMUIPullLayout;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.zhpan.bannerview.BannerViewPager;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;
import java.util.concurrent.TimeUnit;

/** The home tab (书架) and the screens it leads to, used as a user would from the main screen. */
public class HomeScreensTest extends BackendTest {

    /**
     * The bookshelf test posts a sticky login event, and sticky events stay in the default bus
     * after a test. Without clearing them, a later test's subscribers would receive that event as
     * soon as they register.
     */
    @After
    public void forgetStickyEvents() {
        EventBus.getDefault().removeAllStickyEvents();
    }

    /**
     * Runs MainActivity through its full create, start and resume setup. This is the entry point
     * the tests start from.
     */
    private static MainActivity main() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Copies of a seed entry with new ids and names (numbered from 1). */
    private void addCopies(String list, int of, String id, String idPrefix, String name, int count, String... more) {
        // For list "books", seed 1, id "bookId", prefix "X", name "四级真题" and count 2, this appends
        // two copies of books[1] with bookId X1 and X2 and names 四级真题1 and 四级真题2. more is read as
        // key/value pairs set on every copy, so it needs an even length.
        for (int i = 1; i <= count; i++) {
            // The seed at index of is copied afresh each round, and deepCopy keeps nested objects
            // apart. Edits to a copy therefore leave the seed as it was.
            JsonObject copy = server.list(list).get(of).getAsJsonObject().deepCopy();
            copy.addProperty(id, idPrefix + i);
            // With an empty name, as in the banner refresh, the name becomes the bare number, e.g.
            // "1".
            copy.addProperty("name", name + i);
            for (int k = 0; k < more.length; k += 2) copy.addProperty(more[k], more[k + 1]);
            // Appends to the list the fake backend serves, so requests made after this return the
            // copies after the seed entries.
            server.list(list).add(copy);
        }
    }

    /**
     * A BannerViewPager holds a ViewPager2 as its first child, and the ViewPager2's own first
     * child is its RecyclerView. Jumping to the page without smooth scrolling and then idling lays
     * that page out, so row can find it by its index and it can be tapped.
     */
    private static View bannerPage(BannerViewPager<?, ?> banner, int page) {
        ViewPager2 pager = (ViewPager2) banner.getChildAt(0);
        pager.setCurrentItem(page, false);
        idle();
        return row(pager.getChildAt(0), page);
    }

    /**
     * Searches the fragments attached to the area for the CertificateFragment whose cateId
     * argument matches. In these tests "-1" is the 最近打开 tab and "11" is the 四六级 one. A tab the
     * ViewPager has not created yet is not attached, so asking for it ends in the AssertionError.
     */
    private static View certificateList(CertificateActivity area, String cateId) {
        for (androidx.fragment.app.Fragment tab : area.getSupportFragmentManager().getFragments()) {
            if (tab instanceof CertificateFragment && cateId.equals(tab.requireArguments().getString("cateId"))) {
                return tab.requireView().findViewById(R.id.recyclerView);
            }
        }
        throw new AssertionError("no tab " + cateId);
    }

    /** 最近打开 of the area: its one book, long-pressed and deleted. */
    private static void deleteTheOpenedBook(CertificateActivity area) throws InterruptedException {
        ((ViewPager) area.findViewById(R.id.viewPager)).setCurrentItem(0);
        // Idling after the switch to the first tab lets its fragment be created and attached
        // before certificateList looks for it.
        idle();
        View opened = certificateList(area, "-1");
        // Exactly one row is expected: the single book the test opened just before calling this.
        waitFor(() -> rows(opened) == 1);
        row(opened, 0).performLongClick();
        // The long press brings up a choice whose 删除 text is tapped. The row count is checked
        // right after with no wait, so the row leaves the list at once.
        tap(withText(area, "删除"));
        assertEquals(0, rows(opened));
    }

    /**
     * Setting the text fires the field's text watchers, and idling runs the work they post. The
     * school picker's filtering depends on this.
     */
    private static void type(EditText field, String text) {
        field.setText(text);
        idle();
    }

    @Test
    public void bannersOpenTheirTargetsAndPullToRefreshReloadsThem() throws Exception {
        MainActivity main = main();
        BannerViewPager<?, ?> banner = main.findViewById(R.id.bannerTop);
        // The seeded banners list has two entries: the first opens a web page, the second a
        // course.
        waitFor(() -> banner.getData().size() == 2);
        Intent web = tap(bannerPage(banner, 0));
        assertEquals(BrowserActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(server.url() + "pages/agreement", web.getStringExtra("url"));
        Intent course = tap(bannerPage(banner, 1));
        assertEquals(ClassRoomDetailActivity.class.getName(), course.getComponent().getClassName());
        assertEquals("1", course.getStringExtra("courseId"));

        View suspension = main.findViewById(R.id.ivSuspension);
        waitFor(suspension::isShown);
        // A null tap result means no activity was started; the floating image switches the main
        // pager to its tab at index 2 instead.
        assertNull(tap(suspension)); // 课程首页: the course tab
        assertEquals(2, ((ViewPager) main.findViewById(R.id.viewPager)).getCurrentItem());

        // Adds one more banner, a copy of the first with desc "新1" and name "1". The refresh then
        // shows up as the count going from 2 to 3.
        addCopies("banners", 0, "desc", "新", "", 1);
        QMUIPullLayout pull = main.findViewById(R.id.pull_layout);
        View target = ((ViewGroup) pull).getChildAt(0);
        // Feeds the pull layout the nested-scroll calls a drag would make. An unconsumed dy of
        // -800 pulls the content down, which the check confirms by the child's top moving above 0.
        pull.onStartNestedScroll(target, target, ViewCompat.SCROLL_AXIS_VERTICAL, ViewCompat.TYPE_TOUCH);
        pull.onNestedScrollAccepted(target, target, ViewCompat.SCROLL_AXIS_VERTICAL, ViewCompat.TYPE_TOUCH);
        pull.onNestedScroll(target, 0, 0, 0, -800, ViewCompat.TYPE_TOUCH, new int[2]);
        assertTrue(target.getTop() > 0);
        // Stopping the nested scroll releases the pull and starts the refresh that reloads the
        // banners.
        pull.onStopNestedScroll(target, ViewCompat.TYPE_TOUCH);
        waitFor(() -> banner.getData().size() == 3);
        // Forty frames of 50 ms give two seconds of looper time. On each frame computeScroll steps
        // the scroller, until the content is back at top 0.
        for (int frame = 0; frame < 40; frame++) { // the frames that settle the pulled list
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
            pull.computeScroll();
        }
        assertEquals(0, target.getTop());
    }

    @Test
    public void searchFindsBooksByKeywordAndPagesThroughACategory() throws Exception {
        // Adds fourteen copies of books[1] named 大学英语 练习1 to 14, plus one web copy H1. With the
        // seed book B2 listed first, the 四六级 results reach 16, one more than a first page of 15.
        addCopies("books", 1, "bookId", "X", "大学英语 练习", 14);
        // The extra pairs set target to h5 and value to a page URL, so this copy opens a web page
        // rather than the book detail. Its ?from=app query is kept and extended with the user's
        // fields later.
        addCopies("books", 1, "bookId", "H", "大学英语 网页版", 1, "target", "h5", "value", server.url() + "pages/agreement?from=app");
        NewSearchActivity search = open(tap(main().findViewById(R.id.tvSearch)), NewSearchActivity.class);
        TagContainerLayout hot = search.findViewById(R.id.tagHot);
        waitFor(() -> hot.getChildCount() == 3);
        // With the field empty, searching only shows the 请输入关键词 toast and loads nothing.
        search.findViewById(R.id.tvSearch).performClick();
        assertEquals("请输入关键词", toast());
        View subjects = search.findViewById(R.id.rvScreen);
        waitFor(() -> rows(subjects) == 2);
        // Tapping the first tag of the first subject row opens SearchMoreActivity for that
        // subject, which lists one book.
        View subject = ((ViewGroup) row(subjects, 0).findViewById(R.id.tagView)).getChildAt(0); // 考研数学
        View ofSubject = open(tap(subject), SearchMoreActivity.class).findViewById(R.id.recyclerView);
        waitFor(() -> rows(ofSubject) == 1);

        type(search.findViewById(R.id.etSearch), "没有这本书");
        search.findViewById(R.id.tvSearch).performClick();
        // A keyword that matches nothing shows the empty view instead of groups.
        waitFor(() -> search.findViewById(R.id.empty).isShown());
        assertTrue(search.findViewById(R.id.empty).isShown());

        type(search.findViewById(R.id.etSearch), "英语");
        search.findViewById(R.id.tvSearch).performClick();
        View groups = search.findViewById(R.id.recyclerView);
        waitFor(() -> rows(groups) == 3); // 四六级, 热门好课, 经典答案
        assertEquals("四六级", text(row(groups, 0), R.id.tvTitle));
        View hotCourses = row(groups, 1).findViewById(R.id.recyclerView);
        // The last hot course's price reads 原价39.0.
        assertEquals("原价39.0", text(row(hotCourses, rows(hotCourses) - 1), R.id.tvSellPrice));
        SearchMoreActivity more = open(tap(row(groups, 0).findViewById(R.id.tvMore)), SearchMoreActivity.class);
        View list = more.findViewById(R.id.recyclerView);
        waitFor(() -> rows(list) == 15);
        // Asking for row 15, one past the 15 loaded, reaches the load-more footer. That loads the
        // second and last page, which holds H1.
        row(list, 15); // the end of the list asks for the next page, the last
        waitFor(() -> rows(list) == 16);
        assertEquals(16, rows(list));
        waitASecond(); // the app takes a second tap within a second for a double tap
        Intent detail = tap(row(list, 0));
        assertEquals(BookDetailNewActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("B2", detail.getStringExtra("bookId"));
        waitASecond();
        // Signed out, the web-page row leads to login instead of the browser.
        assertEquals(NewLoginActivity.class.getName(), tap(row(list, 15)).getComponent().getClassName()); // a web page
        String uid = signIn("13800000064").getUid();
        waitASecond();
        // Signed in, uid, usertoken and userResource=2 are appended with & because value already
        // carries a query (?from=app).
        assertEquals(server.url() + "pages/agreement?from=app&uid=" + uid + "&usertoken="
                + AppConfig.getInstance().getSettings().userToken + "&userResource=2", tap(row(list, 15)).getStringExtra("url"));
    }

    @Test
    public void searchResultsOfCoursesAndPartnerBooksOpenTheirPages() throws Exception {
        // The ids come from prefix "10" plus 1 to 13, so they run 101 to 113. The first page shows
        // 10 rows, and the other 3 come with the next page.
        addCopies("courses", 0, "courseId", "10", "高等数学 强化", 13);
        // Adds two copies of partnerBooks[0] with ids X1 and X2 and type 9. The list then holds
        // the seed and these two, and row 1, X1, opens as a question bank.
        addCopies("partnerBooks", 0, "id", "X", "高等数学 辅导", 2, "type", "9");
        // Opened partner pages start with server.url(), which follows from pointing shengCaiUrl at
        // the fake server.
        AppConfig.getInstance().shengCaiUrl = server.url();
        NewSearchActivity search = open(tap(main().findViewById(R.id.tvSearch)), NewSearchActivity.class);
        type(search.findViewById(R.id.etSearch), "高等数学");
        search.findViewById(R.id.tvSearch).performClick();
        View groups = search.findViewById(R.id.recyclerView);
        waitFor(() -> rows(groups) == 4); // 考研专区, 期末考试, 热门好课, 经典答案

        SearchMoreActivity courses = open(tap(row(groups, 2).findViewById(R.id.tvMore)), SearchMoreActivity.class);
        View courseList = courses.findViewById(R.id.recyclerView);
        waitFor(() -> rows(courseList) == 10);
        // Tapping the row's content area, not the row itself, gives the course detail intent for
        // 101.
        assertEquals("101", tap(row(courseList, 0).findViewById(R.id.relContent)).getStringExtra("courseId"));
        String backend = AppConfig.getInstance().baseUrl;
        // Binding port 0 takes a free port, and the try block closes it again. The URL then names
        // a port where nothing listens, so the next-page request fails.
        try (ServerSocket closed = new ServerSocket(0)) {
            AppConfig.getInstance().baseUrl = "http://127.0.0.1:" + closed.getLocalPort() + "/";
        }
        // The adapter's load-more module is kept to read its status after the failed page.
        BaseLoadMoreModule more = ((MyClassBuyAdapter) ((RecyclerView) courseList).getAdapter()).getLoadMoreModule();
        row(courseList, 10); // the end of the list asks for the next page, which fails
        waitFor(() -> more.getLoadMoreStatus() == LoadMoreStatus.Fail);
        assertEquals(LoadMoreStatus.Fail, more.getLoadMoreStatus());
        // baseUrl is restored before tapping the footer, so the retried page loads and the list
        // goes from 10 to 13.
        AppConfig.getInstance().baseUrl = backend;
        tap(row(courseList, 10)); // the footer's retry asks for that page again
        waitFor(() -> rows(courseList) == 13);
        assertEquals(13, rows(courseList));

        SearchMoreActivity partner = open(tap(row(groups, 3).findViewById(R.id.tvMore)), SearchMoreActivity.class);
        View books = partner.findViewById(R.id.recyclerView);
        waitFor(() -> rows(books) == 3);
        // Signed out, a partner book leads to login.
        assertEquals(NewLoginActivity.class.getName(), tap(row(books, 0)).getComponent().getClassName());
        signIn("13800000061");
        waitASecond();
        // Signed in, the tap's result passed through onReply is the browser intent carrying the
        // partner page URL.
        Intent page = onReply(tap(row(books, 0)));
        assertEquals(BrowserActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(server.url() + "partner/book/SC1", page.getStringExtra("url"));
        waitASecond();
        assertEquals(server.url() + "partner/question/X1", onReply(tap(row(books, 1))).getStringExtra("url")); // a question bank
    }

    @Test
    public void scanningAnIsbnListsItsBooksAndAnUnknownOneNone() throws Exception {
        // CAMERA is granted beforehand so the scan tap goes to scanning rather than a permission
        // request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        MainActivity main = main();
        // ScanUtil.nextResult sets what the next scan returns. The scanned code is passed on as
        // the cateId extra of the result screen.
        ScanUtil.nextResult = new HmsScan("9787513567282");
        SearchMoreActivity found = open(tap(main.findViewById(R.id.ivScanCode)), SearchMoreActivity.class);
        assertEquals("9787513567282", found.getIntent().getStringExtra("cateId"));
        View list = found.findViewById(R.id.recyclerView);
        waitFor(() -> rows(list) == 1);
        assertEquals("新视野大学英语 读写教程1", text(row(list, 0), R.id.tvName));

        assertNull(tap(main.findViewById(R.id.ivScanCode))); // the scan was cancelled

        // An ISBN the backend does not know gives an empty list with the empty2 view shown.
        ScanUtil.nextResult = new HmsScan("9780000000000");
        SearchMoreActivity none = open(tap(main.findViewById(R.id.ivScanCode)), SearchMoreActivity.class);
        waitFor(() -> none.findViewById(R.id.empty2).isShown());
        assertEquals(0, rows(none.findViewById(R.id.recyclerView)));

        try (ServerSocket closed = new ServerSocket(0)) {
            AppConfig.getInstance().baseUrl = "http://127.0.0.1:" + closed.getLocalPort() + "/";
        }
        ScanUtil.nextResult = new HmsScan("9787513567282");
        SearchMoreActivity failed = open(tap(main.findViewById(R.id.ivScanCode)), SearchMoreActivity.class);
        // The failed load puts the library's no-data view in place, so its tvNoData is waited for
        // before the error hint is checked.
        waitFor(() -> failed.findViewById(com.alrevio.applibrary.R.id.tvNoData) != null);
        assertTrue(failed.findViewById(R.id.errorHintView).isShown());
    }

    @Test
    public void recordsAskForSignInThenListTheBooksOpenedNewestFirst() throws Exception {
        MainActivity main = main();
        // Signed out, the records entry leads to login.
        assertEquals(NewLoginActivity.class.getName(), tap(main.findViewById(R.id.tvRecord)).getComponent().getClassName());
        signIn("13800000062");
        // Adds one copy of books[0], BX1, whose author is then replaced by JSON null to reach the
        // fallback author text.
        addCopies("books", 0, "bookId", "BX", "佚名习题集", 1);
        server.list("books").get(server.list("books").size() - 1).getAsJsonObject().add("author", JsonNull.INSTANCE); // none given
        // Opens the details in the order BX1, B2, B1, and waits each time for the name to appear.
        // Each visit therefore loads before the next one starts.
        for (String id : new String[]{"BX1", "B2", "B1"}) {
            BookDetailNewActivity detail = Robolectric.buildActivity(BookDetailNewActivity.class,
                    new Intent().putExtra("bookId", id).putExtra("bookType", "0")).setup().get();
            waitFor(() -> !text(detail.getWindow().getDecorView(), R.id.tvName).isEmpty());
        }
        RecordActivity records = open(tap(main.findViewById(R.id.tvRecord)), RecordActivity.class);
        View list = records.findViewById(R.id.recyclerView);
        waitFor(() -> rows(list) == 3);
        // Newest first: B1, opened last, is row 0, and BX1, opened first, is row 2 with the
        // fallback author text.
        assertEquals("高等数学 第七版 上册", text(row(list, 0), R.id.tvName));
        assertEquals("作者: 答案君正在努力寻找", text(row(list, 2), R.id.tvAuthor));
    }

    @Test
    public void bookshelfListsTheCollectedBooksAndRemovesOrSharesOne() throws Exception {
        MainActivity main = main();
        View shelf = fragment(main, ClassAnswerFragment.class).requireView().findViewById(R.id.book_list);
        idle();
        View search = main.findViewById(R.id.tvSearch); // below the status bar, whole in its row
        assertTrue(search.getBottom() <= ((View) search.getParent()).getHeight());
        assertEquals(0, rows(shelf)); // signed out: the empty view
        signIn("13800000063");
        // Collects B1 with "0" and P1 with "1" directly through the request helper. B1 then shows
        // on this shelf and P1 on the paper tab.
        call((Call<BaseBean> c) -> BookRequestHelper.collectBook("collect", "0", "B1", c));
        call((Call<BaseBean> c) -> BookRequestHelper.collectBook("collect", "1", "P1", c));
        // The shelf reloads on the login event. It is posted sticky and cleared after the test.
        EventBus.getDefault().postSticky(new MessageEvent(EventConstants.getInstance().loginSuccessEvent));
        // Two rows: the add tile first, then B1.
        waitFor(() -> rows(shelf) == 2);
        assertTrue(marked(row(shelf, 0).findViewById(R.id.ivImage))); // the add tile's "+" and word
        assertNotNull(row(shelf, 1).findViewById(R.id.ivImage).getBackground()); // the cover's placeholder
        assertEquals(NewSearchActivity.class.getName(), tap(row(shelf, 0)).getComponent().getClassName());
        assertEquals("B1", tap(row(shelf, 1)).getStringExtra("bookId"));

        // A long press shows a bar with share and delete. The WeChat choice in the share dialog is
        // checked through the last ShareAction built.
        row(shelf, 1).performLongClick();
        tap(main.findViewById(R.id.tvShare));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.llWeChat));
        assertEquals(SHARE_MEDIA.WEIXIN, ShareAction.lastShare.getPlatform());

        row(shelf, 1).performLongClick();
        tap(main.findViewById(R.id.tvDelete));
        // The row leaves the list before the removal request ends. Waiting for the loading dialog
        // to close lets the request finish before the backend is asked.
        assertEquals(0, rows(shelf));
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing()); // the loading dialog of the removal
        // Reading the shelf straight from the backend confirms the removal reached it, not only
        // the list.
        Call<BookshelfBean> left = call(c -> HomeApi.getBookshelf("shelf", 0, 1, 100, c));
        assertTrue(left.result.getData().getCollections().isEmpty());

        tap(withText(main, "试卷资料")); // the second tab: the collected papers
        // viewpager, in lower case, is the shelf's own pager, not the main screen's viewPager.
        assertEquals(1, ((ViewPager) main.findViewById(R.id.viewpager)).getCurrentItem());
        View papers = fragment(main, ClassPaperFragment.class).requireView().findViewById(R.id.book_list);
        waitFor(() -> rows(papers) == 1);
        TextView title = row(papers, 0).findViewById(R.id.tvTitle);
        assertTrue(title.getWidth() > 2 * title.getTextSize()); // a line of the title holds more than a character
        assertEquals("P1", tap(row(papers, 0)).getStringExtra("bookId"));
    }

    @Test
    public void certificateAreaPagesACategoryAndKeepsTheBooksOpened() throws Exception {
        // Adds fifteen copies of books[1], X1 to X15. The 四六级 tab (cateId 11) then holds 16 with
        // seed B2 first, one more than a page of 15.
        addCopies("books", 1, "bookId", "X", "四级真题", 15);
        MainActivity main = main();
        View zones = main.findViewById(R.id.rvZone);
        CertificateActivity area = open(tap(row(zones, 0).findViewById(R.id.ivImage)), CertificateActivity.class);
        ViewPager pager = area.findViewById(R.id.viewPager);
        waitFor(() -> pager.getAdapter() != null);
        assertEquals(3, pager.getAdapter().getCount()); // 最近打开, 四六级, 计算机二级
        View cet = certificateList(area, "11");
        waitFor(() -> rows(cet) == 15);
        // Reaching row 15 loads the second page. With only one row there, the module reports End
        // and asks for nothing more.
        row(cet, 15);
        waitFor(() -> rows(cet) == 16);
        assertEquals(LoadMoreStatus.End, ((HomeCollectPaperAdapter) ((RecyclerView) cet).getAdapter()).getLoadMoreModule().getLoadMoreStatus());
        // Opening B2 puts it in the area's 最近打开, which deleteTheOpenedBook then clears.
        assertEquals("B2", tap(row(cet, 0)).getStringExtra("bookId"));
        deleteTheOpenedBook(area);

        waitASecond();
        tap(row(cet, 0)); // opened again: a later visit's 最近打开 holds it too
        waitASecond();
        // A new CertificateActivity shows the book opened from the first one, so the list of
        // opened books outlives the activity that made it.
        CertificateActivity later = open(tap(row(zones, 0).findViewById(R.id.ivImage)), CertificateActivity.class);
        waitFor(() -> ((ViewPager) later.findViewById(R.id.viewPager)).getAdapter() != null);
        deleteTheOpenedBook(later);

        BannerViewPager<?, ?> banner = area.findViewById(R.id.bannerTop);
        waitFor(() -> banner.getData().size() == 1);
        tap(bannerPage(banner, 0)); // 课程首页: back to the main screen's course tab
        // The area finishes itself, and the main screen's tab switch comes afterwards; idling a
        // second lets that switch run.
        assertTrue(area.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        assertEquals(2, ((ViewPager) main.findViewById(R.id.viewPager)).getCurrentItem());
    }

    @Test
    public void postgraduateAreaShowsTheBooksOfACategoryAndOfTheSchoolsPicked() throws Exception {
        View zones = main().findViewById(R.id.rvZone);
        PostgraduateActivity area = open(tap(row(zones, 1).findViewById(R.id.ivImage)), PostgraduateActivity.class);
        View types = area.findViewById(R.id.rvType);
        // The type row must be tapped before the list shows that category's one book.
        waitFor(() -> rows(types) == 1);
        View books = area.findViewById(R.id.recyclerView);
        tap(row(types, 0));
        waitFor(() -> rows(books) == 1);

        SelectSchoolActivity picker = open(tap(area.findViewById(R.id.tvSchool)), SelectSchoolActivity.class);
        // The same picker serves both entries, told apart by the action extra: professionalCourses
        // here, endTermCourses below.
        assertEquals("professionalCourses", picker.getIntent().getStringExtra("action"));
        View all = picker.findViewById(R.id.recyclerViewAll);
        waitFor(() -> rows(all) == 3);
        TagContainerLayout hot = picker.findViewById(R.id.tagHot);
        waitFor(() -> hot.getChildCount() == 2); // the hot schools come by a request of their own
        assertEquals(2, hot.getChildCount());
        int toasts = ShadowToast.shownToastCount();
        for (String typed : new String[]{"W", "WX", "W", "WH"}) type(picker.findViewById(R.id.etSearch), typed); // a typo mended
        assertEquals(toasts, ShadowToast.shownToastCount()); // typing only filters: no "no school" toast
        View found = picker.findViewById(R.id.recyclerViewSearch);
        // After WH is typed, the search list's first row is 武汉大学.
        assertEquals("武汉大学", text(row(found, 0), R.id.tvName));
        picker.findViewById(R.id.tvSearch).performClick();
        ViewGroup history = picker.findViewById(R.id.tagHistory);
        assertEquals(1, history.getChildCount()); // the search, not each text typed
        assertEquals("WH", text(history.getChildAt(0), View.NO_ID));
        picker.findViewById(R.id.tvDeleteHistory).performClick();
        // Clearing the history hides the whole history block, not just its tags.
        assertTrue(picker.findViewById(R.id.rlHistory).getVisibility() != View.VISIBLE);
        // Picking the school finishes the picker, stores its id S3 in prefs and shows its name on
        // the area.
        row(found, 0).performClick();
        idle();
        assertTrue(picker.isFinishing());
        assertEquals("S3", AppPrefs.getPref(picker, "selectSchoolId", ""));
        assertEquals("武汉大学", text(area.getWindow().getDecorView(), R.id.tvSchool));
        waitFor(() -> rows(books) == 0); // none of its books is a postgraduate one
        assertTrue(area.findViewById(R.id.empty).isShown());

        SelectSchoolActivity finals = open(tap(area.findViewById(R.id.tvEndTerm)), SelectSchoolActivity.class);
        assertEquals("endTermCourses", finals.getIntent().getStringExtra("action"));
        TagContainerLayout hotFinals = finals.findViewById(R.id.tagHot);
        waitFor(() -> hotFinals.getChildCount() == 2);
        hotFinals.getChildAt(0).performClick(); // 北京大学
        // Picking a hot school from the end-term picker swaps the list's adapter to
        // EndTermCoursesAdapter. The wait checks the adapter type as well as the count, so a row
        // left from the old adapter cannot pass it.
        waitFor(() -> ((RecyclerView) books).getAdapter() instanceof EndTermCoursesAdapter && rows(books) == 1);
        assertEquals("高等数学期末试卷（A卷）", text(row(books, 0), R.id.tvName2));
        assertEquals("P1", tap(row(books, 0)).getStringExtra("bookId"));
    }
}
