/*
 * Adds a lock button, a loading bar and a bullet layer on top of GestureVideoController's
 * controller, then reacts to its state callbacks to show or hide them. initView builds the lock
 * button, the loading bar and the BulletView. setupPlayerViews then adds the complete, error,
 * prepare, movie control and gesture components and loads a clipped thumbnail with Glide. The
 * bullet methods pass text straight to bulletView. Play-state callbacks switch the loading bar,
 * while player-state and visibility callbacks place the lock button and show it only in full
 * screen.
 */
package cc.seldatec.playerui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cc.seldatec.lib_playerui.component.BulletData;
import cc.seldatec.lib_playerui.component.BulletView;
import cc.seldatec.playerui.component.CompleteView;
import cc.seldatec.playerui.component.MovieControlView;
import xyz.doikki.videocontroller.component.ErrorView;
import xyz.doikki.videocontroller.component.GestureView;
import xyz.doikki.videocontroller.component.PrepareView;

import com.blankj.utilcode.util.ImageUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import xyz.doikki.videoplayer.player.VideoView;
import xyz.doikki.videoplayer.util.PlayerUtils;
import xyz.doikki.videoplayer.controller.GestureVideoController;

import java.util.List;

public class StandardVideoController extends GestureVideoController
    implements View.OnClickListener {

    /**
     * Created without a Looper argument, so it posts to the thread that builds this view.
     * STATE_PLAYBACK_COMPLETED in onPlayStateChanged clears everything queued on it.
     */
    private Handler handler = new Handler();
    protected ImageView lockView;
    protected ProgressBar loadingBar;
    /**
     * Assigned only in setupPlayerViews, so setMovieControlTitle must not run before it.
     */
    private MovieControlView movieControlView;
    private BulletView bulletView;

    public StandardVideoController(@NonNull Context context) {
        this(context, null);
    }

    public StandardVideoController(@NonNull Context context,
        @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StandardVideoController(@NonNull Context context,
        @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void togglePlay() {
        mControlWrapper.togglePlay();
    }

    /**
     * Call after initView has run, because bulletView is handed to MovieControlView here and would
     * otherwise be null. The isTry flag picks the play icon and is also passed to CompleteView and
     * MovieControlView.
     */
    @SuppressLint("CheckResult")
    public void setupPlayerViews(boolean isTry, String thumb) {
        CompleteView completeView = new CompleteView(getContext());
        completeView.setIsTry(isTry);
        ErrorView errorView = new ErrorView(getContext());
        PrepareView prepareView = new PrepareView(getContext());
        movieControlView = new MovieControlView(getContext(), bulletView);
        movieControlView.setIsTry(isTry);
        final ImageView thumbView = prepareView.findViewById(R.id.thumb);
        // Glide calls this with the loaded bitmap, which is clipped to a 750 by 422 region from
        // the top-left corner. Any exception from the clip falls back to showing the whole bitmap.
        SimpleTarget<Bitmap> target = new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource,
                @Nullable Transition<? super Bitmap> transition) {
                try {
                    Bitmap bitmapOut = ImageUtils
                        .clip(resource, 0, 0, 750, 422);
                    thumbView.setImageBitmap(bitmapOut);
                } catch (Exception e) {
                    thumbView.setImageBitmap(resource);
                }
            }
        };
        // Passing this view to Glide.with ties the load to the view, so the target may never fire
        // if the view goes away first.
        Glide.with(this).asBitmap().load(thumb).into(target);
        ImageView startPlayView = prepareView.findViewById(R.id.start_play);
        if (isTry) {
            startPlayView
                .setImageResource(R.mipmap.ic_playerui_play_pre_try);
        } else {
            startPlayView.setImageResource(R.mipmap.ic_playerui_play_pre);
        }
        addControlComponent(completeView, errorView, prepareView,
            movieControlView,
            new GestureView(getContext()));
        setCanChangePosition(false);
    }

    /**
     * Always passes true as the last flag, which is the value addBullets uses only for entries
     * whose uid matches.
     */
    public void addBullet(String context, long showTime, String color,
        int showType) {
        bulletView.addBullet(context, showTime, color, showType, true);
    }

    /**
     * Reads all four settings once, when called, so a later change in BulletSettings takes effect
     * only after another call.
     */
    public void configureBullets() {
        bulletView.configure(BulletSettings.INSTANCE.getTextScale(),
            BulletSettings.INSTANCE.getScrollSpeed(),
            BulletSettings.INSTANCE.getTransparency(),
            BulletSettings.INSTANCE.getMaxLine());
    }

    /**
     * The last flag is true only when an entry's uid equals the given uid. A null getUid() throws,
     * and so does a showTime that Long.parseLong can't parse, in which case the earlier entries
     * have already been added.
     */
    public void addBullets(List<BulletData> data, String uid) {
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).getUid().equals(uid)) {
                bulletView.addBullet(data.get(i).getContext(),
                    Long.parseLong(data.get(i).getShowTime()), data.get(i).getColor(),
                    data.get(i).getShowType(), true);
            } else {
                bulletView.addBullet(data.get(i).getContext(),
                    Long.parseLong(data.get(i).getShowTime()), data.get(i).getColor(),
                    data.get(i).getShowType(), false);
            }
        }

    }

    @Override
    protected int getLayoutId() {
        return R.layout.dkplayer_layout_standard_controller;
    }

    @Override
    public void onClick(View v) {
        // lockView is the only view that registers this listener.
        if (v.getId() == R.id.lock) {
            mControlWrapper.toggleLockState();

        }
    }

    @Override
    protected void initView() {
        super.initView();
        // lockView, loadingBar and bulletView are assigned only here, and the other methods use
        // them without null checks.
        lockView = findViewById(R.id.lock);
        lockView.setOnClickListener(this);
        loadingBar = findViewById(R.id.loading);
        bulletView = new BulletView(getContext());
        addControlComponent(bulletView);
    }

    @Override
    public boolean onBackPressed() {
        // While locked, the call is consumed here. The controller shows with a lock tip, and
        // neither branch below runs.
        if (isLocked()) {
            show();
            Toast.makeText(getContext(), R.string.dkplayer_lock_tip,
                Toast.LENGTH_SHORT).show();
            return true;
        }
        // When unlocked, full screen is left through stopFullScreen and its result is returned.
        // Otherwise the base class decides.
        if (mControlWrapper.isFullScreen()) {
            return stopFullScreen();
        } else {
            return super.onBackPressed();
        }
    }

    public void setMovieControlTitle(String title) {
        movieControlView.setTitle(title);
    }

    @Override
    protected void onLockStateChanged(boolean locked) {
        // The selected state and the icon follow the lock, and a toast names the new state.
        if (locked) {
            lockView.setSelected(true);
            lockView.setImageResource(R.mipmap.ic_lock);
            Toast.makeText(getContext(), R.string.dkplayer_locked,
                Toast.LENGTH_SHORT).show();
        } else {
            lockView.setSelected(false);
            lockView.setImageResource(R.mipmap.ic_unlock);
            Toast.makeText(getContext(), R.string.dkplayer_unlocked,
                Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onPlayStateChanged(int playState) {
        super.onPlayStateChanged(playState);
        // The loading bar is shown only while preparing or buffering and hidden on error, idle,
        // playing, completed and buffered. Other states leave it as is.
        switch (playState) {
            case VideoView.STATE_ERROR:
                loadingBar.setVisibility(GONE);
                break;
            case VideoView.STATE_IDLE:
                lockView.setSelected(false);
                loadingBar.setVisibility(GONE);
                break;
            case VideoView.STATE_PREPARING:
                loadingBar.setVisibility(VISIBLE);
                break;
            case VideoView.STATE_PLAYING:
                loadingBar.setVisibility(GONE);
                break;
            // Clears every pending task on handler and hides and deselects the lock button, so it
            // stays hidden after playback ends.
            case VideoView.STATE_PLAYBACK_COMPLETED:
                handler.removeCallbacksAndMessages(null);
                loadingBar.setVisibility(GONE);
                lockView.setVisibility(GONE);
                lockView.setSelected(false);
                break;
            case VideoView.STATE_BUFFERING:
                loadingBar.setVisibility(VISIBLE);
                break;
            case VideoView.STATE_BUFFERED:
                loadingBar.setVisibility(GONE);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onPlayerStateChanged(int playerState) {
        super.onPlayerStateChanged(playerState);
        switch (playerState) {
            // Normal mode fills the parent in both directions and always hides the lock button.
            case VideoView.PLAYER_NORMAL:
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT);
                setLayoutParams(params);
                lockView.setVisibility(GONE);
                break;
            case VideoView.PLAYER_FULL_SCREEN:
                // Entering full screen shows the lock button only if the controls are already
                // showing. Otherwise onVisibilityChanged shows it later.
                if (isShowing()) {
                    lockView.setVisibility(VISIBLE);
                } else {
                    lockView.setVisibility(GONE);
                }
                break;
            default:
                break;
        }

        // The margin code below needs mActivity and runs only when hasCutout() is true.
        if (mActivity == null || !hasCutout()) {
            return;
        }
        // The lock button gets 24 dp side margins. Landscape also adds the cutout height on both
        // sides, reverse landscape uses the plain 24 dp, and other orientations leave the margins
        // unchanged. For example, at a density of 2 the margin is 48 px, and with an 80 px cutout
        // it becomes 128 px in landscape.
        int orientation = mActivity.getRequestedOrientation();
        int paddingCutout = PlayerUtils.dp2px(getContext(), 24.0F);
        int paddingStatusbar = getCutoutHeight();

        if (orientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            FrameLayout.LayoutParams p = (FrameLayout.LayoutParams) lockView
                .getLayoutParams();
            p.setMargins(paddingCutout, 0, paddingCutout, 0);
        } else if (orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            FrameLayout.LayoutParams p = (FrameLayout.LayoutParams) lockView
                .getLayoutParams();
            p.setMargins(paddingCutout + paddingStatusbar, 0,
                paddingCutout + paddingStatusbar, 0);
        } else if (orientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE) {
            FrameLayout.LayoutParams p = (FrameLayout.LayoutParams) lockView
                .getLayoutParams();
            p.setMargins(paddingCutout, 0, paddingCutout, 0);
        }


    }

    @Override
    protected void onVisibilityChanged(boolean isVisible, Animation anim) {
        // Nothing changes while mControlWrapper.isFullScreen() is false.
        if (mControlWrapper.isFullScreen()) {
            if (isVisible) {
                // The GONE check keeps the show animation from restarting when the button is
                // already visible.
                if (lockView.getVisibility() == GONE) {
                    lockView.setVisibility(VISIBLE);
                    if (anim != null) {
                        lockView.startAnimation(anim);
                    }
                }
            } else {
                lockView.setVisibility(GONE);
                if (anim != null) {
                    lockView.startAnimation(anim);
                }
            }
        }
    }

}
