package com.dream.daanjun.mhome.view;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alrevio.applibrary.tagcontainerlayout.TagContainerLayout;
import com.dream.daanjun.BackendTest;
import com.dream.daanjun.R;
import com.dream.daanjun.book.request.BookRequestHelper;
import com.dream.daanjun.config.callback.RequestCallback;
import com.dream.daanjun.config.helper.AppFlavor;
import com.dream.daanjun.maccount.model.request.RequestMyFoot;
import com.dream.daanjun.maccount.view.activity.RecordActivity;
import com.dream.daanjun.mhome.model.bean.BannerBean;
import com.dream.daanjun.mhome.view.activity.CertificateActivity;
import com.dream.daanjun.mhome.view.activity.NewSearchActivity;
import com.dream.daanjun.mhome.view.activity.PostgraduateActivity;
import com.dream.daanjun.mhome.view.activity.SearchMoreActivity;
import com.dream.daanjun.mhome.view.fragment.ClassAnswerFragment;
import com.dream.daanjun.mhome.view.fragment.ClassPaperFragment;
import com.dream.daanjun.mhome.view.fragment.HomeFragment;
import com.dream.daanjun.mstart.model.bean.BaseBean;
import com.dream.daanjun.network.UserDataManager;
import com.zhpan.bannerview.BannerViewPager;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Each screen of the home tab opens with its usual extras and shows its first data. */
public class HomeScreensTest extends BackendTest {

    private static <F extends Fragment> F host(F fragment) {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    /** The rows of a list's data (a load-more footer or a header aside). */
    private static int count(View list) {
        RecyclerView.Adapter<?> adapter = ((RecyclerView) list).getAdapter();
        if (adapter instanceof com.chad.library.adapter.base.BaseQuickAdapter) {
            return ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) adapter).getData().size();
        }
        return adapter == null ? 0 : adapter.getItemCount();
    }

    @Test
    public void homePageShowsBannersZonesAndTabs() throws Exception {
        HomeFragment home = host(new HomeFragment());
        BannerViewPager<BannerBean.DataBean, ?> banner = home.requireView().findViewById(R.id.bannerTop);
        waitFor(() -> banner.getData().size() == 2);
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertEquals(2, count(home.requireView().findViewById(R.id.rvZone)));
        assertEquals(2, ((ViewPager) home.requireView().findViewById(R.id.viewpager)).getAdapter().getCount());
    }

    @Test
    public void shelfTabsShowTheCollectedBooksAndPapers() throws Exception {
        signIn("13800000011");
        call((Call<BaseBean> c) -> BookRequestHelper.collectBook("collect", "0", "B1", c));
        ClassAnswerFragment shelf = host(ClassAnswerFragment.Companion.newInstance());
        View list = shelf.requireView().findViewById(R.id.book_list);
        waitFor(() -> count(list) == 2);
        assertEquals(2, count(list));

        call((Call<BaseBean> c) -> BookRequestHelper.collectBook("collect", "1", "P1", c));
        ClassPaperFragment papers = host(ClassPaperFragment.Companion.newInstance());
        View paperList = papers.requireView().findViewById(R.id.book_list);
        waitFor(() -> count(paperList) == 1);
        assertEquals(1, count(paperList));
    }

    @Test
    public void certificateAreaShowsItsCategoriesAndTheFirstOnesBooks() throws Exception {
        CertificateActivity area = Robolectric.buildActivity(CertificateActivity.class).setup().get();
        ViewPager pager = area.findViewById(R.id.viewPager);
        waitFor(() -> pager.getAdapter() != null);
        assertEquals(3, pager.getAdapter().getCount()); // 最近打开, 四六级, 计算机二级
        assertEquals(1, pager.getCurrentItem());
        View list = area.getSupportFragmentManager().getFragments().get(1).requireView().findViewById(R.id.recyclerView);
        waitFor(() -> count(list) == 1);
        assertEquals(1, count(list));
    }

    @Test
    public void postgraduateAreaShowsItsCategories() throws Exception {
        PostgraduateActivity area = Robolectric.buildActivity(PostgraduateActivity.class).setup().get();
        View types = area.findViewById(R.id.rvType);
        waitFor(() -> count(types) == 1);
        assertEquals(1, count(types));
    }

    @Test
    public void searchShowsHotWordsThenTheBooksFoundByCategory() throws Exception {
        NewSearchActivity search = Robolectric.buildActivity(NewSearchActivity.class).setup().get();
        TagContainerLayout hot = search.findViewById(R.id.tagHot);
        waitFor(() -> hot.getChildCount() == 3);
        hot.getChildAt(0).performClick(); // 高等数学: a textbook (考研专区) and a paper (期末考试)
        View results = search.findViewById(R.id.recyclerView);
        waitFor(() -> count(results) == 2);
        assertEquals(2, count(results));
    }

    @Test
    public void searchResultsListTheCategorysBooks() throws Exception {
        AppFlavor.INSTANCE.setFlavor("answer");
        SearchMoreActivity more = Robolectric.buildActivity(SearchMoreActivity.class,
                new Intent().putExtra("cateName", "大学").putExtra("cateId", "11")).setup().get();
        View list = more.findViewById(R.id.recyclerView);
        waitFor(() -> count(list) == 1);
        assertEquals("作者: 郑树棠", ((TextView) ((RecyclerView) list).getChildAt(0).findViewById(R.id.tvAuthor)).getText().toString());
    }

    @Test
    public void recordsListTheBooksOpened() throws Exception {
        signIn("13800000012");
        boolean[] recorded = {false};
        UserDataManager.getInstance().createBrowsing("record", new RequestMyFoot("B2"), new RequestCallback<BaseBean>() {
            public void onSuccess(BaseBean entity) { recorded[0] = true; }
            public void onFailure(String errorCode, String errorMsg) {}
            public void onError(String message) {}
            public void onStart() {}
            public void onComplete() {}
        });
        waitFor(() -> recorded[0]);
        RecordActivity records = Robolectric.buildActivity(RecordActivity.class).setup().get();
        View list = records.findViewById(R.id.recyclerView);
        waitFor(() -> count(list) == 1);
        assertEquals(1, count(list));
    }
}
