/*
 * Shares text, images, web pages and mini-program cards to WeChat through a single lazily created
 * instance. That instance holds the first context it was given and an IWXAPI registered with the
 * app id from AppConfig. Callers obtain it with getInstance, build a ShareContent through one of
 * the create methods, and pass it to share together with a WeChat scene value; share switches on
 * the content's type code and hands the content to a sender. The text, image, web page and
 * mini-program senders each return early with a toast when WeChat is not installed. Otherwise they
 * copy the content's getters into a WXMediaMessage, turn any thumbnail bitmap into PNG bytes, tag
 * the request with a timestamped transaction string and send it.
 */
package com.dream.daanjun.config.helper;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.view.View;
import android.widget.Toast;

import com.dream.daanjun.R;
import com.dream.daanjun.config.AppConfig;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;

/**
 * 微信分享内容
 */
public class WeChatShare {

    /**
     * Holds the one shared instance; the context stored in it comes from the first getInstance
     * call and is reused by every later share.
     */
    @SuppressLint("StaticFieldLeak")
    private static WeChatShare instance;
    private Context appContext;
    /**
     * Created once in registerApp and used for every sendReq.
     */
    private IWXAPI api;

    public static final int NO_TYPE = 0;
    public static final int FIRST_TYPE = 1;
    /**
     * These type codes are final fields with constant initializers, which makes them constant
     * expressions usable as the case labels in share; giving one a non-constant value would stop
     * the switch compiling.
     */
    public final int textType = 1;
    public final int imageType = 2;
    public final int webpageType = 3;
    public final int musicType = 4;
    public final int miniProgramType = 5;

    /**
     * 单个微信的分享内容对象
     */
    public abstract class ShareContent {

        /**
         * The private constructor means only classes nested in WeChatShare can extend
         * ShareContent, and because they are inner classes each one needs an outer instance, so
         * content is made through the create methods.
         */
        private ShareContent() {
        }

        // Target 是App id或URL

        protected abstract int getShareType();

        protected abstract String getTitle();

        protected abstract String getContent();

        protected abstract String getTarget();

        protected abstract Bitmap getThumbnail();

        protected abstract int getPictureResource();

        protected abstract String getPath();

    }


    /**
     * 消息内容
     */
    public class TextContent extends ShareContent {
        private String content;

        public TextContent(String content) {
            this.content = content;
        }

        @Override
        protected int getShareType() {
            return textType;
        }

        @Override
        protected String getContent() {
            return content;
        }

        @Override
        protected String getTitle() {
            return null;
        }

        @Override
        protected String getTarget() {
            return null;
        }

        @Override
        protected Bitmap getThumbnail() {
            return null;
        }

        @Override
        protected int getPictureResource() {
            // A -1 resource marks that there is no picture, the same value shareWebpage checks to
            // decide whether to use the thumbnail bitmap.
            return -1;
        }

        @Override
        protected String getPath() {
            return null;
        }

    }

    /**
     * 小程序的数据内容
     */
    public class MiniProgramContent extends ShareContent {

        private String title; // 小程序消息标题
        private String content; // 小程序消息描述
        private View view;
        private String username;
        private String path; //指定微信小程序的页面

        public MiniProgramContent(String title, String content, View view) {
            // Defaults to the mini-program id from AppConfig and the page path /page.
            this(title, content, view, AppConfig.getInstance().wechatMiniId, "/page");
        }

        //username 为微信小程序的原始id
        public MiniProgramContent(String title, String content, View view, String username, String path) {
            this.title = title;
            this.content = content;
            this.view = view;
            this.username = username;
            this.path = path;
        }

        @Override
        protected int getShareType() {
            return miniProgramType;
        }


        @Override
        protected String getTitle() {
            return title;
        }

        @Override
        protected String getContent() {
            return content;
        }

        @Override
        protected String getTarget() {
            return username;
        }

        @Override
        protected Bitmap getThumbnail() {
            // The view is captured anew on every call at its current width and height; a view not
            // yet laid out, with zero size, makes Bitmap.createBitmap throw.
            return captureView(view);
        }

        @Override
        protected int getPictureResource() {
            // Returns 0 rather than -1; shareMiniProgram never reads this value.
            return 0;
        }

        @Override
        protected String getPath() {
            return path;
        }
    }

    /**
     * 音乐
     */
    public class MusicContent extends ShareContent {

        private String url;

        public MusicContent(String url) {
            this.url = url;
        }


        @Override
        protected int getShareType() {
            return musicType;
        }

