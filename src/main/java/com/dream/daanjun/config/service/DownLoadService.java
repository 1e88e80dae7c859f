/*
 * Downloads an update package in a bound service and reports progress through a notification and,
 * optionally, local broadcasts. Binding with downUrl and apkPath extras starts a background thread
 * that runs startDownload. startDownload checks storage and network, then hands the transfer to
 * FileDownloader, whose listener updates the notification, sets the static downloading flag and,
 * when broadcastEnabled is set, broadcasts the status. On success the package is installed
 * directly only when broadcasts are off. Each ending path calls stopSelf.
 */
package com.dream.daanjun.config.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.os.Environment;
import android.os.IBinder;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.dream.daanjun.R;
import com.dream.daanjun.config.MyApp;
import com.dream.daanjun.config.helper.FileDownloader;
import com.dream.daanjun.config.helper.Logger;
import com.dream.daanjun.config.helper.NetworkUtils;

import java.io.File;

public class DownLoadService extends Service {

    /**
     * Shared with other code: true once a progress report arrives, false after a failure or
     * completion. Only onProgress ever sets it true.
     */
    public static boolean downloading;
    /**
     * Read on every status change but never assigned in this class, so the host decides whether
     * status broadcasts are sent.
     */
    public static boolean broadcastEnabled;

    private NotificationCompat.Builder notificationBuilder;
    private NotificationManager notificationManager;
    private Notification notification;

    private String downUrl;
    private String apkPath;
    private String downOrder;

    /**
     * Builds the progress notification without posting it. On Android O and later it also
     * registers channel csd_1, which the builder already names. updateProgress calls it on the
     * first report.
     */
    private void createNotification(String titleTips) {
        notificationManager = (NotificationManager) MyApp.getInstance().getSystemService(NOTIFICATION_SERVICE);
        notificationBuilder = new NotificationCompat.Builder(MyApp.getInstance(), "csd_1");
        notificationBuilder.setContentTitle(titleTips)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setLargeIcon(BitmapFactory.decodeResource(MyApp.getInstance().getResources(), R.mipmap.ic_launcher))
                .setDefaults(Notification.DEFAULT_LIGHTS)
                .setPriority(Notification.PRIORITY_MAX)
                .setAutoCancel(false)
                .setContentText("下载进度:0%")
                .setProgress(100, 0, false);
        if (notificationBuilder != null) {
            notification = notificationBuilder.build();
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (notificationManager != null){
                NotificationChannel mChannel = new NotificationChannel("csd_1", "csd", NotificationManager.IMPORTANCE_LOW);
                mChannel.enableLights(true);
                mChannel.setLightColor(Color.RED);
                mChannel.setShowBadge(true);
                mChannel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
                mChannel.setBypassDnd(true);
                notificationManager.createNotificationChannel(mChannel);
            }
        }
    }


    public void startDownload(String downUrl, final String apkPath) {
        Logger.logDebug("","下载路径:"+downUrl);
        Logger.logDebug("","安装包路径:"+apkPath);

        // The broadcast action depends on downOrder: a non-empty value gives
        // downloadNewVersionOrder, otherwise downloadNewVersion, so receivers must register for
        // the matching action.
        Intent intent;
        if (downOrder != null && !TextUtils.isEmpty(downOrder)) {
            intent = new Intent("downloadNewVersionOrder");
        } else {
            intent = new Intent("downloadNewVersion");
        }

        // Both checks fail fast: they clear downloading, send a failed status if broadcasts are
        // on, and stop the service before any request is made.
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            downloading = false;
            Logger.logDebug("","存储卡不可用");
            if (broadcastEnabled) {
				intent.putExtra("status", "failed");
				LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
			}
            stopSelf();
            return;
        }

        if (!NetworkUtils.isNetworkAvailable(this)) {
            downloading = false;
            Logger.logDebug("","网络不可用");
            if (broadcastEnabled) {
				intent.putExtra("status", "failed");
				LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
			}
            stopSelf();
            return;
        }

        final Intent finalIntent = intent;
        FileDownloader.getInstance().download(downUrl, apkPath, new FileDownloader.DownloadListener() {
            @Override
            public void onProgress(int progress) {
                downloading = true;
                if (broadcastEnabled) {
                    // A copy each time: the broadcasts are delivered later, on the main thread.
                    Intent progressIntent = new Intent(finalIntent);
                    progressIntent.putExtra("status", "loading");
                    progressIntent.putExtra("progress", progress);
                    LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(progressIntent);
                }
                // The notification is created lazily here, so it appears only once the first
                // progress value arrives.
                updateProgress(progress);
            }

            @Override
            public void onError(Exception e) {
                Logger.logDebug("","下载错误:"+ e.toString());
                downloading = false;
                if (broadcastEnabled) {
                    finalIntent.putExtra("status", "failed");
                    LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(finalIntent);
                }
                cancelNotification();
                stopSelf();
            }

            @Override
            public void onComplete(File file) {
                downloading = false;
                if (broadcastEnabled) {
                    finalIntent.putExtra("status", "success");
                    LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(finalIntent);
                }
                // A host that listens checks the package and installs it itself.
                if (!broadcastEnabled) MyApp.getInstance().installApk(apkPath);
                cancelNotification();
                stopSelf();
            }
        });


    }

    /**
     * Cancels notification id 1 and then every notification this app has posted, not only the
     * download bar.
     */
    public void cancelNotification() {
        if (notificationManager != null) {
            notificationManager.cancel(1);
            notificationManager.cancelAll();
        }
    }

    /**
     * Treats progress as a percent on a bar of 100. For example, 42 sets the bar to 42 of 100 and
     * the text to 下载进度:42%, then reposts notification id 1 so the same entry updates in place.
     */
    public void updateProgress(int progress) {
        if (notificationManager == null) {
            createNotification("正在更新...");
        }
        if (notificationManager != null && notificationBuilder != null) {
            notificationBuilder.setProgress(100, progress, false);
            notificationBuilder.setContentText("下载进度:" + progress + "%");
            notification = notificationBuilder.build();
            notificationManager.notify(1, notification);
        }
    }

    /**
     * Runs startDownload off the main thread, so the storage and network checks and the start of
     * the transfer do not block binding.
     */
    private class DownloadThread extends Thread {
        @Override
        public void run() {
            super.run();
            startDownload(downUrl, apkPath);
        }
    }

    /**
     * Returns a null binder, so clients get no interface back and binding only starts the
     * download. With an empty downUrl or apkPath nothing starts, apart from two log lines.
     */
    @Override
    public IBinder onBind(Intent intent) {
        downUrl = intent.getStringExtra("downUrl");
        apkPath = intent.getStringExtra("apkPath");
        downOrder = intent.getStringExtra("downOrder");
        if (!TextUtils.isEmpty(downUrl) && !TextUtils.isEmpty(apkPath)) {
            DownloadThread runnable = new DownloadThread();
            runnable.start();
        } else {
            Logger.logDebug("",":downUrl = null");
            Logger.logDebug("",":apkPath = null");
        }
        return null;
    }

    @Override
    public void onDestroy() {
        // Clears the same notifications as cancelNotification when the service is torn down
        // mid-download.
        if (notificationManager != null) {
            notificationManager.cancel(1);
            notificationManager.cancelAll();
        }
        super.onDestroy();
    }

}
