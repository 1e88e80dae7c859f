/*
 * Lazily created singleton that ties an Activity to MediaProjectionService: startService asks the
 * user for projection permission and binds the service, onActivityResult passes the granted result
 * to the bound service, and captureScreen, recordScreen and stopRecording forward to it. The bound
 * service reference is the shared state each of these calls checks, and until onServiceConnected
 * sets it the capture and record calls only invoke onStart on their callback. stopService clears
 * the state so startService can run again.
 */
package com.caltenex.mediaprojection.util;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.media.projection.MediaProjectionManager;
import android.os.IBinder;
import android.util.DisplayMetrics;

import com.caltenex.mediaprojection.callback.BitmapCallback;
import com.caltenex.mediaprojection.callback.FileCallback;
import com.caltenex.mediaprojection.callback.NotificationEngine;
import com.caltenex.mediaprojection.service.MediaProjectionService;

public class ScreenCaptureManager {
    /**
     * 截图请求码
     */
    public static final int REQUEST_CODE = 10086;


    private ServiceConnection serviceConnection;
    private MediaProjectionService service;
    private MediaProjectionManager projectionManager;
    private DisplayMetrics displayMetrics;
    private NotificationEngine notificationEngine;

    private ScreenCaptureManager() {
    }

    /**
     * Holder idiom: the instance is built when getInstance first touches this class.
     */
    private static class InstanceHolder {
        private static final ScreenCaptureManager INSTANCE = new ScreenCaptureManager();
    }

    public static ScreenCaptureManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * 开始截屏
     */
    public void captureScreen(BitmapCallback callback) {
        // Without a bound service only onStart fires, so the callback gets no bitmap for this
        // request.
        if (service == null) {
            callback.onStart();
            return;
        }
        service.captureScreen(callback);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data, boolean isScreenCaptureEnable, boolean isMediaRecorderEnable) {
        if (service == null)
            return;

        // Results with another request code or a denied permission are ignored, leaving the
        // projection uninitialised.
        if (requestCode != REQUEST_CODE) {
            return;
        }
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        // displayMetrics was filled in startService and gives the service the real screen size.
        service.initProjection(resultCode, data, displayMetrics, isScreenCaptureEnable, isMediaRecorderEnable);
    }

    /**
     * 通知引擎
     */
    public void setNotificationEngine(NotificationEngine notificationEngine) {
        this.notificationEngine = notificationEngine;
    }

    /**
     * 开始录制视频
     */
    public void recordScreen(FileCallback recordCallback) {
        if (service == null) {
            recordCallback.onStart();
            return;
        }
        service.startRecording(recordCallback);
    }

    /**
     * 停止录制视频
     */
    public void stopRecording() {
        if (service == null)
            return;
        service.stopRecording();
    }

    /**
     * 绑定截图服务
     */
    public void startService(Activity activity) {
        // A non-null projectionManager marks a started session, so repeat calls return until
        // stopService resets it.
        if (projectionManager != null) {
            return;
        }
        projectionManager = (MediaProjectionManager) activity
                .getSystemService(Context.MEDIA_PROJECTION_SERVICE);
        if (projectionManager != null) {
            activity.startActivityForResult(projectionManager.createScreenCaptureIntent(),
                    REQUEST_CODE);
        }
        // getRealMetrics reports the full physical display size, including system bar areas.
        displayMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getRealMetrics(displayMetrics);
        serviceConnection = new ServiceConnection() {

            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                if (service instanceof MediaProjectionService.ServiceBinder) {
                    ScreenCaptureManager.this.service = ((MediaProjectionService.ServiceBinder) service)
                            .getService();
                    // The engine is passed only at connection time, so setNotificationEngine must
                    // be called before the service connects to take effect.
                    ScreenCaptureManager.this.service.setNotificationEngine(notificationEngine);
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                // Here service is the manager's field, since this callback has no parameter of
                // that name.
                service = null;
            }
        };

        Intent intent = new Intent(activity, MediaProjectionService.class);
        activity.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
        // The service is both bound and started, so it can keep running after it is unbound.
        activity.startService(intent);
    }

    /**
     * 停止截图服务
     */
    public void stopService(Context context) {
        // Dropping the reference first makes the forwarding calls stop reaching the service before
        // the unbind.
        service = null;

        if (serviceConnection != null) {
            MediaProjectionService.unbindService(context, serviceConnection);
            serviceConnection = null;
        }
        displayMetrics = null;
        // Clearing projectionManager lets a later startService request permission again.
        projectionManager = null;
    }
}