        @Override
        protected String getTitle() {
            return null;
        }

        @Override
        protected String getContent() {
            return null;
        }

        @Override
        protected String getTarget() {
            return url;
        }

        @Override
        protected Bitmap getThumbnail() {
            return null;
        }

        @Override
        protected int getPictureResource() {
            return -1;
        }

        @Override
        protected String getPath() {
            return null;
        }

    }


    /**
     * 分享网页
     */
    public class WebpageContent extends ShareContent {

        private String title;
        private String content;
        private String url;
        private int pictureResource;
        private Bitmap pictureBitmap;


        /**
         * Leaves pictureBitmap null, so shareWebpage always decodes pictureResource for the
         * thumbnail.
         */
        public WebpageContent(String title, String content, String url, int pictureResource) {
            this.title = title;
            this.content = content;
            this.url = url;
            this.pictureResource = pictureResource;

        }

        /**
         * The bitmap is used only when pictureResource is -1; with any other resource id,
         * shareWebpage decodes the resource and ignores the bitmap. For example, (title, content,
         * url, -1, bmp) sends bmp, while (title, content, url, R.mipmap.ic_launcher, bmp) sends
         * the launcher icon.
         */
        public WebpageContent(String title, String content, String url, int pictureResource, Bitmap bitmap) {
            this.title = title;
            this.content = content;
            this.url = url;
            this.pictureResource = pictureResource;
            this.pictureBitmap = bitmap;
        }

        @Override
        protected int getShareType() {
            return webpageType;
        }

        @Override
        protected String getTitle() {
            return title;
        }

        @Override
        protected String getContent() {
            return content;
        }

        @Override
        protected String getTarget() {
            return url;
        }

        @Override
        protected Bitmap getThumbnail() {
            return pictureBitmap;
        }

        @Override
        protected int getPictureResource() {
            return pictureResource;
        }

        @Override
        protected String getPath() {
            return null;
        }


    }


    /**
     * 分享图片的内容
     */
    public class ImageContent extends ShareContent {
        private int pictureResource;
        private String localPicturePath;
        private boolean isLocal = false;

        /**
         * isLocal chooses the source in shareImage: true sends the file at localPicturePath and
         * false decodes pictureResource, ignoring the other value.
         */
        public ImageContent(int pictureResource, String localPicturePath,
                            boolean isLocal) {
            this.pictureResource = pictureResource;
            this.localPicturePath = localPicturePath;
            this.isLocal = isLocal;
        }

        @Override
        protected int getShareType() {
            return imageType;
        }

        @Override
        public int getPictureResource() {
            return pictureResource;
        }

        public String getLocalPicturePath() {
            return localPicturePath;
        }

        public boolean isLocal() {
            return isLocal;
        }

        public void setLocal(boolean isLocal) {
            this.isLocal = isLocal;
        }

        public void setLocalPicturePath(String localPicturePath) {
            this.localPicturePath = localPicturePath;
        }

        public void setPictureResource(int pictureResource) {
            this.pictureResource = pictureResource;
        }

        @Override
        protected String getTitle() {
            return null;
        }

        @Override
        protected String getContent() {
            return null;
        }

        @Override
        protected String getTarget() {
            return null;
        }

        @Override
        protected Bitmap getThumbnail() {
            return null;
        }

        @Override
        protected String getPath() {
            return null;
        }
    }


    /**
     * Recycles the bitmap after encoding it, so whoever passed it in, including a bitmap given to
     * WebpageContent, cannot draw it afterwards.
     */
    private byte[] bitmapToPngBytes(final Bitmap bmp) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        bmp.recycle();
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
    private String uniqueTransaction(final String type) {
        // A null type yields just the current time in milliseconds; otherwise the type is
        // prefixed, so uniqueTransaction("img") at time 1000 gives img1000. Two calls in the same
        // millisecond with the same type give the same string.
        return type == null ? String.valueOf(System.currentTimeMillis())
                : type + System.currentTimeMillis();
    }

    /**
     * Registration happens in the constructor, so the api is ready before getInstance returns the
     * instance.
     */
    private WeChatShare(Context context) {
        appContext = context;
        registerApp(context);

    }

    /**
     * Creates the instance on the first call only; later calls return it, and their context
     * argument is not used.
     */
    public static WeChatShare getInstance(Context context) {
        if (instance == null) {
            instance = new WeChatShare(context);
        }
        return instance;
    }


