package com.dream.daanjun.config.base;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDialog;

import com.dream.daanjun.config.helper.CustomToast;
import com.dream.daanjun.config.other.ResultCallback;

/**
 * Base of the app's own dialogs. A subclass builds its view (createView), finds its views there,
 * fills them from the intent it was given (fillData), sets its listeners (bindListeners) and
 * reports each choice to the callback as an Intent whose "action" extra says what was chosen.
 * The view is built when the dialog is first shown, once the subclass's constructor has set its
 * own fields. onClosed runs whenever the dialog goes away, however it was closed.
 */
public abstract class BaseDialog implements View.OnClickListener {

    protected final AppCompatActivity activity;
    /** What the host hands the dialog to show; may be null. */
    protected final Intent intent;
    protected final ResultCallback callback;
    private final AppCompatDialog dialog;
    private boolean built;

    public BaseDialog(@NonNull AppCompatActivity activity, Intent intent, ResultCallback callback) {
        this.activity = activity;
        this.intent = intent;
        this.callback = callback;
        dialog = new AppCompatDialog(activity);
        dialog.supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                onClosed();
            }
        });
    }

    public abstract void fillData();

    public abstract void bindListeners();

    public abstract View createView();

    public abstract void onClosed();

    /** Whether back and a touch outside the dialog close it. */
    public BaseDialog setCancelOptions(boolean cancelable, boolean cancelOnTouchOutside) {
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(cancelOnTouchOutside);
        return this;
    }

    /** Shows the dialog in the middle of the screen. */
    public BaseDialog show() {
        return showWithOffset(0);
    }

    /** Shows the dialog yOffset pixels below the middle of the screen, as wide as the screen allows. */
    public BaseDialog showWithOffset(int yOffset) {
        if (activity.isFinishing() || activity.isDestroyed()) return this;
        if (!built) {
            built = true;
            dialog.setContentView(createView());
            fillData();
            bindListeners();
        }
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams params = window.getAttributes();
            params.gravity = Gravity.CENTER;
            params.y = yOffset;
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(params);
        }
        dialog.show();
        return this;
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public void showToast(String msg) {
        new CustomToast.Builder(activity).message(msg).build().show();
    }
}
