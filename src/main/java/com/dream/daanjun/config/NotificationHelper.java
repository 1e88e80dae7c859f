/*
 * Lazy singleton for the app's notifications. The first getInstance creates it, and its
 * constructor registers two channels on API 26 and later: a high-importance "system" channel with
 * badges and a minimum-importance "other" channel without them. Callers get a builder preset with
 * the app name, the time and the launcher icons for one channel, add their content, build it, and
 * pass it to showNotification with an id. Every system-service lookup goes through the application
 * instance's base context rather than a caller's context.
 */
package com.dream.daanjun.config;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.dream.daanjun.R;

public class NotificationHelper {
    private static final String systemChannelId = "system";
    private static final String systemChannelName = "系统通知";
    @TargetApi(26)
    private static final int systemChannelImportance = NotificationManager.IMPORTANCE_HIGH;

    private static final String otherChannelId = "other";
    private static final String otherChannelName = "其他消息";
    @TargetApi(26)
    private static final int otherChannelImportance = NotificationManager.IMPORTANCE_MIN;

    private void createChannels() {
        // Before API 26 no channels exist, and NotificationCompat ignores the channel id given to
        // the builder.
        if (Build.VERSION.SDK_INT < 26) return;
        createChannel(otherChannelId, otherChannelName, otherChannelImportance, false);
        createChannel(systemChannelId, systemChannelName, systemChannelImportance, true);
    }

    @TargetApi(Build.VERSION_CODES.O)
    private void createChannel(String channelId, String channelName, int importance, boolean isShowBadge) {
        NotificationChannel notificationChannel = new NotificationChannel(channelId, channelName, importance);
        // Importance and badge settings only take effect when a channel id is first created;
        // re-creating an existing id updates little more than its name, so new values need a new
        // id.
        notificationChannel.setShowBadge(isShowBadge);
        NotificationManager manager = (NotificationManager) MyApp.getInstance().
                getBaseContext().getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) manager.createNotificationChannel(notificationChannel);
    }

    public static NotificationHelper getInstance() {
        // Class initialization runs once, so the first access to InstanceHolder builds the only
        // instance, even under concurrent first calls.
        return InstanceHolder.instance;
    }

    /**
     * The caller adds its content and calls build; the large-icon bitmap is decoded again on every
     * call.
     */
    public NotificationCompat.Builder buildNotification(String channelId) {
        Context context = MyApp.getInstance().getBaseContext();
        return new NotificationCompat.Builder(context, channelId)
                .setContentTitle(context.getString(R.string.app_name))
                .setWhen(System.currentTimeMillis())
                .setSmallIcon(R.mipmap.ic_launcher)
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher));
    }

    public NotificationCompat.Builder buildOtherNotification() {
        return buildNotification(otherChannelId);
    }

    public NotificationCompat.Builder buildSystemNotification() {
        return buildNotification(systemChannelId);
    }

    public void showNotification(int id, Notification notification) {
        NotificationManager manager = (NotificationManager) MyApp.getInstance().
                getBaseContext().getSystemService(Context.NOTIFICATION_SERVICE);
        // Reusing an id replaces the notification already shown with that id.
        if (manager != null) manager.notify(id, notification);
    }

    private NotificationHelper() {
        createChannels();
    }

    private static class InstanceHolder {
        private static final NotificationHelper instance = new NotificationHelper();
    }
}
