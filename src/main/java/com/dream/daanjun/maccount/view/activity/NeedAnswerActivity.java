/*
 * Lets the user ask for answers to a book by filling in info, author, publisher and ISBN,
 * attaching photos and submitting. Each image goes through a chain: a tap on the add cell reuses
 * or fetches an upload token, checks camera and storage permissions, then opens a camera/album
 * dialog. The picker's compressed files are uploaded, and each success is posted to imageHandler,
 * which swaps the trailing add cell for the uploaded image. selectedImages is shared by the grid
 * adapter, the handler, the delete click and submitAnswer, while remainingImageCount limits how
 * many images may be added. The scan button starts an HMS barcode scan whose text fills the ISBN
 * field.
 */
package com.dream.daanjun.maccount.view.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.PermissionUtils;
import com.dream.daanjun.R;
import com.dream.daanjun.config.AppConfig;
import com.dream.daanjun.config.base.BaseActivity;
import com.dream.daanjun.config.callback.ProgressCallback;
import com.dream.daanjun.config.dialog.PhotoSelectDialog;
import com.dream.daanjun.config.helper.AppInfoUtils;
import com.dream.daanjun.config.helper.PictureUtils;
import com.dream.daanjun.config.helper.StringUtils;
import com.dream.daanjun.config.other.MessageEvent;
import com.dream.daanjun.config.other.NoScrollGridLayoutManager;
import com.dream.daanjun.config.other.ResultCallback;
import com.dream.daanjun.api.ApiService;
import com.dream.daanjun.network.api2.ApiRequests;
import com.dream.daanjun.mstart.model.bean.BaseBean;
import com.dream.daanjun.mstart.model.bean.QiNiuImageBean;
import com.dream.daanjun.mstart.model.bean.QiNiuTokenBean;
import com.dream.daanjun.mstart.model.bean.SelectImageBean;
import com.dream.daanjun.mstart.view.adapter.SelectImageAdapter;
import com.huawei.hms.hmsscankit.ScanUtil;
import com.huawei.hms.ml.scan.HmsScan;
import com.huawei.hms.ml.scan.HmsScanAnalyzerOptions;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.alrevio.applibrary.brvah.BaseQuickAdapter;
import com.alrevio.applibrary.easypermissions.EasyPermissions;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * @Describe:求答案
 */
public class NeedAnswerActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks {


