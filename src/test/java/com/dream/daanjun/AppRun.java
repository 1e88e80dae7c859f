package com.dream.daanjun;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import backend.BackendServer;

/**
 * The README's start, not a test (surefire's default run leaves it out; `mvn -q test -Dtest=AppRun`
 * runs it). It starts the backend stand-in on the port of settings.xml and launches the app as
 * Android does, under Robolectric, its host here: the manifest's launcher activity, then each
 * activity the app starts, with the main looper and the clock running. Each screen it reaches is
 * drawn (with the dialogs over it) to target/screens/ and its visible text printed. As the user
 * would, it taps the agreement's agree button, closes the update offer and taps the four tabs.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppRun {

    private final Application app = RuntimeEnvironment.getApplication();
    private final File screens = new File("target/screens");
    private int shots;

    @Test
    public void run() throws Exception {
        int port = Uri.parse(app.getString(R.string.base_url)).getPort();
        BackendServer server = BackendServer.start(port, "stubs/backend/seed.json", new PrintStream(new ByteArrayOutputStream()));
        screens.mkdirs();
        try {
            Activity screen = open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
            show(screen);
            tap(screen, R.id.tvConfirm, "the agreement's agree button");
            screen = open(next(screen));
            show(screen);
            if (tap(screen, R.id.iv_cancle, "the update offer's close button")) show(screen);
            int[] tabs = {R.id.llTab1, R.id.llTab2, R.id.llTab3, R.id.llTab4};
            for (int tab : tabs) {
                tap(screen, tab, "tab " + ((TextView) ((ViewGroup) screen.findViewById(tab)).getChildAt(1)).getText());
                show(screen);
            }
        } finally {
            server.stop();
        }
    }

    /** Creates, starts and shows the activity of the intent, as Android does. */
    private Activity open(Intent intent) throws Exception {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        settle();
        return activity;
    }

    /** The next activity the app starts from this one. */
    private Intent next(Activity activity) throws Exception {
        for (int i = 0; i < 60 && shadowOf(activity).peekNextStartedActivity() == null; i++) settle();
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Runs the main looper and the clock for a while; replies come on other threads meanwhile. */
    private static void settle() throws Exception {
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            Thread.sleep(30);
        }
    }

    /** Taps the view with this id where it shows: in a dialog over the screen, or on the screen. */
    private boolean tap(Activity activity, int id, String what) throws Exception {
        List<View> roots = new ArrayList<>();
        for (Dialog dialog : shownDialogs()) roots.add(dialog.getWindow().getDecorView());
        roots.add(activity.getWindow().getDecorView());
        for (View root : roots) {
            View view = root.findViewById(id);
            if (view != null && view.isShown()) {
                System.out.println("[tap] " + what);
                view.performClick();
                settle();
                return true;
            }
        }
        return false;
    }

    private static List<Dialog> shownDialogs() {
        List<Dialog> shown = new ArrayList<>();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) shown.add(dialog);
        }
        return shown;
    }

    /** Draws the screen with its dialogs to a PNG and prints the text that shows. */
    private void show(Activity activity) throws Exception {
        View decor = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        decor.draw(canvas);
        StringBuilder text = new StringBuilder();
        collect(decor, text);
        for (Dialog dialog : shownDialogs()) {
            View window = dialog.getWindow().getDecorView();
            canvas.drawColor(0x99000000);
            canvas.save();
            canvas.translate((decor.getWidth() - window.getWidth()) / 2f, (decor.getHeight() - window.getHeight()) / 2f);
            window.draw(canvas);
            canvas.restore();
            text.append("\n  dialog:");
            collect(window, text);
        }
        File file = new File(screens, String.format("%02d-%s.png", ++shots, activity.getClass().getSimpleName()));
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("[screen] " + activity.getClass().getSimpleName() + " -> " + file.getPath() + "\n " + text);
    }

    private static void collect(View view, StringBuilder text) {
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) return; // hidden, or off the screen
        if (view instanceof TextView) {
            CharSequence shown = ((TextView) view).getText();
            if (shown.length() == 0) shown = ((TextView) view).getHint();
            if (shown != null && shown.toString().trim().length() > 0) text.append(" | ").append(shown.toString().trim().replace('\n', ' '));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), text);
        }
    }
}
