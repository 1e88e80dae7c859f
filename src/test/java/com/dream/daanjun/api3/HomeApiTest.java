/*
 * Checks HomeApi's search requests against the seed data: keyword with category, ISBN, a second
 * page, and a missing keyword.
 */
package com.dream.daanjun.api3;

import static org.junit.Assert.assertEquals;

import com.dream.daanjun.BackendTest;
import com.dream.daanjun.mhome.model.bean.AdvancedSearchBean;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class HomeApiTest extends BackendTest {

    /**
     * Book ids of a reply in list order; a call that brought no result fails here with a
     * NullPointerException.
     */
    private static List<String> ids(Call<AdvancedSearchBean> call) {
        List<String> ids = new ArrayList<>();
        call.result.getData().getBooks().forEach(book -> ids.add(book.getBookId()));
        return ids;
    }

    @Test
    public void searchFiltersByKeywordCategoryIsbnAndPage() throws Exception {
        assertEquals(Arrays.asList("B1"), ids(call(c -> HomeApi.searchMore("more", "高等", "89", "1", "15", c))));
        assertEquals(Arrays.asList("B2"), ids(call(c -> HomeApi.searchIsbn("isbn", "9787513567282", 1, 99, c))));
        // Page 2 with 3 books a page holds only P2, and hasNextPage comes back as the string
        // false.
        Call<AdvancedSearchBean> secondPage = call(c -> HomeApi.searchMore("more", "", "", "2", "3", c));
        assertEquals(Arrays.asList("P2"), ids(secondPage));
        assertEquals("false", secondPage.result.getData().getHasNextPage());

        // A null keyword leaves only the error event, with no start or result recorded.
        Call<AdvancedSearchBean> noKeyword = call(c -> HomeApi.searchMore("more", null, "89", "1", "15", c));
        assertEquals(Arrays.asList("error:keyword为空"), noKeyword.events);
    }
}
