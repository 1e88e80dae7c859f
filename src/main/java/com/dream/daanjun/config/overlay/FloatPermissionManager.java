/*
 * Works out whether the app may draw over other apps and, if it may not, shows a confirmation
 * dialog whose callback starts the matching settings request. showFloatWindow joins the two
 * halves. hasPermission picks a brand check below Android M and the platform check otherwise, and
 * on failure requestPermission runs the brand flow and then the generic flow. Every dialog goes
 * through showPermissionAlert, which keeps the current one in the dialog field. Window layout
 * parameters are computed at most once per instance, guarded by the initialized flag.
 */
package com.dream.daanjun.config.overlay;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;
import android.view.Gravity;
import android.view.WindowManager;

import com.dream.daanjun.config.overlay.brand.BrandDetector;
import com.dream.daanjun.config.overlay.brand.QikuPermission;
import com.dream.daanjun.config.overlay.brand.HuaweiPermission;
import com.dream.daanjun.config.overlay.brand.MeizuPermission;
import com.dream.daanjun.config.overlay.brand.XiaomiPermission;

import java.lang.reflect.Field;

/**
 * Decides whether the app may draw over other apps and, if not, asks the user in a dialog before
 * opening the matching settings screen. Brand-specific paths apply only below Android M, except
 * Meizu, which uses its own check and request on every version.
 */
public class FloatPermissionManager {
    private static final String TAG = "FloatPermissionManager";
    private WindowManager windowManager;
    private WindowManager.LayoutParams layoutParams;
    private Dialog dialog;
    /**
     * True means the layout parameters are still to be computed; initLayoutParams clears it on its
     * first run, so later calls return early.
     */
    private boolean initialized;

    public FloatPermissionManager() {
        this.windowManager = null;
        this.layoutParams = null;
        this.initialized = true;
    }

    /**
     * Gets the WindowManager from the application context, so the cached service does not hold the
     * context passed in. The window is anchored top-left and offset from the screen size: on a
     * 1080x1920 screen at density 2.0, x = 1080 - 200 = 880 and y = 1920 - 342 = 1578.
     */
    private void initLayoutParams(final Context context) {
        if (!this.initialized) {
            return;
        }
        this.initialized = false;
        if (this.windowManager == null) {
            this.windowManager = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        }
        final Point point = new Point();
        this.windowManager.getDefaultDisplay().getSize(point);
        final int floatWinWidth = point.x;
        final int floatWinHeight = point.y;
        this.layoutParams = new WindowManager.LayoutParams();
        this.layoutParams.packageName = context.getPackageName();
        this.layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        this.layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // Not focusable and not touch-modal, so key input stays with what is below and touches
        // outside the window pass through.
        this.layoutParams.flags = WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        this.layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
        this.layoutParams.format = PixelFormat.RGBA_8888;
        this.layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
        this.layoutParams.x = floatWinWidth - this.dpToPx(context, 100.0f);
        this.layoutParams.y = floatWinHeight - this.dpToPx(context, 171.0f);
    }

