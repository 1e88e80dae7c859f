/*
 * Runs the settings screen that turns a floating capture window on and off, with a looping guide
 * banner above a single switch. onCreate checks the switch from the live window and service state
 * before attaching its listener, so only later toggles reach onSwitchChecked. Turning the switch
 * on goes through the overlay check or a dialog into startCaptureService, which starts
 * ScreenCaptureManager's service, prepares the shared FloatWindows builder and shows the window.
 * onActivityResult then settles both consent prompts and unchecks the switch on any refusal. The
 * bound ScreenService reaches the window builder through recordService, which the service
 * connection fills in.
 */
package com.dream.daanjun.manswer.view.activity

import android.app.Activity
import android.app.Notification
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.graphics.Bitmap
import android.graphics.Color
import android.media.projection.MediaProjection
import android.media.projection.MediaProjectionManager
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.IBinder
import android.util.DisplayMetrics
import android.widget.CompoundButton
import android.widget.Switch

import androidx.annotation.RequiresApi

import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.ServiceUtils
import com.dream.daanjun.R
import com.dream.daanjun.config.FloatWindows
import com.dream.daanjun.config.EventConstants
import com.dream.daanjun.config.NotificationHelper
import com.dream.daanjun.config.base.BaseActivity
import com.dream.daanjun.config.helper.AppFlavor
import com.dream.daanjun.config.other.MessageEvent
import com.dream.daanjun.config.overlay.FloatPermissionManager
import com.dream.daanjun.config.service.ScreenService
import com.dream.daanjun.manswer.model.bean.GuideBannerBean
import com.dream.daanjun.manswer.view.adapter.GuideBannerAdapter
import com.dream.daanjun.manswer.view.adapter.GuideBannerAdapter.BannerViewHolder
import com.dream.daanjun.manswer.view.dialog.FloatingPermissionDialog
import com.caltenex.mediaprojection.callback.BitmapCallback
import com.caltenex.mediaprojection.util.ScreenCaptureManager
import com.caltenex.mediaprojection.service.MediaProjectionService
import com.lxj.xpopup.XPopup
import com.zhpan.bannerview.BannerViewPager

import floating.window.core.permission.PermissionBuilder

import org.greenrobot.eventbus.EventBus

/**
 * 悬浮窗设置界面
 */
class OpenFloatingActivity : BaseActivity() {

    /**
     * Assigned in onCreate just before setupBanner, which dereferences it with !!, so that order
     * must hold.
     */
    private var bannerView: BannerViewPager<GuideBannerBean, BannerViewHolder>? = null
    /**
     * Set only by requestProjectionPermission; the recordRequestCode branch of onActivityResult
     * dereferences it with !!.
     */
    private var projectionManager: MediaProjectionManager? = null
    /**
     * Filled in by mServiceConnection once binding connects, and passed to
     * FloatWindows.createBuilder only when no builder is cached, so it can still be null at that
     * moment.
     */
    var recordService: ScreenService? = null
    var isShow = false

    /**
     * The three guide images the banner pages through, in this order.
     */
    private val bannerData = listOf(
        GuideBannerBean(R.mipmap.img_netanswer_guide_1),
        GuideBannerBean(R.mipmap.img_netanswer_guide_2),
        GuideBannerBean(R.mipmap.img_netanswer_guide_3)
    )

    private fun setupBanner() {
        // All settings are chained before create(bannerData), which builds the pages from the
        // list; the activity lifecycle is handed to the banner as well.
        bannerView!!.setAdapter(GuideBannerAdapter())
            .setAutoPlay(true)
            .setPageStyle(8)
            .setIndicatorStyle(2)
            .setIndicatorMargin(0, 0, 0, 0)
            .setIndicatorGravity(0)
            .setIndicatorSliderColor(Color.parseColor("#EFEFEF"), Color.parseColor("#C4C4C4"))
            .setIndicatorSlideMode(0)
            .setLifecycleRegistry(lifecycle)
            .create(bannerData)
    }

    /**
     * These BaseActivity hooks are left empty; all setup for this screen happens in onCreate.
     */
    protected override fun initView() {}
    protected override fun requestData() {}
    protected override fun consumePendingEvent(tag: String?): Boolean {
        return false
    }

    override fun onResult(intent: Intent?) {}

    protected override fun initData() {}

    protected override fun onNetworkUnavailable() {}
    protected override fun handleMessage(event: MessageEvent?) {}

