/*
 * Draws a gray rounded track, a blue fill whose width follows the progress, and the percentage
 * centered over both; updateProgress sets the value and asks for a redraw.
 */
package com.dream.daanjun.config.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A rounded horizontal progress bar with its percentage written in the middle.
 */
public class SProgress extends View {

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    /**
     * Percent from 0 to 100; only updateProgress writes it.
     */
    private int progress;

    public SProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        trackPaint.setColor(Color.parseColor("#E5E5E5"));
        barPaint.setColor(Color.parseColor("#2F80ED"));
        textPaint.setColor(Color.parseColor("#222222"));
        textPaint.setTextAlign(Paint.Align.CENTER);
        // 12 scaled pixels, so the label follows the user's font size.
        textPaint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    /** Moves the bar to progress percent, kept within 0 to 100. */
    public void updateProgress(int progress) {
        // Example: 150 is stored as 100 and -5 as 0.
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Half the height as the corner radius gives the bar round ends.
        float radius = getHeight() / 2f;
        rect.set(0, 0, getWidth(), getHeight());
        canvas.drawRoundRect(rect, radius, radius, trackPaint);
        // The same rect is reused with only its right edge moved: at width 200 and 30 percent, the
        // fill ends at 60.
        rect.right = getWidth() * progress / 100f;
        canvas.drawRoundRect(rect, radius, radius, barPaint);
        // Centers the text vertically: with height 40, ascent -11 and descent 3, the baseline is
        // 20 - (-8)/2 = 24.
        float baseline = getHeight() / 2f - (textPaint.descent() + textPaint.ascent()) / 2f;
        canvas.drawText(progress + "%", getWidth() / 2f, baseline, textPaint);
    }
}
