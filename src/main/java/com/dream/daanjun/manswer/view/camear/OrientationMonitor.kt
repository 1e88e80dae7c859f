package com.dream.daanjun.manswer.view.camear

import android.content.pm.ActivityInfo
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener

/**
 * Reads the accelerometer and tells the callback when the phone turns to portrait, landscape (left
 * side down) or reverse landscape, as ActivityInfo's SCREEN_ORIENTATION_ values.
 */
class OrientationMonitor(private val callback: OrientationCallback) : SensorEventListener {

    interface OrientationCallback {
        fun onOrientationChanged(orientation: Int)
    }

    private var orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT

    override fun onSensorChanged(event: SensorEvent) {
        val x = event.values[0]
        val y = event.values[1]
        val now = when {
            Math.abs(x) <= Math.abs(y) -> ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            x > 0 -> ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
            else -> ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE
        }
        if (now != orientation) {
            orientation = now
            callback.onOrientationChanged(now)
        }
    }

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {}
}
