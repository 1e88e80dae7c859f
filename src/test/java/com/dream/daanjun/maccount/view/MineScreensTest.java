/*
 * Drives the 我的 tab's screens as a user would, each test from a fresh start. openMine marks the
 * agreement as accepted, optionally signs a phone in and stores its uid and token as prefs, builds
 * StartActivity from the launcher intent, opens the MainActivity it starts and taps the fourth
 * tab. Tests then tap rows by title, open the activity the app asked for through started and next,
 * and act on its views; data is set up by facade calls and by editing the server's lists directly.
 * started consumes the application's pending starts, so its calls must follow the order in which
 * screens were started, and closeMain takes the main screen down after each test.
 */
package com.dream.daanjun.maccount.view;

import static com.dream.daanjun.mhome.view.Screens.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.Utils;
import com.dream.daanjun.BackendTest;
import com.dream.daanjun.R;
import com.dream.daanjun.book.request.BookRequestHelper;
import com.dream.daanjun.classroom.ClassroomApi;
import com.dream.daanjun.config.AppConfig;
import com.dream.daanjun.config.common.BrowserActivity;
import com.dream.daanjun.config.helper.AppFlavor;
import com.dream.daanjun.config.helper.AppPrefs;
import com.dream.daanjun.maccount.view.activity.AboutUsActivity;
import com.dream.daanjun.maccount.view.activity.AccountSetActivity;
import com.dream.daanjun.maccount.view.activity.CloseAccountActivity;
import com.dream.daanjun.maccount.view.activity.CollectListActivity;
import com.dream.daanjun.maccount.view.activity.MyClassActivity;
import com.dream.daanjun.maccount.view.activity.MySubtractActivity;
import com.dream.daanjun.maccount.view.activity.NeedAnswerActivity;
import com.dream.daanjun.maccount.view.activity.RelevanceWeichatProgressActivity;
import com.dream.daanjun.maccount.view.activity.UserDataActivity;
import com.dream.daanjun.maccount.view.fragment.BuyListFragment;
import com.dream.daanjun.maccount.view.fragment.ClassBuyListFragment;
import com.dream.daanjun.maccount.view.fragment.ClassCollectListFragment;
import com.dream.daanjun.mbookrack.view.activity.BookDetailNewActivity;
import com.dream.daanjun.mclassroom.model.bean.AppUnifyBean;
import com.dream.daanjun.mstart.model.bean.AuthKeyBean;
import com.dream.daanjun.mstart.model.bean.BaseBean;
import com.dream.daanjun.mstart.model.bean.UserDataBean;
import com.dream.daanjun.mstart.view.activity.MainActivity;
import com.dream.daanjun.mstart.view.activity.NewLoginActivity;
import com.dream.daanjun.mstart.view.activity.StartActivity;
import com.dream.daanjun.network.api2.ApiRequests;
import com.dream.daanjun.wxapi.WXPayEntryActivity;
import com.dream.daanjun.wxapi.WeChatApp;
import com.google.gson.JsonObject;
import com.huawei.hms.hmsscankit.ScanUtil;
import com.huawei.hms.ml.scan.HmsScan;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;
import com.qmuiteam.qmui.widget.grouplist.QMUICommonListItemView;
import com.tencent.connect.UserInfo;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.tauth.Tencent;

import cc.seldatec.playerui.event.PlayerEvent;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

/** The 我的 tab's jobs, from the tab of the app started as a user starts it, against the backend stand-in. */
public class MineScreensTest extends BackendTest {
    /**
     * The test application; prefs, intents and system services are taken from it.
     */
    private final Application context = RuntimeEnvironment.getApplication();
    private MainActivity main;
    /**
     * Kept so that closeMain can take the main screen through its lifecycle; it stays null when
     * openMine did not get that far.
     */
    private ActivityController<MainActivity> mainScreen;

    /** The main screen is closed, so that what it registered hears no later test. */
    @After
    public void closeMain() {
        // Pause, stop and destroy, in the order Android leaves a screen.
        if (mainScreen != null) mainScreen.pause().stop().destroy();
    }
    /**
     * The user openMine signed in; null in tests that open the tab signed out.
     */
    private UserDataBean.DataBean user;