    /**
     * Rounds half up by adding 0.5 before truncating: 100 dp at density 2.0 gives 200.5, which
     * becomes 200, and 171 dp at density 1.5 gives 256.5 + 0.5, which becomes 257.
     */
    private int dpToPx(final Context context, final float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Layout parameters are computed only once permission is confirmed; otherwise only the request
     * flow starts, and nothing here checks again after the user returns.
     */
    public void showFloatWindow(final Context context) {
        if (this.hasPermission(context)) {
            this.initLayoutParams(context);
        }
        else {
            this.requestPermission(context);
        }
    }

    public void requestPermission(final Context context) {
        // Below M the first matching brand wins, in the order Xiaomi, Meizu, Huawei, 360, as in
        // hasPermission. The generic request still runs afterwards. Below M it does nothing except
        // for Meizu, whose dialog is shown again and replaces the first one.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            if (BrandDetector.isXiaomi()) {
                this.requestPermissionXiaomi(context);
            }
            else if (BrandDetector.isMeizu()) {
                this.requestPermissionMeizu(context);
            }
            else if (BrandDetector.isHuawei()) {
                this.requestPermissionHuawei(context);
            }
            else if (BrandDetector.isQiku()) {
                this.requestPermissionQiku(context);
            }
        }
        this.requestOverlayPermission(context);
    }

    /**
     * Below M the first matching brand decides. From M on, and for other brands,
     * checkOverlayByReflection decides.
     */
    public boolean hasPermission(final Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            if (BrandDetector.isXiaomi()) {
                return this.checkPermissionXiaomi(context);
            }
            if (BrandDetector.isMeizu()) {
                return this.checkPermissionMeizu(context);
            }
            if (BrandDetector.isHuawei()) {
                return this.checkPermissionHuawei(context);
            }
            if (BrandDetector.isQiku()) {
                return this.checkPermissionQiku(context);
            }
        }
        return this.checkOverlayByReflection(context);
    }

    private boolean checkPermissionXiaomi(final Context context) {
        return XiaomiPermission.checkPermission(context);
    }

    /**
     * Each brand request waits for the user: the brand helper runs only when the positive button
     * calls back with true.
     */
    private void requestPermissionXiaomi(final Context context) {
        this.showPermissionDialog(context, new PermissionCallback() {
            @Override
            public void onResult(final boolean confirm) {
                if (confirm) {
                    XiaomiPermission.applyPermission(context);
                }
            }
        });
    }

    private boolean checkPermissionMeizu(final Context context) {
        return MeizuPermission.checkPermission(context);
    }

    private void requestPermissionMeizu(final Context context) {
        this.showPermissionDialog(context, new PermissionCallback() {
            @Override
            public void onResult(final boolean confirm) {
                if (confirm) {
                    MeizuPermission.applyPermission(context);
                }
            }
        });
    }

    private boolean checkPermissionHuawei(final Context context) {
        return HuaweiPermission.checkPermission(context);
    }

    private void requestPermissionHuawei(final Context context) {
        this.showPermissionDialog(context, new PermissionCallback() {
            @Override
            public void onResult(final boolean confirm) {
                if (confirm) {
                    HuaweiPermission.applyPermission(context);
                }
            }
        });
    }

    private boolean checkPermissionQiku(final Context context) {
        return QikuPermission.checkPermission(context);
    }

    private void requestPermissionQiku(final Context context) {
        this.showPermissionDialog(context, new PermissionCallback() {
            @Override
            public void onResult(final boolean confirm) {
                if (confirm) {
                    QikuPermission.applyPermission(context);
                }
            }
        });
    }

    /**
     * Meizu gets its own check on every version. Otherwise the result defaults to TRUE, so below
     * M, or if the reflective call throws, the app counts as allowed.
     */
    private boolean checkOverlayByReflection(final Context context) {
        if (BrandDetector.isMeizu()) {
            return this.checkPermissionMeizu(context);
        }
        Boolean result = Boolean.TRUE;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                // canDrawOverlays is static, so invoke takes a null receiver; a non-Boolean result
                // or a lookup failure lands in the catch block.
                result = (Boolean) Settings.class.getDeclaredMethod("canDrawOverlays", Context.class).invoke(null, context);
            }
            catch (Exception ex) {
                Log.getStackTraceString(ex);
            }
        }
        return result;
    }

    private void requestOverlayPermission(final Context context) {
        // Meizu is handled before the version test, so it gets its own request flow on every
        // Android version.
        if (BrandDetector.isMeizu()) {
            this.requestPermissionMeizu(context);
        }
        else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            this.showPermissionDialog(context, new PermissionCallback() {
                @Override
                public void onResult(final boolean confirm) {
                    if (confirm) {
                        try {
                            // The action constant is static, so get(null) returns its value; any
                            // failure here is caught and no settings screen opens.
                            final Field declaredField = Settings.class.getDeclaredField("ACTION_MANAGE_OVERLAY_PERMISSION");
                            final Intent intent = new Intent(declaredField.get(null).toString());
                            // Android requires this flag when an activity is started from a
                            // context that is not an Activity.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            // The package URI points the settings screen at this app's own entry.
                            intent.setData(Uri.parse("package:" + context.getPackageName()));
                            context.startActivity(intent);
                        }
                        catch (Exception ex) {
                            Log.getStackTraceString(ex);
                        }
                    }
                }
            });
        }
    }

    /**
     * Every request shows the same fixed message.
     */
    private void showPermissionDialog(final Context context, final PermissionCallback permissionCallback) {
        this.showPermissionAlert(context, "\u60a8\u7684\u624b\u673a\u6ca1\u6709\u6388\u4e88\u60ac\u6d6e\u7a97\u6743\u9650\uff0c\u8bf7\u5f00\u542f\u540e\u518d\u8bd5", permissionCallback);
    }

    /**
     * A dialog that is still showing is dismissed first, so a later request replaces an earlier
     * one. Because the dialog is cancelable, back or an outside tap closes it without any
     * callback.
     */
    private void showPermissionAlert(final Context context, final String message, final PermissionCallback permissionCallback) {
        if (this.dialog != null && this.dialog.isShowing()) {
            this.dialog.dismiss();
        }
        (this.dialog = new AlertDialog.Builder(context).setCancelable(true).setTitle("").setMessage(message).setPositiveButton("\u73b0\u5728\u53bb\u5f00\u542f", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialogInterface, final int which) {
                permissionCallback.onResult(true);
                dialogInterface.dismiss();
            }
        }).setNegativeButton("\u6682\u4e0d\u5f00\u542f", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialogInterface, final int which) {
                permissionCallback.onResult(false);
                dialogInterface.dismiss();
            }
        }).create()).show();
    }

    /**
     * Receives true from the positive button and false from the negative one; it is not called
     * when the dialog is cancelled.
     */
    private interface PermissionCallback
    {
        void onResult(final boolean confirm);
    }
}
