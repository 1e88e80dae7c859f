package com.dream.daanjun.config;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Process;

import androidx.core.content.FileProvider;

import com.dream.daanjun.R;
import com.github.piasy.biv.BigImageViewer;
import com.github.piasy.biv.loader.glide.GlideImageLoader;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.umeng.commonsdk.UMConfigure;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The manifest's Application. At start it reads the hosts from res/values/settings.xml and sets
 * the app folders in AppConfig, and starts the ad SDK once the user has agreed to the agreement
 * (INIT_SDK); it keeps the open activities so that exitApp can close them.
 * Java reads it through getInstance(), Kotlin through the instance field.
 */
public class MyApp extends Application {

    public static MyApp instance;

    private final List<Activity> activities = new ArrayList<>();

    public static MyApp getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        AppConfig config = AppConfig.getInstance();
        config.baseUrl = getString(R.string.base_url);
        config.shengCaiUrl = getString(R.string.shengcai_url);
        config.uploadUrl = getString(R.string.upload_url);
        config.ocrUrl = getString(R.string.ocr_url);
        File root = getExternalFilesDir(null);
        config.rootDir = (root != null ? root : getFilesDir()).getAbsolutePath();
        config.imageDir = config.rootDir + "/image";
        config.apkDir = config.rootDir + "/download/daanjun.apk";
        // Analytics: the app key and the channel (AnalyticsConfig.getChannel) come from the manifest's
        // UMENG_APPKEY and UMENG_CHANNEL; nothing is sent before the user agrees.
        UMConfigure.preInit(this, null, null);
        // The large pictures (BigImageView: course introductions) load through Glide.
        BigImageViewer.initialize(GlideImageLoader.with(this));
        // The start screen posts INIT_SDK once the user has agreed to the agreement.
        LiveEventBus.get("INIT_SDK").observeForever(event -> AdManager.initAdSdk(this));
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    /** Closes every open screen and ends the process. */
    public void exitApp() {
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
        activities.clear();
        Process.killProcess(Process.myPid());
    }

    /**
     * Opens the system installer on a downloaded APK, shared through the FileProvider of
     * authority "<package>.fileprovider".
     */
    public void installApk(String path) {
        Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", new File(path));
        Intent intent = new Intent(Intent.ACTION_VIEW)
                .setDataAndType(uri, "application/vnd.android.package-archive")
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(intent);
    }
}
