/*
 * Prompts for an app update and drives its download and install through the callback. fillData
 * reads "isDownloadFileSucceed", "newVersionName" and "newVersionContent" from the Intent. It
 * shows either a close icon or, when forceUpdate is set, an exit button that calls
 * MyApp.getInstance().exitApp(). On API 26+, tapping update first asks the callback for install
 * permission if the app may not install packages. Otherwise it either reports an existing download
 * or, after a storage-permission check below API 29 and a mobile-data warning, calls
 * startDownload. While the host runs the download, setProgress, onDownloadComplete and
 * onDownloadFailed update the dialog, and the last two swap the progress bar back for the buttons.
 */
package com.dream.daanjun.config.dialog;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.dream.daanjun.R;
import com.dream.daanjun.config.MyApp;
import com.dream.daanjun.config.base.BaseDialog;
import com.dream.daanjun.config.helper.NetworkUtils;
import com.dream.daanjun.config.helper.StringUtils;
import com.dream.daanjun.config.other.ResultCallback;
import com.dream.daanjun.config.widget.JustifyTextView;
import com.dream.daanjun.config.widget.SProgress;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;
import com.alrevio.applibrary.easypermissions.EasyPermissions;

public class UpdateVersionDialog extends BaseDialog {

    private ImageView cancelButton;
    private TextView exitButton;
    private TextView updateButton;
    private JustifyTextView contentText;
    private SProgress progressBar;
    private LinearLayout buttonLayout;
    private TextView titleText;
    /**
     * Chosen by the caller at construction; when true the dialog offers no close icon, only the
     * exit-app button.
     */
    private boolean forceUpdate;
    /**
     * True once a download is known to be finished. It is read from the Intent in fillData, then
     * set by onDownloadComplete and onDownloadFailed, and it decides whether a tap installs or
     * downloads.
     */
    private boolean downloadSucceeded;

    /**
     * Storage read/write permissions, checked and requested with request code 1 before a download,
     * only on devices below API 29.
     */
    String[] storagePermissions = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };


    // 需要打开外部存储的读写权限


    public UpdateVersionDialog(@NonNull AppCompatActivity activity, Intent intent, boolean forceUpdate, @NonNull ResultCallback callback) {
        super(activity, intent, callback);
        this.forceUpdate = forceUpdate;
    }


    /**
     * Swaps the buttons for the progress bar and reports "startBackLoad" true along with the
     * current downloadSucceeded, which is false when reached from onClick.
     */
    private void startDownload() {
        progressBar.setVisibility(View.VISIBLE);
        buttonLayout.setVisibility(View.GONE);
        Intent intent = new Intent();
        intent.putExtra("isDownloadFileSucceed", downloadSucceeded);
        intent.putExtra("startBackLoad", true);
        callback.onResult(intent);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void fillData() {
        // Defaults to false when the extra is absent, so the button is labelled for a download
        // rather than an install.
        downloadSucceeded = intent.getBooleanExtra("isDownloadFileSucceed", false);
        titleText.setText(StringUtils.nullToEmpty(intent.getStringExtra("newVersionName")));
        //滚动
        contentText.setMovementMethod(ScrollingMovementMethod.getInstance());
        contentText.setText(StringUtils.nullToEmpty(intent.getStringExtra("newVersionContent")));
        if (downloadSucceeded) {
            updateButton.setText("立即安装");
        } else {
            updateButton.setText("抢先体验");
        }

        if (forceUpdate) {
            cancelButton.setVisibility(View.GONE);
            exitButton.setVisibility(View.VISIBLE);
        } else {
            cancelButton.setVisibility(View.VISIBLE);
            exitButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void bindListeners() {
        updateButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        exitButton.setOnClickListener(this);

    }

    @Override
    public View createView() {
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_update_version, null);
        titleText = view.findViewById(R.id.tvTitle);
        contentText = view.findViewById(R.id.tvContent);
        updateButton = view.findViewById(R.id.tvUpdate);
        cancelButton = view.findViewById(R.id.iv_cancle);
        exitButton = view.findViewById(R.id.tvExit);
        progressBar = view.findViewById(R.id.progress);
        buttonLayout = view.findViewById(R.id.llBtns);
        return view;
    }

    @Override
    public void onClosed() {

    }

    public void onDownloadComplete() {
        buttonLayout.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        downloadSucceeded = true;
        updateButton.setText("立即安装");
    }

    /**
     * Called by the host when the download failed or the package did not pass its check: the
     * buttons come back and the next tap downloads again.
     */
    public void onDownloadFailed() {
        buttonLayout.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        downloadSucceeded = false;
        updateButton.setText("抢先体验");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_cancle:
                dismiss();
                break;
            case R.id.tvExit:
                MyApp.getInstance().exitApp();
                break;
            case R.id.tvUpdate:
                // canRequestPackageInstalls exists only from API 26, so older devices go straight
                // to the download logic.
                if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.O){
                    //检查是否有安装未知来源程序权限
                    if(!activity.getPackageManager().canRequestPackageInstalls()){
                        //回调Activity开启安装未知来源程序权限
                        if(callback!=null){
                            Intent intent = new Intent();
                            intent.putExtra("startInstallPermission", true);
                            callback.onResult(intent);
                        }
                        // Returning here means this tap does nothing else; the user must tap again
                        // to download or install.
                        return;
                    }
                }
                if(callback!=null){
                    // A finished download skips the permission and network checks: the buttons
                    // stay visible, and the same startBackLoad Intent goes out with
                    // isDownloadFileSucceed true.
                    if (downloadSucceeded) {
                        progressBar.setVisibility(View.GONE);
                        buttonLayout.setVisibility(View.VISIBLE);
                        Intent intent = new Intent();
                        intent.putExtra("isDownloadFileSucceed", downloadSucceeded);
                        intent.putExtra("startBackLoad", true);
                        callback.onResult(intent);
                    }else {
                        if (Build.VERSION.SDK_INT< Build.VERSION_CODES.Q) {
                            //判断是否有存储卡读写权限
                            boolean hasPermissions = EasyPermissions.hasPermissions(activity, storagePermissions);
                            if (!hasPermissions) {
                                // The request goes through the activity, and this tap ends here
                                // without calling showUpdateConfirm.
                                EasyPermissions.requestPermissions(activity, "", 1, storagePermissions);
                                return;
                            }
                        }
                        showUpdateConfirm();
                    }

                }

                break;
            default:
                break;
        }
    }

    /**
     * Forwards the download progress value unchanged to the progress bar.
     */
    public void setProgress(int progress) {
        progressBar.updateProgress(progress);
    }

    public void showUpdateConfirm() {
        // Any network type other than the exact string "WIFI" gets the mobile-data warning.
        // Choosing to cancel dismisses both dialogs, and choosing to continue dismisses the
        // warning and starts the download.
        if (!NetworkUtils.getNetworkType(activity).equals("WIFI")) {
            new QMUIDialog.MessageDialogBuilder(activity)
                    .setTitle("温馨提示")
                    .setMessage("您当前正在使用移动网络，继续更新将消耗流量")
                    .addAction("取消更新", new QMUIDialogAction.ActionListener() {
                        @Override
                        public void onClick(QMUIDialog dialog, int index) {
                            dialog.dismiss();
                            dismiss();
                        }
                    })
                    .addAction("继续更新", new QMUIDialogAction.ActionListener() {
                        @Override
                        public void onClick(QMUIDialog dialog, int index) {
                            dialog.dismiss();
                            startDownload();
                        }
                    })
                    .create()
                    .show();
        } else {
            startDownload();
        }
    }
}