    private RecyclerView recyclerView;
    private SelectImageAdapter imageAdapter;
    /**
     * How many more images may be added. It starts at 1, drops on each upload, rises on each
     * delete and is passed to the gallery as its selection limit.
     */
    private int remainingImageCount = 1;
    private EditText infoEdit, authorEdit, isbnEdit;
    private TextView confirmButton, publisherText;
    private ArrayList<SelectImageBean> selectedImages;
    private ImageView scanButton;
    /**
     * Created with the no-argument constructor during activity construction, so messages are
     * handled on the thread that built the activity. There selectedImages and the adapter change
     * together.
     */
    @SuppressLint("HandlerLeak")
    private Handler imageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // what 1 is the upload-success message from uploadImage. The last entry is dropped as
            // the add placeholder and the uploaded image takes its place. A new placeholder is
            // appended only while the count stays positive. Example: count 1 with list [add];
            // after one upload the list is [image] and the count is 0, so no add cell remains.
            if (msg.what == 1) {
                QiNiuImageBean qiNiuImageBean = (QiNiuImageBean) msg.obj;
                selectedImages.remove(selectedImages.size() - 1);
                selectedImages.add(new SelectImageBean(qiNiuImageBean.getLocalUrl(),
                        qiNiuImageBean.getBase64(), false, qiNiuImageBean.getQiNiuKey()));
                remainingImageCount--;
                if (remainingImageCount > 0) {
                    selectedImages.add(new SelectImageBean("", "", true, ""));
                }
                imageAdapter.notifyDataSetChanged();
            }
        }
    };

    /**
     * The token is cached in AppConfig.qiNiuToken. Once set, no request is made. With showPicker
     * true, the permission check and picker follow. With false, this only prefetches. On failure,
     * error or net error, the picker is not opened.
     */
    private void requestUploadToken(final boolean showPicker) {
        if (!StringUtils.isEmpty(AppConfig.getInstance().qiNiuToken)) {
            if (showPicker) {
                checkCameraPermissions();
            }
            return;
        }
        ApiRequests.getQiNiuToken(logTag + "获取七牛token", new ProgressCallback<QiNiuTokenBean>() {
            @Override
            public void onStart() {
                dismissLoadingDialog();
            }

            @Override
            public void onResult(QiNiuTokenBean result) {
                // The token is cached only when the response carries a non-empty one. The
                // permission check still follows when showPicker is true, even if nothing was
                // cached.
                if (result != null && result.getData() != null && !StringUtils.isEmpty(result.getData().getQiniuToken())) {
                    AppConfig.getInstance().qiNiuToken = result.getData().getQiniuToken();
                }
                if (showPicker) {
                    checkCameraPermissions();
                }
            }

            @Override
            public void onError(String errorMsg) {
                showToast(errorMsg);
            }

            @Override
            public void onFailure(String errorCode, String errorMsg) {
                showToast(errorMsg);
            }

            @Override
            public void onCancel() {
                showLoadingDialog();
            }

            @Override
            public void onFinish() {
                showRequestErrorToast();
            }
        });

    }

    /**
     * Builds the image grid with three columns and scrolling off, seeded with one add placeholder
     * (empty paths, flag true). A click on the add icon starts the token, permission and picker
     * chain. A click on the delete icon removes that entry and gives back one slot.
     */
    private void setupImageGrid() {
        selectedImages = new ArrayList<>();
        recyclerView.setLayoutManager(new NoScrollGridLayoutManager(this, 3).setScrollEnabled(false));
        imageAdapter = new SelectImageAdapter(R.layout.item_select_image, selectedImages, this);
        imageAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.ivAddImage) {
                    requestUploadToken(true);
                } else if (view.getId() == R.id.ivDeleteImage) {
                    selectedImages.remove(position);
                    remainingImageCount++;
                    // An emptied list gets a fresh add cell. Otherwise one is appended only if the
                    // new last entry carries image data, meaning no placeholder is left at the
                    // end. Example: count 0 with list [image]; deleting gives [] and count 1, so
                    // the list becomes [add].
                    if (selectedImages.size() == 0) {
                        selectedImages.add(new SelectImageBean("", "", true, ""));
                    } else if (!StringUtils.isEmpty(selectedImages.get(selectedImages.size() - 1).getBase64())) {
                        selectedImages.add(new SelectImageBean("", "", true, ""));
                    }
                    imageAdapter.notifyDataSetChanged();
                }
            }
        });
        recyclerView.setAdapter(imageAdapter);
        // The placeholder is added after the adapter is attached, and notifyDataSetChanged draws
        // it.
        selectedImages.add(new SelectImageBean("", "", true, ""));
        imageAdapter.notifyDataSetChanged();
    }

    private void onSubmitClick(View view) {
        submitAnswer();
    }

    /**
     * Uploads one file through PictureUtils, with the loading dialog tied to its show and finish
     * callbacks. A success is routed through imageHandler rather than changing selectedImages
     * here.
     */
    private void uploadImage(File file) {
        PictureUtils.uploadImage(logTag, file, new PictureUtils.QiNiuUploadCallback() {
            @Override
            public void onShowLoading() {
                showLoadingDialog();
            }

            @Override
            public void onUploadFinish() {
                dismissLoadingDialog();
            }

            @Override
            public void onError(String errorMsg) {
                showToast(errorMsg);
            }

            @Override
            public void onUploadSuccess(QiNiuImageBean response) {
                Message message = Message.obtain();
                message.what = 1;
                message.obj = response;
                imageHandler.sendMessage(message);
            }
        });
    }

    /**
     * Joins the key of every entry, placeholders included, with commas and then cuts one trailing
     * comma. Example: a single uploaded image with key k gives "k," and then "k".
     */
    private void submitAnswer() {
        String keys = "";
        for (int i = 0; i < selectedImages.size(); i++) {
            keys += selectedImages.get(i).getQiNiuKey() + ",";
        }
        if (keys.endsWith(",")) {
            keys = keys.substring(0, keys.length() - 1);
        }
        // The author text is sent together with the publisher text, joined by a fixed publisher
        // label. The info and ISBN fields are trimmed and sent as they are.
        ApiService.submitNeedAnswer(logTag + "提交求答案", infoEdit.getText().toString().trim(),
                authorEdit.getText().toString().trim() + "  出版社：" + publisherText.getText().toString().trim(),
                isbnEdit.getText().toString().trim(), keys,
                new ProgressCallback<BaseBean>() {

                    @Override
                    public void onStart() {
                        dismissLoadingDialog();
                    }

                    @Override
                    public void onResult(BaseBean result) {
                        // Any result delivered here shows the submitted toast and closes the
                        // activity.
                        showToast("已提交");
                        finish();
                    }

                    @Override
                    public void onError(String errorMsg) {
                        showToast(errorMsg);
                    }

                    @Override
                    public void onFailure(String errorCode, String errorMsg) {
                        showToast(errorMsg);
                    }

                    @Override
                    public void onCancel() {
                        showLoadingDialog();
                    }

                    @Override
                    public void onFinish() {
                        showRequestErrorToast();
                    }
                });
    }

    /**
     * Request code for the EasyPermissions camera-and-storage request made in
     * checkCameraPermissions.
     */
    private static final int RC_CAMERA_AND_WRITE_EXTERNAL_STORAGE = 1;

    /**
     * Request code for the HMS scan; onActivityResult matches it to fill the ISBN field.
     */
    private static final int REQUEST_CODE_SCAN_ONE = 2030;

    /**
     * All three permissions must already be held to go straight to the source dialog. Otherwise
     * EasyPermissions asks, and the outcome arrives through onRequestPermissionsResult in
     * onPermissionsGranted or onPermissionsDenied.
     */
    private void checkCameraPermissions() {
        String[] perms = {Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (EasyPermissions.hasPermissions(this, perms)) {
            showImageSourceDialog();
        } else {
            EasyPermissions.requestPermissions(this, "",
                    RC_CAMERA_AND_WRITE_EXTERNAL_STORAGE, perms);
        }
    }

    /**
     * The dialog reports the choice in the intent's callBack extra. "camera" opens the camera and
     * "photoAlbum" opens the gallery capped at remainingImageCount; a null intent or any other
     * value does nothing.
     */
    private void showImageSourceDialog() {
        new PhotoSelectDialog(NeedAnswerActivity.this, null, new ResultCallback() {
            @Override
            public void onResult(Intent intent) {
                if (intent != null && !StringUtils.isEmpty(intent.getStringExtra("callBack"))) {
                    if ("camera".equals(intent.getStringExtra("callBack"))) {
                        PictureUtils.openCamera(NeedAnswerActivity.this);
                    } else if ("photoAlbum".equals(intent.getStringExtra("callBack"))) {
                        PictureUtils.openGallery(NeedAnswerActivity.this, remainingImageCount);
                    }
                }
            }
        }).setCancelOptions(true, true).show();
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> list) {
        // Any denial shows the toast and then opens this app's settings page.
        showToast("权限被拒绝");
        AppInfoUtils.openAppSettings(NeedAnswerActivity.this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> list) {
        // The granted list may hold only some of the requested permissions, so the dialog opens
        // only once all three names are seen. Names are matched by substring.
        boolean hasCamera = false;
        boolean hasReadExternal = false;
        boolean hasWriteExternal = false;
        for (String permisson : list) {
            if (permisson.contains("CAMERA")) {
                hasCamera = true;
            }
            if (permisson.contains("READ_EXTERNAL_STORAGE")) {
                hasReadExternal = true;
            }
            if (permisson.contains("WRITE_EXTERNAL_STORAGE")) {
                hasWriteExternal = true;
            }
        }
        if (hasCamera && hasReadExternal && hasWriteExternal) {
            showImageSourceDialog();
        }
    }

    @Override
    public void onResult(Intent intent) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 图片选择结果
        if (requestCode == PictureConfig.CHOOSE_REQUEST && resultCode == RESULT_OK) {
            List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
            if (selectList == null || selectList.isEmpty()) {
                logInfo("PictureSelector:result:", "selectList:null");
                return;
            }
            for (LocalMedia media : selectList) {
                logInfo("PictureSelector:result:", "压缩:" + media.getCompressPath());
                logInfo("PictureSelector:result:", "原图:" + media.getPath());
                logInfo("PictureSelector:result:", "裁剪:" + media.getCutPath());
                logInfo("PictureSelector:result:", "是否开启原图:" + media.isOriginal());
                logInfo("PictureSelector:result:", "原图路径:" + media.getOriginalPath());
                logInfo("PictureSelector:result:", "Android Q 特有Path:" + media.getAndroidQToPath());
                if (!StringUtils.isEmpty(media.getCompressPath())) {
                    uploadImage(new File(media.getCompressPath()));
                } else {
                    logInfo("PictureSelector:result:", "getCompressPath:null");
                }
            }
        }
        // The scan result is read whenever data is present, whatever the resultCode. The scanned
        // original text replaces the ISBN field.
        if (requestCode == REQUEST_CODE_SCAN_ONE && data != null) {
            HmsScan hmsScan = data.getParcelableExtra("SCAN_RESULT");
            if (hmsScan != null) {
                isbnEdit.setText(hmsScan.originalValue);
            }
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_need_answer);
        initStatusBarAndTitle("求答案", true, true);
        recyclerView = findViewById(R.id.recyclerView1);
        infoEdit = findViewById(R.id.etInfo);
        authorEdit = findViewById(R.id.etAuthor);
        isbnEdit = findViewById(R.id.etISBN);
        confirmButton = findViewById(R.id.tvConfirm);
        publisherText = findViewById(R.id.etPublisher);
        scanButton = findViewById(R.id.btnScan);
        confirmButton.setOnClickListener((view) -> {
            onSubmitClick(view);
        });
        // Must come after the views are found above, since initView builds the grid on
        // recyclerView and then checks the network.
        initView();
        scanButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Camera permission for scanning goes through PermissionUtils, apart from the
                // EasyPermissions flow used by the picker. The scan starts at once if the
                // permission is held or after the user grants it; a denial does nothing.
                if (PermissionUtils.isGranted("CAMERA")) {
                    ScanUtil.startScan(NeedAnswerActivity.this, REQUEST_CODE_SCAN_ONE,
                            new HmsScanAnalyzerOptions.Creator().create());
                } else {
                    PermissionUtils.permission("CAMERA").callback(new PermissionUtils.SimpleCallback() {
                        @Override
                        public void onGranted() {
                            ScanUtil.startScan(NeedAnswerActivity.this, REQUEST_CODE_SCAN_ONE, new HmsScanAnalyzerOptions.Creator().create());
                        }

                        @Override
                        public void onDenied() {

                        }
                    }).request();
                }
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding to EasyPermissions is what delivers the picker permission outcome to
        // onPermissionsGranted and onPermissionsDenied.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    protected void initView() {
        setupImageGrid();
        checkNetwork();
    }

    @Override
    protected void onNetworkUnavailable() {
        initData();
    }

    /**
     * Prefetches the upload token without opening the picker, so a later tap on the add cell can
     * skip the request. Both the no-network path and requestData lead here.
     */
    @Override
    protected void initData() {
        requestUploadToken(false);
    }

    @Override
    protected void requestData() {
        initData();
    }

    @Override
    protected boolean consumePendingEvent(String action) {
        return false;
    }

    @Override
    protected void handleMessage(MessageEvent message) {

    }
}
