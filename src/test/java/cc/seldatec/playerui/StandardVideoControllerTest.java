/*
 * Drives StandardVideoController inside a Robolectric activity through a VideoView's play states
 * and checks the views it shows or hides. It then feeds the controller two comments and toggles
 * the shared BulletSettings.INSTANCE around configureBullets to see which comments stay visible.
 * The test reads the controller's loadingBar field and finds its BulletView among the controller's
 * children, so both must stay reachable from a test in this package.
 */
package cc.seldatec.playerui;

import static org.junit.Assert.*;

import android.app.Activity;
import android.view.View;
import cc.seldatec.lib_playerui.component.BulletView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import xyz.doikki.videoplayer.player.VideoView;

@RunWith(RobolectricTestRunner.class)
public class StandardVideoControllerTest {

    /** A trial lesson: loading while it prepares, a comment shown unless its type is hidden in the settings, the trial notice at the end. */
    @Test public void followsPlayStatesAndBulletSettings() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        VideoView video = new VideoView(activity);
        StandardVideoController controller = new StandardVideoController(activity);
        video.setVideoController(controller);
        controller.setupPlayerViews(true, "");
        View loading = controller.loadingBar;

        controller.setPlayState(VideoView.STATE_PREPARING);
        assertEquals(View.VISIBLE, loading.getVisibility());
        controller.setPlayState(VideoView.STATE_PLAYING);
        assertEquals(View.GONE, loading.getVisibility());

        // The BulletView is found by scanning direct children and keeping the last match. If none
        // is a direct child, bullets stays null and the assertions below throw.
        BulletView bullets = null;
        for (int i = 0; i < controller.getChildCount(); i++) {
            if (controller.getChildAt(i) instanceof BulletView) bullets = (BulletView) controller.getChildAt(i);
        }
        // These add a type 5 and a type 1 comment. With top ones hidden, only the type 1 comment
        // remains, so one visible item of type 1 is expected.
        controller.addBullet("top comment", 1000, "#FF0000", 5);
        controller.addBullet("scrolling comment", 2000, "#FFFFFF", 1);
        BulletSettings.INSTANCE.setTopShown(false);
        controller.configureBullets();
        assertEquals(1, bullets.getCurrentVisibleDanmakus().size());
        assertEquals(1, bullets.getCurrentVisibleDanmakus().get(0).getType());
        // BulletSettings is a singleton, so turning the flag back on before the test ends keeps
        // later tests from starting with top comments hidden.
        BulletSettings.INSTANCE.setTopShown(true);
        controller.configureBullets();
        assertEquals(2, bullets.getCurrentVisibleDanmakus().size());

        controller.setPlayState(VideoView.STATE_PLAYBACK_COMPLETED);
        assertEquals(View.GONE, ((View) controller.findViewById(R.id.iv_replay).getParent()).getVisibility());
        assertEquals(View.VISIBLE, controller.findViewById(R.id.tvTry).getVisibility());
    }
}
