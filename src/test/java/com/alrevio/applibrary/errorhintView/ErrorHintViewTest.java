package com.alrevio.applibrary.errorhintView;

import static org.junit.Assert.*;

import android.view.View;
import android.widget.TextView;
import org.robolectric.RuntimeEnvironment;
import com.alrevio.applibrary.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ErrorHintViewTest {

    /** The no-network state shows over the screen, and a tap on it re-runs the screen's loader. */
    @Test public void wifiFailureRetriesAndClears() {
        ErrorHintView view = new ErrorHintView(RuntimeEnvironment.getApplication());
        view.hide();
        int[] retries = {0};
        view.showWifiFailure(() -> retries[0]++);
        assertEquals(View.VISIBLE, view.getVisibility());
        view.findViewById(R.id.llNetworkError).performClick();
        assertEquals(1, retries[0]);

        view.showNoOrderMessage(() -> { }, "empty here");
        assertNull(view.findViewById(R.id.llNetworkError));
        assertEquals("empty here", ((TextView) view.findViewById(R.id.tvNoData)).getText().toString());
        view.clearAndHide();
        assertEquals(View.GONE, view.getVisibility());
        assertNull(view.findViewById(R.id.tvNoData));
    }

    /** A failure with its own message shows that message, also when an earlier failure showed another. */
    @Test public void failureMessageShowsTheLatestText() {
        ErrorHintView view = new ErrorHintView(RuntimeEnvironment.getApplication());
        view.showLoadFailureMessage(() -> { }, "加载失败");
        view.showLoadFailureMessage(() -> { }, "网络超时");
        assertEquals("网络超时", ((TextView) view.findViewById(R.id.load_msg)).getText().toString());
    }
}
