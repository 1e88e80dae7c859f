/*
 * Receives a changed keyboard height in pixels along with the screen orientation.
 */
package com.dream.daanjun.config.helper.keyboard;

public interface KeyboardHeightObserver {
    void onKeyboardHeightChanged(int height, int orientation);
}
