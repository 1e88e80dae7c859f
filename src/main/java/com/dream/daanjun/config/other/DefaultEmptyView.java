package com.dream.daanjun.config.other;

import com.alrevio.applibrary.brvah.loadmore.LoadMoreView;
import com.dream.daanjun.R;

/**
 * List footer that shows a loading line while more items come and nothing once the list is at its
 * end.
 */
public class DefaultEmptyView extends LoadMoreView {

    @Override
    public int getLayoutId() {
        return R.layout.layout_default_empty_view;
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