    /**
     * 获取默认的生成后小程序的缩略图
     */
    private byte[] defaultLogoBytes() {
        return thumbnailBytes(BitmapFactory.decodeResource(appContext.getResources(),
                R.mipmap.ic_launcher));
    }



    /**
     * 获取微信文件缩略图
     */
    private byte[] thumbnailBytes( Bitmap bitmap) {
        // Scales to 140 by 140 pixels; bitmapToPngBytes recycles the scaled copy and the source is
        // recycled here, so the caller's bitmap is gone afterwards.
        byte[] result = bitmapToPngBytes(Bitmap.createScaledBitmap(bitmap, 140, 140, true));
        bitmap.recycle();
        return result;
    }

    /**
     * Draws the view's current content into a new ARGB_8888 bitmap of the view's size; the caller
     * owns the returned bitmap.
     */
    public static Bitmap captureView(View v) {
        Bitmap screenshot;
        screenshot = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(screenshot);
        v.draw(canvas);
        return screenshot;
    }


    /**
     * 创建小程序分享对象
     */
    public ShareContent createMiniProgramContent(String title, String content, View view) {
        return new MiniProgramContent(title, content, view);
    }

    /**
     * 创建具有指定路径的小程序分享对象
     *
     * @param path 用于指定小程序微信页面
     */
    public ShareContent createMiniProgramContentWithPath(String title, String content, View view, String username, String path) {
        return new MiniProgramContent(title, content, view, username, path);
    }


    /**
     * 创建图片分享对象
     */
    public ShareContent createImageContent(int pictureResource,
                                           String localPicturePath, boolean isLocal) {
        return new ImageContent(pictureResource, localPicturePath, isLocal);
    }

    /**
     * 创建消息对象
     */
    public ShareContent createTextContent(String content) {
        return new TextContent(content);
    }

    /**
     * 创建音乐分享对象
     *
     * @param url 分享音乐的url地址
     */
    public ShareContent createMusicContent(String url) {
        return new MusicContent(url);
    }

    /**
     * 创建网页分享对象
     */
    public ShareContent createWebpageContent(String title, String content,
                                             String targetUrl, int pictureResource) {
        return new WebpageContent(title, content, targetUrl, pictureResource);
    }


    /**
     * 创建网页分享对象
     *
     * @param bitmap 缩略图片
     */
    public ShareContent createWebpageContentWithBitmap(String title, String content,
                                                       String targetUrl, int pictureResource, Bitmap bitmap) {
        return new WebpageContent(title, content, targetUrl, pictureResource, bitmap);
    }


    /**
     * 第三方分享
     */
    public void share(ShareContent shareContent, int sharedType) {
        // A type code with no matching case falls through the switch, and nothing is sent.
        switch (shareContent.getShareType()) {
            case textType:
                shareText(shareContent, sharedType);
                break;

            case imageType:
                shareImage(shareContent, sharedType);
                break;

            case webpageType:
                shareWebpage(shareContent, sharedType);
                break;

            case musicType:
                shareMusic(shareContent, sharedType);
                break;

            case miniProgramType:
                shareMiniProgram(shareContent, sharedType);
                break;

        }
    }


    /**
     * 第三方分享 在注册 registerApp 的时候要写入 appId
     */
    private void registerApp(Context context) {
        // The api is created only when absent, with signature checking on, and is then registered
        // with the same app id from AppConfig.
        if (api == null) {
            api = WXAPIFactory.createWXAPI(context,
                    AppConfig.getInstance().wechatAppId, true);
        }
        api.registerApp(AppConfig.getInstance().wechatAppId); // 将该app注册到微信
    }


    /**
     * 分享微信小程序
     */
    private void shareMiniProgram(ShareContent shareContent, int sharedType) {

        if (!WeChatSupport.isWeChatInstalled(appContext)){
            Toast.makeText(appContext,"您未安装最新版本微信，请安装或升级微信版本",Toast.LENGTH_SHORT).show();
            return;
        }

        WXMiniProgramObject miniProgramObj = new WXMiniProgramObject();
        miniProgramObj.webpageUrl = "http://www.qq.com"; // 兼容低版本的网页链接
        miniProgramObj.miniprogramType = WXMiniProgramObject.MINIPTOGRAM_TYPE_RELEASE;
        miniProgramObj.userName = shareContent.getTarget();// 小程序原始id
        miniProgramObj.path = shareContent.getPath();// 小程序页面路径

        WXMediaMessage mpMsg = new WXMediaMessage(miniProgramObj);
        mpMsg.title = shareContent.getTitle(); // 小程序消息title
        mpMsg.description = shareContent.getContent(); // 小程序消息desc
        // getThumbnail captures the view at this point, and thumbnailBytes recycles that capture
        // after encoding a 140 by 140 copy.
        mpMsg.thumbData = thumbnailBytes(shareContent.getThumbnail()); // 小程序消息封面图片
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = uniqueTransaction("webpage"); // 多个唯一的字符串来区分不同的分享
        req.message = mpMsg;
        req.scene = SendMessageToWX.Req.WXSceneSession; // 总是发到会话
        api.sendReq(req);

    }

