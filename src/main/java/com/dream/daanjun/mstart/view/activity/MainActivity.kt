/*
 * Runs the app's four-tab main screen and its in-app update flow. initView registers
 * downLoadReceiver for the local action downloadNewVersion. initData, which requestData and
 * onNetworkUnavailable also call, asks the server whether a newer version exists. A qualifying
 * answer opens UpdateVersionDialog, whose callback either installs an APK already verified on disk
 * or, once storage permission is held, binds DownLoadService. The service's status broadcasts then
 * drive the dialog, and a finished file is installed only if its MD5 matches expectedApkMd5. Tab
 * changes go through switchTab, which keeps one tab's animation playing and its label dark.
 */
package com.dream.daanjun.mstart.view.activity

import android.Manifest
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.ServiceConnection
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.provider.Settings
import android.view.Gravity
import android.view.KeyEvent
import android.view.View

import androidx.annotation.RequiresApi
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.blankj.utilcode.util.LogUtils
import com.bytedance.msdk.api.v2.GMMediationAdSdk
import com.dream.daanjun.R
import com.dream.daanjun.config.AppConfig
import com.dream.daanjun.config.EventConstants
import com.dream.daanjun.config.MyApp
import com.dream.daanjun.config.base.BaseActivity
import com.dream.daanjun.config.base.BaseFragment
import com.dream.daanjun.config.callback.ProgressCallback
import com.dream.daanjun.config.dialog.UpdateVersionDialog
import com.dream.daanjun.config.helper.AppPrefs
import com.dream.daanjun.config.helper.CustomToast
import com.dream.daanjun.config.helper.DensityUtils
import com.dream.daanjun.config.helper.Md5Util
import com.dream.daanjun.config.helper.PermissionHelper
import com.dream.daanjun.config.helper.StringUtils
import com.dream.daanjun.config.other.MessageEvent
import com.dream.daanjun.config.other.TabLayoutVPAdapter
import com.dream.daanjun.config.service.DownLoadService
import com.dream.daanjun.network.api2.ApiRequests
import com.dream.daanjun.maccount.view.fragment.MineFragment
import com.dream.daanjun.manswer.view.fragment.NetAnswerFragment
import com.dream.daanjun.mclassroom.view.fragment.ClassFragment
import com.dream.daanjun.mhome.view.activity.SearchMoreActivity
import com.dream.daanjun.mhome.view.fragment.HomeFragment
import com.dream.daanjun.mstart.model.bean.CheckVersionUpdateBean
import com.huawei.hms.ml.scan.HmsScan
import com.alrevio.applibrary.easypermissions.AppSettingsDialog
import com.alrevio.applibrary.easypermissions.EasyPermissions

import java.io.File

