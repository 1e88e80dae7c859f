/*
 * Shows a camera preview for taking a photo, or lets the user pick one from the gallery, then
 * stores the image path through AppFlavor, posts a sticky screenShoot MessageEvent tagged "camera"
 * or "photo", and opens ScreenShotActivity. onCreate wires the preview, the four click handlers
 * and two accelerometer listeners. An OrientationMonitor rotates the close, flash and gallery
 * buttons when the device turns sideways, and the activity itself asks the preview to refocus when
 * the phone moves. A capture comes back through onPictureTaken and a gallery pick through
 * onActivityResult with PictureConfig.CHOOSE_REQUEST.
 */
package com.dream.daanjun.manswer.view.activity

import android.animation.ObjectAnimator
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Bitmap
import android.graphics.Color
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.os.Build
import android.os.Bundle
import android.view.View
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.ImageUtils
import com.blankj.utilcode.util.PathUtils
import com.blankj.utilcode.util.TimeUtils
import com.dream.daanjun.R
import com.dream.daanjun.config.EventConstants
import com.dream.daanjun.config.base.BaseActivity
import com.dream.daanjun.config.helper.AppFlavor
import com.dream.daanjun.config.helper.PictureUtils
import com.dream.daanjun.config.helper.StringUtils
import com.dream.daanjun.config.other.MessageEvent
import com.dream.daanjun.manswer.view.camear.CameraPreview
import com.dream.daanjun.manswer.view.camear.OrientationMonitor
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import kotlinx.android.synthetic.main.activity_take_phote.*
import org.greenrobot.eventbus.EventBus

