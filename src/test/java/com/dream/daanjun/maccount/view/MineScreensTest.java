package com.dream.daanjun.maccount.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dream.daanjun.BackendTest;
import com.dream.daanjun.R;
import com.dream.daanjun.book.request.BookRequestHelper;
import com.dream.daanjun.classroom.ClassroomApi;
import com.dream.daanjun.config.AppConfig;
import com.dream.daanjun.config.EventConstants;
import com.dream.daanjun.config.other.MessageEvent;
import com.dream.daanjun.maccount.view.activity.CollectListActivity;
import com.dream.daanjun.maccount.view.activity.MyClassActivity;
import com.dream.daanjun.maccount.view.activity.MySubtractActivity;
import com.dream.daanjun.maccount.view.activity.NeedAnswerActivity;
import com.dream.daanjun.maccount.model.bean.CourseInfo;
import com.dream.daanjun.maccount.view.fragment.BuyListFragment;
import com.dream.daanjun.maccount.view.fragment.ClassCollectListFragment;
import com.dream.daanjun.maccount.view.fragment.MineFragment;
import com.dream.daanjun.mstart.model.bean.UserDataBean;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;

/** The 我的 tab and the screens it opens show their first data from the backend stand-in. */
public class MineScreensTest extends BackendTest {

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static BaseQuickAdapter<?, ?> list(android.app.Activity screen, int id) {
        return (BaseQuickAdapter<?, ?>) ((RecyclerView) screen.findViewById(id)).getAdapter();
    }

    @Test
    public void mineTabShowsTheProfileSignedOutThenSignedIn() {
        AppCompatActivity host = Robolectric.setupActivity(AppCompatActivity.class);
        MineFragment mine = new MineFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, mine).commitNow();
        assertEquals("欢迎登录", text(mine.getView(), R.id.tvUserName));

        AppConfig.getInstance().setUserData(new UserDataBean.DataBean("7", "t", "小明", "", 1, "北大", "数学", "大一", "", 0));
        EventBus.getDefault().postSticky(new MessageEvent(EventConstants.getInstance().loginSuccessEvent));
        EventBus.getDefault().removeStickyEvent(MessageEvent.class);
        assertEquals("小明", text(mine.getView(), R.id.tvUserName));
        assertEquals("北大\n数学·大一", text(mine.getView(), R.id.tvUserUn));
    }

    @Test
    public void myCoursesShowTheBoughtThenTheCollectedCourses() throws Exception {
        signIn("13800000021");
        call((Call<com.dream.daanjun.mclassroom.model.bean.BaseBean> c) -> ClassroomApi.getGoodsUnify("collect", "1", c));
        MyClassActivity screen = Robolectric.setupActivity(MyClassActivity.class);
        waitFor(() -> screen.findViewById(R.id.empty).getVisibility() == View.VISIBLE);
        assertEquals("您还没有购买课程哦", text(screen.findViewById(R.id.frameLayout), R.id.emptyTitle));

        screen.findViewById(R.id.btnCollect).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView collected = null;
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (f instanceof ClassCollectListFragment) collected = f.getView().findViewById(R.id.recyclerView);
        }
        BaseQuickAdapter<?, ?> courses = (BaseQuickAdapter<?, ?>) collected.getAdapter();
        waitFor(() -> !courses.getData().isEmpty());
        assertEquals("考研数学基础班", ((CourseInfo) courses.getData().get(0)).getName());
    }

    @Test
    public void couponsListTheUsersCoupons() throws Exception {
        signIn("13800000022");
        call((Call<com.dream.daanjun.mclassroom.model.bean.BaseBean> c) -> ClassroomApi.receiveCoupon("receive", "1", c));
        MySubtractActivity screen = Robolectric.setupActivity(MySubtractActivity.class);
        waitFor(() -> !list(screen, R.id.rvList).getData().isEmpty());
        assertEquals(1, list(screen, R.id.rvList).getData().size());
    }

    @Test
    public void askForAnswerFetchesTheUploadTokenAndOffersOnePhoto() throws Exception {
        signIn("13800000023");
        AppConfig.getInstance().noticeText = "";
        NeedAnswerActivity screen = Robolectric.setupActivity(NeedAnswerActivity.class);
        waitFor(() -> !AppConfig.getInstance().noticeText.isEmpty());
        assertFalse(AppConfig.getInstance().noticeText.isEmpty());
        assertEquals(1, ((RecyclerView) screen.findViewById(R.id.recyclerView1)).getAdapter().getItemCount());
    }

    @Test
    public void collectedBooksListTheUsersBooksAndTheBoughtTabItsNone() throws Exception {
        signIn("13800000024");
        call((Call<com.dream.daanjun.mstart.model.bean.BaseBean> c) -> BookRequestHelper.collectBook("collect", "0", "B1", c));
        CollectListActivity screen = Robolectric.setupActivity(CollectListActivity.class);
        com.alrevio.applibrary.brvah.BaseQuickAdapter<?, ?> books = (com.alrevio.applibrary.brvah.BaseQuickAdapter<?, ?>)
                ((RecyclerView) screen.findViewById(R.id.recyclerView)).getAdapter();
        waitFor(() -> !books.getData().isEmpty());
        assertEquals(1, books.getData().size());

        screen.findViewById(R.id.btnBuy).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View bought = null;
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (f instanceof BuyListFragment) bought = f.getView().findViewById(R.id.errorHintView);
        }
        View noOrder = bought;
        waitFor(() -> noOrder.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, noOrder.getVisibility());
    }
}
