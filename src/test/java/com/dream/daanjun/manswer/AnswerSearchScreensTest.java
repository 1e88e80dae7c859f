/*
 * Drives the answer-search tab in Robolectric as a user would, through MainActivity, against the
 * `server` and helpers inherited from BackendTest. Each screen is reached by reading the intent
 * the app just started and building that activity from it with `opened`, so one flow can pass
 * through several real screens. The `@Before` step resets process-wide singletons, because
 * Robolectric runs every test in the same process. The tests cover a typed search, the keyboard's
 * edit dialog, the day-grouped history, cropping a photo for text recognition, and the floating
 * capture button's permission paths. `lastOpened` keeps the newest activity's controller so a test
 * can pause and resume it.
 */
package com.dream.daanjun.manswer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ClipboardUtils;
import com.blankj.utilcode.util.Utils;
import com.caltenex.mediaprojection.util.ScreenCaptureManager;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dream.daanjun.BackendTest;
import com.dream.daanjun.R;
import com.dream.daanjun.config.AppConfig;
import com.dream.daanjun.config.FloatWindows;
import com.dream.daanjun.config.database.manager.DatabaseHelper;
import com.dream.daanjun.config.helper.AppFlavor;
import com.dream.daanjun.manswer.model.bean.RecordBean;
import com.dream.daanjun.manswer.model.bean.RecordData;
import com.dream.daanjun.manswer.view.activity.OpenFloatingActivity;
import com.dream.daanjun.manswer.view.activity.ScreenShotActivity;
import com.dream.daanjun.manswer.view.activity.SearchResultActivity;
import com.dream.daanjun.manswer.view.activity.TakePhotesActivity;
import com.dream.daanjun.manswer.view.dialog.FloatingPermissionDialog;
import com.dream.daanjun.manswer.view.dialog.NewSearchRecordDialog;
import com.dream.daanjun.manswer.view.dialog.SearchEditDialog;
import com.dream.daanjun.mstart.view.activity.MainActivity;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDisplay;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** The answer-search tab's jobs, each from the tab as a user goes, against the backend stand-in. */
public class AnswerSearchScreensTest extends BackendTest {

    /**
     * Robolectric's application; its shadow queues every activity started from any screen, which
     * `answerTab` and `opened` read from.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Set by `opened`; the floating-window test pauses and resumes it to mimic coming back from
     * the system settings.
     */
    private ActivityController<?> lastOpened;

    /**
     * Runs before each test, since singletons such as AppConfig, EventBus and AppFlavor keep their
     * values from one test to the next.
     */
    @Before
    public void pointOcrAtTheStandIn() {
        Utils.init(app); // utilcode keeps the application it met first, and with it the screens it tracks
        // Text-recognition requests go to the test server, so `server.ocrText` and `server.stop()`
        // decide what comes back.
        AppConfig.getInstance().ocrUrl = server.url();
        // A sticky event left by an earlier test would otherwise be handed to subscribers that
        // register in this one.
        EventBus.getDefault().removeAllStickyEvents();
        // Resets the keywords that the AppFlavor singleton would otherwise carry over from another
        // test.
        AppFlavor.INSTANCE.setKeyWords("");
    }

    /** The main screen on its answer-search tab, nothing else opened yet. */
    private MainActivity answerTab() throws Exception {
        // `setup()` takes the activity through create, start and resume, and makes it visible.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.llTab2).performClick();
        // Runs any work the tab click posted to the main looper before the queue of started
        // activities is read.
        shadowOf(Looper.getMainLooper()).idle();
        // Each call removes one queued intent, so the loop empties the queue and the next `opened`
        // sees only what the test itself triggers.
        while (shadowOf(app).getNextStartedActivity() != null) {
            Thread.yield();
        }
        Thread.sleep(1000); // a tap within a second of the last one is dropped (BannerClickHandler)
        return main;
    }

    /** Opens the screen the app started, as Android would. */
    private <T extends Activity> T opened(Class<T> screen) {
        // A screen may be started from posted work, so the looper is idled before the queue is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        // Takes the oldest unread start; if nothing was started this is null and the next line
        // fails with an exception instead of an assertion.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // Built from the app's own intent, so the new activity gets whatever extras the caller put
        // in it.
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        lastOpened = controller;
        return controller.get();
    }

