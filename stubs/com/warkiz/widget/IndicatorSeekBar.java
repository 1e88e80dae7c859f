// Stand-in for IndicatorSeekBar (com.warkiz.widget), not served on Maven Central: a slider whose
// value is its position in tenths (android:max="10" gives 0.0 to 1.0 in steps of 0.1).
package com.warkiz.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

public class IndicatorSeekBar extends SeekBar {

    public IndicatorSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public float getProgressFloat() {
        // Always divides by 10, whatever the max; the library's getProgressFloat gives the value
        // itself, between min and max.
        return getProgress() / 10f;
    }

    public void setProgress(float progress) {
        setProgress(Math.round(progress * 10));
    }

    public void setOnSeekChangeListener(final OnSeekChangeListener listener) {
        setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                listener.onSeeking(new SeekParams(IndicatorSeekBar.this, getProgressFloat(), fromUser));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                listener.onStartTrackingTouch(IndicatorSeekBar.this);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                listener.onStopTrackingTouch(IndicatorSeekBar.this);
            }
        });
    }
}
