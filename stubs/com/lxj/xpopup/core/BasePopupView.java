// Stand-in for XPopup (com.lxj.xpopup), not served on Maven Central: a popup laid over the activity's
// content, with a dimmed background that dismisses it when tapped.
package com.lxj.xpopup.core;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.lxj.xpopup.enums.PopupPosition;

public class BasePopupView extends FrameLayout {

    public static class PopupInfo {
        public boolean dismissOnTouchOutside = true;
        public boolean dismissOnBackPressed = true;
        public boolean hasShadowBg = true;
        public PopupPosition position;
        public View atView;
    }

    public PopupInfo popupInfo = new PopupInfo();
    private View content;

    public BasePopupView(Context context) {
        super(context);
        setFocusableInTouchMode(true);
    }

    protected int getPopupLayoutId() {
        return 0;
    }

    /** Where the content sits in the window. */
    protected int getContentGravity() {
        if (popupInfo.position == null) {
            return Gravity.CENTER;
        }
        switch (popupInfo.position) {
            case Left: return Gravity.START | Gravity.CENTER_VERTICAL;
            case Right: return Gravity.END | Gravity.CENTER_VERTICAL;
            case Top: return Gravity.TOP | Gravity.CENTER_HORIZONTAL;
            default: return Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        }
    }

    /** Makes the content view; a popup without a layout builds it itself. */
    protected View createContent() {
        return LayoutInflater.from(getContext()).inflate(getPopupLayoutId(), this, false);
    }

    /** Called once, when the content is first made. */
    protected void onCreate() {
    }

    /** Called each time the popup is shown. */
    protected void onShow() {
    }

    protected void onDismiss() {
    }

    public BasePopupView show() {
        if (getParent() != null) {
            return this;
        }
        if (content == null) {
            content = createContent();
            content.setClickable(true);
            LayoutParams params = new LayoutParams(content.getLayoutParams() == null
                    ? new ViewGroup.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
                    : content.getLayoutParams());
            params.gravity = getContentGravity();
            addView(content, params);
            onCreate();
        }
        setBackgroundColor(popupInfo.hasShadowBg ? Color.parseColor("#80000000") : Color.TRANSPARENT);
        ViewGroup root = activity().findViewById(android.R.id.content);
        root.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        requestFocus();
        onShow();
        return this;
    }

    public void dismiss() {
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
            onDismiss();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches that reach this view fell outside the content.
        if (event.getAction() == MotionEvent.ACTION_UP && popupInfo.dismissOnTouchOutside) {
            dismiss();
        }
        return true;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Seen here whether the popup or one of its views has the focus.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && popupInfo.dismissOnBackPressed) {
            if (event.getAction() == KeyEvent.ACTION_UP) {
                dismiss();
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    private Activity activity() {
        Context context = getContext();
        while (!(context instanceof Activity) && context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return (Activity) context;
    }
}
