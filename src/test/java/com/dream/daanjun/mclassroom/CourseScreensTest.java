/*
 * Robolectric tests of the course tab in the main screen, a course's detail with its player and
 * catalogue, the coupon lists and paying through WeChat. The helper settle polls waitFor while
 * advancing the main looper 50 ms at a time, so posted work, delays and frames all run. The helper
 * tap scrolls a row into view before clicking it, and detail opens a course on its catalogue page.
 * Tests change the backend's data through server.list and pay orders with server.pay partway
 * through, and sticky EventBus events are cleared after each test so none carries into the next.
 */
package com.dream.daanjun.mclassroom;

import static com.dream.daanjun.mhome.view.Screens.marked;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import cc.seldatec.lib_playerui.component.BulletView;
import cc.seldatec.playerui.BulletSettings;
import com.blankj.utilcode.util.Utils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.loadmore.LoadMoreStatus;
import com.dream.daanjun.BackendTest;
import com.dream.daanjun.R;
import com.dream.daanjun.classroom.ClassroomApi;
import com.dream.daanjun.config.helper.AppFlavor;
import com.dream.daanjun.maccount.view.activity.MyClassActivity;
import com.dream.daanjun.maccount.view.activity.MySubtractActivity;
import com.dream.daanjun.mclassroom.model.bean.BaseBean;
import com.dream.daanjun.mclassroom.model.bean.Catalog;
import com.dream.daanjun.mclassroom.model.bean.CouponItemBean;
import com.dream.daanjun.mclassroom.view.activity.ClassRoomDetailActivity;
import com.dream.daanjun.mclassroom.view.fragment.ClassFragment;
import com.dream.daanjun.mstart.view.activity.MainActivity;
import com.dream.daanjun.mstart.view.activity.NewLoginActivity;
import com.dream.daanjun.wxapi.WXPayEntryActivity;
import com.dream.daanjun.wxapi.WeChatApp;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.qmuiteam.qmui.widget.pullLayout.QMUIPullLayout;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.zhpan.bannerview.BannerViewPager;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.OutputStream;
import java.io.PrintStream;
import java.util.List;
import java.util.concurrent.TimeUnit;

import backend.BackendServer;

/** The course tab, a course's detail with its player and catalogue, and buying it, as a user runs them. */
public class CourseScreensTest extends BackendTest {

    @Before
    public void startUtils() {
        Utils.init(RuntimeEnvironment.getApplication()); // as utilcode's provider does at each start
    }

