/*
 * Robolectric tests that reach the answer screen the way a user does: each one builds the book
 * detail for a book id and type, taps its first document row, and opens whatever activity that tap
 * started. Before each test a phone number is signed in and both storage permissions are granted.
 * The detail activity is kept in a field, so every later tap in the same test returns to that same
 * screen. The tests cover image pages and their page list, bookmarks, a PDF download that first
 * fails, web documents, sharing and the banner, the daily free-view count, and a missing document;
 * they wait for backend data before asserting.
 */
package com.dream.daanjun.mbookrack.view;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.Utils;
import com.dream.daanjun.BackendTest;
import com.dream.daanjun.R;
import com.dream.daanjun.config.AppConfig;
import com.dream.daanjun.config.common.BrowserActivity;
import com.dream.daanjun.config.helper.AppPrefs;
import com.dream.daanjun.maccount.view.activity.MyBookMarksActivity;
import com.dream.daanjun.mbookrack.view.activity.BookAnswerDetailActivity;
import com.dream.daanjun.mbookrack.view.activity.BookDetailNewActivity;
import com.tencent.tauth.Tencent;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

/** The answer page, opened as the user opens it: a book's answer document from the book's detail. */
public class BookAnswerDetailTest extends BackendTest {

    /**
     * The single application object, used both for the shadow's queue of started activities and
     * for the preferences read and written in the free-view test.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Built on the first tapDocument call and reused afterwards, so later calls in the same test
     * ignore their bookId and bookType and tap the same book's first document again.
     */
    private BookDetailNewActivity detail;

    @Before
    public void signedInWithStorage() throws Exception {
        Utils.init(app); // as utilcode's provider does at each start: ActivityUtils starts screens from this app's top one
        signIn("13800000003");
        // Granted through the application shadow, so it holds before any activity below is built.
        shadowOf(app).grantPermissions(READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE);
    }

