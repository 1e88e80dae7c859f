package com.dream.daanjun.config;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.caltenex.mediaprojection.callback.BitmapCallback;
import com.caltenex.mediaprojection.util.ScreenCaptureManager;
import com.dream.daanjun.R;
import com.dream.daanjun.config.helper.AppFlavor;
import com.dream.daanjun.config.other.MessageEvent;
import com.dream.daanjun.config.service.ScreenService;
import com.dream.daanjun.mhome.model.bean.NetWorkClassAnswerBean;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

import floating.window.core.permission.PermissionBuilder;

/**
 * The answer search's floating windows over other apps. The capture button takes a screenshot
 * through ScreenService, or ScreenCaptureManager when it has none, and opens the cropping screen
 * with it (a sticky screenShoot event tagged "floatCut", the picture in AppFlavor). The result
 * bubble keeps the answers of a search that was shrunk and, when tapped, opens the result screen
 * on them again (a sticky toNetAnswerResultEvent). Both screens are the answer search's (manswer)
 * and are opened by name.
 */
public class FloatWindows {

    private static final String SCREENSHOT_SCREEN = "com.dream.daanjun.manswer.view.activity.ScreenShotActivity";
    private static final String RESULT_SCREEN = "com.dream.daanjun.manswer.view.activity.SearchResultActivity";

    private static PermissionBuilder captureButton;
    private static PermissionBuilder resultBubble;
    private static MessageEvent lastResult;

    /** Builds the capture button for the screenshots of this service (null until it is bound). */
    public static PermissionBuilder createBuilder(Activity activity, final ScreenService service) {
        final Context app = activity.getApplicationContext();
        View button = LayoutInflater.from(app).inflate(R.layout.layout_float_capture, new FrameLayout(app), false);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                capture(app, service);
            }
        });
        captureButton = new PermissionBuilder(activity, button);
        return captureButton;
    }

    public static PermissionBuilder getCachedBuilder() {
        return captureButton;
    }

    public static void showFloatWindow() {
        if (captureButton != null) captureButton.show();
    }

    public static void hideFloatWindow() {
        if (captureButton != null) captureButton.hide();
    }

    public static boolean isFloatWindowShowing() {
        return captureButton != null && captureButton.isShowing();
    }

    private static void capture(final Context context, ScreenService service) {
        // The button stays out of the picture.
        hideFloatWindow();
        if (service == null) {
            // No service of its own: the screen is captured with the consent that
            // ScreenCaptureManager holds (onStart alone: there is none).
            ScreenCaptureManager.getInstance().captureScreen(new BitmapCallback() {
                @Override
                public void onStart() {
                    showFloatWindow();
                    ToastUtils.showShort("截图服务未开启");
                }

                @Override
                public void onBitmap(Bitmap bitmap) {
                    showFloatWindow();
                    search(context, bitmap);
                }
            });
            return;
        }
        Bitmap bitmap = service.captureScreenOrRetry();
        showFloatWindow();
        if (bitmap == null) {
            ToastUtils.showShort("截图失败");
            return;
        }
        search(context, bitmap);
    }

    private static void search(Context context, Bitmap bitmap) {
        AppFlavor.INSTANCE.setScreenshot(bitmap);
        EventBus.getDefault().postSticky(new MessageEvent(EventConstants.getInstance().screenShoot, "floatCut"));
        context.startActivity(new Intent().setClassName(context, SCREENSHOT_SCREEN).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /** Shrinks a search result into the bubble, which shows how many answers it holds. */
    public static void showResultFloat(Activity activity, String searchType, String keyWords,
                                       List<NetWorkClassAnswerBean.DataBean> answers) {
        dismiss();
        lastResult = new MessageEvent(EventConstants.getInstance().toNetAnswerResultEvent, searchType, keyWords,
                new ArrayList<>(answers));
        final Context app = activity.getApplicationContext();
        TextView bubble = (TextView) LayoutInflater.from(app).inflate(R.layout.layout_float_result, new FrameLayout(app), false);
        bubble.setText(app.getString(R.string.float_result_count, answers.size()));
        bubble.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                EventBus.getDefault().postSticky(lastResult);
                app.startActivity(new Intent().setClassName(app, RESULT_SCREEN).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }
        });
        resultBubble = new PermissionBuilder(activity, bubble);
        resultBubble.show();
    }

    public static boolean isShowing() {
        return resultBubble != null && resultBubble.isShowing();
    }

    public static void dismiss() {
        if (resultBubble != null) resultBubble.hide();
    }

    /** The result screen opened from the bubble was left: the bubble comes back. */
    public static void onResultPageClosed() {
        if (resultBubble != null && lastResult != null) resultBubble.show();
    }

    public static class UtilsHelper {

        /** A capture found no frame yet: waits a moment for the next one. */
        public static void onCaptureFailed() {
            SystemClock.sleep(100);
        }
    }
}