    /** Starts the app past the agreement, signed in by its stored token when a phone is given, on the 我的 tab. */
    private void openMine(String phone) throws Exception {
        Utils.init(context); // utilcode keeps the first test's application otherwise
        // With this pref set, the start screen does not stop at the agreement dialog.
        AppPrefs.putPref(context, AppPrefs.SHOW_AGREE_DIALOG, "1");
        AppConfig.getInstance().qiNiuToken = ""; // the upload token of a fresh start
        AppConfig.getInstance().uploadUrl = server.url(); // the image host, as settings.xml names it
        if (phone != null) {
            // signIn also sets the uid and token in the in-memory settings; the prefs below are
            // the stored session the launched app starts from.
            user = signIn(phone);
            AppPrefs.putPref(context, AppPrefs.USER_UID, user.getUid());
            AppPrefs.putPref(context, AppPrefs.USER_TOKEN, user.getUserToken());
        }
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        StartActivity start = Robolectric.buildActivity(StartActivity.class, launcher).setup().get();
        // Each check moves the main looper's clock on by a second, so delayed steps of the start
        // screen run. The wait ends once the start screen has asked for an activity, or after
        // waitFor's 1000 rounds.
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
            return shadowOf(start).peekNextStartedActivity() != null;
        });
        // started fails the test unless that request was for MainActivity.
        mainScreen = Robolectric.buildActivity(MainActivity.class, started(MainActivity.class)).setup();
        main = mainScreen.get();
        // Waits until AppConfig carries the signed-in uid, so header checks see the loaded user.
        if (phone != null) waitFor(() -> user.getUid().equals(AppConfig.getInstance().getUserData().getUid()));
        // llTab4 is the 我的 tab; the idle after the tap runs the work the tap posted.
        main.findViewById(R.id.llTab4).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the 我的 tab's row with this title. */
    private void tap(String title) {
        // If no row has this title, find returns null and this line throws. Idling afterwards lets
        // the tap's posted work, such as starting a screen, run.
        find(main.getWindow().getDecorView(), title).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Depth-first search for the first QMUICommonListItemView whose text equals the title exactly;
     * null if none matches.
     */
    private static View find(View view, String title) {
        if (view instanceof QMUICommonListItemView && title.equals(((QMUICommonListItemView) view).getText().toString())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), title);
            if (found != null) return found;
        }
        return null;
    }

    /** The intent of the next screen the app started, which must be this one. */
    private static Intent started(Class<? extends Activity> screen) {
        // Takes, and so removes, the next pending start from the application; with none pending
        // the intent is null and the next line throws.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** The next screen the app started, opened as Android opens it. */
    private static <T extends Activity> T next(Class<T> screen) {
        // Builds the screen with the intent the app sent, so its extras reach it as on a device,
        // and runs Robolectric's setup on it.
        return Robolectric.buildActivity(screen, started(screen)).setup().get();
    }

    /** The list, measured and laid out, so that its rows are bound. */
    private static RecyclerView laidOut(View list) {
        // Exact specs of 480 by 1600 pixels give the list a size in the test. A RecyclerView binds
        // only the rows that fit, so callers inside waitFor lay it out again on each check, which
        // binds rows that arrived since.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 1600);
        return (RecyclerView) list;
    }

    private static String text(View root, int id) {
        // Throws if the id is missing or is not a TextView.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    private static String toast() {
        // The text is read from the tvToast view inside the toast's own view; before any toast,
        // this throws.
        return text(ShadowToast.getLatestToast().getView(), R.id.tvToast);
    }

    /** The view of the screen's fragment of this class. */
    private static View page(FragmentActivity screen, Class<? extends Fragment> type) {
        // The first fragment of that class among the screen's top-level fragments, or null if none
        // has been added yet.
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return f.getView();
        }
        return null;
    }

    @Test
    public void aSignInGateOpensSignInWhichReturnsWithTheUserInTheHeader() throws Exception {
        // Signed out, the header greets the guest, and a row that needs a user starts
        // NewLoginActivity with the checkUserLogin action.
        openMine(null);
        assertEquals("欢迎登录", text(main, R.id.tvUserName));
        tap("我的课程");
        NewLoginActivity login = next(NewLoginActivity.class);
        assertEquals("checkUserLogin", login.getIntent().getStringExtra("action"));

        ((CheckBox) login.findViewById(R.id.cbAgree)).setChecked(true);
        Tencent.nextResult = new JSONObject().put("openid", "qq-openid-7");
        UserInfo.nextResult = new JSONObject().put("nickname", "小明");
        login.findViewById(R.id.tvQQ).performClick();
        // Sign-in ends the login screen, and the main screen's header then shows the QQ nickname.
        waitFor(login::isFinishing);
        assertTrue(login.isFinishing());
        assertEquals("小明", text(main, R.id.tvUserName));
    }

    @Test
    public void theProfileIsEditedAndSavedAndTheHeaderFollows() throws Exception {
        // The seeded nickname of the signed-in phone is in the header before any edit.
        openMine("13800000031");
        assertEquals("用户0031", text(main, R.id.tvUserName));
        main.findViewById(R.id.tvUserData).performClick();
        UserDataActivity edit = next(UserDataActivity.class);
        // Waits until the edit screen shows the stored nickname, that is until its load has come
        // back, before the fields are changed.
        waitFor(() -> "用户0031".equals(text(edit, R.id.etNickName)));
        ((EditText) edit.findViewById(R.id.etNickName)).setText("小红");
        ((EditText) edit.findViewById(R.id.etSchool)).setText("北京大学");
        ((RadioGroup) edit.findViewById(R.id.rgGender)).check(R.id.rbFemale);
        // Saving ends the edit screen. The header then shows the new name, the school on the first
        // line of the school text, and the sex icon.
        edit.findViewById(R.id.tvSave).performClick();
        waitFor(edit::isFinishing);
        assertEquals("小红", text(main, R.id.tvUserName));
        assertEquals("北京大学\n神秘专业·神秘班", text(main, R.id.tvUserUn));
        assertEquals(View.VISIBLE, main.findViewById(R.id.ivSex).getVisibility());
    }

    @Test
    public void myCoursesShowTheBoughtAndCollectedOnesTheBannerAndACancelledOneGoes() throws Exception {
        openMine("13800000032");
        for (int i = 0; i < 2; i++) { // collected twice: still collected
            call((Call<com.dream.daanjun.mclassroom.model.bean.BaseBean> c) -> ClassroomApi.collectCourse("collect", "1", c));
        }
        tap("我的课程");
        // MyClassActivity opens on the bought tab, which for this user shows its empty view and
        // message.
        MyClassActivity courses = next(MyClassActivity.class);
        View bought = page(courses, ClassBuyListFragment.class);
        waitFor(() -> bought.findViewById(R.id.empty).isShown());
        assertEquals("您还没有购买课程哦", text(bought, R.id.emptyTitle));

        courses.findViewById(R.id.ivTop).performClick();
        assertEquals(server.url() + "pages/agreement", started(BrowserActivity.class).getStringExtra("url"));

        courses.findViewById(R.id.btnCollect).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The collect tab's fragment view, looked up after the tab switch has been idled through.
        View collected = page(courses, ClassCollectListFragment.class);
        waitFor(() -> laidOut(collected.findViewById(R.id.recyclerView)).getChildCount() > 0);
        RecyclerView list = laidOut(collected.findViewById(R.id.recyclerView));
        assertEquals("考研数学基础班", text(list.getChildAt(0), R.id.tvTitle));
        // tvDismiss asks for a confirmation on the screen and tvConfirm gives it; with its only
        // course gone, the list shows its empty view.
        list.getChildAt(0).findViewById(R.id.tvDismiss).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        courses.findViewById(R.id.tvConfirm).performClick();
        waitFor(() -> collected.findViewById(R.id.empty).isShown());
        assertEquals("您还没有收藏课程哦", text(collected, R.id.emptyTitle));

        // Signed in on another phone meanwhile, then opened again and left before the backend refuses
        // its list: the refusal is still told.
        String token = AppConfig.getInstance().getSettings().userToken;
        // A second sign-in of the same phone, as if from another device, after which the app's
        // token is set back to the first one, which the backend refuses.
        signIn("13800000032");
        AppConfig.getInstance().getSettings().userToken = token;
        // Clears earlier toasts, so the wait below sees only the refusal's.
        ShadowToast.reset();
        synchronized (server) { // the backend answers once the screen is left
            tap("我的课程");
            ActivityController<MyClassActivity> again = Robolectric.buildActivity(MyClassActivity.class, started(MyClassActivity.class)).setup();
            shadowOf(Looper.getMainLooper()).idle(); // its pages laid out: the list is asked for
            again.pause().stop().destroy();
        }
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("请先登录", toast());
    }

    @Test
    public void aCollectedCourseIsPaidFromTheListAndThenListedAsBought() throws Exception {
        WeChatApp.install();
        openMine("13800000033");
        server.list("courses").get(1).getAsJsonObject().remove("coverUrl"); // course 2 comes without a cover
        server.list("courses").get(9).getAsJsonObject().addProperty("coverUrl", server.url() + "files/C10.png");
        call((Call<AppUnifyBean> c) -> ClassroomApi.createWxOrder("order", "10", -1, c));
        server.pay(orderId("10")); // bought before, listed with its cover
        // Course 2 is collected, so the collect tab lists it with its pay control.
        call((Call<com.dream.daanjun.mclassroom.model.bean.BaseBean> c) -> ClassroomApi.collectCourse("collect", "2", c));
        tap("我的课程");
        MyClassActivity courses = next(MyClassActivity.class);
        View bought = page(courses, ClassBuyListFragment.class);
        // Waits until the first bought row, course 10, has its cover drawable.
        waitFor(() -> cover(laidOut(bought.findViewById(R.id.recyclerView)).getChildAt(0)) != null);
        courses.findViewById(R.id.btnCollect).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View collected = page(courses, ClassCollectListFragment.class);
        waitFor(() -> laidOut(collected.findViewById(R.id.recyclerView)).getChildCount() > 0);
        // rlPay on the collected row starts paying for course 2; the wait ends when the screen has
        // a tvBuy view.
        laidOut(collected.findViewById(R.id.recyclerView)).getChildAt(0).findViewById(R.id.rlPay).performClick();
        waitFor(() -> courses.findViewById(R.id.tvBuy) != null);
        // payType is set to 0 here, so the wait below ends only once this purchase sets it to 1.
        AppFlavor.INSTANCE.setPayType(0);
        courses.findViewById(R.id.tvBuy).performClick();
        // The order handed to WeChat (payType set), the billing stand-in is paid by the test's own call, then WeChat answers paid.
        waitFor(() -> AppFlavor.INSTANCE.getPayType() == 1);
        server.pay(orderId("2"));
        // WeChat's reply is handed to WXPayEntryActivity as an empty PayResp.
        WeChatApp.answer(WXPayEntryActivity.class, new PayResp());

        // Both courses are now listed as bought.
        waitFor(() -> rows(bought.findViewById(R.id.recyclerView)) == 2);
        // The sticky PlayerEvent is removed, so later EventBus subscribers do not receive it.
        EventBus.getDefault().removeStickyEvent(PlayerEvent.class);
        assertTrue(bought.isShown());
        View first = laidOut(bought.findViewById(R.id.recyclerView)).getChildAt(0);
        assertEquals("四级英语词汇速记", text(first, R.id.tvTitle));
        // Rows are reused as the list changes: course 2 has no cover, so its row must show no
        // drawable rather than the image of course 10 left behind.
        assertNull(cover(first)); // not the cover of the course the row showed before
    }

    private static Drawable cover(View row) {
        // A missing row counts as no cover, so waitFor can poll before the list has rows.
        return row == null ? null : ((ImageView) row.findViewById(R.id.ivCover)).getDrawable();
    }

    /** The footer of the list, scrolled to and laid out, if it shows the view of that id. */
    private static View footer(RecyclerView list, int id) {
        // The footer is the adapter's last item: scroll to it, lay out so it is bound, and return
        // the view only if it shows.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        View shown = laidOut(list).findViewById(id);
        return shown != null && shown.getVisibility() == View.VISIBLE ? shown : null;
    }

    @Test
    public void courseListsComeTenAPageAndAPageThatFailedIsAskedForAgain() throws Exception {
        openMine("13800000037");
        for (int i = 11; i <= 21; i++) { // 21 courses in all: 11 bought and 21 collected
            JsonObject course = server.list("courses").get(0).getAsJsonObject().deepCopy();
            course.addProperty("courseId", String.valueOf(i));
            server.list("courses").add(course);
        }
        // Every course is collected, and courses 1 to 11 are also ordered and paid. Bought courses
        // fill one page plus one row; collected courses fill two pages plus one row.
        for (int i = 1; i <= 21; i++) {
            String id = String.valueOf(i);
            call((Call<com.dream.daanjun.mclassroom.model.bean.BaseBean> c) -> ClassroomApi.collectCourse("collect", id, c));
            if (i <= 11) {
                call((Call<AppUnifyBean> c) -> ClassroomApi.createWxOrder("order", id, -1, c));
                server.pay(orderId(id));
            }
        }
        tap("我的课程");
        MyClassActivity courses = next(MyClassActivity.class);
        String token = AppConfig.getInstance().getSettings().userToken;
        for (Class<? extends Fragment> tab : Arrays.asList(ClassBuyListFragment.class, ClassCollectListFragment.class)) {
            // btnBuy and btnCollect switch tabs, and each tab's first page holds ten rows.
            courses.findViewById(tab == ClassBuyListFragment.class ? R.id.btnBuy : R.id.btnCollect).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            RecyclerView list = page(courses, tab).findViewById(R.id.recyclerView);
            waitFor(() -> rows(list) == 10);
            // The session is lost on the way to page 2: the footer says so, and a tap, signed in again, brings it.
            AppConfig.getInstance().getSettings().userToken = "expired";
            waitFor(() -> footer(list, R.id.load_more_load_fail_view) != null);
            View retry = footer(list, R.id.load_more_load_fail_view);
            assertNotNull(retry);
            // The real token is restored before the footer is tapped, so the retried request
            // succeeds.
            AppConfig.getInstance().getSettings().userToken = token;
            ((View) retry.getParent()).performClick();
            waitFor(() -> rows(laidOut(list)) > 10);
            // Bought: 10 plus the last 1 gives 11. Collected: page 2 fills the list to 20, and the
            // 21st course waits for page 3.
            assertEquals(tab == ClassBuyListFragment.class ? 11 : 20, rows(list));
        }
        // One taken off the collection meanwhile (on its course page): page 3 comes empty, the list stays and ends.
        call((Call<com.dream.daanjun.mclassroom.model.bean.BaseBean> c) -> ClassroomApi.cancelCollectCourse("cancel", "1", c));
        View collected = page(courses, ClassCollectListFragment.class);
        RecyclerView list = collected.findViewById(R.id.recyclerView);
        // footer scrolls to the end on each check. Once page 3 has come back empty, the end footer
        // shows, the 20 rows already listed stay, and the empty view stays hidden.
        waitFor(() -> footer(list, R.id.load_more_load_end_view) != null);
        assertEquals(20, rows(list));
        assertEquals(View.GONE, collected.findViewById(R.id.empty).getVisibility());
    }

    @Test
    public void couponsListTheUsersCouponsAndAFailedLoadIsTriedAgain() throws Exception {
        openMine("13800000034");
        // Coupon 1 is received first, so a load that succeeds lists exactly one coupon.
        call((Call<com.dream.daanjun.mclassroom.model.bean.BaseBean> c) -> ClassroomApi.receiveCoupon("receive", "1", c));
        String token = AppConfig.getInstance().getSettings().userToken;
        AppConfig.getInstance().getSettings().userToken = "expired"; // the session lost: the load fails and says so
        tap("我的优惠券");
        MySubtractActivity screen = next(MySubtractActivity.class);
        // load_retry belongs to the library's load-state views and appears once the load has
        // failed.
        waitFor(() -> screen.findViewById(com.alrevio.applibrary.R.id.load_retry) != null);
        AppConfig.getInstance().getSettings().userToken = token;
        screen.findViewById(com.alrevio.applibrary.R.id.load_retry).performClick(); // signed in again, tried again
        RecyclerView coupons = screen.findViewById(R.id.rvList);
        // The retried load fills the list with the received coupon alone.
        waitFor(() -> coupons.getAdapter().getItemCount() > 0);
        assertEquals(1, coupons.getAdapter().getItemCount());
    }

    @Test
    public void askingForAnAnswerNeedsTheBookNameTakesTheIsbnAndACoverPhotoAndIsSent() throws Exception {
        openMine("13800000035");
        tap("求答案");
        NeedAnswerActivity ask = next(NeedAnswerActivity.class);
        View isbn = ask.findViewById(R.id.etISBN); // whole in its row
        assertTrue(isbn.getBottom() <= ((View) isbn.getParent()).getHeight());
        // Submitting with no book name gives a toast and keeps the screen open.
        ask.findViewById(R.id.tvConfirm).performClick();
        waitFor(() -> ShadowToast.getLatestToast() != null && "请填写书名".equals(toast()));
        assertEquals("请填写书名", toast());
        assertFalse(ask.isFinishing());

        ((EditText) ask.findViewById(R.id.etInfo)).setText("线性代数 第六版");
        // Permissions are granted up front, so the scan and the picker run without asking for
        // them.
        shadowOf(ask.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ScanUtil.nextResult = new HmsScan("9787040396621");
        ask.findViewById(R.id.btnScan).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("9787040396621", text(ask, R.id.etISBN));

        File photo = File.createTempFile("cover", ".jpg");
        Files.write(photo.toPath(), new byte[]{1, 2, 3, 4});
        PictureSelector.nextResult = Collections.singletonList(new LocalMedia(photo.getPath(), photo.getPath(), null, null));
        RecyclerView grid = ask.findViewById(R.id.recyclerView1);
        // The grid starts with one cell, the add button; its dialog offers tvAlbum, which takes
        // the picked photo.
        laidOut(grid).getChildAt(0).findViewById(R.id.ivAddImage).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvAlbum).performClick();
        // With one photo, the grid holds a single cell that shows the picture and hides the add
        // button.
        waitFor(() -> laidOut(grid).getChildAt(0).findViewById(R.id.ivImage).getVisibility() == View.VISIBLE);
        assertEquals(1, grid.getAdapter().getItemCount());
        assertEquals(View.GONE, grid.getChildAt(0).findViewById(R.id.ivAddImage).getVisibility());

        // With a name, an ISBN and a photo, submitting ends the screen with a toast.
        ask.findViewById(R.id.tvConfirm).performClick();
        waitFor(ask::isFinishing);
        assertEquals("已提交", toast());
    }

    @Test
    public void collectedAndBoughtBooksAreListedAndOpened() throws Exception {
        openMine("13800000036");
        call((Call<BaseBean> c) -> BookRequestHelper.collectBook("collect", "0", "B1", c));
        server.buyPartnerBook(user.getUid(), "SC2");
        tap("我的书籍");
        CollectListActivity books = next(CollectListActivity.class);
        RecyclerView collected = books.findViewById(R.id.recyclerView);
        waitFor(() -> laidOut(collected).getChildCount() > 0);
        // Tapping a collected book opens its detail screen with that book's id.
        collected.getChildAt(0).performClick();
        assertEquals("B1", started(BookDetailNewActivity.class).getStringExtra("bookId"));

        books.findViewById(R.id.btnBuy).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView bought = page(books, BuyListFragment.class).findViewById(R.id.recyclerView);
        waitFor(() -> laidOut(bought).getChildCount() > 0);
        assertEquals("大学英语 四级真题", text(bought.getChildAt(0), R.id.tvName));
        Thread.sleep(1000); // a second tap within a second is taken for a double tap
        bought.getChildAt(0).performClick();
        // The tap on the bought row is handled on the main looper; once a start is pending, it
        // must be BrowserActivity on the partner reading URL of the bought book.
        waitFor(() -> shadowOf(context).peekNextStartedActivity() != null);
        assertEquals(server.url() + "partner/read/SC2", started(BrowserActivity.class).getStringExtra("url"));
    }

    @Test
    public void aboutShowsTheVersionAndTheMiniProgramPageCopiesItsId() throws Exception {
        openMine(null);
        tap("关于答案君");
        AboutUsActivity about = next(AboutUsActivity.class);
        assertEquals("当前版本 v1.4.5", text(about, R.id.tvVersion));
        about.findViewById(R.id.tvCooperation).performClick();
        RelevanceWeichatProgressActivity cooperation = next(RelevanceWeichatProgressActivity.class);
        // tvConfirm copies the mini program id to the clipboard, and the page's label must end
        // with that same id after its prefix.
        cooperation.findViewById(R.id.tvConfirm).performClick();
        String copied = ((ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE))
                .getPrimaryClip().getItemAt(0).getText().toString();
        assertTrue(text(cooperation, R.id.tvWeiChatProgressId).endsWith("APPID：" + copied));
    }

    @Test
    public void signingOutEndsTheSessionAndTheHeaderShowsTheSignedOutState() throws Exception {
        openMine("13800000041");
        assertEquals("用户0041", text(main, R.id.tvUserName));
        tap("账号管理");
        AccountSetActivity settings = next(AccountSetActivity.class);
        // Signing out ends the settings screen, ends the session in AppConfig, stores an empty
        // token and brings back the guest header.
        settings.findViewById(R.id.tvLoginOut).performClick();
        waitFor(settings::isFinishing);
        assertFalse(AppConfig.getInstance().isLoggedIn());
        // The default x tells an empty stored token apart from a missing one.
        assertEquals("", AppPrefs.getPref(context, AppPrefs.USER_TOKEN, "x"));
        assertEquals("欢迎登录", text(main, R.id.tvUserName));
    }

    @Test
    public void closingTheAccountTakesThreeStepsWithTheAgreementAndItSignsInNoMore() throws Exception {
        openMine("13800000042");
        tap("账号管理");
        next(AccountSetActivity.class).findViewById(R.id.tvCloseAccount).performClick();
        CloseAccountActivity close = next(CloseAccountActivity.class);
        // Step one moves to the confirm step, and confirming without the agreement leaves the
        // screen there.
        close.findViewById(R.id.btnNext).performClick();
        assertEquals(View.VISIBLE, close.findViewById(R.id.layouApplicationConfirm).getVisibility());
        close.findViewById(R.id.btnConfirm).performClick(); // the agreement not ticked: nothing happens
        assertEquals(View.VISIBLE, close.findViewById(R.id.layouApplicationConfirm).getVisibility());

        // Tapping llAgreement ticks the agreement, so the next confirm submits the closing.
        close.findViewById(R.id.llAgreement).performClick();
        close.findViewById(R.id.btnConfirm).performClick();
        close.findViewById(R.id.btnConfirm).performClick(); // a double tap: no loading dialog stays behind
        waitFor(() -> close.findViewById(R.id.layouApplicationSuccess).getVisibility() == View.VISIBLE);
        // Every tip dialog shown during the closing has been dismissed.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof QMUITipDialog) assertFalse(dialog.isShowing());
        }
        // Leaving ends the screen, and the main screen shows the guest header.
        close.findViewById(R.id.btnExit).performClick();
        assertTrue(close.isFinishing());
        assertEquals("欢迎登录", text(main, R.id.tvUserName));

        // A new phone sign-in for the closed account is refused with code 1010.
        Call<AuthKeyBean> key = call(c -> ApiRequests.getAuthKey("key", c));
        call((Call<BaseBean> c) -> ApiRequests.sendVerificationCode("sms", "13800000042", key.result.getData().getAuthKey(), c));
        String code = smsCode("13800000042");
        Call<UserDataBean> again = call(c -> ApiRequests.loginWithPhone("login", "13800000042", code, c));
        assertTrue(again.events.contains("failure:1010"));
    }
}