    /**
     * 分享音乐
     */

    private void shareMusic(ShareContent shareContent, int sharedType) {
    }

    /**
     * 分享图片
     */
    private void shareImage(ShareContent shareContent, int sharedType) {

        if (!WeChatSupport.isWeChatInstalled(appContext)){
            Toast.makeText(appContext,"您未安装最新版本微信，请安装或升级微信版本",Toast.LENGTH_SHORT).show();
            return;
        }

        // The cast holds because ImageContent is the only ShareContent subclass whose getShareType
        // returns imageType.
        ImageContent imageContent = (ImageContent) shareContent;
        // Local images go by file path with no bitmap decoded in this process; the other branch
        // decodes the resource and hands the bitmap to WXImageObject.
        if (imageContent.isLocal) {
            WXImageObject imgObj = new WXImageObject();
            imgObj.setImagePath(imageContent.localPicturePath);
            WXMediaMessage msg = new WXMediaMessage();
            msg.mediaObject = imgObj;
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = uniqueTransaction("img");
            req.message = msg;
            // sharedType is placed directly into req.scene, so it must be one of the
            // SendMessageToWX.Req scene constants.
            req.scene = sharedType;
            api.sendReq(req);
        } else {
            Bitmap pic = BitmapFactory.decodeResource(appContext
                            .getResources(), shareContent.getPictureResource());
            WXImageObject imgObj = new WXImageObject(pic);
            WXMediaMessage msg = new WXMediaMessage();
            msg.mediaObject = imgObj;
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = uniqueTransaction("img");
            req.message = msg;
            req.scene = sharedType;
            api.sendReq(req);
        }
    }

    /**
     * 分享文字
     */
    private void shareText(ShareContent shareContent, int sharedType) {

        if (!WeChatSupport.isWeChatInstalled(appContext)){
            Toast.makeText(appContext,"您未安装最新版本微信，请安装或升级微信版本",Toast.LENGTH_SHORT).show();
            return;
        }

        // The same text fills both the text object and the message description.
        String text = shareContent.getContent();
        WXTextObject textObj = new WXTextObject();
        textObj.text = text;
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = textObj;
        msg.description = text;
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = uniqueTransaction("textshare");
        req.message = msg;
        req.scene = sharedType;
        api.sendReq(req);
    }

    /**
     * 分享网页
     */
    private void shareWebpage(ShareContent shareContent, int sharedType) {

        if (!WeChatSupport.isWeChatInstalled(appContext)){
            Toast.makeText(appContext,"您未安装最新版本微信，请安装或升级微信版本",Toast.LENGTH_SHORT).show();
            return;
        }

        WXWebpageObject webPage = new WXWebpageObject();
        webPage.webpageUrl = shareContent.getTarget();
        WXMediaMessage msg = new WXMediaMessage(webPage);
        msg.title = shareContent.getTitle();
        msg.description = shareContent.getContent();
        Bitmap bmpThump = null;

        // Chooses the thumbnail source: a WebpageContent built with resource -1 and a bitmap sends
        // that bitmap. Anything else decodes pictureResource, and when decoding yields null a
        // toast is shown and the page is still sent without thumbnail data.
        if (shareContent.getPictureResource() ==  -1 && shareContent.getThumbnail() != null) {
            bmpThump = shareContent.getThumbnail();
            msg.thumbData = bitmapToPngBytes(bmpThump);
        } else {
            bmpThump = BitmapFactory.decodeResource(appContext.getResources(), shareContent.getPictureResource());
            if (bmpThump == null) {
                Toast.makeText(appContext, "图片不能为空", Toast.LENGTH_SHORT).show();
            } else {
                msg.thumbData = bitmapToPngBytes(bmpThump);
            }
        }

        // The request is sent from either branch, including after the empty-picture toast.
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = uniqueTransaction("webpage");
        req.message = msg;
        req.scene = sharedType;
        api.sendReq(req);
    }

}
