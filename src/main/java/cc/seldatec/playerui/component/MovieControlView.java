package cc.seldatec.playerui.component;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import cc.seldatec.lib_playerui.component.BulletView;
import cc.seldatec.lib_playerui.component.SpeedView;
import cc.seldatec.playerui.R;
import com.lxj.xpopup.XPopup;
import xyz.doikki.videocontroller.component.VodControlView;

/**
 * The course player's bottom bar (play, times, seek bar, speed, bullet comment settings, full
 * screen) with the lesson title; in a trial (试看) it is marked as such and the seek bar cannot skip
 * ahead.
 */
public class MovieControlView extends VodControlView {

    private boolean isTry;

    public MovieControlView(Context context, BulletView bulletView) {
        super(context);
        TextView speed = findViewById(R.id.tvSpeed);
        speed.setOnClickListener(v -> new XPopup.Builder(context)
            .asCustom(new SpeedView(context, mControlWrapper, speed)).show());
        findViewById(R.id.tvBulletSet).setOnClickListener(v -> new XPopup.Builder(context)
            .asCustom(new BulletSetView(context, bulletView)).show());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_movie_control_view;
    }

    public void setTitle(String title) {
        ((TextView) findViewById(R.id.title)).setText(title);
    }

    public void setIsTry(boolean isTry) {
        this.isTry = isTry;
        findViewById(R.id.tvTry).setVisibility(isTry ? View.VISIBLE : View.GONE);
        findViewById(R.id.seekBar).setEnabled(!isTry);
    }

    /** The player's progress enables the seek bar; a trial keeps it disabled. */
    @Override
    public void setProgress(int duration, int position) {
        super.setProgress(duration, position);
        if (isTry) {
            findViewById(R.id.seekBar).setEnabled(false);
        }
    }
}
