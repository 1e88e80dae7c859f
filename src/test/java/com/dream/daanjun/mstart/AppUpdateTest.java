/*
 * Drives the update check that runs when MainActivity opens after the start, against the test
 * backend. start() sets the installed versionCode and skips the agreement; each test then finds
 * the update dialog and taps through it, and download() builds DownLoadService and binds it by
 * hand, as Android would. Versions 145 and 139 get a dialog, while 146 does not. A damaged or
 * unreachable package ends in a toast instead of an install intent. Robolectric's queues of
 * started activities and services are shared with the app, so each getNext... call consumes one
 * entry.
 */
package com.dream.daanjun.mstart;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.dream.daanjun.BackendTest;
import com.dream.daanjun.R;
import com.dream.daanjun.config.helper.AppPrefs;
import com.dream.daanjun.config.service.DownLoadService;
import com.dream.daanjun.config.widget.SProgress;
import com.dream.daanjun.mstart.view.activity.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

/** The update check at start: the backend stand-in names the newest version and serves its package. */
public class AppUpdateTest extends BackendTest {

    /**
     * The application shared with the app under test; its shadow holds the started-activity and
     * service queues and the permissions that the tests read and set.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Both storage permissions, granted together and reported in this order with two matching
     * grant results.
     */
    private final String[] storage = {READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE};

    /** Starts the app with this version installed, the agreement agreed to on an earlier start. */
    private MainActivity start(int versionCode) throws Exception {
        // The app reads this versionCode from Robolectric's package manager for its check. The
        // backend offers v1.4.6, so 145 is one below it and 146 equals it.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = versionCode;
        // "1" is what StartTest's first launch stores after confirming, so the start goes on
        // without showing the agreement.
        AppPrefs.putPref(app, "showAgreeDialog", "1");
        return StartTest.goOn(StartTest.launch());
    }

    /**
     * Other dialogs, such as the mobile-data warning, are shown too, so only one still showing
     * with tvUpdate counts; null means none is up yet.
     */
    private static Dialog updateDialog() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.findViewById(R.id.tvUpdate) != null) return dialog;
        }
        return null;
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /** Taps update, then goes on past the mobile-data warning. */
    private static void update(Dialog dialog) {
        // This first tap opens the mobile-data warning dialog.
        dialog.findViewById(R.id.tvUpdate).performClick();
        ArrayList<View> goOn = new ArrayList<>();
        // FIND_VIEWS_WITH_TEXT matches any view whose text contains the phrase, so both the
        // message and the button are found, in layout order.
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(goOn, "继续更新", View.FIND_VIEWS_WITH_TEXT);
        goOn.get(goOn.size() - 1).performClick(); // the button, after the message that names it
    }

    /** Android's part: it creates the service the app bound; the download runs until the app lets it go. */
    private void download() throws Exception {
        // Counting first lets the wait tell when the app unbinds this service, apart from
        // connections it released earlier.
        int unbound = shadowOf(app).getUnboundServiceConnections().size();
        Intent bound = shadowOf(app).getNextStartedService();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Android would create the service and call onBind itself; here both are done with the
        // app's own intent, and the returned binder is dropped.
        Robolectric.buildService(DownLoadService.class, bound).create().get().onBind(bound);
        waitFor(() -> shadowOf(app).getUnboundServiceConnections().size() > unbound);
        // Repeats the condition after waiting, so the test stops here if the app never let the
        // service go.
        assertTrue(shadowOf(app).getUnboundServiceConnections().size() > unbound);
    }

    private static String appToast() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tvToast)).getText().toString();
    }

    @Test
    public void aNewerVersionIsDownloadedCheckedAndHandedToTheInstaller() throws Exception {
        MainActivity main = start(145);
        waitFor(() -> updateDialog() != null);
        Dialog dialog = updateDialog();
        assertEquals("v1.4.6", text(dialog, R.id.tvTitle));
        assertEquals("修复已知问题，提升稳定性", text(dialog, R.id.tvContent));
        assertFalse(dialog.findViewById(R.id.tvExit).isShown());

        // Installing from the app is not allowed yet: its setting opens, and the user allows it.
        shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(false);
        // With installs from the app disallowed, this tap opens the system setting instead of the
        // warning; update() below repeats the tap once it is allowed.
        dialog.findViewById(R.id.tvUpdate).performClick();
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, shadowOf(app).getNextStartedActivity().getAction());
        shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(true);
        update(dialog);
        assertEquals(1, shadowOf(main).getLastRequestedPermission().requestCode);
        // Clearing the queue lets the next getNextStartedActivity return the install intent rather
        // than this screen.
        shadowOf(app).clearNextStartedActivities(); // Android's permission screen
        shadowOf(app).grantPermissions(storage);
        // Robolectric does not answer a permission request on its own, so the result is delivered
        // as after the user granted both, with request code 1 as asserted above.
        main.onRequestPermissionsResult(1, storage, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});

        download();
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // After handing over the package, the dialog shows full progress and the button now reads
        // as an install action.
        assertEquals(100, ((SProgress) dialog.findViewById(R.id.progress)).getProgress());
        assertEquals("立即安装", text(dialog, R.id.tvUpdate));
        assertNull(shadowOf(app).getNextStartedActivity()); // handed over once
    }

    @Test
    public void aPackageThatFailsItsCheckOrItsDownloadIsNotInstalled() throws Exception {
        // Allowing installs and granting storage up front sends update() straight to the download,
        // with no settings or permission step.
        shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(true);
        shadowOf(app).grantPermissions(storage);
        start(145);
        waitFor(() -> updateDialog() != null);
        Dialog dialog = updateDialog();
        // The backend now serves bytes that fail the app's package check, so a toast replaces the
        // install intent and the button returns to its first text.
        server.apk = "damaged on the way".getBytes("UTF-8");
        update(dialog);
        download();
        assertEquals("安装包校验失败，请重新下载", appToast());
        assertEquals("抢先体验", text(dialog, R.id.tvUpdate));
        assertNull(shadowOf(app).getNextStartedActivity());

        // With the server gone, the second download fails outright and shows a different toast.
        server.stop();
        update(dialog);
        download();
        assertEquals("下载失败，请重新下载", appToast());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void noNewerVersionShowsNothingAndARefusedForcedUpdateExits() throws Exception {
        start(146);
        // isUpdate defaults to true here and turns false once the check has answered, so the
        // missing dialog is not just an early look.
        waitFor(() -> !(Boolean) AppPrefs.getPref(app, "isUpdate", true));
        assertNull(updateDialog());

        MainActivity main = start(139);
        waitFor(() -> updateDialog() != null);
        Dialog dialog = updateDialog();
        // 139 gets a forced update: there is no close icon, and tvExit finishes the main screen.
        assertFalse(dialog.findViewById(R.id.iv_cancle).isShown());
        dialog.findViewById(R.id.tvExit).performClick();
        assertTrue(main.isFinishing());
    }
}
