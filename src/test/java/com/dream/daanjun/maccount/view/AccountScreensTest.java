package com.dream.daanjun.maccount.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dream.daanjun.BackendTest;
import com.dream.daanjun.R;
import com.dream.daanjun.book.request.BookRequestHelper;
import com.dream.daanjun.maccount.view.activity.AboutUsActivity;
import com.dream.daanjun.maccount.view.activity.AccountSetActivity;
import com.dream.daanjun.maccount.view.activity.CloseAccountActivity;
import com.dream.daanjun.maccount.view.activity.MyBookMarksActivity;
import com.dream.daanjun.maccount.view.activity.RelevanceWeichatProgressActivity;
import com.dream.daanjun.maccount.view.activity.UserDataActivity;
import com.dream.daanjun.maccount.view.adapter.MyBookMarksAdapter;
import com.dream.daanjun.mstart.model.bean.BaseBean;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The account screens open and show their first data from the backend stand-in. */
public class AccountScreensTest extends BackendTest {

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void userDataShowsTheProfileFromTheBackend() throws Exception {
        signIn("13800000011");
        UserDataActivity screen = Robolectric.setupActivity(UserDataActivity.class);
        waitFor(() -> "用户0011".equals(text(screen, R.id.etNickName)));
        assertEquals("用户0011", text(screen, R.id.etNickName));
    }

    @Test
    public void bookmarksListTheUsersBookmarks() throws Exception {
        signIn("13800000012");
        call((Call<BaseBean> c) -> BookRequestHelper.addBookmark("mark", "D1", "2", "函数的极限", c));
        MyBookMarksActivity screen = Robolectric.setupActivity(MyBookMarksActivity.class);
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        MyBookMarksAdapter marks = (MyBookMarksAdapter) list.getAdapter();
        waitFor(() -> !marks.getData().isEmpty());
        list.layout(0, 0, 480, 800);
        assertEquals("函数的极限", ((TextView) list.getChildAt(0).findViewById(R.id.tvName)).getText().toString());
    }

    @Test
    public void aboutShowsTheVersionAndAccountSettingsOpenTheirPages() {
        AboutUsActivity about = Robolectric.setupActivity(AboutUsActivity.class);
        assertTrue(text(about, R.id.tvVersion).contains("v1.4.5"));
        about.findViewById(R.id.tvCooperation).performClick();
        assertEquals(RelevanceWeichatProgressActivity.class.getName(),
                shadowOf(about).getNextStartedActivity().getComponent().getClassName());

        AccountSetActivity settings = Robolectric.setupActivity(AccountSetActivity.class);
        settings.findViewById(R.id.tvCloseAccount).performClick();
        assertEquals(CloseAccountActivity.class.getName(),
                shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void closeAccountAndMiniProgramPagesOpen() {
        CloseAccountActivity close = Robolectric.setupActivity(CloseAccountActivity.class);
        assertEquals(View.VISIBLE, close.findViewById(R.id.layouApplication).getVisibility());
        close.findViewById(R.id.btnNext).performClick();
        assertEquals(View.VISIBLE, close.findViewById(R.id.layouApplicationConfirm).getVisibility());

        RelevanceWeichatProgressActivity relevance = Robolectric.setupActivity(RelevanceWeichatProgressActivity.class);
        assertTrue(text(relevance, R.id.tvWeiChatProgressId).contains("APPID"));
    }
}
