package com.caltenex.mediaprojection.util;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.hardware.display.DisplayManager;
import android.media.projection.IMediaProjection;
import android.media.projection.IMediaProjectionCallback;
import android.os.Looper;
import android.view.Display;
import com.caltenex.mediaprojection.callback.BitmapCallback;
import com.caltenex.mediaprojection.callback.FileCallback;
import com.caltenex.mediaprojection.service.MediaProjectionService;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ScreenCaptureManagerTest {

    /** What the system's consent screen hands back: a token of the screen-capture grant. */
    private static Intent grant() {
        IMediaProjection.Stub token = new IMediaProjection.Stub() {
            @Override public void start(IMediaProjectionCallback callback) { }
            @Override public void stop() { }
            @Override public boolean canProjectAudio() { return false; }
            @Override public boolean canProjectVideo() { return true; }
            @Override public boolean canProjectSecureVideo() { return false; }
            @Override public int applyVirtualDisplayFlags(int flags) { return flags; }
            @Override public void registerCallback(IMediaProjectionCallback callback) { }
            @Override public void unregisterCallback(IMediaProjectionCallback callback) { }
            @Override public android.app.ActivityOptions.LaunchCookie getLaunchCookie() { return null; }
            @Override public int getTaskId() { return -1; }
            @Override public void setLaunchCookie(android.app.ActivityOptions.LaunchCookie cookie) { }
            @Override public void setTaskId(int taskId) { }
            @Override public boolean isValid() { return true; }
            @Override public void notifyVirtualDisplayCreated(int displayId) { }
        };
        Intent data = new Intent();
        data.putExtra("android.media.projection.extra.EXTRA_MEDIA_PROJECTION", token.asBinder());
        return data;
    }

    /** The README's path: consent is asked for, the grant goes to the bound service, which mirrors the screen and records it to a file. */
    @Test public void capturesAndRecordsThroughTheService() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MediaProjectionService service = Robolectric.setupService(MediaProjectionService.class);
        shadowOf(activity.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(activity, MediaProjectionService.class), service.onBind(null));
        ScreenCaptureManager manager = ScreenCaptureManager.getInstance();
        List<Object> events = new ArrayList<>();
        BitmapCallback capture = new BitmapCallback() {
            @Override public void onStart() { events.add("capture"); }
        };
        manager.captureScreen(capture);
        assertEquals(1, events.size());

        manager.startService(activity);
        assertEquals(ScreenCaptureManager.REQUEST_CODE, shadowOf(activity).getNextStartedActivityForResult().requestCode);
        shadowOf(Looper.getMainLooper()).idle();
        DisplayManager displays = activity.getSystemService(DisplayManager.class);
        int before = displays.getDisplays().length;
        manager.onActivityResult(ScreenCaptureManager.REQUEST_CODE, Activity.RESULT_OK, grant(), true, true);
        Display[] after = displays.getDisplays();
        assertEquals(before + 1, after.length);

        manager.recordScreen(new FileCallback() {
            @Override public void onFile(File file) { events.add(file); }
        });
        manager.stopRecording();
        File movie = (File) events.get(1);
        assertEquals(FileUtils2.getMoviesDir(activity), movie.getParentFile());
        assertTrue(movie.getName().endsWith(".mp4"));

        manager.stopService(activity);
        assertNotNull(shadowOf(activity).getNextStoppedService());
    }
}
