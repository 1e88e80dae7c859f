package com.dream.daanjun.config.helper.click;

/**
 * Debounces taps: a second tap on the same view within a second counts as too fast.
 */
public class ClickUtils2 {

    private static final long INTERVAL = 1000;
    private static int lastViewId;
    private static long lastClickTime;

    /** True when the view with this id was tapped less than a second ago; a tap elsewhere starts over. */
    public static boolean isFastClick(int viewId) {
        long now = System.currentTimeMillis();
        boolean fast = viewId == lastViewId && now - lastClickTime < INTERVAL;
        if (!fast) {
            lastViewId = viewId;
            lastClickTime = now;
        }
        return fast;
    }
}