    private SearchResultActivity search(MainActivity main, String question) {
        ((EditText) main.findViewById(R.id.etContent)).setText(question);
        // A question of three characters or more opens the results screen; shorter input only
        // shows a toast, as the first test checks.
        main.findViewById(R.id.btnSearch).performClick();
        return opened(SearchResultActivity.class);
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static String count(SearchResultActivity screen) {
        return text(screen.getWindow().getDecorView(), R.id.tvCount);
    }

    /**
     * The app's toasts use a custom view, so the text is read from its `tvToast` child, not from
     * the toast's plain message.
     */
    private static String customToast() {
        return text(ShadowToast.getLatestToast().getView(), R.id.tvToast);
    }

    /** The popup shown last over the activity. */
    private static View popup(Activity activity) {
        // Assumes the app's popups are views added to the activity's content frame, so the last
        // child is the one shown most recently.
        ViewGroup content = activity.findViewById(android.R.id.content);
        return content.getChildAt(content.getChildCount() - 1);
    }

    private static View row(RecyclerView list, int position) throws Exception {
        // Rows are laid out asynchronously; the main looper is advanced in 100 ms steps until the
        // holder at that position exists.
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            return list.findViewHolderForAdapterPosition(position) != null;
        });
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void aTypedQuestionShowsItsAnswersToCopyAndShare() throws Exception {
        MainActivity main = answerTab();
        // The round button's word shows on the page's white, which its clear fill lets through.
        assertNotEquals(Color.WHITE, ((TextView) main.findViewById(R.id.btnSearch)).getCurrentTextColor());
        // The field is still empty here, so the tap only shows the too-short toast and starts no
        // screen.
        main.findViewById(R.id.btnSearch).performClick();
        assertEquals("题目不可少于3个字哦", customToast());
        assertNull(shadowOf(app).getNextStartedActivity());

        SearchResultActivity screen = search(main, "sin x / x");
        // Answers load from the server asynchronously, so the count is polled until it reports one
        // result.
        waitFor(() -> count(screen).equals("共1条结果"));
        assertEquals("共1条结果", count(screen));
        assertEquals("sin x / x", text(screen.getWindow().getDecorView(), R.id.tvTopSearch));
        View answer = row(screen.findViewById(R.id.rvResult), 0);
        assertEquals("极限 lim(x→0) sin x / x 等于多少？", text(answer, R.id.tvTitle));
        answer.findViewById(R.id.btnCopy).performClick();
        // The copy button puts the answer, here "1", on the clipboard.
        assertEquals("1", ClipboardUtils.getText().toString());
        answer.findViewById(R.id.btnShare).performClick();
        // The share sheet's chat option shows an install-or-upgrade toast, because that app is not
        // installed in the test environment.
        ShadowDialog.getLatestDialog().findViewById(R.id.llWeChat).performClick();
        assertEquals("您未安装最新版本微信，请安装或升级微信版本", ShadowToast.getTextOfLatestToast());

        // Another question typed on the results screen, with the backend out of reach.
        server.stop();
        EditText top = screen.findViewById(R.id.tvTopSearch);
        top.setText("y = x² 的导数");
        // Stands in for pressing the keyboard's search key on the results screen's editable top
        // field.
        top.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The error view can only be looked up once the failed request has been handled, so the
        // test waits until it can be found.
        waitFor(() -> screen.findViewById(R.id.llNetworkError) != null);
        assertTrue(screen.findViewById(R.id.llNetworkError).isShown());
        assertFalse(screen.findViewById(R.id.rlResult).isShown());
    }

    /** The keyboard covers the lower part of the window, or leaves it again. */
    private static void keyboard(Activity activity, boolean up) {
        // Each call moves the display height by 300 px, then fires a global layout so the screen's
        // listener sees the window shrink or grow; calls need to come in up/down pairs to restore
        // the height.
        Display display = ShadowDisplay.getDefaultDisplay();
        shadowOf(display).setHeight(display.getHeight() + (up ? -300 : 300));
        activity.getWindow().getDecorView().getViewTreeObserver().dispatchOnGlobalLayout();
    }

    @Test
    public void whileTheKeyboardIsUpTheEditDialogTakesTheQuestion() throws Exception {
        MainActivity main = answerTab();
        // With the keyboard up, the tab hides its own field and shows a SearchEditDialog on top,
        // which takes the question instead.
        keyboard(main, true);
        assertEquals(View.GONE, main.findViewById(R.id.etContent).getVisibility());
        View dialog = popup(main);
        assertTrue(dialog instanceof SearchEditDialog);
        EditText field = dialog.findViewById(R.id.etContent);
        field.setText("sin x / x");
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        SearchResultActivity screen = opened(SearchResultActivity.class);
        waitFor(() -> count(screen).equals("共1条结果"));
        assertEquals("sin x / x", text(screen.getWindow().getDecorView(), R.id.tvTopSearch));

        // Once the keyboard is down, the tab's field returns holding the question typed into the
        // dialog.
        keyboard(main, false);
        assertTrue(main.findViewById(R.id.etContent).isShown());
        assertEquals("sin x / x", text(main.getWindow().getDecorView(), R.id.etContent));
    }

