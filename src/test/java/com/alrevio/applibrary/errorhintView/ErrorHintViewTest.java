/*
 * Exercises ErrorHintView's states: network failure, empty result, load failure with a message,
 * and the loading image for an activity. Switching state rebuilds the view's content rather than
 * hiding parts of it, since views of the previous state are no longer found. Only the
 * network-failure state's retry tap is checked.
 */
package com.alrevio.applibrary.errorhintView;

import static org.junit.Assert.*;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import com.alrevio.applibrary.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ErrorHintViewTest {

    /** The no-network state shows over the screen, and a tap on it re-runs the screen's loader. */
    @Test public void wifiFailureRetriesAndClears() {
        ErrorHintView view = new ErrorHintView(RuntimeEnvironment.getApplication());
        // Hiding first makes the visibility check below depend on showWifiFailure itself.
        view.hide();
        int[] retries = {0};
        view.showWifiFailure(() -> retries[0]++);
        assertEquals(View.VISIBLE, view.getVisibility());
        view.findViewById(R.id.llNetworkError).performClick();
        assertEquals(1, retries[0]);

        view.showNoOrderMessage(() -> { }, "empty here");
        // Once the empty-result state is shown, the network-error layout is gone from the
        // hierarchy, not just hidden.
        assertNull(view.findViewById(R.id.llNetworkError));
        assertEquals("empty here", ((TextView) view.findViewById(R.id.tvNoData)).getText().toString());
        view.clearAndHide();
        assertEquals(View.GONE, view.getVisibility());
        // clearAndHide both sets GONE and removes the children, so the empty-result text is gone
        // too.
        assertNull(view.findViewById(R.id.tvNoData));
    }

    /** A failure with its own message shows that message, also when an earlier failure showed another. */
    @Test public void failureMessageShowsTheLatestText() {
        ErrorHintView view = new ErrorHintView(RuntimeEnvironment.getApplication());
        view.showLoadFailureMessage(() -> { }, "加载失败");
        view.showLoadFailureMessage(() -> { }, "网络超时");
        // load_msg holds only the second message; the first neither lingers nor gets appended.
        assertEquals("网络超时", ((TextView) view.findViewById(R.id.load_msg)).getText().toString());
    }

    /** The loading state for an activity shows its loading image (mipmap loading, #42A5F5), not the default one. */
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Test public void loadingForActivityShowsItsImage() throws InterruptedException {
        // The NATIVE graphics mode gives real pixel data, which the colour check at the end reads.
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        ErrorHintView view = new ErrorHintView(activity);
        activity.setContentView(view);
        view.showLoadingForActivity(activity);
        ImageView image = view.findViewById(R.id.loading_iv);
        // The image arrives asynchronously. The test idles the main looper and sleeps in 10 ms
        // steps, up to 500 times (about five seconds), until a drawable is set.
        for (int i = 0; i < 500 && image.getDrawable() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // The cast assumes a BitmapDrawable; any other drawable fails the test with
        // ClassCastException rather than an assertion.
        assertEquals(0xFF42A5F5, ((BitmapDrawable) image.getDrawable()).getBitmap().getPixel(0, 0));
    }
}
