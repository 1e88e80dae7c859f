package com.dream.daanjun.config.helper;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dream.daanjun.mstart.view.activity.StartActivity;

/**
 * The ad gate: the splash ad at start and the ad that unlocks more free answers. The ad SDK
 * (GroMore, a stand-in here: README) serves no ads, so no ad is shown and the app goes on at once.
 */
public class AdManager {

    public static final AdManager instance = new AdManager();

    /** Told when an ad is over: isValid is true only when one was watched to the end. */
    public interface AdCallback {
        void onAdEnd(boolean isValid);
    }

    private AdManager() {
    }

    /**
     * Shows the splash ad in the container, with the skip text over it; once the splash is over the
     * start screen goes on to the main screen.
     */
    public void showSplashAd(Activity activity, FrameLayout container, TextView skipText) {
        container.setVisibility(View.GONE);
        skipText.setVisibility(View.GONE);
        if (activity instanceof StartActivity) ((StartActivity) activity).goToMain();
    }

    /** Shows a rewarded ad; the callback hears whether it was watched (with no ad served, it was not). */
    public static void showAd(Activity activity, AdCallback callback) {
        if (callback != null) callback.onAdEnd(false);
    }
}