import kotlinx.android.synthetic.main.activity_main.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MainActivity : BaseActivity(), EasyPermissions.PermissionCallbacks, View.OnClickListener {
    /**
     * Set only by registerDownloadReceiver; onDestroy unregisters only when it is non-null, so it
     * stays null if initView never ran.
     */
    private var broadcastManager: LocalBroadcastManager? = null
    /**
     * Time in milliseconds of the last back press that showed the exit hint; it starts at 0, so
     * the first press is always treated as a fresh one.
     */
    private var mTouchTime: Long = 0
    /**
     * Filled from the update response in checkUpdate and read by startDownload; it holds an empty
     * string rather than null when the response has no URL, and it is stored even when no dialog
     * is shown.
     */
    private var downLoadUrl: String? = null

    /**
     * The update dialog on screen; downLoadReceiver forwards progress and failure to it, and a
     * success broadcast does nothing beyond unbinding while this is null.
     */
    private var mDownloadDialog: UpdateVersionDialog? = null
    /**
     * Set by showUpdateDialog before the dialog can start a download, and compared by
     * apkMatchesMd5 when the download reports success.
     */
    private var expectedApkMd5: String? = null

    private val tabText = arrayOf("书架", "搜题","课程", "我的")
    private val tabIcon = intArrayOf(
        R.mipmap.ic_home_nomall,
        R.mipmap.ic_onlinecourse_nomall,
        R.mipmap.ic_classroom_nomall,
        R.mipmap.ic_mine_nomall
    )
    private val tabIconSelect = intArrayOf(
        R.mipmap.ic_home_select,
        R.mipmap.ic_onlinecourse_select,
        R.mipmap.ic_classroom_select,
        R.mipmap.ic_mine_select
    )

    /**
     * The order here fixes the tab positions: switchTab(0..3) and the llTab1..llTab4 clicks index
     * this list, so reordering or adding fragments must be matched in both places.
     */
    private val fragments = ArrayList<BaseFragment>().apply {
        add(HomeFragment())
        add(NetAnswerFragment())
        add(ClassFragment())
        add(MineFragment())
    }

    /**
     * Reads the status extra: success, loading (with an int progress extra that defaults to 0) or
     * failed; any other status, including a missing one, is ignored.
     */
    private val downLoadReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val status = intent.getStringExtra("status")
            if ("success" == status) {
                // Unbinding comes first on both success and failure, so the service is released
                // whatever the MD5 check below decides.
                this@MainActivity.unbindDownload()
                if (this@MainActivity.mDownloadDialog != null) {
                    // The file is installed only if its digest matches the value from the update
                    // check; a null or empty expected value counts as a mismatch.
                    if (this@MainActivity.apkMatchesMd5(this@MainActivity.expectedApkMd5)) {
                        this@MainActivity.mDownloadDialog!!.onDownloadComplete()
                        MyApp.instance.installApk(AppConfig.instance.apkDir)
                    } else {
                        // The package that failed the check is offered for download again, not for install.
                        this@MainActivity.mDownloadDialog!!.onDownloadFailed()
                        this@MainActivity.logInfo("fileMD5与md5Value:", "不相同")
                        this@MainActivity.showToast("安装包校验失败，请重新下载")
                    }
                }
            } else if ("loading" == status) {
                // When no dialog exists, the progress value is dropped.
                this@MainActivity.mDownloadDialog?.setProgress(intent.getIntExtra("progress", 0))

            } else if ("failed" == status) {
                this@MainActivity.unbindDownload()
                this@MainActivity.mDownloadDialog?.onDownloadFailed()
                this@MainActivity.showToast("下载失败，请重新下载")
            }
        }
    }

    /**
     * Both callbacks are empty; the binding serves only to create the service through
     * BIND_AUTO_CREATE and to hold it until unbindDownload.
     */
    private val connectionDownload: ServiceConnection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName?, service: IBinder?) {}

        override fun onServiceDisconnected(name: ComponentName?) {}
    }
    /**
     * Holds the result of bindService. It guards unbindService, which throws when no binding is
     * registered, and is reset so that a second success or failure broadcast does not unbind
     * twice.
     */
    private var downloadBound = false

    /** Once the download has ended, the service is let go, so that its stopSelf ends it. */
    private fun unbindDownload() {
        if (downloadBound) unbindService(connectionDownload)
        downloadBound = false
    }


    /**
     * Returns false when the expected value is null or empty, when the APK file is missing, or
     * when the digest comes back empty. Otherwise it accepts an expected value that equals the
     * digest as computed or in upper case. For example, expected AB12 with digest ab12 passes,
     * while expected ab12 with digest AB12 fails.
     */
    private fun apkMatchesMd5(md5Value: String?): Boolean {
        val apkFile = File(AppConfig.instance.apkDir)
        if (md5Value == null || StringUtils.isEmpty(md5Value) || !apkFile.exists()) return false
        val fileMD5 = Md5Util.fileMd5(apkFile)
        if (StringUtils.isEmpty(fileMD5)) return false
        return md5Value == fileMD5 || md5Value == fileMD5.toUpperCase()
    }

    /**
     * Listens only through LocalBroadcastManager, so the service's broadcasts reach it only if
     * they are sent through the same local manager with the action downloadNewVersion.
     */
    private fun registerDownloadReceiver() {
        broadcastManager = LocalBroadcastManager.getInstance(this)
        val intentFilter = IntentFilter()
        intentFilter.addAction("downloadNewVersion")
        broadcastManager!!.registerReceiver(downLoadReceiver, intentFilter)
    }


    /**
     * Sets the offscreen limit to the page count so all four fragments stay created, calls
     * setLocked(true), and opens on the first tab.
     */
    private fun initViewPager() {
        viewPager.offscreenPageLimit = fragments.size
        viewPager.setLocked(true)
        viewPager.adapter = TabLayoutVPAdapter(supportFragmentManager, fragments, null)
        switchTab(0)
    }

    //检查更新app版本
    private fun checkUpdate() {
        // While DownLoadService reports a download in progress, the check is skipped, so no second
        // update dialog opens over it.
        if (DownLoadService.downloading) {
            logInfo("checkUpdate:", "正在下载新版本")
            return
        }
        ApiRequests.checkVersionUpdate(
           logTag+"检查更新",
            AppConfig.instance.settings.versionCode,
            AppConfig.instance.settings.channel,
            object : ProgressCallback<CheckVersionUpdateBean> {
                override fun onStart() {}
                override fun onCancel() {}
                override fun onError(msg: String) {
                    showToast(msg)
                }

                override fun onFinish() {
                    showRequestErrorToast()
                }

                override fun onFailure(code: String, msg: String) {
                    showToast(msg)
                }

                override fun onResult(bean: CheckVersionUpdateBean?) {
                    val checkVersionResultBean = bean?.data
                    if (checkVersionResultBean != null) {
                        // The isUpdate preference records the server's latest answer either way,
                        // while the dialog needs all five strings non-empty.
                        if (checkVersionResultBean.isUpdate) {
                            AppPrefs.putPref(this@MainActivity, "isUpdate", true)
                            val newVersionCode = StringUtils.nullToEmpty(checkVersionResultBean.versionCode)
                            val newVersionName =  StringUtils.nullToEmpty(checkVersionResultBean.versionName)
                            val newVersionContent = StringUtils.nullToEmpty(checkVersionResultBean.tips)
                            val base64Key = StringUtils.nullToEmpty(checkVersionResultBean.base64Key)
                            val isForce = checkVersionResultBean.isForce
                            downLoadUrl = StringUtils.nullToEmpty(checkVersionResultBean.apkUrl)
                            if (!StringUtils.isEmpty(newVersionName) && !StringUtils.isEmpty(newVersionCode) && !StringUtils.isEmpty(
                                    newVersionContent
                                ) && !StringUtils.isEmpty(base64Key) && !StringUtils.isEmpty(
                                    downLoadUrl
                                )
                            ) {
                                // isShowUpdateTips turns true once any update dialog has been
                                // shown, after which only forced updates show again. For example,
                                // isShow true with isForce false shows nothing, and isShow true
                                // with isForce true shows the dialog.
                                val isShow = AppPrefs.getPref(this@MainActivity, "isShowUpdateTips", false) as Boolean
                                if (!isShow || isForce) {
                                    // base64Key is passed on as the md5Value parameter, so it
                                    // becomes expectedApkMd5.
                                    showUpdateDialog(
                                        newVersionCode,
                                        newVersionName,
                                        newVersionContent,
                                        base64Key,
                                        isForce
                                    )
                                }
                            }
                        } else {
                            AppPrefs.putPref(this@MainActivity, "isUpdate", false)
                        }
                    }
                }
            })
    }

    /**
     * Decides whether an earlier download can be installed straight away. The
     * isDownloadFileSucceed extra is true only when the stored newVersionCode equals this version,
     * the APK file exists and its MD5 matches by the same rule as apkMatchesMd5. Every other path
     * logs the reason and puts false. The dialog receives these extras and reports the user's
     * choice back through its callback.
     */
    private fun showUpdateDialog(
        newVersionCode: String, newVersionName: String, newVersionContent: String,
        md5Value: String, isForce: Boolean
    ) {
        expectedApkMd5 = md5Value
        val intent = Intent()
        intent.putExtra("newVersionName", newVersionName)
        intent.putExtra("newVersionContent", newVersionContent)
        // This preference is written only when a download is started from this dialog, so it names
        // the version that the file at apkDir was fetched for; it is empty if no download has been
        // started.
        val locationNewVersionCode = AppPrefs.getPref(this, "newVersionCode", "") as String
        logInfo("网络MD5", md5Value)
        if (locationNewVersionCode == newVersionCode) {
            val apkFile = File(AppConfig.instance.apkDir)
            if (apkFile.exists()) {
                val fileMD5 = Md5Util.fileMd5(apkFile)
                logInfo("文件MD5", fileMD5)
                if (!StringUtils.isEmpty(fileMD5) && !StringUtils.isEmpty(md5Value)) {
                    if (md5Value == fileMD5 || md5Value == fileMD5.toUpperCase()) {
                        logInfo("fileMD5与md5Value:", "相同")
                        intent.putExtra(
                            "isDownloadFileSucceed",
                            true
                        )
                    } else {
                        logInfo("md5Value:", md5Value)
                        logInfo("fileMD5:", fileMD5)
                        logInfo("fileMD5与md5Value:", "不相同")
                        intent.putExtra(
                            "isDownloadFileSucceed",
                            false
                        )
                    }
                } else {
                    logInfo("fileMD5与md5Value:", "null")
                    intent.putExtra(
                        "isDownloadFileSucceed",
                        false
                    )
                }
            } else {
                logInfo("apkFile:", "不存在")
                intent.putExtra(
                    "isDownloadFileSucceed",
                    false
                )
            }
        } else {
            logInfo("newVersionCode:", newVersionCode)
            logInfo("locationNewVersionCode:", locationNewVersionCode)
            intent.putExtra(
                "isDownloadFileSucceed",
                false
            )
        }
        // The unknown-sources branch comes first and returns, so on Android O and above neither
        // install nor download runs from that callback. A null result does nothing.
        mDownloadDialog =
            UpdateVersionDialog(this, intent, isForce) { data ->
                if (data == null) return@UpdateVersionDialog
                // 如果没有未知应用安装权限
                if (data.getBooleanExtra("startInstallPermission", false) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    showToast("安装应用需要打开未知来源权限，请开启权限")
                    openUnknownSourcesSettings()
                    return@UpdateVersionDialog
                }
                val isDownloadFileSucceed =
                    data.getBooleanExtra("isDownloadFileSucceed", false)
                val startBackLoad = data.getBooleanExtra("startBackLoad", false)
                // A verified file is installed without downloading again. Both other branches
                // record the version code before asking for storage permission, so a later check
                // can recognise the downloaded file.
                if (isDownloadFileSucceed) {
                    MyApp.instance.installApk(AppConfig.instance.apkDir)
                    return@UpdateVersionDialog
                } else if (startBackLoad) {
                    AppPrefs.putPref(this, "newVersionCode", newVersionCode)
                    requestStoragePermission()
                } else {
                    AppPrefs.putPref(this, "newVersionCode", newVersionCode)
                    requestStoragePermission()
                }
            }
        mDownloadDialog!!.setCancelOptions(false, false).showWithOffset(DensityUtils.dp2px(this, 48f))
        // Written whenever the dialog is shown, forced or not, which is what suppresses later
        // non-forced prompts in checkUpdate.
        AppPrefs.putPref(this, "isShowUpdateTips", true)
    }

    /**
     * 已有存储权限则开始下载，否则申请存储权限
     */
    private fun requestStoragePermission() {
        // Request code 1 and an empty rationale are passed; the result comes back through
        // onRequestPermissionsResult, and onPermissionsGranted and onPermissionsDenied below do
        // not check the code.
        val perms = arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        if (EasyPermissions.hasPermissions(this, *perms)) {
            startDownload()
        } else {
            EasyPermissions.requestPermissions(this, "", 1, *perms)
        }
    }

    override fun initView() {
        registerDownloadReceiver()
        checkNetwork()
    }

    override fun onResult(data: Intent?) {
        if(data!=null){
            if(StringUtils.isEmpty(data.getStringExtra("action"))){

            }else if("subject" == data.getStringExtra("action")){

            }
        }
    }


    /**
     * Sets DownLoadService.broadcastEnabled, then binds with the URL and the target path as
     * extras. The bindService result is kept in downloadBound so unbindDownload knows whether
     * there is anything to release.
     */
    fun startDownload() {
        showToast("后台下载中")
        DownLoadService.broadcastEnabled = true
        val intent = Intent(this, DownLoadService::class.java)
        intent.putExtra("downUrl", downLoadUrl)
        intent.putExtra("apkPath", AppConfig.instance.apkDir)
        downloadBound = bindService(intent, connectionDownload, Context.BIND_AUTO_CREATE)
    }

    /**
     * Starts the download only when both storage permissions appear in the granted list, so a
     * grant of just one starts nothing. Names are matched by substring, so the full
     * android.permission strings match.
     */
    override fun onPermissionsGranted(requestCode: Int, perms: List<String>) {
        // Successfully granted permissions,系统授权
        var externalStorageData = false
        var writeExternalStorage = false
        for (permissionName in perms) {
            if (permissionName.contains("READ_EXTERNAL_STORAGE")) {
                externalStorageData = true
            }
            if (permissionName.contains("WRITE_EXTERNAL_STORAGE")) {
                writeExternalStorage = true
            }
        }
        if (externalStorageData && writeExternalStorage) {
            startDownload()
        }
    }

    override fun onPermissionsDenied(requestCode: Int, perms: List<String>) {
        // A permanent denial offers a dialog leading to the app settings; otherwise a toast is
        // shown 48 dp from the bottom and nothing is retried.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            logInfo("EasyPermission", "" + perms.size + ":" + perms)
            AppSettingsDialog.Builder(this)
                .setTitle("温馨提示")
                .setRationale("您拒绝了应用获取存储权限并选择不再提示，应用不能下载升级包，是否重新授权应用存储权限下载升级包？")
                .setNegativeButton("取消")
                .setPositiveButton("去设置")
                .build()
                .show()
        } else {
            CustomToast.Builder(this)
                .message("您拒绝了应用存储权限授权请求，应用不能下载升级包")
                .gravity(Gravity.BOTTOM)
                .yOffset(DensityUtils.dp2px(this, 48f))
                .build()
                .show()
        }
    }

    /**
     * Forwarding to EasyPermissions is what makes onPermissionsGranted and onPermissionsDenied run
     * for requests made through it.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        EasyPermissions.onRequestPermissionsResult( requestCode, permissions, grantResults, this)
    }

    /**
     * Leads to the same update check as initData and requestData, so each of these three entry
     * points can start it.
     */
    override fun onNetworkUnavailable() {
        initData()
    }

    override fun initData() {
        checkUpdate()
    }

    override fun requestData() {
        initData()
    }

    /**
     * Positions equal to fragments.size or above are ignored. With four fragments, each of 0 to 3
     * plays its own tab animation with dark text and resets the other three to progress 0 with
     * gray text.
     */
    fun switchTab(position: Int) {
        if (fragments.size > position) {
            viewPager.setCurrentItem(position, false)
            when (position) {
                0 -> {
                    lavTab1.playAnimation()
                    ltvTab1.setTextColor(Color.parseColor("#333333"));
                    lavTab2.cancelAnimation()
                    lavTab2.progress = 0f
                    ltvTab2.setTextColor(Color.parseColor("#999999"));

                    lavTab3.cancelAnimation()
                    lavTab3.progress = 0f
                    ltvTab3.setTextColor(Color.parseColor("#999999"));

                    lavTab4.cancelAnimation()
                    lavTab4.progress = 0f
                    ltvTab4.setTextColor(Color.parseColor("#999999"));
                }
                1 -> {
                    lavTab1.cancelAnimation()
                    lavTab1.progress = 0f
                    ltvTab1.setTextColor(Color.parseColor("#999999"));

                    lavTab2.playAnimation()
                    ltvTab2.setTextColor(Color.parseColor("#333333"));

                    lavTab3.cancelAnimation()
                    lavTab3.progress = 0f
                    ltvTab3.setTextColor(Color.parseColor("#999999"));

                    lavTab4.cancelAnimation()
                    lavTab4.progress = 0f
                    ltvTab4.setTextColor(Color.parseColor("#999999"));
                }
                2 -> {
                    lavTab1.cancelAnimation()
                    lavTab1.progress = 0f
                    ltvTab1.setTextColor(Color.parseColor("#999999"));

                    lavTab2.cancelAnimation()
                    lavTab2.progress = 0f
                    ltvTab2.setTextColor(Color.parseColor("#999999"));

                    lavTab3.playAnimation()
                    ltvTab3.setTextColor(Color.parseColor("#333333"));

                    lavTab4.cancelAnimation()
                    lavTab4.progress = 0f
                    ltvTab4.setTextColor(Color.parseColor("#999999"));
                }
                3 -> {
                    lavTab1.cancelAnimation()
                    lavTab1.progress = 0f
                    ltvTab1.setTextColor(Color.parseColor("#999999"));

                    lavTab2.cancelAnimation()
                    lavTab2.progress = 0f
                    ltvTab2.setTextColor(Color.parseColor("#999999"));

                    lavTab3.cancelAnimation()
                    lavTab3.progress = 0f
                    ltvTab3.setTextColor(Color.parseColor("#999999"));

                    lavTab4.playAnimation()
                    ltvTab4.setTextColor(Color.parseColor("#333333"));
                }
            }
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    private fun openUnknownSourcesSettings() {
        // Opens the unknown-sources settings screen for this package only; its request code 10000
        // is not one that onActivityResult acts on.
        val selfPackageUri = Uri.parse("package:$packageName")
        startActivityForResult(
            Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, selfPackageUri),
            10000
        )
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        LogUtils.d("onActivityResult",requestCode,resultCode,data)
        // For request 2030, an HmsScan under SCAN_RESULT opens SearchMoreActivity with the scan's
        // original value as cateId; a missing scan does nothing.
        if (requestCode == 2030) {
            val scan: HmsScan? = data?.getParcelableExtra("SCAN_RESULT")
            if (scan != null) {
                LogUtils.d("ISBN:" + scan.originalValue)
                val bundle = Bundle()
                bundle.putString("cateName", "扫码搜书")
                bundle.putString("cateId", scan.originalValue)
                launchActivityWithBundle(
                   SearchMoreActivity::class.java,bundle
                )
            }
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.llTab1 -> {
                switchTab(0)
            }
            R.id.llTab2 -> {
                switchTab(1)
            }
            R.id.llTab3 -> {
                switchTab(2)
            }
            R.id.llTab4 -> {
                switchTab(3)
            }
        }
    }


    fun onFragmentSelected(position: Int) {
        LogUtils.d("MainActivity_TEST", "selectedFragment")

    }
    /**
     * initView runs before initViewPager, so the download receiver is registered before the tabs
     * are built. The ad SDK permission request is gated by PermissionHelper and marked as done
     * right after it is made.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        initView()
        initStatusBarAndTitle("",true,false)
        initViewPager()

        llTab1.setOnClickListener(this)
        llTab2.setOnClickListener(this)
        llTab3.setOnClickListener(this)
        llTab4.setOnClickListener(this)

        if (PermissionHelper.shouldRequestPermission()) {
            LogUtils.d("checkPermissionTime","true")
            GMMediationAdSdk.requestPermissionIfNecessary(this)
            PermissionHelper.markPermissionRequested()
        }else{
            LogUtils.d("checkPermissionTime","false")

        }
    }

    override fun onDestroy() {
        // Clears the flag that startDownload set, then removes the receiver; super.onDestroy runs
        // last.
        DownLoadService.broadcastEnabled = false
        if (broadcastManager != null) {
            broadcastManager!!.unregisterReceiver(downLoadReceiver)
        }
        super.onDestroy()
    }
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // A second back press within 1000 ms of the first exits the app. For example, presses at
        // 5000 and 5600 ms exit, while presses at 5000 and 6200 ms only show the hint again and
        // move the timer. The back key is always consumed here.
        if (event.action == KeyEvent.ACTION_DOWN && KeyEvent.KEYCODE_BACK == keyCode) {
            val currentTime = System.currentTimeMillis()
            if (currentTime - mTouchTime >= 1000) {
                showToast("再次按返回键退出应用！")
                mTouchTime = currentTime
            } else {
                MyApp.instance.exitApp()
            }
            return true
        } else {
            return super.onKeyDown(keyCode, event)
        }

    }

    /**
     * Sticky EventBus subscription on the main thread, so a matching event posted before
     * registration is still delivered. Both tab switches are delayed 100 ms through a new Handler
     * on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onReceiveMsg(event: MessageEvent) {
        LogUtils.d(logTag + "收到EventMessage")

        when (event.msgId) {
            EventConstants.instance.toNetClass -> {
                Handler().postDelayed(Runnable { switchTab(1) }, 100)
            }
            EventConstants.instance.homeToClass -> {
                Handler().postDelayed(Runnable { switchTab(2) }, 100)
            }
        }
    }

    /**
     * restartAppEvent launches StartActivity and finishes this one, backHomeEvent returns to the
     * first tab, and both jpush events and unknown ids do nothing.
     */
    override fun handleMessage(messageEvent: MessageEvent?) {
        when (messageEvent!!.msgId) {
            EventConstants.instance.restartAppEvent -> {
                logInfo("restartApp:", "restart")
                launchActivity(StartActivity::class.java)
                finish()
            }
            EventConstants.instance.backHomeEvent -> {
                switchTab(0)
            }
            EventConstants.instance.jpushNotifyEvent -> {

            }
            EventConstants.instance.jpushClickNotifyEvent -> {

            }
            EventConstants.instance.toNetAnswerEvent -> {
                Handler().postDelayed(Runnable { switchTab(1) }, 100)
            }
            else -> {

            }
        }
    }

    /**
     * Always returns false, so this activity takes no pending event.
     */
    override fun consumePendingEvent(event: String?): Boolean {
        return false
    }

}
