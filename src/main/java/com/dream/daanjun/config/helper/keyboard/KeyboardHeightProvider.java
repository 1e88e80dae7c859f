/*
 * Measures the soft keyboard's height with a zero-width, full-height popup window that is set to
 * resize for the input method. Whenever the popup's layout changes, the bottom of its visible
 * window frame is compared with the display height, and a change in the gap goes to the observer
 * with the current orientation. showAtContent must run after the activity's content is attached to
 * a window. detachObserver hides the popup for reuse, while close also removes the layout listener
 * and drops its views.
 */
package com.dream.daanjun.config.helper.keyboard;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.dream.daanjun.R;

public class KeyboardHeightProvider extends PopupWindow {
    private static final String TAG = "sample_KeyboardHeightProvider";
    private View popupView = null;
    private View contentContainer = null;
    private KeyboardHeightObserver observer = null;
    private Activity activity = null;
    private int keyboardHeight = 0, portraitKeyboardHeight = 0, landscapeKeyboardHeight = 0;
    ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        public void onGlobalLayout() {
            // Checks popupView because close sets it to null.
            if (popupView != null) updateKeyboardHeight();
        }
    };

    public KeyboardHeightProvider(Activity activity) {
        super(activity);
        this.activity = activity;
        LayoutInflater inflater = (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.popupView = inflater.inflate(R.layout.popupwindow, null, false);
        this.setContentView(this.popupView);
        // ADJUST_RESIZE makes the popup's window shrink above the keyboard, and
        // INPUT_METHOD_NEEDED lets it interact with the input method, so its visible frame follows
        // the keyboard.
        this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        this.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        this.contentContainer = this.activity.findViewById(android.R.id.content);
        this.keyboardHeight = 0;
        // Zero width keeps the popup from covering the content, while full height lets its frame
        // reach the bottom of the screen.
        this.setWidth(0);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        this.popupView.getViewTreeObserver().addOnGlobalLayoutListener(this.globalLayoutListener);
    }

    private int getScreenOrientation() {
        return this.activity.getResources().getConfiguration().orientation;
    }

    // The keyboard height is the part of the screen below the visible window frame.
    private void updateKeyboardHeight() {
        Point screenSize = new Point();
        this.activity.getWindowManager().getDefaultDisplay().getSize(screenSize);
        Rect visibleFrame = new Rect();
        this.popupView.getWindowVisibleDisplayFrame(visibleFrame);
        int orientation = this.getScreenOrientation();
        // For example a display 2000 tall with the frame ending at 1200 gives 800; with the
        // keyboard closed the frame reaches 2000 and the gap is 0.
        int heightDiff = screenSize.y - visibleFrame.bottom;
        // Only changes are reported, so repeated layout passes with the same gap send nothing.
        if (this.keyboardHeight != heightDiff) {
            this.keyboardHeight = heightDiff;
            if (this.keyboardHeight == 0) {
                this.notifyObserver(0, orientation);
            } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                // The last nonzero height is also kept per orientation.
                this.portraitKeyboardHeight = this.keyboardHeight;
                this.notifyObserver(this.keyboardHeight, orientation);
            } else {
                this.landscapeKeyboardHeight = this.keyboardHeight;
                this.notifyObserver(this.keyboardHeight, orientation);
            }
        }
    }

    private void notifyObserver(int height, int orientation) {
        if (this.observer != null) this.observer.onKeyboardHeightChanged(height, orientation);
    }

    public void detachObserver() {
        this.observer = null;
        this.dismiss();
    }

    /**
     * After this the instance cannot be shown again, since showAtContent reads the nulled
     * contentContainer.
     */
    public void close() {
        this.dismiss();
        this.popupView.getViewTreeObserver().removeOnGlobalLayoutListener(this.globalLayoutListener);
        this.observer = null;
        this.activity = null;
        this.contentContainer = null;
        this.popupView = null;
    }

    public void setObserver(KeyboardHeightObserver observer) {
        this.observer = observer;
    }

    public void showAtContent() {
        // Skips when already showing, and when the content has no window token yet, since a popup
        // cannot be shown before its anchor is attached.
        if (!this.isShowing() && this.contentContainer.getWindowToken() != null) {
            this.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            this.showAtLocation(this.contentContainer, Gravity.NO_GRAVITY, 0, 0);
        }
    }
}