    @Test
    public void theHistoryGroupsSearchesByDayReopensAndDeletesThem() throws Exception {
        // A record three days old is written straight into the `search` table so the drawer has an
        // older group besides today's.
        ContentValues old = new ContentValues();
        old.put("type", "text");
        old.put("text", "函数的导数");
        old.put("img", "");
        old.put("time", String.valueOf(System.currentTimeMillis() - TimeUnit.DAYS.toMillis(3)));
        DatabaseHelper.getInstance().getWritableDatabase().insert("search", null, old);
        MainActivity main = answerTab();
        search(main, "sin x / x");

        main.findViewById(R.id.ivRecord).performClick();
        View drawer = popup(main);
        assertTrue(drawer instanceof NewSearchRecordDialog);
        waitFor(() -> drawer.findViewById(R.id.rvRecord) != null);
        RecyclerView records = drawer.findViewById(R.id.rvRecord);
        List<?> rows = ((BaseQuickAdapter<?, ?>) records.getAdapter()).getData();
        // Four rows: today's heading, the search just made, the older heading and the inserted
        // record.
        assertEquals(4, rows.size());
        assertEquals("今天", ((RecordBean) rows.get(0)).getTimeTitle());
        assertEquals("sin x / x", ((RecordData) rows.get(1)).getText());
        assertEquals("以往", ((RecordBean) rows.get(2)).getTimeTitle());

        row(records, 0).performClick();   // a day's heading opens nothing
        assertFalse(row(records, 0).performLongClick());
        assertNull(shadowOf(app).getNextStartedActivity());
        // Tapping a record runs its question again on a new results screen.
        row(records, 1).performClick();
        SearchResultActivity screen = opened(SearchResultActivity.class);
        waitFor(() -> count(screen).equals("共1条结果"));
        assertEquals("sin x / x", text(screen.getWindow().getDecorView(), R.id.tvTopSearch));

        // A long press on the three-day-old record opens a menu popup; the click below hits the
        // first item inside its first child.
        row(records, 3).performLongClick();
        ((ViewGroup) ((ViewGroup) popup(main)).getChildAt(0)).getChildAt(0).performClick(); // 删除
        // After that single delete, four rows have become two.
        assertEquals(2, ((BaseQuickAdapter<?, ?>) records.getAdapter()).getData().size());
        // Clearing all records leaves the drawer's empty view showing.
        drawer.findViewById(R.id.tvClean).performClick();
        assertTrue(drawer.findViewById(R.id.empty).isShown());
    }

