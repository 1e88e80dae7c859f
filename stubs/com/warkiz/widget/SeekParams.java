// Stand-in for IndicatorSeekBar (com.warkiz.widget), not served on Maven Central: where a moving
// slider is.
package com.warkiz.widget;

public class SeekParams {
    public final IndicatorSeekBar seekBar;
    public final float progressFloat;
    public final boolean fromUser;

    SeekParams(IndicatorSeekBar seekBar, float progressFloat, boolean fromUser) {
        this.seekBar = seekBar;
        this.progressFloat = progressFloat;
        this.fromUser = fromUser;
    }
}
