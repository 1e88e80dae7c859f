/*
 * A bound service that turns the user's screen-capture consent into a MediaProjection and feeds it
 * to virtual displays. One display fills an ImageReader for single screenshots, the other a
 * MediaRecorder for MP4 recordings. Until initProjection has run, captureScreen and startRecording
 * do no more than call onStart. release tears down the recording, the capture display and the
 * projection, in that order; it runs on re-init, on the projection's own stop callback and on
 * destroy.
 */
package com.caltenex.mediaprojection.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ServiceInfo;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.Image;
import android.media.ImageReader;
import android.media.MediaRecorder;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.DisplayMetrics;

import com.caltenex.mediaprojection.callback.BitmapCallback;
import com.caltenex.mediaprojection.callback.FileCallback;
import com.caltenex.mediaprojection.callback.NotificationEngine;
import com.caltenex.mediaprojection.util.FileUtils;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * Holds the screen-capture grant: mirrors the screen into an image reader for screenshots and into
 * a media recorder for recordings. Runs in the foreground while it holds the grant.
 */
public class MediaProjectionService extends Service {

    private static final int NOTIFICATION_ID = 10086;

    /**
     * Main-looper handler on which projection, display and image callbacks are delivered.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private NotificationEngine notificationEngine;
    private MediaProjection mediaProjection;
    private DisplayMetrics metrics;
    private boolean recordEnabled;
    private ImageReader imageReader;
    private VirtualDisplay captureDisplay;
    private MediaRecorder recorder;
    private VirtualDisplay recordDisplay;
    private File recordFile;
    private FileCallback recordCallback;

    public class ServiceBinder extends Binder {
        public MediaProjectionService getService() {
            return MediaProjectionService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Each bind gets a new binder whose only job is to hand back this service.
        return new ServiceBinder();
    }

    /** Unbinds from the service and stops it, which gives up the capture grant. */
    public static void unbindService(Context context, ServiceConnection connection) {
        context.unbindService(connection);
        context.stopService(new Intent(context, MediaProjectionService.class));
    }

    public void setNotificationEngine(NotificationEngine notificationEngine) {
        this.notificationEngine = notificationEngine;
    }

