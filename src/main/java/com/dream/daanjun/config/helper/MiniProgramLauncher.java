/*
 * Opens a WeChat mini-program from the app through the WeChat OpenSDK, either the app's own
 * mini-program at a given page path or a fixed group-profile page. Each launch first checks that
 * WeChat is installed and shows a toast instead of sending when it is not. Otherwise it creates an
 * IWXAPI for the app id in AppConfig, fills a WXLaunchMiniProgram.Req and sends it.
 */
package com.dream.daanjun.config.helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.Toast;

import com.dream.daanjun.R;
import com.dream.daanjun.config.AppConfig;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;

/**
 * 小程序跳转助手
 * 打开小程序
 * 打开指定路径的小程序
 * 用户入群提示
 */

public class MiniProgramLauncher {

    /**
     * Encodes the bitmap as PNG, where the quality argument has no effect because PNG is lossless.
     * When needRecycle is true it recycles the bitmap afterwards, so the caller must not draw it
     * again.
     */
    private static byte[] bitmapToPngBytes(Bitmap bmp, boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        if (needRecycle) {
            bmp.recycle();
        }

        byte[] result = output.toByteArray();
        try {
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }


    /**
     * 需要自定义唯一标识
     */
    private static String uniqueTransaction(final String type) {
        return type.isEmpty() ? System.currentTimeMillis() + "" : type
                + System.currentTimeMillis();
    }


    /**
     * 获取默认的生成后小程序的缩略图
     */
    private static byte[] defaultLogoBytes(Context context) {
        return thumbnailBytes(BitmapFactory.decodeResource(context.getResources(),
                R.mipmap.ic_launcher));
    }



    /**
     * 获取微信文件缩略图
     */
    private static byte[] thumbnailBytes( Bitmap bitmap) {
        // The bitmap is scaled to 140 by 140 pixels; the scaled copy is recycled inside
        // bitmapToPngBytes and the source right after, so both are unusable once this returns.
        byte[] result = bitmapToPngBytes(Bitmap.createScaledBitmap(bitmap, 140, 140, true), true);
        bitmap.recycle();
        return result;
    }


    /**
     * 打开小程序
     */
    public static void openMiniProgram(Context context) {
        // An empty path is passed on to openMiniProgramPath, leaving the page unspecified.
        openMiniProgramPath(context, "");
    }




    /**
     * 跳转自己的小程序的指定路径
     */
    public static void openMiniProgramPath(Context context, String path) {
        if (!WeChatSupport.isWeChatInstalled(context)){
            Toast.makeText(context,"您未安装最新版本微信，请安装或升级微信版本",Toast.LENGTH_SHORT).show();
            return;
        }


        // A new IWXAPI is created for each launch rather than reusing the one WeChatShare
        // registers.
        IWXAPI api = WXAPIFactory.createWXAPI(context, AppConfig.getInstance().wechatAppId);
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = AppConfig.getInstance().wechatMiniId;
        // 拉起的小程序的path
        req.path = path;
        api.sendReq(req);
    }



  public static void openGroupProfile(Context context){

        if (!WeChatSupport.isWeChatInstalled(context)){
            Toast.makeText(context,"您未安装最新版本微信，请安装或升级微信版本",Toast.LENGTH_SHORT).show();
            return;
        }

      IWXAPI api = WXAPIFactory.createWXAPI(context, AppConfig.getInstance().wechatAppId);
      WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();

      // Unlike openMiniProgramPath, the target mini-program and the page path with its query
      // parameters are fixed strings here, not read from AppConfig.
      req.userName = "YOUR_MINI_PROGRAM_ID";
      req.path = "portal/group-profile/group-profile.html?group_id=YOUR_GROUP_ID&invite_ticket=YOUR_INVITE_TICKET&fromScene=chat&preScene=group-manage";

      api.sendReq(req);
    }



}
