/*
 * Runs the start from the manifest's launcher intent. launch() builds StartActivity from that
 * intent, and goOn() advances the main looper a second at a time until the start asks for the next
 * screen, then builds MainActivity from it; AppUpdateTest reuses both. The tests agree to the
 * agreement dialog and walk the four tabs, follow its link to BrowserActivity and then refuse it,
 * and sign in at start with a uid and token kept in AppPrefs.
 */
package com.dream.daanjun.mstart;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;
import androidx.viewpager.widget.ViewPager;

import com.dream.daanjun.BackendTest;
import com.dream.daanjun.R;
import com.dream.daanjun.config.AppConfig;
import com.dream.daanjun.config.common.BrowserActivity;
import com.dream.daanjun.config.helper.AppPrefs;
import com.dream.daanjun.mstart.model.bean.UserDataBean;
import com.dream.daanjun.mstart.view.activity.MainActivity;
import com.dream.daanjun.mstart.view.activity.StartActivity;

import com.zhpan.bannerview.BannerViewPager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.TimeUnit;

/** The start as Android runs it: the launcher activity of the manifest, then the main screen. */
public class StartTest extends BackendTest {

    private final Context context = RuntimeEnvironment.getApplication();

    static StartActivity launch() {
        Context context = RuntimeEnvironment.getApplication();
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // If the manifest's launcher ever names another screen, the test fails here instead of
        // building StartActivity from the wrong intent.
        assertEquals(StartActivity.class.getName(), launcher.getComponent().getClassName());
        return Robolectric.buildActivity(StartActivity.class, launcher).setup().get();
    }

    /** Runs the start until it opens the next screen, and opens that one. */
    static MainActivity goOn(StartActivity start) throws Exception {
        waitFor(() -> {
            // Each poll moves the looper clock on by one second, so posts delayed on the start
            // screen run. peek leaves the intent queued for the line after the wait.
            shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
            return shadowOf(start).peekNextStartedActivity() != null;
        });
        Intent next = shadowOf(start).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The start screen closes itself as it hands over, so back from the main screen does not
        // return to it.
        assertTrue(start.isFinishing());
        return Robolectric.buildActivity(MainActivity.class, next).setup().get();
    }

    @Test
    public void firstLaunchAgreesAndOpensTheMainScreenWithFourTabs() throws Exception {
        StartActivity start = launch();
        Dialog agreement = ShadowDialog.getLatestDialog();
        assertTrue(agreement.isShowing());
        agreement.findViewById(R.id.tvConfirm).performClick();
        // Confirming stores "1", the same value AppUpdateTest sets to skip this dialog.
        assertEquals("1", AppPrefs.getPref(context, "showAgreeDialog", ""));

        MainActivity main = goOn(start);
        ViewPager pager = main.findViewById(R.id.viewPager);
        assertEquals(4, pager.getAdapter().getCount());
        BannerViewPager<?, ?> homeBanner = main.findViewById(R.id.bannerTop);
        // The banner's data arrives from the backend after setup, so its size is only checked
        // after waiting.
        waitFor(() -> homeBanner.getData().size() > 0);
        assertTrue(homeBanner.getData().size() > 0);

        main.findViewById(R.id.llTab2).performClick();
        // Idling lets the pager's switch and the search page's views settle before isShown is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, pager.getCurrentItem());
        assertTrue(main.findViewById(R.id.etContent).isShown());

        main.findViewById(R.id.llTab3).performClick();
        assertEquals(2, pager.getCurrentItem());
        BannerViewPager<?, ?> classBanner = main.findViewById(R.id.classBannerTop);
        waitFor(() -> classBanner.getData().size() > 0);
        assertTrue(classBanner.getData().size() > 0);

        main.findViewById(R.id.llTab4).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, pager.getCurrentItem());
        // With nobody signed in, the fourth tab shows this sign-in prompt in place of a user name.
        assertEquals("欢迎登录", ((TextView) main.findViewById(R.id.tvUserName)).getText().toString());
    }

    @Test
    public void theAgreementLinkOpensItsPageAndRefusingExits() throws Exception {
        StartActivity start = launch();
        Dialog agreement = ShadowDialog.getLatestDialog();
        agreement.findViewById(R.id.tvAgreement).performClick();
        // The link starts its page only after the backend's reply, which also ends the start's
        // loading dialog checked below.
        waitFor(() -> shadowOf(start).peekNextStartedActivity() != null);
        BrowserActivity page = Robolectric.buildActivity(BrowserActivity.class, shadowOf(start).getNextStartedActivity()).setup().get();
        assertEquals("用户协议", ((TextView) page.findViewById(R.id.tvTitle)).getText().toString());
        // The page loads the agreement from the test backend's own address, under pages/agreement.
        assertEquals(server.url() + "pages/agreement", shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());
        assertFalse(ShadowDialog.getLatestDialog().isShowing()); // the start's loading dialog ended with the reply

        agreement.findViewById(R.id.tvCancel).performClick();
        assertTrue(start.isFinishing());
        // Refusing leaves showAgreeDialog unset, so the key keeps its empty default.
        assertEquals("", AppPrefs.getPref(context, "showAgreeDialog", ""));
    }

    @Test
    public void aStoredTokenSignsInAtStartAndBackTwiceExits() throws Exception {
        UserDataBean.DataBean user = signIn("13800000001");
        // Clearing the in-memory token leaves the stored uid and token as the only way the start
        // can sign in.
        AppConfig.getInstance().getSettings().userToken = "";
        AppPrefs.putPref(context, "showAgreeDialog", "1");
        AppPrefs.putPref(context, "userUid", user.getUid());
        AppPrefs.putPref(context, "userToken", user.getUserToken());

        MainActivity main = goOn(launch());
        waitFor(() -> user.getUid().equals(AppConfig.getInstance().getUserData().getUid()));
        assertEquals(user.getUid(), AppConfig.getInstance().getUserData().getUid());
        assertEquals(user.getUserToken(), AppConfig.getInstance().getSettings().userToken);

        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // A single back press does not finish the main screen; only a second one in a row does.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertFalse(main.isFinishing());
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(main.isFinishing());
    }
}
