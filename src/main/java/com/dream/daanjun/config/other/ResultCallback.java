package com.dream.daanjun.config.other;

import android.content.Intent;

/**
 * Result of a dialog or list: an Intent whose "action" extra says what was chosen.
 */
public interface ResultCallback {
    void onResult(Intent data);
}