    /**
     * Takes the user's consent (the result of the screen-capture intent) and starts mirroring the
     * screen for the enabled jobs.
     */
    public void initProjection(int resultCode, Intent data, DisplayMetrics metrics,
                               boolean isScreenCaptureEnable, boolean isMediaRecorderEnable) {
        // Releasing first means a second consent replaces the old projection. It also ends any
        // recording in progress, whose file goes to its callback.
        release();
        if (notificationEngine != null) {
            // The foreground start happens only when a notification engine was set. From Android
            // 10 the media-projection service type is passed with it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                startForeground(NOTIFICATION_ID, notificationEngine.getNotification(),
                        ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PROJECTION);
            } else {
                startForeground(NOTIFICATION_ID, notificationEngine.getNotification());
            }
        }
        MediaProjectionManager manager = (MediaProjectionManager) getSystemService(Context.MEDIA_PROJECTION_SERVICE);
        // Null when the consent result is not valid; the service then holds no projection, and
        // later calls only get onStart.
        mediaProjection = manager.getMediaProjection(resultCode, data);
        if (mediaProjection == null) {
            return;
        }
        this.metrics = metrics;
        this.recordEnabled = isMediaRecorderEnable;
        // When the system or the user stops the projection, everything built on it is released.
        mediaProjection.registerCallback(new MediaProjection.Callback() {
            @Override
            public void onStop() {
                release();
            }
        }, handler);
        if (isScreenCaptureEnable) {
            // Holds at most 2 full-screen images in RGBA_8888, the 4-byte pixels that toBitmap
            // copies into an ARGB_8888 bitmap.
            imageReader = ImageReader.newInstance(metrics.widthPixels, metrics.heightPixels, PixelFormat.RGBA_8888, 2);
            captureDisplay = mediaProjection.createVirtualDisplay("screen-capture", metrics.widthPixels,
                    metrics.heightPixels, metrics.densityDpi, DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR,
                    imageReader.getSurface(), null, handler);
        }
    }

    /**
     * onBitmap with the latest frame of the screen (or the next one, when none has come yet).
     * Without a capture grant only onStart is called, as ScreenCaptureManager does while unbound.
     */
    public void captureScreen(final BitmapCallback callback) {
        if (imageReader == null) {
            callback.onStart();
            return;
        }
        // Takes the newest queued frame and drops any older ones.
        Image image = imageReader.acquireLatestImage();
        if (image != null) {
            callback.onBitmap(toBitmap(image));
            return;
        }
        // No frame yet: wait for the next one, then unregister, so only one bitmap is delivered.
        imageReader.setOnImageAvailableListener(new ImageReader.OnImageAvailableListener() {
            @Override
            public void onImageAvailable(ImageReader reader) {
                Image next = reader.acquireLatestImage();
                if (next != null) {
                    reader.setOnImageAvailableListener(null, null);
                    callback.onBitmap(toBitmap(next));
                }
            }
        }, handler);
    }

    private static Bitmap toBitmap(Image image) {
        try {
            int width = image.getWidth();
            int height = image.getHeight();
            Image.Plane plane = image.getPlanes()[0];
            ByteBuffer buffer = plane.getBuffer();
            int pixelStride = plane.getPixelStride();
            // Rows may be padded beyond width times pixelStride. With width 1080, pixelStride 4
            // and rowStride 4352, the padding is 32 bytes, so the bitmap is made 1088 pixels wide
            // to take the whole buffer and is then cropped to 1080.
            int rowPadding = plane.getRowStride() - pixelStride * width;
            Bitmap bitmap = Bitmap.createBitmap(width + rowPadding / pixelStride, height, Bitmap.Config.ARGB_8888);
            bitmap.copyPixelsFromBuffer(buffer);
            return Bitmap.createBitmap(bitmap, 0, 0, width, height);
        } finally {
            // Closing the image frees its slot in the two-image reader; once both slots are held,
            // acquiring another image fails.
            image.close();
        }
    }

    /**
     * onStart, then records the screen into an MP4 file under the app's cache Movies folder until
     * stopRecording, which hands the file to onFile. Without a recording grant only onStart is
     * called.
     */
    public void startRecording(FileCallback callback) {
        // onStart is called first in every case, even when no recording starts.
        callback.onStart();
        // A recording already running is left as it is; a second call only gets onStart.
        if (mediaProjection == null || !recordEnabled || recorder != null) {
            return;
        }
        File dir = FileUtils.getMoviesDir(this);
        if (!dir.isDirectory() && !dir.mkdirs()) {
            return;
        }
        recordFile = new File(dir, FileUtils.generateName() + ".mp4");
        recorder = new MediaRecorder();
        // MediaRecorder needs this order: video source, then output format, then the output file
        // and encoder settings, all before prepare.
        recorder.setVideoSource(MediaRecorder.VideoSource.SURFACE);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        recorder.setOutputFile(recordFile.getPath());
        recorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
        recorder.setVideoSize(metrics.widthPixels, metrics.heightPixels);
        recorder.setVideoFrameRate(30);
        // 5 bits per pixel per second: 1080 x 2400 gives 12,960,000.
        recorder.setVideoEncodingBitRate(5 * metrics.widthPixels * metrics.heightPixels);
        try {
            // If prepare fails, the recorder is released and cleared so a later call can try
            // again; the callback then gets no file.
            recorder.prepare();
        } catch (IOException e) {
            recorder.release();
            recorder = null;
            return;
        }
        // The recorder's input surface exists only after prepare, so the display is created here,
        // just before recording starts.
        recordDisplay = mediaProjection.createVirtualDisplay("screen-record", metrics.widthPixels,
                metrics.heightPixels, metrics.densityDpi, DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR,
                recorder.getSurface(), null, handler);
        recorder.start();
        // Stored only after a successful start, so stopRecording never reports to a callback from
        // a failed attempt.
        recordCallback = callback;
    }

    public void stopRecording() {
        // With no recording running there is nothing to stop, and onFile is not called.
        if (recorder == null) {
            return;
        }
        recorder.stop();
        recorder.release();
        recorder = null;
        recordDisplay.release();
        recordDisplay = null;
        // The file is handed over only after the recorder has been stopped and released, so it is
        // complete when onFile runs.
        recordCallback.onFile(recordFile);
    }

    private void release() {
        // Recording is stopped first, while the projection still exists, and its file is
        // delivered.
        stopRecording();
        if (captureDisplay != null) {
            captureDisplay.release();
            captureDisplay = null;
        }
        if (imageReader != null) {
            imageReader.close();
            imageReader = null;
        }
        if (mediaProjection != null) {
            // The field is cleared before stop(), so the release run by the onStop callback finds
            // no projection and does not stop it a second time.
            MediaProjection projection = mediaProjection;
            mediaProjection = null;
            projection.stop();
        }
    }

    @Override
    public void onDestroy() {
        release();
        super.onDestroy();
    }
}
