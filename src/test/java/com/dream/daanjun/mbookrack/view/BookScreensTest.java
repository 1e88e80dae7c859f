package com.dream.daanjun.mbookrack.view;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dream.daanjun.BackendTest;
import com.dream.daanjun.R;
import com.dream.daanjun.mbookrack.view.activity.BookAnswerDetailActivity;
import com.dream.daanjun.mbookrack.view.activity.BookDetailNewActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The book screens open with their usual extras and show their first data. */
public class BookScreensTest extends BackendTest {

    @Test
    public void bookDetailShowsTheBookItsAnswersAndCatalogue() throws Exception {
        BookDetailNewActivity detail = Robolectric.buildActivity(BookDetailNewActivity.class,
                new Intent().putExtra("bookId", "B1").putExtra("bookType", "0")).setup().get();
        RecyclerView catalogue = detail.findViewById(R.id.rvCatalog);
        waitFor(() -> catalogue.getAdapter().getItemCount() == 1);
        assertEquals("高等数学 第七版 上册", ((TextView) detail.findViewById(R.id.tvName)).getText().toString());
        assertEquals(1, ((RecyclerView) detail.findViewById(R.id.rvDocs)).getAdapter().getItemCount());
        assertEquals(1, catalogue.getAdapter().getItemCount()); // one chapter, collapsed
    }

    @Test
    public void answerPageShowsTheDocumentsFirstPage() throws Exception {
        BookAnswerDetailActivity answer = Robolectric.buildActivity(BookAnswerDetailActivity.class,
                new Intent().putExtra("bookId", "B1").putExtra("docId", "D1").putExtra("position", 0)).setup().get();
        TextView page = answer.findViewById(R.id.tvPageNumber);
        waitFor(() -> page.getText().length() > 0);
        assertEquals("1/2页", page.getText().toString());
    }
}
