/*
 * Supplies the Notification that the capture manager hands to the projection service when the
 * service connects.
 */
package com.caltenex.mediaprojection.callback;

import android.app.Notification;

/**
 * 通知构建引擎
 *
 */
public interface NotificationEngine {

    Notification getNotification();
}
