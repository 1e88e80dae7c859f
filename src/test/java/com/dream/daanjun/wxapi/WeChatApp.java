package com.dream.daanjun.wxapi;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import com.dream.daanjun.config.AppConfig;
import com.google.common.io.ByteStreams;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * WeChat on the test device: installed with the certificate that the WeChat SDK checks for, it
 * takes what the SDK hands it (its screen started with a request; its provider asked to launch a
 * mini program) and answers the app as WeChat does, starting the app's entry screen with a result.
 */
public class WeChatApp extends ContentProvider {

    /** The arguments of the last query of WeChat's provider, by path (launchWXMiniprogram, ...). */
    public static final Map<String, String[]> queries = new HashMap<>();

    public static void install() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        byte[] sdk = ByteStreams.toByteArray(WeChatApp.class.getResourceAsStream("/com/tencent/mm/opensdk/openapi/WXApiImplComm.class"));
        Matcher certificate = Pattern.compile("30820[0-9a-f]{500,}").matcher(new String(sdk, StandardCharsets.ISO_8859_1));
        certificate.find();
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        weChat.signatures = new Signature[]{new Signature(certificate.group())};
        weChat.applicationInfo = new ApplicationInfo();
        weChat.applicationInfo.packageName = weChat.packageName;
        weChat.applicationInfo.metaData = new Bundle(); // where WeChat takes a payment order
        weChat.applicationInfo.metaData.putString("com.tencent.mm.BuildInfo.OPEN_SDK_PAY_ENTRY_CLASSNAME", "com.tencent.mm.plugin.base.stub.WXPayEntryActivity");
        shadowOf(app.getPackageManager()).installPackage(weChat);
        Robolectric.setupContentProvider(WeChatApp.class, "com.tencent.mm.sdk.comm.provider");
        queries.clear();
    }

    /** The request that the SDK last handed WeChat, by starting its screen. */
    public static Bundle nextRequest() {
        Intent sent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.tencent.mm", sent.getComponent().getPackageName());
        return sent.getExtras();
    }

    /** WeChat's answer: the app's entry screen, started with the result as WeChat starts it. */
    public static <T extends Activity> T answer(Class<T> entry, BaseResp result) {
        Application app = RuntimeEnvironment.getApplication();
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.targetClassName = entry.getName();
        args.content = "weixin://sendresp?appid=" + AppConfig.getInstance().wechatAppId;
        args.bundle = new Bundle();
        result.toBundle(args.bundle);
        MMessageActV2.send(app, args);
        Intent intent = shadowOf(app).getNextStartedActivity().putExtra("wx_token_key", "com.tencent.mm.openapi.token");
        return Robolectric.buildActivity(entry, intent).setup().get();
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        queries.put(uri.getLastPathSegment(), selectionArgs);
        return null;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
