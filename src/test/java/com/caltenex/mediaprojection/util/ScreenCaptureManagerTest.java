/*
 * Walks ScreenCaptureManager through consent, service binding, mirroring and recording inside
 * Robolectric. The MediaProjectionService instance is wired in as the target of bindService. A
 * fake consent result carries a Binder that implements the media projection interface, so the
 * framework builds a projection from it without a real grant.
 */
package com.caltenex.mediaprojection.util;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.hardware.display.DisplayManager;
import android.media.projection.IMediaProjection;
import android.os.Binder;
import android.os.Looper;
import com.caltenex.mediaprojection.callback.BitmapCallback;
import com.caltenex.mediaprojection.callback.FileCallback;
import com.caltenex.mediaprojection.service.MediaProjectionService;
import java.io.File;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ScreenCaptureManagerTest {

    /** What the system's consent screen hands back: the token of a screen-capture grant. */
    private static Intent grant() {
        // The proxy answers asBinder with the token itself, returns true for boolean methods, 0
        // for int methods and null otherwise. Attaching it under the interface descriptor makes
        // queryLocalInterface return the proxy instead of going through a remote call.
        Binder token = new Binder();
        token.attachInterface((IMediaProjection) Proxy.newProxyInstance(IMediaProjection.class.getClassLoader(),
                new Class<?>[] {IMediaProjection.class}, (proxy, method, args) -> method.getName().equals("asBinder") ? token
                        : method.getReturnType() == boolean.class ? (Object) true : method.getReturnType() == int.class ? (Object) 0 : null),
                "android.media.projection.IMediaProjection");
        // The framework reads the projection binder from this extra of the consent result.
        return new Intent().putExtra("android.media.projection.extra.EXTRA_MEDIA_PROJECTION", token);
    }

    /** The README's path: consent is asked for, the grant goes to the bound service, which mirrors the screen and records it to a file. */
    @Test public void capturesAndRecordsThroughTheService() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MediaProjectionService service = Robolectric.setupService(MediaProjectionService.class);
        // Any bindService for this component is answered with the service's own binder, so the
        // manager talks to the instance created above.
        shadowOf(activity.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(activity, MediaProjectionService.class), service.onBind(null));
        ScreenCaptureManager manager = ScreenCaptureManager.getInstance();
        List<Object> events = new ArrayList<>();
        manager.captureScreen(new BitmapCallback() {
            @Override public void onStart() { events.add("capture"); }
        });
        // onStart fires once, even though no service is running yet.
        assertEquals(1, events.size());

        manager.startService(activity);
        // startService asks for consent by starting an activity for result with REQUEST_CODE, and
        // that request is what is checked here.
        assertEquals(ScreenCaptureManager.REQUEST_CODE, shadowOf(activity).getNextStartedActivityForResult().requestCode);
        // Runs the posted work, including delivery of the service connection, before the grant is
        // handed over.
        shadowOf(Looper.getMainLooper()).idle();
        DisplayManager displays = activity.getSystemService(DisplayManager.class);
        int before = displays.getDisplays().length;
        manager.onActivityResult(ScreenCaptureManager.REQUEST_CODE, Activity.RESULT_OK, grant(), true, true);
        // A RESULT_OK grant makes exactly one new virtual display appear, counted against the
        // number before.
        assertEquals(before + 1, displays.getDisplays().length);

        manager.recordScreen(new FileCallback() {
            @Override public void onFile(File file) { events.add(file); }
        });
        manager.stopRecording();
        // stopRecording delivers the file synchronously; it is already the second event when read.
        File movie = (File) events.get(1);
        assertEquals(FileUtils.getMoviesDir(activity), movie.getParentFile());
        assertTrue(movie.getName().endsWith(".mp4"));

        manager.stopService(activity);
        // stopService must have asked the system to stop a service.
        assertNotNull(shadowOf(activity).getNextStoppedService());
    }
}
