/*
 * Robolectric tests of the book detail screen, using the shared Screens helpers to count and tap
 * rows, read text and toasts, and get the intent a tap starts. One test toggles collecting a book
 * and checks the shelf through the bookshelf API; signed out, the same button leads to sign-in.
 * The other expands the catalogue and checks that a section opens the sign-in screen when signed
 * out, the answer screen when signed in, and nothing but the ad toast once the free views are used
 * up. Each detail screen is built fresh, and the helper waits until its single document row has
 * loaded.
 */
package com.dream.daanjun.mbookrack.view;

import static com.dream.daanjun.mhome.view.Screens.onReply;
import static com.dream.daanjun.mhome.view.Screens.row;
import static com.dream.daanjun.mhome.view.Screens.rows;
import static com.dream.daanjun.mhome.view.Screens.tap;
import static com.dream.daanjun.mhome.view.Screens.text;
import static com.dream.daanjun.mhome.view.Screens.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;

import com.dream.daanjun.BackendTest;
import com.dream.daanjun.R;
import com.dream.daanjun.api3.HomeApi;
import com.dream.daanjun.config.helper.AppPrefs;
import com.dream.daanjun.mbookrack.view.activity.BookAnswerDetailActivity;
import com.dream.daanjun.mbookrack.view.activity.BookDetailNewActivity;
import com.dream.daanjun.mhome.model.bean.BookshelfBean;
import com.dream.daanjun.mstart.view.activity.NewLoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The book detail screen that search results and the shelf open, and the answers it leads to. */
public class BookScreensTest extends BackendTest {

    /**
     * Book type "0" is passed in every case; the wait for exactly one document row means the
     * backend's data for the book has arrived.
     */
    private BookDetailNewActivity detail(String bookId) throws InterruptedException {
        BookDetailNewActivity detail = Robolectric.buildActivity(BookDetailNewActivity.class,
                new Intent().putExtra("bookId", bookId).putExtra("bookType", "0")).setup().get();
        waitFor(() -> rows(detail.findViewById(R.id.rvDocs)) == 1);
        return detail;
    }

    @Test
    public void detailShowsTheBookAndCollectsItOnceSignedIn() throws Exception {
        BookDetailNewActivity signedOut = detail("B1");
        assertEquals("高等数学 第七版 上册", text(signedOut.getWindow().getDecorView(), R.id.tvName));
        // Signed out, the collect button opens the sign-in screen instead of collecting.
        assertEquals(NewLoginActivity.class.getName(), tap(signedOut.findViewById(R.id.tvCollect)).getComponent().getClassName());

        signIn("13800000071");
        BookDetailNewActivity book = detail("B1");
        View collect = book.findViewById(R.id.tvCollect);
        assertEquals("收藏", text(collect, View.NO_ID));
        collect.performClick();
        waitFor(() -> "已收藏".equals(text(collect, View.NO_ID)));
        // The shelf is fetched through the API with paging arguments of 1 and 100, and its first
        // collection must be the book just collected.
        Call<BookshelfBean> shelf = call(c -> HomeApi.getBookshelf("shelf", 0, 1, 100, c));
        assertEquals("B1", shelf.result.getData().getCollections().get(0).getId());
        // A second tap removes it again, leaving the shelf's collections empty.
        collect.performClick();
        waitFor(() -> "收藏".equals(text(collect, View.NO_ID)));
        assertTrue(call((Call<BookshelfBean> c) -> HomeApi.getBookshelf("shelf", 0, 1, 100, c)).result.getData().getCollections().isEmpty());
    }

    @Test
    public void catalogueOpensAnswersWhileFreeViewsLastThenAfterAnAd() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        BookDetailNewActivity signedOut = detail("B1");
        View catalogue = signedOut.findViewById(R.id.rvCatalog);
        // Expanding the single chapter shows three rows, and row 2 is a section; signed out, it
        // leads to the sign-in screen.
        waitFor(() -> rows(catalogue) == 1); // one chapter, folded
        row(catalogue, 0).performClick();
        assertEquals(3, rows(catalogue));
        assertEquals(NewLoginActivity.class.getName(), tap(row(catalogue, 2)).getComponent().getClassName());

        signIn("13800000072");
        BookDetailNewActivity book = detail("B1");
        View sections = book.findViewById(R.id.rvCatalog);
        waitFor(() -> rows(sections) == 1);
        row(sections, 0).performClick();
        // Signed in, the same section opens the answer screen for document D1.
        Intent answer = tap(row(sections, 2));
        assertEquals(BookAnswerDetailActivity.class.getName(), answer.getComponent().getClassName());
        assertEquals("D1", answer.getStringExtra("docId"));

        AppPrefs.putPref(book, AppPrefs.SEE_AD_COUNT, 10); // today's free views used up
        // With the count at 10 the tap starts no activity; the next tap opens the answer screen
        // again.
        assertNull(tap(row(sections, 2)));
        assertEquals("诶嘿！你幸运的跳过了一次广告", toast()); // the ad stand-in shows none
        assertEquals(BookAnswerDetailActivity.class.getName(), tap(row(sections, 2)).getComponent().getClassName());

        Intent fromDoc = onReply(tap(row(book.findViewById(R.id.rvDocs), 0))); // its id comes from the backend first
        assertEquals("D1", fromDoc.getStringExtra("docId"));
    }
}