class TakePhotesActivity : BaseActivity(), SensorEventListener, View.OnClickListener,
    CameraPreview.OnCameraStatusListener {
    /**
     * The BaseActivity hooks below are left empty; all setup for this screen happens in onCreate.
     */
    override fun onResult(intent: Intent?) {
    }

    override fun onNetworkUnavailable() {
    }

    override fun initView() {
    }

    override fun initData() {
    }

    override fun requestData() {
    }

    override fun consumePendingEvent(pendingEvent: String?): Boolean {
        return false
    }

    override fun handleMessage(message: MessageEvent?) {
    }

    /**
     * Assigned in setupOrientationListener, which onCreate calls; onDestroy reads it, so it must
     * be assigned before the activity can be destroyed or access throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mOrientationListener: OrientationMonitor
    /**
     * Called by CameraPreview after takePicture; the JPEG bytes are decoded from offset 0 and
     * re-encoded at quality 100 into a cache file named by the current milliseconds, e.g. 12345
     * gives img/12345.jpg.
     */
    override fun onPictureTaken(data: ByteArray?) {
        val path = "${PathUtils.getInternalAppCachePath()}/img/${TimeUtils.getNowMills()}.jpg"
        ImageUtils.save(ImageUtils.getBitmap(data, 0), path, Bitmap.CompressFormat.JPEG, 100)
        // The path is stored and the sticky event posted before ScreenShotActivity starts, so the
        // event is still held for that activity when it subscribes.
        AppFlavor.setImagePath(path)
        postStickyMessageEvent(
            MessageEvent(
                EventConstants.getInstance().screenShoot,
                "camera"
            )
        );
        ActivityUtils.startActivity(ScreenShotActivity::class.java);
        // Finishing after the start means leaving ScreenShotActivity does not return to this
        // camera screen.
        finish()
    }


    /**
     * Only CHOOSE_REQUEST with RESULT_OK is handled; cancelled picks and other request codes are
     * ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            PictureConfig.CHOOSE_REQUEST -> if (resultCode == RESULT_OK) {// 图片选择结果回调
                val selectList = PictureSelector.obtainMultipleResult(data)
                if (selectList == null || selectList.isEmpty()) {
                    logInfo("PictureSelector:result:", "selectList:null")
                } else {
                    for (media in selectList) {
                        logInfo("PictureSelector:result:", "压缩:" + media.compressPath)
                        logInfo("PictureSelector:result:", "原图:" + media.path)
                        logInfo("PictureSelector:result:", "裁剪:" + media.cutPath)
                        logInfo("PictureSelector:result:", "是否开启原图:" + media.isOriginal)
                        logInfo("PictureSelector:result:", "原图路径:" + media.originalPath)
                        logInfo("PictureSelector:result:", "Android Q 特有Path:" + media.androidQToPath)
                        val path = media.path
                        // The emptiness check uses media.path even on Android Q and later, where
                        // androidQToPath is the value actually stored.
                        if (StringUtils.isEmpty(path)) {
                            logInfo("PictureSelector:result:", "getCompressPath:null")
                        } else {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                AppFlavor.setImagePath(media.androidQToPath)
                            } else AppFlavor.setImagePath(media.path)
                            // Each non-empty selected item repeats the set-path, post and start
                            // sequence, so a multi-item result starts ScreenShotActivity once per
                            // item; unlike onPictureTaken this branch does not finish the
                            // activity.
                            EventBus.getDefault().postSticky(
                                MessageEvent(
                                    EventConstants.getInstance().screenShoot,
                                    "photo"
                                )
                            );
                            ActivityUtils.startActivity(ScreenShotActivity::class.java);
                        }
                    }
                }
            }
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.ivClose -> {
                // When shouldFinishAll is set, this activity finishes and then ActivityUtils.startHomeActivity
                // runs.
                if (AppFlavor.shouldFinishAll()){
                    finish()
                    ActivityUtils.startHomeActivity()
                }else finish()
            }
            // The capture is asynchronous; its bytes arrive in onPictureTaken because onCreate
            // registered this activity as the status listener.
            R.id.ivTake -> {
                if (cameraPreview != null)
                    cameraPreview.takePicture()
            }
            R.id.ivLight -> {
                // toggleFlashLight returns the new flash state, and the icon is set to match it.
                if (cameraPreview.toggleFlashLight()) {
                    ivLight.setImageResource(R.mipmap.ic_camear_light_open)
                } else ivLight.setImageResource(R.mipmap.ic_camear_light)
            }
            R.id.ivImg -> {
                // Opens the gallery picker; onActivityResult reacts only to
                // PictureConfig.CHOOSE_REQUEST.
                PictureUtils.openGallery(this, 1)
            }
        }
    }

    /**
     * Rotates the three buttons rather than the layout. lastOrientation remembers which landscape side
     * was last used, so the return to portrait animates back from 90 or -90.
     */
    private fun setupOrientationListener() {
        // last orientation the buttons were rotated for
        var lastOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        mOrientationListener = OrientationMonitor(object : OrientationMonitor.OrientationCallback {
            override fun onOrientationChanged(orientation: Int) {
                // Orientation values other than these three leave the buttons and lastOrientation
                // unchanged.
                when (orientation) {
                    ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE -> {
                        lastOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                        ObjectAnimator.ofFloat(ivLight, "rotation", 0f, 90f)
                            .setDuration(500).start()

                        ObjectAnimator.ofFloat(ivImg, "rotation", 0f, 90f)
                            .setDuration(500).start()

                        ObjectAnimator.ofFloat(ivClose, "rotation", 0f, 90f)
                            .setDuration(500).start()
                    }
                    ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE -> {
                        ObjectAnimator.ofFloat(ivLight, "rotation", 0f, -90f)
                            .setDuration(500).start()
                        ObjectAnimator.ofFloat(ivImg, "rotation", 0f, -90f)
                            .setDuration(500).start()
                        ObjectAnimator.ofFloat(ivClose, "rotation", 0f, -90f)
                            .setDuration(500).start()
                        lastOrientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE
                    }
                    // If lastOrientation is already portrait, the inner when matches nothing and
                    // no animation runs.
                    ActivityInfo.SCREEN_ORIENTATION_PORTRAIT -> {
                        when (lastOrientation) {
                            ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE -> {
                                ObjectAnimator.ofFloat(ivLight, "rotation", 90f, 0f)
                                    .setDuration(500).start()
                                ObjectAnimator.ofFloat(ivImg, "rotation", 90f, 0f)
                                    .setDuration(500).start()
                                ObjectAnimator.ofFloat(ivClose, "rotation", 90f, 0f)
                                    .setDuration(500).start()
                            }
                            ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE -> {
                                ObjectAnimator.ofFloat(ivLight, "rotation", -90f, 0f)
                                    .setDuration(500).start()
                                ObjectAnimator.ofFloat(ivImg, "rotation", -90f, 0f)
                                    .setDuration(500).start()
                                ObjectAnimator.ofFloat(ivClose, "rotation", -90f, 0f)
                                    .setDuration(500).start()
                            }
                        }
                        // Reset so a later portrait event without a landscape in between does not
                        // animate again.
                        lastOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                    }
                }
            }
        })

        // This registration at SENSOR_DELAY_NORMAL is separate from the activity's own
        // SENSOR_DELAY_UI registration in onCreate, and each is removed in a different lifecycle
        // method.
        mSensorManager.registerListener(
            mOrientationListener,
            mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
            SensorManager.SENSOR_DELAY_NORMAL
        )
    }

    /**
     * Created on first use, which is the registration in setupOrientationListener.
     */
    private val mSensorManager by lazy {
        getSystemService(Context.SENSOR_SERVICE) as SensorManager
    }
    private val mAccel by lazy {
        mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_take_phote)
        // Both views get a top margin equal to the status bar height so they sit below it.
        BarUtils.addMarginTopEqualStatusBarHeight(ivClose)
        BarUtils.addMarginTopEqualStatusBarHeight(cameraPreview)
        BarUtils.setStatusBarColor(this, Color.parseColor("#000000"))
        // Must run before onDestroy can unregister mOrientationListener, since it is what assigns
        // that field.
        setupOrientationListener()
        //注册传感器
        mSensorManager.registerListener(this, mAccel, SensorManager.SENSOR_DELAY_UI)
        // The preview uses focusView to show where it focuses; taps and motion both lead to
        // CameraPreview focus calls.
        cameraPreview.setFocusView(focusView)
        cameraPreview.setOnCameraStatusListener(this)
        ivClose.setOnClickListener(this)
        ivLight.setOnClickListener(this)
        ivImg.setOnClickListener(this)
        ivTake.setOnClickListener(this)

    }

    override fun onDestroy() {
        super.onDestroy()
        // Only the orientation monitor is removed here; the activity's own listener is removed in
        // onPause.
        mSensorManager.unregisterListener(mOrientationListener)
    }

    //注销监听器
    override fun onPause() {
        super.onPause()
        // Removes only the motion-refocus listener, and no later lifecycle method registers it
        // again.
        mSensorManager.unregisterListener(this)
    }

    /**
     * 重力感应变化监听
     * 分析加速度event.value[]会随着上下左右移动手机而变化
     */
    private var mLastX = 0f
    private var mLastY = 0f
    private var mLastZ = 0f
    /**
     * On the first event the last values are copied from the sample, so every delta is zero and no
     * focus is triggered.
     */
    private var mInitialized = false

    /**
     * values holds the x, y and z acceleration in m/s², as the Android accelerometer reports it.
     */
    override fun onSensorChanged(event: SensorEvent) {
        val x = event.values[0]
        val y = event.values[1]
        val z = event.values[2]
        if (!mInitialized) {
            //表初始化操作结束
            mLastX = x
            mLastY = y
            mLastZ = z
            mInitialized = true
        }
        val deltaX = Math.abs(mLastX - x)
        val deltaY = Math.abs(mLastY - y)
        val deltaZ = Math.abs(mLastZ - z)
        // The threshold applies to any single axis between consecutive samples, e.g. last x 0.1
        // and new x 1.0 gives 0.9 > 0.8 and calls setFocus.
        if (deltaX > 0.8 || deltaY > 0.8 || deltaZ > 0.8) {
            cameraPreview.setFocus()
        }
        // Stored on every event, so only sudden changes count and a slow drift across many small
        // steps never triggers focus.
        mLastX = x
        mLastY = y
        mLastZ = z
    }

    /**
     * Accuracy changes need no handling here; only the raw values in onSensorChanged are used.
     */
    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {

    }
}
