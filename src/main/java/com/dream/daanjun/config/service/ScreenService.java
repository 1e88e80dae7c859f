/*
 * Bound service that turns a client-supplied MediaProjection into screenshots or an MP4 screen
 * recording. A client gets the service from ScreenBinder, sets the projection and screen size,
 * then either calls setupImageReader and captureScreen for still frames, or startRecording and
 * stopRecording for video. Each path mirrors the screen onto a virtual display whose surface
 * belongs to an ImageReader or a MediaRecorder. onCreate creates the recorder, and onDestroy
 * releases it along with the display and reader.
 */
package com.dream.daanjun.config.service;

import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.Image;
import android.media.ImageReader;
import android.media.MediaRecorder;
import android.media.projection.MediaProjection;
import android.os.Binder;
import android.os.Environment;
import android.os.IBinder;

import com.blankj.utilcode.util.ToastUtils;
import com.dream.daanjun.config.FloatWindows;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;

public class ScreenService extends Service {
    private MediaProjection mediaProjection;
    private MediaRecorder recorder;
    private ImageReader imageReader;
    private VirtualDisplay virtualDisplay;
    private boolean recording;
    /**
     * Defaults used when setScreenParams is never called; dpi stays 0 until then.
     */
    private int width = 720;
    private int height = 1080;
    private int dpi;
    private static final int CAPTURE_RETRIES = 10;

    private void createVirtualDisplayFromImageReader() {
        virtualDisplay = mediaProjection.createVirtualDisplay("mediaprojection", width, height, dpi, DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR, imageReader.getSurface(), null, null);
    }

    private void createVirtualDisplayFromRecorder() {
        virtualDisplay = mediaProjection.createVirtualDisplay("mediaprojection", width, height, dpi, DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR, recorder.getSurface(), null, null);
    }

    private boolean prepareRecorder() {
        // 5 × 1024 × 1024 = 5,242,880 bits per second. The setters follow MediaRecorder's required
        // order: sources, then output format, then file, size and encoders, then prepare.
        int videoBitRate = 1024 * 1024 * 5;
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        recorder.setVideoSource(MediaRecorder.VideoSource.SURFACE);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        String path = getSaveDirectory();
        String fileName = path + System.currentTimeMillis() + ".mp4";
        recorder.setOutputFile(fileName);
        recorder.setVideoSize(width, height);
        recorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
        recorder.setVideoEncodingBitRate(videoBitRate);
        recorder.setVideoFrameRate(30);
        try {
            recorder.prepare();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            // Reset returns the recorder to its initial state, so a later startRecording can
            // configure it again.
            recorder.reset();
            return false;
        }

    }

    public Bitmap captureScreen() {
        try {
            Image image = imageReader.acquireLatestImage();
            if (image == null) {
                return null;
            }
            Bitmap bitmap = null;
            int width = image.getWidth();
            int height = image.getHeight();
            final Image.Plane[] planes = image.getPlanes();
            final ByteBuffer buffer = planes[0].getBuffer();
            int pixelStride = planes[0].getPixelStride();
            int rowStride = planes[0].getRowStride();
            // Rows may be padded past the visible width. For example, width 720, pixelStride 4 and
            // rowStride 2944 give a rowPadding of 64, so the bitmap is made 736 pixels wide to
            // take the whole buffer and is then cropped back to 720.
            int rowPadding = rowStride - pixelStride * width;
            // create bitmap
            bitmap = Bitmap.createBitmap(width + rowPadding / pixelStride, height, Bitmap.Config.ARGB_8888);
            bitmap.copyPixelsFromBuffer(buffer);
            // Closing the image before cropping returns its buffer to the reader, which holds at
            // most 50 images.
            image.close();
            // crop bitmap
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height);
            return bitmap;
        } catch (Exception e) {
            ToastUtils.showShort("截图失败");
            return  null;
        }
    }

    /**
     * Makes up to 11 captureScreen calls in all: the first try plus the retries, with
     * onCaptureFailed called before each retry.
     */
    public Bitmap captureScreenOrRetry() {
        Bitmap captureScreenshot = captureScreen();
        // 重试获取截图, at most CAPTURE_RETRIES times: null when no frame comes
        for (int i = 0; captureScreenshot == null && i < CAPTURE_RETRIES; i++) {
            FloatWindows.UtilsHelper.onCaptureFailed();
            captureScreenshot = captureScreen();
        }
        return captureScreenshot;
    }


    /**
     * Returns the folder with a trailing slash so callers can append a file name. Returns null
     * when external storage is not mounted or the folder cannot be created.
     */
    public String getSaveDirectory() {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            String rootDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/ScreenRecord/";
            File file = new File(rootDir);
            if (!file.exists()) {
                if (!file.mkdirs()) {
                    return null;
                }
            }
            return rootDir;
        } else {
            return null;
        }
    }

    /**
     * Only the first call creates the reader and its virtual display; later calls change nothing,
     * even after setScreenParams. RGBA_8888 frames use 4 bytes per pixel, matching the ARGB_8888
     * bitmap that captureScreen copies them into.
     */
    public void setupImageReader() {
        if (imageReader == null) {
            imageReader = ImageReader.newInstance(width, height, PixelFormat.RGBA_8888, 50);
            createVirtualDisplayFromImageReader();
        }
    }

    public boolean isRecording() {
        return recording;
    }

    public void setScreenParams(int width, int height, int dpi) {
        this.width = width;
        this.height = height;
        this.dpi = dpi;
    }

    public void setProjection(MediaProjection projection) {
        this.mediaProjection = projection;
    }

    /**
     * Same effect as setProjection.
     */
    public void setMediaProjection(MediaProjection projection) {
        this.mediaProjection = projection;
    }

    public boolean startRecording() {
        if (mediaProjection == null || recording) {
            return false;
        }
        if (!prepareRecorder()) return false;//首先准备好  之后再和虚拟出来的display绑定
        createVirtualDisplayFromRecorder();//生成虚拟display
        recorder.start();
        recording = true;
        return true;
    }

    /**
     * Stopping also ends the projection, so a new MediaProjection has to be set before another
     * recording or capture display can be made.
     */
    public boolean stopRecording() {
        if (!recording)
            return false;
        recording = false;
        recorder.stop();
        recorder.reset();

        virtualDisplay.release();
        mediaProjection.stop();
        return true;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new ScreenBinder();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        recording = false;
        recorder = new MediaRecorder();
    }

    @Override
    public void onDestroy() {
        if (virtualDisplay != null) virtualDisplay.release();
        if (imageReader != null) imageReader.close();
        recorder.release();
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    public class ScreenBinder extends Binder {

        public ScreenService getService() {
            return ScreenService.this;
        }
    }

}