    @RequiresApi(api = Build.VERSION_CODES.M)
    protected override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_open_floating)
        initStatusBarAndTitle("搜题悬浮窗设置", true, true)
        bannerView = findViewById(R.id.bannerViewPager)

        setupBanner()
        // Both conditions are needed: a showing window with MediaProjectionService stopped leaves
        // the switch unchecked.
        if (FloatWindows.isFloatWindowShowing() && ServiceUtils.isServiceRunning(
                MediaProjectionService::class.java
            )
        ) {
            // This runs before the listener is attached, so the initial check does not trigger
            // onSwitchChecked.
            findViewById<Switch>(R.id.switcher).setChecked(true)
        }
        // Every later change calls onSwitchChecked, including the programmatic setChecked(false)
        // calls from onActivityResult and the dialog.
        findViewById<Switch>(R.id.switcher).setOnCheckedChangeListener { buttonView: CompoundButton?, isChecked: Boolean ->
            onSwitchChecked(
                this,
                isChecked
            )
        }
    }

    private val mServiceConnection: ServiceConnection = object : ServiceConnection {
        // Passes the default display's pixel width, height and density to the service as soon as
        // the binder arrives.
        override fun onServiceConnected(className: ComponentName, service: IBinder) {
            val metrics = DisplayMetrics()
            windowManager.defaultDisplay.getMetrics(metrics)
            // The cast holds because the only binding, in requestProjectionPermission, targets
            // ScreenService.
            val binder = service as ScreenService.ScreenBinder
            recordService = binder.getService()
            recordService?.setScreenParams(metrics.widthPixels, metrics.heightPixels, metrics.densityDpi)
        }

        // A disconnect leaves recordService pointing at the old instance.
        override fun onServiceDisconnected(arg0: ComponentName) {}
    }

    /**
     * 配置悬浮窗
     */
    private fun createFloatWindow(): PermissionBuilder {
        // Reuses the cached builder if one exists; a new builder captures recordService as it is
        // at this call.
        val builder = if (FloatWindows.getCachedBuilder() == null) {
            FloatWindows.createBuilder(this, recordService)
        } else {
            FloatWindows.getCachedBuilder()!!
        }
        // Each call installs a listener backed by a fresh FloatPermissionManager, which both
        // checks and requests the permission.
        val manager = FloatPermissionManager()
        builder.setListener(object : PermissionBuilder.Listener {
            override fun checkPermission(context: Context): Boolean {
                return manager.hasPermission(context)
            }

            override fun requestPermission(activity: Activity) {
                manager.requestPermission(activity)
            }

            override fun requestPermissionFallback(): Boolean {
                // This calls the listener's own requestPermission with this activity, so the
                // fallback also goes through manager, and it always reports true.
                requestPermission(this@OpenFloatingActivity)
                return true
            }
        })
        return builder
    }

    /**
     * 监听并处理事件
     */
    private fun registerCaptureCallback() {
        // Registers a callback with ScreenCaptureManager: onStart reports the restart message and
        // shows the window, and onBitmap forwards the capture to ScreenShotActivity.
        ScreenCaptureManager.getInstance().captureScreen(object : BitmapCallback() {

            override fun onStart() {
                super.onStart()
                LogUtils.d("截图失败")
                showToast("截图失败,请重启应用")
                FloatWindows.showFloatWindow()
            }

            override fun onBitmap(bitmap: Bitmap?) {
                super.onBitmap(bitmap)
                LogUtils.d("有截图")
                // The bitmap is stored before the event is posted and the activity started, so
                // ScreenShotActivity can read it on open.
                AppFlavor.setScreenshot(bitmap!!)
                //告知截图Activity数据来源于悬浮窗
                EventBus.getDefault().postSticky(MessageEvent(EventConstants.getInstance().screenShoot, "floatCut"))
                //被截的图传递到截图页面
                ActivityUtils.startActivity(ScreenShotActivity::class.java)
            }
        })
    }

    /**
     * 开启截屏服务
     */
    private fun startCaptureService() {
        ScreenCaptureManager.getInstance().startService(this)
        // The engine builds the service's ongoing notification from buildNotification using this
        // activity's strings.
        ScreenCaptureManager.getInstance().setNotificationEngine { buildNotification(this@OpenFloatingActivity) }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // isExternalStorageLegacy exists only from API 29, hence the version guard.
            LogUtils.i("Environment.isExternalStorageLegacy: " + Environment.isExternalStorageLegacy())
        }
        // The builder gets its permission listener before showFloatWindow runs.
        createFloatWindow()
        FloatWindows.showFloatWindow()
    }

    /**
     * Must differ from ScreenCaptureManager.REQUEST_CODE; if the two were equal, the first branch
     * of onActivityResult would take both results.
     */
    private val recordRequestCode = 5
    private fun requestProjectionPermission() {
        projectionManager =getSystemService(MEDIA_PROJECTION_SERVICE) as MediaProjectionManager
        // Binding starts before the prompt so the connection can fill recordService before the
        // result branch dereferences it; BIND_AUTO_CREATE creates the service if needed.
        bindService(Intent(this, ScreenService::class.java), mServiceConnection, BIND_AUTO_CREATE)
        startActivityForResult(projectionManager?.createScreenCaptureIntent(), recordRequestCode) //MediaProjection权限
    }

    protected override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The consent that startCaptureService asked for goes to ScreenCaptureManager, which
        // takes only its own request code.
        ScreenCaptureManager.getInstance().onActivityResult(requestCode, resultCode, data, true, false)
        // A cancelled prompt, or any other request code than the two consents, unchecks the switch.
        if (requestCode == recordRequestCode && resultCode == Activity.RESULT_OK) {
            // An OK result is taken to carry data, which is dereferenced with !!.
            val mediaProjection: MediaProjection = projectionManager!!.getMediaProjection(resultCode, data!!)
            LogUtils.d(resultCode, data)
            // The projection is handed over first, and only then is the reader set up.
            recordService!!.setProjection(mediaProjection)
            recordService!!.setupImageReader()
            // This runs the same builder-then-show sequence as startCaptureService.
            createFloatWindow()
            FloatWindows.showFloatWindow()
        } else if (requestCode == ScreenCaptureManager.REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            // The overlay permission the window asked for may have come meanwhile: it shows now.
            FloatWindows.showFloatWindow()
        } else {
            // A refused consent is asked for again the next time the switch is turned on, and the
            // window no longer waits for the overlay permission.
            if (requestCode == ScreenCaptureManager.REQUEST_CODE) ScreenCaptureManager.getInstance().stopService(this)
            // This re-enters onSwitchChecked with false. With overlay permission and a showing
            // window, it hides the window and stores the flag as false. Without permission, the
            // last branch does the same. The hide call below then covers any remaining case.
            findViewById<Switch>(R.id.switcher).setChecked(false)
            FloatWindows.hideFloatWindow()
        }
    }

    companion object {
        /**
         * Builds an ongoing notification whose ticker and text are both the service_start string,
         * with default sound, vibration and lights.
         */
        private fun buildNotification(context: OpenFloatingActivity): Notification {
            val serviceStartText = context.getString(R.string.service_start)
            return NotificationHelper.getInstance().buildSystemNotification()
                .setOngoing(true)
                .setTicker(serviceStartText)
                .setContentText(serviceStartText)
                .setDefaults(Notification.DEFAULT_ALL)
                .build()
        }

        /**
         * When PermissionUtils.isGrantedDrawOverlays() passes, only two cases act: unchecking while the window shows
         * hides it, and checking while it is hidden starts the capture service, which asks for the
         * capture consent and shows it. Each case also stores the enabled flag. Other combinations
         * do nothing. Without the permission, checking asks the dialog below and unchecking turns
         * the window off.
         */
        private fun onSwitchChecked(activity: OpenFloatingActivity, isChecked: Boolean) {
            if (PermissionUtils.isGrantedDrawOverlays()) {
                if (FloatWindows.isFloatWindowShowing()) {
                    //手动关闭
                    if (!isChecked) {
                        FloatWindows.hideFloatWindow()
                        AppFlavor.setFloatWindowEnabled(false)
                    }
                } else {
                    if (isChecked) {
                        // The service starts before the flag is stored, so the flag records the
                        // request even though consent has not been given yet.
                        activity.startCaptureService()
                        AppFlavor.setFloatWindowEnabled(true)
                    }
                }
            } else if (isChecked) {
                // Otherwise a dialog decides. Confirming starts the capture service as above and
                // stores the flag, and declining resets the switch.
                XPopup.Builder(activity)
                    .asCustom(
                        FloatingPermissionDialog(activity
                        ) { confirmed: Boolean ->
                            if (confirmed) {
                                // This callback runs after onSwitchChecked has returned, which is
                                // why it reaches the activity through the parameter.
                                activity.startCaptureService()
                                AppFlavor.setFloatWindowEnabled(true)
                            } else {
                                // This re-enters onSwitchChecked with false, which ends in the
                                // branch below.
                                activity.findViewById<Switch>(R.id.switcher).setChecked(false)
                            }
                        }
                    )
                    .show()
            } else {
                // Unchecked without the permission (or after declining): nothing is asked, and a
                // window still waiting for the permission is dropped.
                FloatWindows.hideFloatWindow()
                AppFlavor.setFloatWindowEnabled(false)
            }
        }
    }
}
