package com.dream.daanjun.book.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dream.daanjun.BackendTest;
import com.dream.daanjun.api3.HomeApi;
import com.dream.daanjun.mbookrack.model.bean.BookDocDetailBean;
import com.dream.daanjun.mhome.model.bean.BookshelfBean;
import com.dream.daanjun.mstart.model.bean.BaseBean;

import org.junit.Test;

import java.util.Arrays;

public class BookRequestHelperTest extends BackendTest {

    @Test
    public void collectedBooksAndBookmarksStayWithTheUser() throws Exception {
        // Before any sign-in, the bookmark request is refused with code 1001.
        Call<BaseBean> anonymous = call(c -> BookRequestHelper.addBookmark("mark", "D1", "1", "习题1-1", c));
        assertTrue(anonymous.events.contains("failure:1001"));

        signIn("13800000002");
        call((Call<BaseBean> c) -> BookRequestHelper.collectBook("collect", "0", "B1", c));
        // Page 1 of up to 100 entries, so the single collection is at index 0.
        Call<BookshelfBean> shelf = call(c -> HomeApi.getBookshelf("shelf", 0, 1, 100, c));
        assertEquals("B1", shelf.result.getData().getCollections().get(0).getId());
        call((Call<BaseBean> c) -> BookRequestHelper.cancelCollectBook("cancel", "0", "B1", c));
        shelf = call(c -> HomeApi.getBookshelf("shelf", 0, 1, 100, c));
        assertTrue(shelf.result.getData().getCollections().isEmpty());

        call((Call<BaseBean> c) -> BookRequestHelper.addBookmark("mark", "D1", "2", "习题1-2", c));
        Call<BookDocDetailBean> doc = call(c -> BookRequestHelper.loadBookDocDetail("doc", "B1", "D1", c));
        // The bookmark added on page 2 is the first one the document detail lists.
        BookDocDetailBean.DataBean.BookMarksBean mark = doc.result.getData().getBookMarks().get(0);
        assertEquals("2", mark.getPage());
        // Removal goes by the bookmark id the backend assigned, read from the detail reply.
        call((Call<BaseBean> c) -> BookRequestHelper.removeBookmark("unmark", "D1", mark.getBookmarkId(), c));
        doc = call(c -> BookRequestHelper.loadBookDocDetail("doc", "B1", "D1", c));
        assertTrue(doc.result.getData().getBookMarks().isEmpty());

        // An empty name yields only the error event.
        Call<BaseBean> noName = call(c -> BookRequestHelper.addBookmark("mark", "D1", "2", "", c));
        assertEquals(Arrays.asList("error:name为空"), noName.events);
    }
}