    @Test
    public void aPhotoIsCroppedReadAndSearched() throws Exception {
        // Signs in before the photo flow.
        signIn("13800000007");
        // Camera permission is granted up front, so the camera screen does not ask for it.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        // The text the server returns for the uploaded picture, which becomes the search question.
        server.ocrText = "函数 y = x² \n的导数";
        File photo = new File(app.getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // A 40 × 20 picture; cropping its left half leaves a bitmap 20 px wide, which is
            // checked below.
            Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        MainActivity main = answerTab();
        SearchResultActivity screen = photoSearch(main, photo);
        waitFor(() -> count(screen).equals("共1条结果"));
        assertEquals("共1条结果", count(screen));
        assertEquals(20, AppFlavor.INSTANCE.getSearchBitmap().getWidth());

        // With the backend out of reach the text cannot be read: the user is sent back to the camera.
        server.stop();
        Thread.sleep(1000); // a tap within a second of the last one is dropped (BannerClickHandler)
        SearchResultActivity failed = photoSearch(main, photo);
        // Recognition fails without the server, so the results screen closes itself; the test
        // waits for that.
        waitFor(failed::isFinishing);
        assertTrue(failed.isFinishing());
        assertEquals("图片识别文本失败,请重新拍照识别", customToast());
        assertEquals(TakePhotesActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    /** The photo taken from the tab's camera, its left half cropped and searched. */
    private SearchResultActivity photoSearch(MainActivity main, File photo) {
        main.findViewById(R.id.ivCamera).performClick();
        TakePhotesActivity camera = opened(TakePhotesActivity.class);
        // PictureSelector hands back this queued result when the camera screen asks it for a
        // picture.
        PictureSelector.nextResult = Collections.singletonList(
                new LocalMedia(photo.getPath(), photo.getPath(), "", photo.getPath()));
        camera.findViewById(R.id.ivImg).performClick();
        ScreenShotActivity crop = opened(ScreenShotActivity.class);

        View picture = crop.findViewById(R.id.ivImage);
        // A drag from (0, 0) to (half the width, the full height) selects the left half of the
        // picture.
        picture.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        picture.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, picture.getWidth() / 2f, picture.getHeight(), 0));
        crop.findViewById(R.id.tvConfirm).performClick();
        return opened(SearchResultActivity.class);
    }

    private static void answerConsent(Activity activity, int result) {
        // The screen-capture consent is started for a result; the request code is checked before
        // the answer is delivered with an empty intent.
        ShadowActivity.IntentForResult consent = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(ScreenCaptureManager.REQUEST_CODE, consent.requestCode);
        shadowOf(activity).receiveResult(consent.intent, result, new Intent());
    }

    @Test
    public void theFloatingWindowShowsOnceOverlayAndCaptureAreAllowedAndStaysOffWhenRefused() throws Exception {
        // The overlay permission starts out denied.
        ShadowSettings.setCanDrawOverlays(false);
        MainActivity main = answerTab();
        main.findViewById(R.id.ivFloating).performClick();
        OpenFloatingActivity floating = opened(OpenFloatingActivity.class);
        Switch switcher = floating.findViewById(R.id.switcher);

        // Declined, or turned off while the overlay is not allowed: the app's dialog is not asked
        // again, and a window that waited for the permission stays off once it comes.
        switcher.performClick();
        popup(floating).findViewById(R.id.tvCancel).performClick();
        assertFalse(switcher.isChecked());
        assertFalse(popup(floating) instanceof FloatingPermissionDialog);
        switcher.performClick();
        popup(floating).findViewById(R.id.tvConfirm).performClick();
        answerConsent(floating, Activity.RESULT_OK);
        // A third tap turns the switch off, so the permission that arrives next must not show the
        // window.
        switcher.performClick();
        assertFalse(popup(floating) instanceof FloatingPermissionDialog);
        ShadowSettings.setCanDrawOverlays(true);
        // Pausing and resuming mimics coming back from the settings screen, where the permission
        // is checked again.
        lastOpened.pause().resume();
        assertFalse(FloatWindows.isFloatWindowShowing());
        // Ends the capture service, so the next case starts without an earlier consent.
        ScreenCaptureManager.getInstance().stopService(floating);
        ShadowSettings.setCanDrawOverlays(false);

        // No overlay permission yet: the capture consent is answered first, then the app's dialog
        // leads to settings, where it is allowed; back on the screen, the button shows.
        switcher.performClick();
        popup(floating).findViewById(R.id.tvConfirm).performClick();
        answerConsent(floating, Activity.RESULT_OK);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowSettings.setCanDrawOverlays(true);
        // Nothing shows until the screen resumes and sees the new permission.
        assertFalse(FloatWindows.isFloatWindowShowing());
        lastOpened.pause().resume();
        assertTrue(FloatWindows.isFloatWindowShowing());
        switcher.performClick();
        ScreenCaptureManager.getInstance().stopService(floating);

        // The other order: the overlay is allowed in settings before the consent is answered.
        ShadowSettings.setCanDrawOverlays(false);
        switcher.performClick();
        popup(floating).findViewById(R.id.tvConfirm).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowSettings.setCanDrawOverlays(true);
        // The overlay is allowed by the time consent comes in, so the window shows at once, with
        // no resume needed.
        answerConsent(floating, Activity.RESULT_OK);
        assertTrue(FloatWindows.isFloatWindowShowing());
        View button = null; // the capture button, at its layout's size
        // Looks among the windows added to the window manager for the button carrying the capture
        // label; if none matches, `button` stays null and the assertion below throws.
        for (View shown : ((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE))).getViews()) {
            if (shown instanceof TextView && "截屏搜题".contentEquals(((TextView) shown).getText())) button = shown;
        }
        // 64 dp in pixels, rounded: 64 at density 1.0, 128 at density 2.0.
        assertEquals(Math.round(64 * app.getResources().getDisplayMetrics().density), button.getLayoutParams().width);
        switcher.performClick();
        ScreenCaptureManager.getInstance().stopService(floating);

        // Refused with no overlay permission: allowing it afterwards shows nothing.
        ShadowSettings.setCanDrawOverlays(false);
        switcher.performClick();
        popup(floating).findViewById(R.id.tvConfirm).performClick();
        // A refused consent means the window stays off even after the overlay is allowed and the
        // screen resumes.
        answerConsent(floating, Activity.RESULT_CANCELED);
        ShadowSettings.setCanDrawOverlays(true);
        lastOpened.pause().resume();
        assertFalse(FloatWindows.isFloatWindowShowing());

        // The overlay is now allowed, so the switch goes straight to the consent; refusing it
        // leaves the switch unchecked.
        switcher.performClick();
        answerConsent(floating, Activity.RESULT_CANCELED);
        assertFalse(switcher.isChecked());
        assertFalse(FloatWindows.isFloatWindowShowing());

        switcher.performClick();
        // Accepting checks the switch and shows the window; turning the switch off hides it again.
        answerConsent(floating, Activity.RESULT_OK);
        assertTrue(switcher.isChecked());
        assertTrue(FloatWindows.isFloatWindowShowing());
        switcher.performClick();
        assertFalse(FloatWindows.isFloatWindowShowing());
        ScreenCaptureManager.getInstance().stopService(floating); // the grant ends with the test
    }
}