    @After
    public void dropStickyEvents() {
        // EventBus hands a sticky event to any subscriber that registers later, so one test's
        // events would otherwise reach screens built in the next.
        EventBus.getDefault().removeAllStickyEvents();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    private static String lastToast() {
        // Toasts here use a custom layout, so their text is read from its tvToast view.
        return text(ShadowToast.getLatestToast().getView(), R.id.tvToast);
    }

    private static List<?> data(RecyclerView list) {
        // Every list checked here uses a BaseQuickAdapter; any other adapter makes this cast
        // throw.
        return ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData();
    }

    /** Lets the main looper run, frames included, until the condition holds. */
    private static void settle(java.util.function.BooleanSupplier condition) throws InterruptedException {
        waitFor(() -> {
            // Advancing the looper before each check lets delayed posts and layout passes run.
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
            return condition.getAsBoolean();
        });
    }

    private static void tap(RecyclerView list, int position, int id) throws InterruptedException {
        // Scrolling first makes the row lay out; a row off screen has no view holder to click.
        list.scrollToPosition(position);
        settle(() -> list.findViewHolderForAdapterPosition(position) != null);
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        (id == 0 ? row : row.findViewById(id)).performClick();
        // Runs the work the click posted before the caller checks its result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The coupon button of the list's row. */
    private static ImageView button(RecyclerView list, int position) throws InterruptedException {
        settle(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.btnSubtract);
    }

    /** The screen started last. */
    private static String startedActivity(Activity from) {
        String last = null;
        // Drains the whole queue of started intents, so a later call sees only screens started
        // after this one; returns null if nothing was started.
        for (Intent next; (next = shadowOf(from.getApplication()).getNextStartedActivity()) != null; ) {
            last = next.getComponent().getClassName();
        }
        return last;
    }

    private MainActivity courseTab() throws InterruptedException {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // This tab button opens the course tab, which is ready once the coupon list holds data.
        main.findViewById(R.id.llTab3).performClick();
        RecyclerView coupons = main.findViewById(R.id.rvCoupon);
        settle(() -> coupons.getAdapter() != null && !data(coupons).isEmpty());
        return main;
    }

    @Test
    public void theCourseTabShowsItsTypesBannersAndCoursesPageByPageAndAPullRefreshesIt() throws Exception {
        signIn("13800000081");
        MainActivity main = courseTab();
        Fragment classTab = null;
        // Searches the main screen's fragments for the course tab; if several matched, the last
        // would be used.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof ClassFragment) classTab = f;
        }
        View tab = classTab.getView();
        BannerViewPager<?, ?> top = tab.findViewById(R.id.classBannerTop);
        BannerViewPager<?, ?> hot = tab.findViewById(R.id.classBannerSub);
        ViewPager types = tab.findViewById(R.id.viewpager);
        // Both banners and the type pager are filled from the backend, so all three are waited
        // for.
        settle(() -> top.getData().size() > 0 && hot.getData().size() > 0 && types.getAdapter() != null);
        assertEquals("热门好课", text(tab, R.id.tvBannerTag));
        assertEquals("名师精讲", text(tab, R.id.tvClassTag));
        assertEquals("考研数学基础班", text(hot, R.id.tvTitle));
        assertEquals(2, types.getAdapter().getCount());
        assertEquals("英语", types.getAdapter().getPageTitle(1));

        // The English courses: eight on the first page, the ninth when the list is scrolled to its end.
        types.setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView english = classTab.getChildFragmentManager().getFragments().get(1).getView().findViewById(R.id.recyclerViewClass);
        // The first page holds eight courses; scrolling to position 8 triggers a load-more that
        // brings the ninth.
        settle(() -> data(english).size() == 8);
        english.scrollToPosition(8);
        settle(() -> data(english).size() == 9);
        assertEquals(9, data(english).size());

        // A coupon received elsewhere is offered no more once a pull has reloaded the tab.
        RecyclerView coupons = tab.findViewById(R.id.rvCoupon);
        assertEquals(2, data(coupons).size());
        // The coupon is received through the API, not the screen, so the tab only learns of it
        // after a reload.
        call((Call<BaseBean> c) -> ClassroomApi.receiveCoupon("receive", "1", c));
        // The types come the other way round now, and one more: after the pull each page still shows
        // its own type's courses.
        JsonArray courseTypes = server.list("courseTypes");
        // Moving the first type to the end reverses the two, so English comes first, and a third
        // type with id 3 is appended.
        courseTypes.add(courseTypes.remove(0));
        JsonObject math = new JsonObject();
        math.addProperty("id", 3);
        math.addProperty("name", "数学");
        courseTypes.add(math);
        QMUIPullLayout pull = tab.findViewById(R.id.pull_layout);
        View target = tab.findViewById(R.id.scrollerLayout);
        // These nested-scroll calls act out a pull: an unconsumed dy of -400 drags the content
        // down, and stopping the scroll lets the layout refresh and settle.
        pull.onStartNestedScroll(target, target, ViewCompat.SCROLL_AXIS_VERTICAL, ViewCompat.TYPE_TOUCH);
        pull.onNestedScrollAccepted(target, target, ViewCompat.SCROLL_AXIS_VERTICAL, ViewCompat.TYPE_TOUCH);
        pull.onNestedScroll(target, 0, 0, 0, -400, ViewCompat.TYPE_TOUCH, new int[2]);
        pull.onStopNestedScroll(target, ViewCompat.TYPE_TOUCH);
        // While pulled, the scrolled content sits below its resting top.
        assertTrue(target.getTop() > 0);
        settle(() -> {
            pull.computeScroll(); // as each drawn frame does
            return data(coupons).size() == 1 && target.getTop() == 0;
        });
        // Only the coupon that was not received stays offered.
        assertEquals("过期券", ((CouponItemBean) data(coupons).get(0)).getTitle());
        assertEquals(0, target.getTop());
        // Waits for three types with English first and for layout to finish, since shownList
        // compares child positions with the pager's scroll offset.
        settle(() -> types.getAdapter().getCount() == 3 && "英语".equals(types.getAdapter().getPageTitle(0)) && !types.isLayoutRequested());
        assertEquals(9, data(shownList(types)).size());
    }

    /** The course list on the page the pager shows. */
    private static RecyclerView shownList(ViewPager pager) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            // The child whose left edge equals the pager's scroll offset is the one on screen;
            // null when no child lines up.
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) return pager.getChildAt(i).findViewById(R.id.recyclerViewClass);
        }
        return null;
    }

    private static LoadMoreStatus loadMore(RecyclerView list) {
        // Reads the state of the adapter's load-more footer, such as Fail or Complete.
        return ((BaseQuickAdapter<?, ?>) list.getAdapter()).getLoadMoreModule().getLoadMoreStatus();
    }

    @Test
    public void aPageThatFailedToLoadIsAskedForAgainFromTheListsFooter() throws Exception {
        // The English courses' second page, while the backend is out of reach.
        MainActivity main = courseTab();
        Fragment classTab = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof ClassFragment) classTab = f;
        }
        ViewPager types = classTab.getView().findViewById(R.id.viewpager);
        settle(() -> types.getAdapter() != null);
        types.setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView english = classTab.getChildFragmentManager().getFragments().get(1).getView().findViewById(R.id.recyclerViewClass);
        settle(() -> data(english).size() == 8);
        // The port is kept so the server can be restarted at the same address the app already
        // calls.
        int port = java.net.URI.create(server.url()).getPort();
        server.stop();
        english.scrollToPosition(8);
        // Scrolling to the end while the server is stopped makes the second page's request fail.
        settle(() -> loadMore(english) == LoadMoreStatus.Fail);
        // The restarted server loads the seed data again and discards its log output.
        server = BackendServer.start(port, "stubs/backend/seed.json", new PrintStream(OutputStream.nullOutputStream()));
        // With eight courses loaded, position 8 is the footer; tapping it in the Fail state asks
        // for the page again.
        tap(english, 8, 0);
        settle(() -> data(english).size() == 9);
        assertEquals(9, data(english).size());

        // The catalogue's second page, while the server has the course away.
        ClassRoomDetailActivity detail = detail("1");
        RecyclerView catalogue = detail.findViewById(R.id.rcCatalog);
        // Removing the course from the server's list makes the catalogue's next page fail; it is
        // added back at the end of the list.
        JsonElement course = server.list("courses").remove(0);
        catalogue.scrollToPosition(10);
        settle(() -> loadMore(catalogue) == LoadMoreStatus.Fail);
        server.list("courses").add(course);
        // Position 10 is the footer after the ten lessons of the first page.
        tap(catalogue, 10, 0);
        settle(() -> data(catalogue).size() == 11);
        assertEquals(11, data(catalogue).size());
    }

    @Test
    public void theTabOffersCouponsThatASignedInUserReceivesAndThenFindsInMyCoupons() throws Exception {
        MainActivity main = courseTab();
        RecyclerView coupons = main.findViewById(R.id.rvCoupon);
        assertTrue(marked(button(coupons, 0))); // 领取
        tap(coupons, 0, 0);
        // Signed out, tapping a coupon row leads to the sign-in screen.
        assertEquals(NewLoginActivity.class.getName(), startedActivity(main));

        signIn("13800000082");
        tap(coupons, 0, 0);
        // Receiving the first coupon removes it from the offer, leaving one.
        settle(() -> data(coupons).size() == 1);
        assertEquals("领取成功", lastToast());
        call((Call<BaseBean> c) -> ClassroomApi.receiveCoupon("receive", "3", c)); // 过期券
        // Enough more, valid and expired in turn, that the list reuses its rows as it scrolls.
        for (int id = 100; id < 120; id++) {
            // Ids 100 to 119 are added: even ones copy the coupon at index 0 and odd ones the one
            // at index 2, and each is received.
            JsonObject coupon = server.list("coupons").get(id % 2 == 0 ? 0 : 2).getAsJsonObject().deepCopy();
            coupon.addProperty("id", id);
            server.list("coupons").add(coupon);
            String couponId = String.valueOf(id);
            call((Call<BaseBean> c) -> ClassroomApi.receiveCoupon("receive", couponId, c));
        }

        MySubtractActivity mine = Robolectric.setupActivity(MySubtractActivity.class);
        RecyclerView list = mine.findViewById(R.id.rvList);
        settle(() -> !data(list).isEmpty());
        assertEquals("新人立减券", ((CouponItemBean) data(list).get(0)).getTitle());
        assertTrue(marked(button(list, 0)) && marked(button(list, 1))); // 使用, 已过期
        for (int step = 0; step < 20; step++) {
            // Each step scrolls a third of the list's height so rows are reused, and every visible
            // row's overdue marker must match its own coupon's title.
            list.scrollBy(0, list.getHeight() / 3);
            for (int i = 0; i < list.getChildCount(); i++) {
                View row = list.getChildAt(i);
                CouponItemBean coupon = (CouponItemBean) data(list).get(list.getChildAdapterPosition(row));
                assertEquals("过期券".equals(coupon.getTitle()), row.findViewById(R.id.ivOverdue).isShown());
            }
        }
        // A coupon for any course leads back to the course tab.
        tap(list, 0, R.id.llRoot);
        // Tapping a coupon's row finishes the coupon screen.
        assertTrue(mine.isFinishing());
    }

    private ClassRoomDetailActivity detail(String courseId) throws InterruptedException {
        ClassRoomDetailActivity detail = Robolectric.buildActivity(ClassRoomDetailActivity.class,
                new Intent().putExtra("courseId", courseId)).setup().get();
        ((ViewPager) detail.findViewById(R.id.viewPager)).setCurrentItem(1);
        RecyclerView catalogue = detail.findViewById(R.id.rcCatalog);
        // The catalogue must hold lessons and the player's title view must exist before the detail
        // is returned.
        settle(() -> catalogue.getAdapter() != null && !data(catalogue).isEmpty() && detail.findViewById(R.id.title) != null);
        return detail;
    }

    @Test
    public void aFreeLessonPlaysAsATrialAndALockedOneAsksToBeUnlocked() throws Exception {
        ClassRoomDetailActivity detail = detail("1");
        assertEquals("张老师", text(detail, R.id.tvTeacher));
        assertEquals("11课时", text(detail, R.id.tvClassCount));
        RecyclerView catalogue = detail.findViewById(R.id.rcCatalog);
        // The first lesson is ready in the player and its row is marked as the one playing.
        View lecture = catalogue.getLayoutManager().findViewByPosition(0).findViewById(R.id.ivOpenPdf);
        settle(() -> lecture.isShown());
        assertTrue(lecture.isShown());
        // The first page shows ten of the eleven lessons; scrolling to the end loads the eleventh.
        assertEquals(10, data(catalogue).size());
        catalogue.scrollToPosition(10);
        settle(() -> data(catalogue).size() == 11);
        assertEquals(11, data(catalogue).size());

        // Signed out, a lesson leads to the sign-in.
        tap(catalogue, 0, R.id.rlCatalog);
        assertEquals(NewLoginActivity.class.getName(), startedActivity(detail));

        signIn("13800000083");
        // ShadowMediaPlayer is told the video lasts 3000 ms and takes 10 ms to prepare, so the
        // player can start and later complete.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(server.url() + "files/V1.mp4"),
                new ShadowMediaPlayer.MediaInfo(3000, 10));
        tap(catalogue, 0, R.id.rlCatalog);
        xyz.doikki.videoplayer.player.VideoView video = detail.findViewById(R.id.videoView);
        settle(() -> video.getCurrentPlayState() == xyz.doikki.videoplayer.player.VideoView.STATE_PLAYING);
        assertEquals("第1讲 函数", text(detail, R.id.title));
        // Signed in without buying, the lesson plays as a trial: the trial label shows and seeking
        // is disabled.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.tvTry).getVisibility());
        assertFalse(detail.findViewById(R.id.seekBar).isEnabled());
        // Four seconds is past the 3000 ms duration, so playback has completed.
        shadowOf(Looper.getMainLooper()).idleFor(4, TimeUnit.SECONDS);
        assertEquals(xyz.doikki.videoplayer.player.VideoView.STATE_PLAYBACK_COMPLETED, video.getCurrentPlayState());
        assertEquals(View.GONE, ((View) detail.findViewById(R.id.iv_replay).getParent()).getVisibility());

        // The lecture of a lesson not bought stays closed; a locked lesson offers the course for its price.
        tap(catalogue, 0, R.id.ivOpenPdf);
        // The lecture of a lesson not bought stays closed and only a toast is shown.
        assertEquals("购买后可查看分享讲义", lastToast());
        tap(catalogue, 1, R.id.rlCatalog);
        settle(() -> detail.findViewById(R.id.tvBuy) != null);
        // The course price of 99 is shown on the buy button.
        assertEquals("¥ 99元 立即学习", text(detail, R.id.tvBuy));
    }

    /** The first lesson of course 1 playing for a signed-in user. */
    private ClassRoomDetailActivity playing(String phone) throws Exception {
        signIn(phone);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(server.url() + "files/V1.mp4"),
                new ShadowMediaPlayer.MediaInfo(3000, 10));
        ClassRoomDetailActivity detail = detail("1");
        tap(detail.findViewById(R.id.rcCatalog), 0, R.id.rlCatalog);
        xyz.doikki.videoplayer.player.VideoView video = detail.findViewById(R.id.videoView);
        settle(() -> video.getCurrentPlayState() == xyz.doikki.videoplayer.player.VideoView.STATE_PLAYING);
        return detail;
    }

    /**
     * Depth-first search of the view tree for the bullet layer; null when there is none.
     */
    private static BulletView bullets(View view) {
        if (view instanceof BulletView) return (BulletView) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            BulletView found = bullets(((ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    @Test
    public void theSpeedPickedFromThePlayersLabelSetsThePlayersSpeedAndTheLabel() throws Exception {
        ClassRoomDetailActivity detail = playing("13800000085");
        assertEquals("1X", text(detail, R.id.tvSpeed));
        detail.findViewById(R.id.tvSpeed).performClick();
        detail.findViewById(R.id.speed1_5).performClick();
        assertEquals(1.5f, ((xyz.doikki.videoplayer.player.VideoView) detail.findViewById(R.id.videoView)).getSpeed(), 0f);
        assertEquals("1.5X", text(detail, R.id.tvSpeed));
    }

    @Test
    public void aBulletSettingFromThePlayersButtonIsKeptAndHidesThoseCommentsOnTheLayer() throws Exception {
        ClassRoomDetailActivity detail = playing("13800000086");
        BulletView layer = bullets(detail.getWindow().getDecorView());
        // One bullet of type 5 and one of type 1 are added; the assertions below show that turning
        // the top setting off hides the type 5 one.
        layer.addBullet("top comment", 1000, "#FF0000", 5, false);
        layer.addBullet("scrolling comment", 2000, "#FFFFFF", 1, false);
        detail.findViewById(R.id.tvBulletSet).performClick();
        detail.findViewById(R.id.llBTop).performClick(); // 顶部 off
        assertFalse(BulletSettings.INSTANCE.isTopShown());
        assertEquals(1, layer.getCurrentVisibleDanmakus().size());
        assertEquals(1, layer.getCurrentVisibleDanmakus().get(0).getType());
    }

    @Test
    public void aCouponThatMeetsThePriceGoesIntoTheOrderAndOnlyAPaidOrderUnlocksTheCourse() throws Exception {
        signIn("13800000084");
        AppFlavor.INSTANCE.setPayType(0);
        // Coupons 1 and 2 are received through the API before the purchase.
        for (String coupon : new String[]{"1", "2"}) {
            call((Call<BaseBean> c) -> ClassroomApi.receiveCoupon("receive", coupon, c));
        }
        // WeChatApp's nextRequest and answer are used below to read the order and reply as WeChat.
        WeChatApp.install();
        // The bought list is built before paying, so it must pick up the new course on its own.
        MyClassActivity myCourses = Robolectric.setupActivity(MyClassActivity.class);
        ClassRoomDetailActivity detail = detail("1");
        RecyclerView catalogue = detail.findViewById(R.id.rcCatalog);
        tap(catalogue, 1, R.id.rlCatalog);
        settle(() -> detail.findViewById(R.id.tvSubtractTitle) != null);
        // The best offer shown is the 30.5 off of coupon 2.
        assertEquals("使用优惠券最高减30.5元", text(detail, R.id.tvSubtractTitle));

        detail.findViewById(R.id.rlSubtract).performClick();
        RecyclerView picker = detail.findViewById(R.id.rvList);
        settle(() -> picker.findViewHolderForAdapterPosition(1) != null);
        assertTrue(marked(button(picker, 0))); // 不可用
        tap(picker, 0, 0); // 新人立减券 asks for 100: the course costs 99
        assertEquals("此优惠券暂不可用", lastToast());
        // Coupon 2 takes 30.5 off: 99 - 30.5 = 68.5, shown on the buy button.
        tap(picker, 1, 0);
        assertEquals("-30.5元", text(detail, R.id.tvSubtractPrice));
        assertEquals("¥ 68.5元 立即学习", text(detail, R.id.tvBuy));

        // The order goes to WeChat; WeChat answers that it was not paid.
        detail.findViewById(R.id.tvBuy).performClick();
        // Pay type 0 changes to 1 once the order goes out, with the coupon marked used.
        settle(() -> AppFlavor.INSTANCE.getPayType() == 1);
        assertTrue(AppFlavor.INSTANCE.isSubtractUsed());
        PayReq order = new PayReq();
        // The request sent to WeChat is read back into a PayReq to get its prepayId for the
        // replies.
        order.fromBundle(WeChatApp.nextRequest());
        PayResp result = new PayResp();
        result.prepayId = order.prepayId;
        // A failed payment leaves the lesson's subscription status at 1.
        result.errCode = PayResp.ErrCode.ERR_COMM;
        WeChatApp.answer(WXPayEntryActivity.class, result);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ((Catalog) data(catalogue).get(1)).getSubscriptionStatus());

        // Paid through the billing stand-in: the rows unlock and the bought list has the course.
        server.pay(order.prepayId.substring("prepay-".length()));
        result.errCode = PayResp.ErrCode.ERR_OK;
        WeChatApp.answer(WXPayEntryActivity.class, result);
        shadowOf(Looper.getMainLooper()).idle();
        // After the paid answer the lesson's status becomes 2, and the bought list shows one
        // course.
        assertEquals(2, ((Catalog) data(catalogue).get(1)).getSubscriptionStatus());
        RecyclerView bought = myCourses.findViewById(R.id.recyclerView);
        settle(() -> !data(bought).isEmpty());
        assertEquals(1, data(bought).size());

        // The lecture opens once the course is bought.
        tap(catalogue, 0, R.id.ivOpenPdf);
        // The lecture is open once its state view exists and is hidden.
        settle(() -> detail.findViewById(R.id.tvState) != null && !detail.findViewById(R.id.tvState).isShown());
        assertEquals("第1讲 函数", text(detail, R.id.tvLectureTitle));
        assertFalse(detail.findViewById(R.id.tvState).isShown());
    }
}
