package com.alrevio.applibrary.brvah.loadmore;

import com.alrevio.applibrary.R;

/**
 * The footer used until an adapter is given another: a "loading" line and a "no more" line.
 */
public final class SimpleLoadMoreView extends LoadMoreView {

    @Override
    public int getLayoutId() {
        return R.layout.alrevio_view_load_more;
    }

    @Override
    protected int getLoadingViewId() {
        return R.id.load_more_loading_view;
    }

    @Override
    protected int getLoadEndViewId() {
        return R.id.load_more_load_end_view;
    }
}