    /** The book's detail, its first document tapped: the screen this opens, if any. */
    private Intent tapDocument(String bookId, String bookType) throws Exception {
        // Only the first call builds the detail screen, so several taps in one test share it and
        // its loaded document list.
        if (detail == null) {
            detail = Robolectric.buildActivity(BookDetailNewActivity.class,
                    new Intent().putExtra("bookId", bookId).putExtra("bookType", bookType)).setup().get();
        }
        RecyclerView docs = detail.findViewById(R.id.rvDocs);
        // The document list fills asynchronously from the backend; tapping before a row exists
        // would find no view holder to click.
        waitFor(() -> docs.getAdapter().getItemCount() > 0);
        // The count taken before the tap lets the wait below tell a toast shown by this tap from
        // any earlier one.
        int toasts = ShadowToast.shownToastCount();
        tapRow(docs, 0);
        // A tap either starts an activity or only shows a toast; peekNextStartedActivity leaves
        // the intent queued, so the get below still returns it, or null when only a toast
        // appeared.
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null || ShadowToast.shownToastCount() > toasts);
        return shadowOf(app).getNextStartedActivity();
    }

    private BookAnswerDetailActivity open(Intent intent) {
        // Fails the test at once if the tap led to any other screen; the intent must not be null
        // here.
        assertEquals(BookAnswerDetailActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(BookAnswerDetailActivity.class, intent).setup().get();
    }

    /**
     * The list is measured and laid out by hand at 720 by 1280 so its rows get view holders;
     * findViewHolderForAdapterPosition returns null for a row that was never laid out.
     */
    private static void tapRow(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1280);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    private static String text(BookAnswerDetailActivity page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    @Test
    public void imagePagesTurnWithPreviousNextAndThePageList() throws Exception {
        BookAnswerDetailActivity page = open(tapDocument("B1", "0"));
        waitFor(() -> text(page, R.id.tvPageNumber).length() > 0);
        // Document B1 has two pages and opens on the first, hence "1/2页".
        assertEquals("1/2页", text(page, R.id.tvPageNumber));
        // On the first page the previous arrow is hidden; on the last page the next arrow is, as
        // checked after the next tap.
        assertEquals(View.INVISIBLE, page.findViewById(R.id.ivLast).getVisibility());
        RecyclerView pages = page.findViewById(R.id.recyclerViewImage);
        waitFor(() -> { // frames lay the page out; its picture comes from the backend
            // Each poll advances the main looper by one 16 ms frame so the list can lay out and
            // bind its first page.
            shadowOf(Looper.getMainLooper()).idleFor(16, TimeUnit.MILLISECONDS);
            View shown = pages.getLayoutManager().findViewByPosition(0);
            return shown != null && ((ImageView) shown.findViewById(R.id.ivImage)).getDrawable() != null;
        });
        assertTrue(((ImageView) pages.getLayoutManager().findViewByPosition(0).findViewById(R.id.ivImage)).getDrawable() != null);

        page.findViewById(R.id.ivNext).performClick();
        assertEquals("2/2页", text(page, R.id.tvPageNumber));
        assertEquals(View.INVISIBLE, page.findViewById(R.id.ivNext).getVisibility());
        page.findViewById(R.id.ivLast).performClick();
        assertEquals("1/2页", text(page, R.id.tvPageNumber));

        // Opening the page list and tapping row 1 jumps to page 2 and closes the list panel again.
        page.findViewById(R.id.tvList).performClick();
        RecyclerView list = page.findViewById(R.id.recyclerViewList);
        assertEquals(2, list.getAdapter().getItemCount());
        tapRow(list, 1);
        assertEquals("2/2页", text(page, R.id.tvPageNumber));
        assertEquals(View.GONE, page.findViewById(R.id.llListView).getVisibility());
    }

    /**
     * Taps the bookmark button on the current page, names it in the dialog, and waits until the
     * mark list holds count rows; count is the expected total after adding, not the increment.
     */
    private void addBookmark(BookAnswerDetailActivity page, String name, int count) throws Exception {
        page.findViewById(R.id.ivCollectMark).performClick();
        Dialog input = ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.etInput)).setText(name);
        input.findViewById(R.id.tvConfirm).performClick();
        RecyclerView marks = page.findViewById(R.id.recyclerViewMark);
        waitFor(() -> marks.getAdapter().getItemCount() == count);
    }

    private static String markName(RecyclerView marks, int position) {
        tapRow(marks, position); // lays the rows out; a tap opens the bookmark
        return ((TextView) marks.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.tvPage)).getText().toString();
    }

    @Test
    public void bookmarksAreAddedListedOpenedAndRemoved() throws Exception {
        BookAnswerDetailActivity page = open(tapDocument("B1", "0"));
        waitFor(() -> text(page, R.id.tvPageNumber).length() > 0);
        // With no bookmarks yet, the mark panel shows its empty view.
        page.findViewById(R.id.tvMark).performClick();
        assertTrue(page.findViewById(R.id.rlMarkNoData).isShown());
        page.findViewById(R.id.viewEmptyMark).performClick();

        // Page 2 is marked as "难题"; page 1 is then marked with no name.
        page.findViewById(R.id.ivNext).performClick();
        addBookmark(page, "难题", 1);
        page.findViewById(R.id.ivLast).performClick();
        addBookmark(page, "", 2); // an empty name: the page's own label is used
        RecyclerView marks = page.findViewById(R.id.recyclerViewMark);
        // Row 1 holds the second mark added, the page 1 one, so rows keep the order they were
        // added in; tapping it turns the reader to page 1.
        assertEquals("第1页", markName(marks, 1));
        assertEquals("1/2页", text(page, R.id.tvPageNumber));
        // The panel is reopened because tapping a mark closes it, as checked below.
        page.findViewById(R.id.tvMark).performClick();
        assertEquals("难题", markName(marks, 0));
        assertEquals("2/2页", text(page, R.id.tvPageNumber));
        assertEquals(View.GONE, page.findViewById(R.id.llMarkView).getVisibility());

        // My bookmarks (我的书签) lists them and opens one's document at its page
        MyBookMarksActivity mine = Robolectric.buildActivity(MyBookMarksActivity.class).setup().get();
        RecyclerView list = mine.findViewById(R.id.recyclerView);
        // At least the two marks added above must be listed before its first row is tapped.
        waitFor(() -> list.getAdapter().getItemCount() >= 2);
        tapRow(list, 0);
        // Row 0 is the page 2 mark, so the document opens at "2/2页".
        BookAnswerDetailActivity marked = open(shadowOf(app).getNextStartedActivity());
        waitFor(() -> text(marked, R.id.tvPageNumber).length() > 0);
        assertEquals("2/2页", text(marked, R.id.tvPageNumber));

        // The reader is still on page 2, so this tap removes that page's mark, leaving one.
        page.findViewById(R.id.ivCollectMark).performClick(); // page 2 is marked: removes it
        waitFor(() -> marks.getAdapter().getItemCount() == 1);
        page.findViewById(R.id.ivLast).performClick();
        page.findViewById(R.id.ivCollectMark).performClick();
        waitFor(() -> marks.getAdapter().getItemCount() == 0);
        page.findViewById(R.id.tvMark).performClick();
        assertTrue(page.findViewById(R.id.rlMarkNoData).isShown());
    }

    @Test
    public void aPdfIsDownloadedAndTurnedAfterAFailedDownload() throws Exception {
        // The PDF is taken off the server so the first download fails, and kept to be put back
        // afterwards.
        String pdf = server.files.remove("B2.pdf");
        BookAnswerDetailActivity failed = open(tapDocument("B2", "0"));
        // Waits until the loading dialog has appeared and then been dismissed.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && !ShadowDialog.getLatestDialog().isShowing());
        assertFalse(ShadowDialog.getLatestDialog().isShowing()); // the loading dialog, closed
        assertEquals("", text(failed, R.id.tvPdfPage));

        server.files.put("B2.pdf", pdf);
        // The same detail screen is tapped again, now with the PDF back on the server.
        BookAnswerDetailActivity page = open(tapDocument("B2", "0"));
        waitFor(() -> text(page, R.id.tvPdfPage).length() > 0);
        // The PDF has three pages; two next taps reach 3/3 and one previous tap returns to 2/3.
        assertEquals("1/3页", text(page, R.id.tvPdfPage));
        assertTrue(page.findViewById(R.id.pdfView).isShown());
        page.findViewById(R.id.ivPdfNext).performClick();
        page.findViewById(R.id.ivPdfNext).performClick();
        assertEquals("3/3页", text(page, R.id.tvPdfPage));
        page.findViewById(R.id.ivPdfLast).performClick();
        assertEquals("2/3页", text(page, R.id.tvPdfPage));
    }

    @Test
    public void aWebDocumentOpensInTheBrowser() throws Exception {
        // Book type "1" makes the answer screen finish itself and start the browser with the
        // document's page.
        BookAnswerDetailActivity page = open(tapDocument("P1", "1"));
        waitFor(page::isFinishing);
        Intent browser = shadowOf(app).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), browser.getComponent().getClassName());
        // The browser gets the server's base URL plus the document's page path.
        assertEquals(server.url() + "pages/answerD3", browser.getStringExtra("url"));
        assertTrue(browser.getBooleanExtra("isSeeAns", false));
    }

    @Test
    public void sharesToWeChatAndQqAndShowsTheSuspensionBanner() throws Exception {
        BookAnswerDetailActivity page = open(tapDocument("B1", "0"));
        View banner = page.findViewById(R.id.suspensionLayout);
        waitFor(() -> page.findViewById(R.id.img_close).isShown());
        // A down and up touch at (10, 60) on the banner open the agreement page in the browser.
        banner.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 60, 0));
        banner.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 60, 0));
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(server.url() + "pages/agreement", opened.getStringExtra("url"));
        page.findViewById(R.id.img_close).performClick();
        assertFalse(banner.isShown());

        page.findViewById(R.id.llShare).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.llWeChat).performClick();
        // With no WeChat in the test environment, sharing there only shows this toast.
        assertEquals("您未安装最新版本微信，请安装或升级微信版本", ShadowToast.getTextOfLatestToast());
        // A non-null nextResult is set on the Tencent class; the null checked after sharing shows
        // the QQ share took it.
        Tencent.nextResult = new Object();
        page.findViewById(R.id.llShare).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.llQQ).performClick();
        assertNull(Tencent.nextResult); // handed to QQ, which reported it
    }

    @Test
    public void aPageReadLongEnoughCountsTowardsTheDailyFreeViews() throws Exception {
        AppConfig config = AppConfig.getInstance();
        // The daily limit is read from preferences, falling back to the config's defaultPageSize.
        int max = (int) AppPrefs.getPref(app, AppPrefs.SEE_AD_COUNT_MAX, config.defaultPageSize);
        // One free view is left before the limit; with a limit of 10 the count starts at 9.
        AppPrefs.putPref(app, AppPrefs.SEE_AD_COUNT, max - 1);
        AppPrefs.putPref(app, AppPrefs.SEE_AD_TIME, System.currentTimeMillis());

        BookAnswerDetailActivity left = open(tapDocument("B1", "0"));
        waitFor(() -> text(left, R.id.tvPageNumber).length() > 0);
        left.finish(); // left before the time: not counted
        // Finishing the screen before timeoutMillis has passed leaves the count unchanged.
        shadowOf(Looper.getMainLooper()).idleFor(config.timeoutMillis, TimeUnit.MILLISECONDS);
        assertEquals(max - 1, AppPrefs.getPref(app, AppPrefs.SEE_AD_COUNT, 0));

        BookAnswerDetailActivity page = open(tapDocument("B1", "0"));
        waitFor(() -> text(page, R.id.tvPageNumber).length() > 0);
        // Staying on the page for timeoutMillis adds one view, so the count reaches the limit.
        shadowOf(Looper.getMainLooper()).idleFor(config.timeoutMillis, TimeUnit.MILLISECONDS);
        assertEquals(max, AppPrefs.getPref(app, AppPrefs.SEE_AD_COUNT, 0));

        // With the limit reached, the tap on the reused detail screen starts no activity and only
        // shows the ad toast.
        assertNull(tapDocument("B1", "0")); // no free views left today: the ad gate, not the page
        assertEquals("诶嘿！你幸运的跳过了一次广告", ((TextView) ShadowToast.getLatestToast().getView()
                .findViewById(R.id.tvToast)).getText().toString());
    }

    @Test
    public void aDocumentThatIsNotThereShowsNoData() throws Exception {
        // Opened directly with a document id the backend does not have, rather than through the
        // detail screen.
        BookAnswerDetailActivity page = Robolectric.buildActivity(BookAnswerDetailActivity.class,
                new Intent().putExtra("bookId", "B1").putExtra("docId", "D9").putExtra("position", 0)).setup().get();
        // The view is looked up on each poll because it may not exist until the backend has
        // answered.
        waitFor(() -> page.findViewById(R.id.tvNoData) != null);
        assertTrue(page.findViewById(R.id.tvNoData).isShown());
        assertFalse(page.findViewById(R.id.llBottom).isShown());
    }
}
