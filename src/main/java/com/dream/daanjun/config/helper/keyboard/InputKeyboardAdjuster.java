/*
 * Moves an activity's layout root up when the soft keyboard would cover a chosen view, and back
 * down when the keyboard closes. The window is set not to resize, and a KeyboardHeightProvider
 * reports keyboard heights to an observer. The observer posts the needed translation through a
 * Handler to animateTranslation, which animates the root's translationY. State sits in static
 * fields shared with the single instance, so calls go attach, setTargetView, startTracking, then
 * stopTracking, with detach when the activity goes away and a new attach before tracking again.
 */
package com.dream.daanjun.config.helper.keyboard;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.ScreenUtils;

public class InputKeyboardAdjuster {
    static InputKeyboardAdjuster instance = null;
    /**
     * keyboardHeight is the last height acted on, used to skip repeats; viewOffsetY is the target
     * view's top on screen, measured once per startTracking.
     */
    int keyboardHeight = 0, viewOffsetY = 0;
    boolean active = false;
    static Activity activity = null;
    static View targetView = null;
    static ViewGroup contentRoot = null;
    static boolean shifted = false;
    static int baseOffset = 0;
    static KeyboardHeightProvider keyboardProvider = null;
    AnimatorSet animatorSet = new AnimatorSet();

    /**
     * Created with no Looper argument, so messages run on the thread that created the instance in
     * attach, and animations start there.
     */
    Handler handler = new Handler() {
        public void handleMessage(final Message msg) {
            animateTranslation(msg.arg1);
        }
    };

    /**
     * Reuses one instance but reruns setup each time, replacing any earlier provider.
     */
    public static InputKeyboardAdjuster attach(Activity hostActivity) {
        if (instance == null) instance = new InputKeyboardAdjuster();

        setup(hostActivity);
        return instance;
    }

    private int getScreenY(View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        return location[1];
    }

    private static void setup(Activity hostActivity) {
        activity = hostActivity;
        // ADJUST_NOTHING stops the window from resizing or panning for the keyboard, leaving the
        // movement to this class.
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        // The first child of the content frame is the root of the activity's own layout, and it is
        // the view that gets translated.
        contentRoot = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        shifted = false;
        baseOffset = 0;
        if (keyboardProvider != null) {
            keyboardProvider.close();
            keyboardProvider = null;
        }

        keyboardProvider = new KeyboardHeightProvider(activity);
    }

    public static void detach() {
        activity = null;
        if (keyboardProvider != null) {
            keyboardProvider.close();
            keyboardProvider = null;
        }
    }

    private void sendTranslation(int translationY) {
        Message message = new Message();
        message.arg1 = translationY;
        this.handler.sendMessage(message);
    }

    /**
     * Requires attach and setTargetView first, as keyboardProvider and targetView are used
     * directly.
     */
    public void startTracking() {
        this.active = true;
        keyboardProvider.setObserver(new KeyboardHeightObserver() {
            public void onKeyboardHeightChanged(int height, int orientation) {
                // Heights reported in landscape are ignored.
                if (orientation == Configuration.ORIENTATION_LANDSCAPE)  return;

                if (!InputKeyboardAdjuster.this.active) return;

                if (InputKeyboardAdjuster.this.keyboardHeight == height)  return;

                // The height is saved before the coverage test, so a later report of the same
                // height is ignored even if it caused no shift.
                InputKeyboardAdjuster.this.keyboardHeight = height;
                if (height <= 0) {
                    // A closing keyboard resets the content only if it had been moved up.
                    if (InputKeyboardAdjuster.shifted) {
                        InputKeyboardAdjuster.this.sendTranslation(0);
                        InputKeyboardAdjuster.shifted = false;
                    }
                } else {
                    // Shift the content up only when the keyboard covers the target view.
                    int visibleBottom = ScreenUtils.getScreenHeight() - InputKeyboardAdjuster.this.keyboardHeight;
                    if (visibleBottom > InputKeyboardAdjuster.this.viewOffsetY + targetView.getHeight()) return;
                    // For example, if the screen is 2000 tall and the keyboard is 800, visibleBottom is
                    // 1200. A view at y 1000 that is 300 tall ends at 1300, so the margin is -100
                    // and the content moves up 100.
                    int margin = visibleBottom - (InputKeyboardAdjuster.this.viewOffsetY + InputKeyboardAdjuster.targetView.getHeight());
                    InputKeyboardAdjuster.this.sendTranslation(margin);
                    InputKeyboardAdjuster.shifted = true;
                }
            }
        });
        // Measured after the view's next layout pass so its screen position is known; the popup is
        // shown only then because it needs the content's window token.
        targetView.post(new Runnable() {
            public void run() {
                InputKeyboardAdjuster.this.viewOffsetY = InputKeyboardAdjuster.this.getScreenY(InputKeyboardAdjuster.targetView);
                InputKeyboardAdjuster.keyboardProvider.showAtContent();
            }
        });
    }

    public InputKeyboardAdjuster setTargetView(View view) {
        targetView = view;
        return instance;
    }

    void animateTranslation(int translationY) {
        // Starting from the current translation keeps an interrupted animation continuous. The
        // running set is cancelled and a new one holds this animator alone.
        float currentY = contentRoot.getTranslationY();
        ObjectAnimator animator = ObjectAnimator.ofFloat(contentRoot, "translationY", new float[]{currentY, translationY});
        this.animatorSet.cancel();
        this.animatorSet = new AnimatorSet();
        this.animatorSet.play(animator);
        this.animatorSet.setDuration(200L);
        this.animatorSet.start();
    }

    /**
     * Resets keyboardHeight so the next startTracking reacts to the first height it gets. The
     * provider is dismissed but not closed, so tracking can start again without a new attach.
     */
    public void stopTracking() {
        this.active = false;
        KeyboardUtils.hideSoftInput(activity);
        this.keyboardHeight = 0;
        this.sendTranslation(0);
        if (keyboardProvider != null) {
            keyboardProvider.setObserver(null);
            keyboardProvider.detachObserver();
        }
    }
}
