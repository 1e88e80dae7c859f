/*
 * Covers three image jobs for screens. PictureSelector is launched for camera capture, multi-image
 * gallery picking or a round avatar crop, and all three report back under
 * PictureConfig.CHOOSE_REQUEST. A picked image can be compressed with Luban into AppConfig's
 * imageDir, and a file can be uploaded to Qiniu as base64 through OkHttp. Results come back
 * through CompressCallback and QiNiuUploadCallback. On Android 10 exactly, both compress methods
 * first copy the source through the ContentResolver into a temp file the app owns, then compress
 * that copy.
 */
package com.dream.daanjun.config.helper;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Build;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.dream.daanjun.config.AppConfig;
import com.dream.daanjun.config.helper.codec.UrlSafeEncoder;
import com.dream.daanjun.config.other.ImageEngineFactory;
import com.dream.daanjun.mstart.model.bean.PostImageQiNiuBean;
import com.dream.daanjun.mstart.model.bean.QiNiuImageBean;
import com.google.gson.Gson;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.alrevio.applibrary.luban.CompressionPredicate;
import com.alrevio.applibrary.luban.Luban;
import com.alrevio.applibrary.luban.OnCompressListener;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class PictureUtils {

    /**
     * 拍照
     */
    public static void openCamera(Activity activity) {
        startCamera(activity);
    }

    /**
     * 拍照
     */
    public static void openCameraFromFragment(Fragment fragment) {
        startCameraFromFragment(fragment);
    }

    /**
     * 压缩 压缩路径可能为文件路径 也可能uri路径
     */
    public static void compressUri(String TAG, Context mContext, Uri path, CompressCallback callback) {

        // This early onError is delivered synchronously on the caller's thread, without
        // onShowLoading or onCompressFinish, so a loader shown only in onShowLoading is never
        // opened on this path.
        if (StringUtils.isInvalidUri(path)) {
            callback.onError("压缩路径非法");
            return;
        }

        //创建图片存储目录
        AppConfig.getInstance().createDirectories();
        // Only API 29 takes the copy path; lower and higher versions alike use the else branch,
        // for example SDK 30 hands Luban a path resolved by MediaUtil.getPathFromUri.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.Q) {
            File oldFile = null;
            try {
                ContentResolver resolver = mContext.getContentResolver();

                //调用ContentResolver的openFile方法，获取到ParcelFileDescriptor对象
                ParcelFileDescriptor fd = resolver.openFile(path, "r", null);
                // A null descriptor and every exception in this block end in onError("压缩失败"),
                // again with no loading callbacks.
                if (fd == null) {

                    callback.onError("压缩失败");
                    Logger.logDebug(TAG + "", "luBan:压缩错误2");
                    return;

                } else {

                    //读文件
                    //这里获取的是FileDescriptor类
                    FileDescriptor fileDescriptor = fd.getFileDescriptor();
                    FileInputStream fis = new FileInputStream(fileDescriptor);
                    // The whole image is held in memory: the buffer is sized from available() on
                    // the descriptor's stream, filled by one read, and then written out.
                    byte[] data = new byte[fis.available()];
                    fis.read(data);
                    fis.close();

                    //生成新的文件，路径需是自己应用程序包下的 (one for each compression, as several may run at once)
                    String filePath = AppConfig.getInstance().imageDir;
                    // createTempFile puts a unique number between "image" and ".jpg", so
                    // compressions running at the same time write to different copies.
                    oldFile = File.createTempFile("image", ".jpg", new File(filePath));

                    //写文件
                    FileOutputStream fos = new FileOutputStream(oldFile);
                    fos.write(data);
                    fos.close();
                }

            } catch (Exception e) {
                Logger.logDebug(TAG + "luBan:", e.toString() + "");
                callback.onError("压缩失败");
                return;
            }

            if (oldFile == null) {

                callback.onError("压缩失败");
                Logger.logDebug(TAG + "", "luBan:压缩错误3");

            } else {

                // Luban compresses the copy and writes its output into the same imageDir. Because
                // the copy always ends in ".jpg", the GIF filter below lets it through even when
                // the source was a GIF.
                Luban.with(mContext)
                        .load(oldFile)
                        .ignoreBy(100)
                        .setTargetDir(AppConfig.getInstance().imageDir)
                        .filter(new CompressionPredicate() {
                            @Override
                            public boolean apply(String path) {
                                // Passes only non-empty paths that do not end in ".gif" in any
                                // letter case; for example "a.GIF" lowercases to "a.gif" and is
                                // not compressed.
                                return !TextUtils.isEmpty(path) && !(path.toLowerCase().endsWith(".gif"));
                            }
                        })
                        .setCompressListener(new OnCompressListener() {
                            @Override
                            public void onStart() {

                                // onShowLoading fires when Luban starts. onCompressFinish is
                                // always sent before onSuccess or onError, so the loader can be
                                // dismissed before the outcome is handled.
                                callback.onShowLoading();

                            }

                            @Override
                            public void onError(Throwable e) {

                                Logger.logDebug(TAG + "luBan:压缩图片失败:", e.toString() + "");
                                callback.onCompressFinish();
                                callback.onError("压缩图片失败");

                            }

                            @SuppressLint("SetTextI18n")
                            @Override
                            public void onSuccess(File file) {

                                Logger.logDebug(TAG + "luBan:图片路径:", file.getAbsolutePath() + "");
                                callback.onCompressFinish();
                                callback.onSuccess(file);
                            }

                        }).launch();
            }

        } else {

            // The Uri is turned into a filesystem path by MediaUtil.getPathFromUri, and Luban
            // reads that file directly, so no temporary copy is made on this branch.
            Luban.with(mContext)
                    .load(MediaUtil.getPathFromUri(mContext, path))
                    .ignoreBy(100)
                    .setTargetDir(AppConfig.getInstance().imageDir)
                    .filter(new CompressionPredicate() {
                        @Override
                        public boolean apply(String path) {
                            return !TextUtils.isEmpty(path) && !(path.toLowerCase().endsWith(".gif"));
                        }
                    })
                    .setCompressListener(new OnCompressListener() {
                        @Override
                        public void onStart() {

                            callback.onShowLoading();

                        }

                        @Override
                        public void onError(Throwable e) {

                            Logger.logDebug(TAG + "luBan:压缩图片失败:", e.toString() + "");
                            callback.onCompressFinish();
                            callback.onError("压缩图片失败");

                        }

                        @SuppressLint("SetTextI18n")
                        @Override
                        public void onSuccess(File file) {

                            Logger.logDebug(TAG + "luBan:图片路径:", file.getAbsolutePath() + "");
                            callback.onCompressFinish();
                            callback.onSuccess(file);
                        }

                    }).launch();
        }
    }

    /**
     * 压缩 压缩路径可能为文件路径 也可能uri路径
     */
    public static void compressPath(String TAG, Context mContext, String path, CompressCallback callback) {

        // Only emptiness is checked here, not whether the file exists.
        if (StringUtils.isEmptyString(path)) {
            callback.onError("压缩路径非法");
            return;
        }

        //创建图片存储目录
        AppConfig.getInstance().createDirectories();
        // The same Android 10 only switch as in compressUri.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.Q) {

            ContentValues contentValues = new ContentValues(1);
            contentValues.put(MediaStore.Images.ImageColumns.DATA, path);
            // On Android 10 the path is inserted into MediaStore as a new Images row whose DATA
            // column holds the path, and the content Uri returned by insert is what gets read; a
            // null Uri ends in onError.
            Uri uri = mContext.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);

            if (uri == null) {

                callback.onError("压缩失败");
                Logger.logDebug(TAG + "", "luBan:压缩错误1");

            } else {

                File oldFile = null;
                try {
                    ContentResolver resolver = mContext.getContentResolver();

                    //调用ContentResolver的openFile方法，获取到ParcelFileDescriptor对象
                    ParcelFileDescriptor fd = resolver.openFile(uri, "r", null);
                    // From here the flow matches compressUri's Q branch: copy through the
                    // descriptor into a temp .jpg under imageDir, then compress that copy.
                    if (fd == null) {

                        callback.onError("压缩失败");
                        Logger.logDebug(TAG + "", "luBan:压缩错误2");
                        return;

                    } else {

                        //读文件
                        //这里获取的是FileDescriptor类
                        FileDescriptor fileDescriptor = fd.getFileDescriptor();
                        FileInputStream fis = new FileInputStream(fileDescriptor);
                        byte[] data = new byte[fis.available()];
                        fis.read(data);
                        fis.close();

                        //生成新的文件，路径需是自己应用程序包下的 (one for each compression, as several may run at once)
                        String filePath = AppConfig.getInstance().imageDir;
                        oldFile = File.createTempFile("image", ".jpg", new File(filePath));

                        //写文件
                        FileOutputStream fos = new FileOutputStream(oldFile);
                        fos.write(data);
                        fos.close();
                    }

                } catch (Exception e) {
                    Logger.logDebug(TAG + "luBan:", e.toString() + "");
                    callback.onError("压缩失败");
                    return;
                }

                if (oldFile == null) {

                    callback.onError("压缩失败");
                    Logger.logDebug(TAG + "", "luBan:压缩错误3");

                } else {

                    Luban.with(mContext)
                            .load(oldFile)
                            .ignoreBy(100)
                            .setTargetDir(AppConfig.getInstance().imageDir)
                            .filter(new CompressionPredicate() {
                                @Override
                                public boolean apply(String path) {
                                    return !TextUtils.isEmpty(path) && !(path.toLowerCase().endsWith(".gif"));
                                }
                            })
                            .setCompressListener(new OnCompressListener() {
                                @Override
                                public void onStart() {

                                    callback.onShowLoading();

                                }

                                @Override
                                public void onError(Throwable e) {

                                    Logger.logDebug(TAG + "luBan:压缩图片失败:", e.toString() + "");
                                    callback.onCompressFinish();
                                    callback.onError("压缩图片失败");

                                }

                                @SuppressLint("SetTextI18n")
                                @Override
                                public void onSuccess(File file) {

                                    Logger.logDebug(TAG + "luBan:图片路径:", file.getAbsolutePath() + "");
                                    callback.onCompressFinish();
                                    callback.onSuccess(file);
                                }

                            }).launch();
                }
            }

        } else {

            // Other versions load the caller's path string directly, so the GIF filter is applied
            // to the caller's own file name here.
            Luban.with(mContext)
                    .load(path)
                    .ignoreBy(100)
                    .setTargetDir(AppConfig.getInstance().imageDir)
                    .filter(new CompressionPredicate() {
                        @Override
                        public boolean apply(String path) {
                            return !TextUtils.isEmpty(path) && !(path.toLowerCase().endsWith(".gif"));
                        }
                    })
                    .setCompressListener(new OnCompressListener() {
                        @Override
                        public void onStart() {

                            callback.onShowLoading();

                        }

                        @Override
                        public void onError(Throwable e) {

                            Logger.logDebug(TAG + "luBan:压缩图片失败:", e.toString() + "");
                            callback.onCompressFinish();
                            callback.onError("压缩图片失败");

                        }

                        @SuppressLint("SetTextI18n")
                        @Override
                        public void onSuccess(File file) {

                            Logger.logDebug(TAG + "luBan:图片路径:", file.getAbsolutePath() + "");
                            callback.onCompressFinish();
                            callback.onSuccess(file);
                        }

                    }).launch();
        }
    }

    /**
     * 调用相机
     */
    private static void startCamera(Activity activity) {

        // Opens the camera for one still photo with PictureSelector's own compression on. The
        // result returns to this activity's onActivityResult under PictureConfig.CHOOSE_REQUEST,
        // the same code the gallery and avatar pickers use, so the handler cannot tell them apart
        // by request code.
        PictureSelector.create(activity)
                .openCamera(PictureMimeType.ofImage())
                .loadImageEngine(ImageEngineFactory.getEngine())
                .compress(true)
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }

    /**
     * 调用相机
     */
    private static void startCameraFromFragment(Fragment fragment) {

        // Same options as startCamera, but created on the Fragment, so the result comes back to
        // that fragment rather than to its activity.
        PictureSelector.create(fragment)
                .openCamera(PictureMimeType.ofImage())
                .loadImageEngine(ImageEngineFactory.getEngine())
                .compress(true)
                .forResult(PictureConfig.CHOOSE_REQUEST);

    }

    /**
     * 调用相册
     */
    private static void startGallery(Activity activity, int mNum) {

        // Multi-select gallery of still images only: between 1 and mNum picks, four thumbnails per
        // row, no camera tile, no GIFs, no cropping, portrait only, with compression on. mNum is
        // passed on unchecked, so the caller sets the upper bound.
        PictureSelector.create(activity)
                .openGallery(PictureMimeType.ofImage())
                .loadImageEngine(ImageEngineFactory.getEngine())
                .isWithVideoImage(false)
                .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                .isOriginalImageControl(false)
                .maxSelectNum(mNum)
                .minSelectNum(1)
                .imageSpanCount(4)
                .isReturnEmpty(false)
                .isNotPreviewDownload(false)
                .queryMaxFileSize(12)
                .isSingleDirectReturn(false)
                .selectionMode(PictureConfig.MULTIPLE)
                .previewImage(true)
                .isCamera(false)
                .sizeMultiplier(0.5f)
                .enableCrop(false)
                .compress(true)
                .glideOverride(160, 160)
                .isGif(false)
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }

    /**
     * 调用相册
     */
    private static void startGalleryFromFragment(Fragment fragment, int mNum) {

        // Same options as startGallery; only the host differs, and the host decides whose
        // onActivityResult receives CHOOSE_REQUEST.
        PictureSelector.create(fragment)
                .openGallery(PictureMimeType.ofImage())
                .loadImageEngine(ImageEngineFactory.getEngine())
                .isWithVideoImage(false)
                .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                .isOriginalImageControl(false)
                .maxSelectNum(mNum)
                .minSelectNum(1)
                .imageSpanCount(4)
                .isReturnEmpty(false)
                .isNotPreviewDownload(false)
                .queryMaxFileSize(12)
                .isSingleDirectReturn(false)
                .selectionMode(PictureConfig.MULTIPLE)
                .previewImage(true)
                .isCamera(false)
                .sizeMultiplier(0.5f)
                .enableCrop(false)
                .compress(true)
                .glideOverride(160, 160)
                .isGif(false)
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }

    /**
     * 开始头像裁剪
     */
    public static void openAvatarCrop(Activity activity) {

        // Exactly one image, cropped to 132 by 132 under a circular dimmed layer with no grid or
        // visible frame, then compressed. Unlike the gallery pickers it uses SINGLE selection mode
        // with preview off.
        PictureSelector.create(activity)
                .openGallery(PictureMimeType.ofImage())
                .loadImageEngine(ImageEngineFactory.getEngine())
                .isWithVideoImage(false)
                .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                .isOriginalImageControl(false)
                .maxSelectNum(1)
                .minSelectNum(1)
                .imageSpanCount(4)
                .isReturnEmpty(false)
                .isNotPreviewDownload(false)

                .queryMaxFileSize(1)
                .isSingleDirectReturn(false)
                .selectionMode(PictureConfig.SINGLE)
                .previewImage(false)
                .isCamera(false)
                .cutOutQuality(10)

                .sizeMultiplier(0.5f)
                .enableCrop(true)

                .showCropFrame(false)
                .freeStyleCropEnabled(false)
                .circleDimmedLayer(true)
                .cropWH(132, 132)
                .showCropGrid(false)


                .compress(true)
                .glideOverride(132, 132)
                .isGif(false)
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }

    /**
     * 调用相册
     */
    public static void openGallery(Activity activity, int mNum) {

        startGallery(activity, mNum);

    }

    /**
     * 调用相册
     */
    public static void openGalleryFromFragment(Fragment fragment, int mNum) {

        startGalleryFromFragment(fragment, mNum);
    }

    /**
     * 上传文件到七牛
     */
    public static void uploadFile(String TAG, File file, String fileType, QiNiuUploadCallback callback) {

        // When AppConfig.networkState is -1 the method returns without any callback, so a caller
        // waiting for onUploadFinish or onError receives neither.
        if (AppConfig.networkState == -1) {
            return;
        }

        callback.onShowLoading();
        // The whole file is base64-encoded into one string in memory; that string is both the
        // request body and part of the success result.
        String base64 = MediaUtil.fileToBase64(file);
        // The size segment is the raw file.length(), not the length of the base64 body: a
        // 3000-byte file sends "putb64/3000/key/..." with a 4000-character body. The key, for
        // example "file_<millis>.png" when fileType is "png", goes through UrlSafeEncoder before
        // it is appended.
        String url = AppConfig.getInstance().uploadUrl + "putb64/"
                + file.length()
                + "/key/"
                + UrlSafeEncoder.encode("file_" + System.currentTimeMillis() + "." + fileType);

        // A null media type leaves the content type to the explicit octet-stream header below; the
        // string is sent as UTF-8, which for base64 text is plain ASCII.
        RequestBody requestBody = RequestBody.create(null, base64);
        // The "UpToken " scheme carries the token held in AppConfig, which is read at call time,
        // so it has to be set before any upload.
        Request request = new Request.Builder()
                .url(url)
                .addHeader("Content-Type", "application/octet-stream")
                .addHeader("Authorization", "UpToken " + AppConfig.getInstance().qiNiuToken)
                .post(requestBody)
                .build();
        OkHttpClient mOkHttpClient = new OkHttpClient();
        // enqueue runs the call on OkHttp's dispatcher thread, and both callbacks below run there
        // as well, so QiNiuUploadCallback implementations must not touch views directly.
        mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

                // A transport failure reports only onUploadFinish; onError is not called on this
                // path, unlike the failures handled in onResponse.
                Logger.logDebug(TAG + "QiNiu:onFailure:", e.toString() + "");
                callback.onUploadFinish();
            }

            @Override
            public void onResponse(Call call, Response response) {

                // onUploadFinish is sent first for every response, before the outcome callback.
                callback.onUploadFinish();
                if (null == response || null == response.body()) {
                    Logger.logDebug(TAG + "QiNiu:response:", "null");
                    callback.onError("上传失败");
                    return;
                }

                try {
                    // The HTTP status is not consulted. Success depends only on the JSON body
                    // carrying a non-empty key, and any exception while reading or parsing the
                    // body becomes onError.
                    String result = response.body().string();
                    Logger.logDebug(TAG + "QiNiu:response:body:", result + "");
                    Gson gson = new Gson();
                    // Gson returns null for an empty body, and that case is treated as a failure.
                    PostImageQiNiuBean qiNiuBean = gson.fromJson(result, PostImageQiNiuBean.class);
                    if (null == qiNiuBean) {
                        Logger.logDebug(TAG + "QiNiu:onResponse:qiNiuBean:", "null");
                        callback.onError("上传失败");
                        return;
                    }

                    if (StringUtils.isEmptyString(qiNiuBean.getKey())) {
                        Logger.logDebug(TAG + "QiNiu:onResponse:getKey:", qiNiuBean.getKey() + "");
                        callback.onError("上传失败");
                        return;
                    }

                    // The result pairs the local absolute path and the uploaded base64 text with
                    // the key the server returned.
                    callback.onUploadSuccess(new QiNiuImageBean(file.getAbsolutePath(), base64, qiNiuBean.getKey()));

                } catch (Exception e) {
                    e.printStackTrace();
                    Logger.logDebug(TAG + "QiNiu:response:Exception:", e.toString() + "");
                    callback.onError("上传失败");
                }
            }

        });
    }

    /**
     * 上传文件到七牛 不对文件类型进行判断
     */
    public static void uploadImage(String TAG, File file, QiNiuUploadCallback callback) {

        // Same request and response handling as uploadFile, except the stored key is always
        // "image_<millis>.jpg", whatever the file's real format.
        if (AppConfig.networkState == -1) {
            return;
        }

        callback.onShowLoading();

        String base64 = MediaUtil.fileToBase64(file);
        String url = AppConfig.getInstance().uploadUrl + "putb64/"
                + file.length()
                + "/key/"
                + UrlSafeEncoder.encode("image_" + System.currentTimeMillis() + ".jpg");

        RequestBody requestBody = RequestBody.create(null, base64);
        Request request = new Request.Builder()
                .url(url)
                .addHeader("Content-Type", "application/octet-stream")
                .addHeader("Authorization", "UpToken " + AppConfig.getInstance().qiNiuToken)
                .post(requestBody)
                .build();
        OkHttpClient mOkHttpClient = new OkHttpClient();
        mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

                Logger.logDebug(TAG + "QiNiu:onFailure:", e.toString() + "");
                callback.onUploadFinish();
            }

            @Override
            public void onResponse(Call call, Response response) {

                callback.onUploadFinish();
                if (null == response || null == response.body()) {
                    Logger.logDebug(TAG + "QiNiu:response:", "null");
                    callback.onError("上传失败");
                    return;
                }

                try {
                    String result = response.body().string();
                    Logger.logDebug(TAG + "QiNiu:response:body:", result + "");
                    Gson gson = new Gson();
                    PostImageQiNiuBean qiNiuBean = gson.fromJson(result, PostImageQiNiuBean.class);
                    if (null == qiNiuBean) {
                        Logger.logDebug(TAG + "QiNiu:onResponse:qiNiuBean:", "null");
                        callback.onError("上传失败");
                        return;
                    }

                    if (StringUtils.isEmptyString(qiNiuBean.getKey())) {
                        Logger.logDebug(TAG + "QiNiu:onResponse:getKey:", qiNiuBean.getKey() + "");
                        callback.onError("上传失败");
                        return;
                    }

                    callback.onUploadSuccess(new QiNiuImageBean(file.getAbsolutePath(), base64, qiNiuBean.getKey()));

                } catch (Exception e) {
                    e.printStackTrace();
                    Logger.logDebug(TAG + "QiNiu:response:Exception:", e.toString() + "");
                    callback.onError("上传失败");
                }
            }

        });
    }

    /**
     * Called on OkHttp's background thread. A request that gets a response sees onShowLoading,
     * then onUploadFinish, then exactly one of onUploadSuccess or onError. A transport failure
     * ends after onUploadFinish.
     */
    public interface QiNiuUploadCallback {

        void onShowLoading();

        void onUploadFinish();

        /**
         * Receives one QiNiuImageBean per upload.
         */
        void onUploadSuccess(QiNiuImageBean qiNiuImageBeanList);

        void onError(String msg);
    }

    /**
     * Luban-driven compression reports onShowLoading when it starts, then onCompressFinish
     * followed by either onSuccess with the output file or onError. Failures before Luban starts
     * report onError alone.
     */
    public interface CompressCallback {

        void onShowLoading();

        void onCompressFinish();

        void onSuccess(File file);

        void onError(String msg);
    }
}
