// Stand-in for IndicatorSeekBar (com.warkiz.widget), not served on Maven Central: told while the
// slider moves (onSeeking), when a drag starts and when it ends.
package com.warkiz.widget;

public interface OnSeekChangeListener {
    void onSeeking(SeekParams seekParams);

    void onStartTrackingTouch(IndicatorSeekBar seekBar);

    void onStopTrackingTouch(IndicatorSeekBar seekBar);
}
