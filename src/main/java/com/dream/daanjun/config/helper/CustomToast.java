/*
 * Shows a toast whose view is inflated from a custom layout, with the message, duration, gravity
 * and offsets set either through the nested Builder or, for the message alone, through setMessage
 * before show. Each show builds a new Toast, and cancel acts only on the most recent one.
 */
package com.dream.daanjun.config.helper;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.dream.daanjun.R;

public class CustomToast {
    private Context context;
    private String message;
    private int duration;
    private int gravity;
    private int xOffset;
    private int yOffset;
    private Toast toast;

    public CustomToast(Context context) {
        this.context = context;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Inflates a fresh view on every call. A gravity of 0, the unset field default, places the
     * toast at the center; duration goes to Toast unchanged, so the default 0 is
     * Toast.LENGTH_SHORT.
     */
    public void show() {
        View view = View.inflate(this.context, R.layout.layout_new_toast, null);
        ((TextView)view.findViewById(R.id.tvToast)).setText(this.message);
        this.toast = new Toast(this.context.getApplicationContext());
        if (this.gravity == 0) {
            this.toast.setGravity(Gravity.CENTER, this.xOffset, this.yOffset);
        } else {
            this.toast.setGravity(this.gravity, this.xOffset, this.yOffset);
        }

        this.toast.setDuration(this.duration);
        this.toast.setView(view);
        this.toast.show();
    }

    /**
     * Does nothing before the first show; after several shows only the last toast is cancelled.
     */
    public void cancel() {
        if (this.toast != null) {
            this.toast.cancel();
        }

    }

    /**
     * Fields left unset keep Java defaults: a null message and zero duration, gravity and offsets.
     */
    public static class Builder {
        private Context context;
        private String message;
        private int duration;
        private int gravity;
        private int xOffset;
        private int yOffset;

        public Builder(Context context) {
            this.context = context;
        }

        public CustomToast.Builder message(String message) {
            this.message = message;
            return this;
        }

        public CustomToast.Builder duration(int duration) {
            this.duration = duration;
            return this;
        }

        public CustomToast.Builder gravity(int gravity) {
            this.gravity = gravity;
            return this;
        }

        public CustomToast.Builder xOffset(int xOffset) {
            this.xOffset = xOffset;
            return this;
        }

        public CustomToast.Builder yOffset(int yOffset) {
            this.yOffset = yOffset;
            return this;
        }

        /**
         * Copies the values into a new CustomToast, so later Builder calls do not change toasts
         * already built.
         */
        public CustomToast build() {
            CustomToast cToast = new CustomToast(this.context);
            cToast.message = this.message;
            cToast.duration = this.duration;
            cToast.gravity = this.gravity;
            cToast.xOffset = this.xOffset;
            cToast.yOffset = this.yOffset;
            return cToast;
        }
    }
}
