package com.dream.daanjun.config.other;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;

/**
 * A grid whose own vertical scrolling can be turned off, for a grid inside a scrolling page.
 */
public class NoScrollGridLayoutManager extends GridLayoutManager {

    private boolean scrollEnabled = true;

    public NoScrollGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    public NoScrollGridLayoutManager setScrollEnabled(boolean enabled) {
        scrollEnabled = enabled;
        return this;
    }

    @Override
    public boolean canScrollVertically() {
        return scrollEnabled && super.canScrollVertically();
    }
}
