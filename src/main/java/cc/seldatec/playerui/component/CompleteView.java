package cc.seldatec.playerui.component;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import cc.seldatec.playerui.R;

/**
 * Shown when playback completes: the replay button, or for a trial (试看) the notice that the
 * preview is over and the course must be bought to go on, without replay.
 */
public class CompleteView extends xyz.doikki.videocontroller.component.CompleteView {

    private final TextView tryEndTip;

    public CompleteView(Context context) {
        super(context);
        tryEndTip = new TextView(context);
        tryEndTip.setText(R.string.playerui_try_end);
        tryEndTip.setTextColor(Color.WHITE);
        tryEndTip.setVisibility(GONE);
        addView(tryEndTip, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void setIsTry(boolean isTry) {
        ((View) findViewById(R.id.iv_replay).getParent()).setVisibility(isTry ? GONE : VISIBLE);
        tryEndTip.setVisibility(isTry ? VISIBLE : GONE);
    }
}
