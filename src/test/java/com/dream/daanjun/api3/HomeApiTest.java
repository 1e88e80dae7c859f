package com.dream.daanjun.api3;

import static org.junit.Assert.assertEquals;

import com.dream.daanjun.BackendTest;
import com.dream.daanjun.mhome.model.bean.AdvancedSearchBean;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class HomeApiTest extends BackendTest {

    private static List<String> ids(AdvancedSearchBean bean) {
        List<String> ids = new ArrayList<>();
        for (AdvancedSearchBean.DataBean.BooksBean book : bean.getData().getBooks()) {
            ids.add(book.getBookId());
        }
        return ids;
    }

    @Test
    public void searchFiltersByKeywordCategoryIsbnAndPage() throws Exception {
        Call<AdvancedSearchBean> inCategory = new Call<>();
        HomeApi.searchMore("more", "高等", "89", "1", "15", inCategory);
        assertEquals(Arrays.asList("B1"), ids(await(inCategory).result));

        Call<AdvancedSearchBean> isbn = new Call<>();
        HomeApi.searchIsbn("isbn", "9787513567282", 1, 99, isbn);
        assertEquals(Arrays.asList("B2"), ids(await(isbn).result));

        Call<AdvancedSearchBean> secondPage = new Call<>();
        HomeApi.searchMore("more", "", "", "2", "3", secondPage);
        assertEquals(Arrays.asList("P2"), ids(await(secondPage).result));
        assertEquals("false", secondPage.result.getData().getHasNextPage());

        Call<AdvancedSearchBean> noKeyword = new Call<>();
        HomeApi.searchMore("more", null, "89", "1", "15", noKeyword);
        assertEquals(Arrays.asList("error:keyword为空"), noKeyword.events);
    }
}
