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
        Call<BaseBean> anonymous = new Call<>();
        BookRequestHelper.addBookmark("mark", "D1", "1", "习题1-1", anonymous);
        assertTrue(await(anonymous).events.contains("failure:1001"));

        signIn("13800000002");
        await(call((Call<BaseBean> c) -> BookRequestHelper.collectBook("collect", "0", "B1", c)));
        Call<BookshelfBean> shelf = call(c -> HomeApi.getBookshelf("shelf", 0, 1, 100, c));
        assertEquals("B1", await(shelf).result.getData().getCollections().get(0).getId());
        await(call((Call<BaseBean> c) -> BookRequestHelper.cancelCollectBook("cancel", "0", "B1", c)));
        Call<BookshelfBean> empty = call(c -> HomeApi.getBookshelf("shelf", 0, 1, 100, c));
        assertTrue(await(empty).result.getData().getCollections().isEmpty());

        await(call((Call<BaseBean> c) -> BookRequestHelper.addBookmark("mark", "D1", "2", "习题1-2", c)));
        Call<BookDocDetailBean> doc = call(c -> BookRequestHelper.loadBookDocDetail("doc", "B1", "D1", c));
        BookDocDetailBean.DataBean.BookMarksBean mark = await(doc).result.getData().getBookMarks().get(0);
        assertEquals("2", mark.getPage());
        Call<BaseBean> removed = call(c -> BookRequestHelper.removeBookmark("unmark", "D1", mark.getBookmarkId(), c));
        assertTrue(await(removed).events.contains("result"));
        Call<BaseBean> again = call(c -> BookRequestHelper.removeBookmark("unmark", "D1", mark.getBookmarkId(), c));
        assertTrue(await(again).events.contains("failure:1004"));

        Call<BaseBean> noName = new Call<>();
        BookRequestHelper.addBookmark("mark", "D1", "2", "", noName);
        assertEquals(Arrays.asList("error:name为空"), noName.events);
    }
}
