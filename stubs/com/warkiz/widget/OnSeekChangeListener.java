// Stand-in for IndicatorSeekBar (com.warkiz.widget), not served on Maven Central: told while the
// slider moves (onSeeking), when a drag starts (a) and when it ends (b).
package com.warkiz.widget;

public interface OnSeekChangeListener {
    void onSeeking(SeekParams seekParams);

    void a(IndicatorSeekBar seekBar);

    void b(IndicatorSeekBar seekBar);
}
