// Stand-in for BannerViewPager (com.zhpan.bannerview): a ViewPager2 that shows one page per item of
// its data list, bound by a BaseBannerAdapter. setAdapter sets the adapter, setOnPageClickListener
// the page-click listener, create creates the pager (with its first data if given), refreshData
// replaces the data. Auto-play, the page style and the indicator settings are accepted and not
// drawn: the pages only turn when swiped or set.
package com.zhpan.bannerview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.lifecycle.Lifecycle;
import androidx.viewpager2.widget.ViewPager2;

import java.util.Collections;
import java.util.List;

public class BannerViewPager<T, VH extends BaseViewHolder<T>> extends FrameLayout {

    public interface OnPageClickListener {
        void onPageClick(int position);
    }

    private final ViewPager2 viewPager;
    private BaseBannerAdapter<T, VH> adapter;
    private OnPageClickListener pageClickListener;

    public BannerViewPager(Context context) {
        this(context, null);
    }

    public BannerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager2(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public BannerViewPager<T, VH> setAdapter(BaseBannerAdapter<T, VH> adapter) {
        this.adapter = adapter;
        return this;
    }

    public BannerViewPager<T, VH> setOnPageClickListener(OnPageClickListener listener) {
        pageClickListener = listener;
        return this;
    }

    public BannerViewPager<T, VH> setAutoPlay(boolean autoPlay) {
        return this;
    }

    public BannerViewPager<T, VH> setLifecycleRegistry(Lifecycle lifecycle) {
        return this;
    }

    public BannerViewPager<T, VH> setPageStyle(int pageStyle) {
        return this;
    }

    public BannerViewPager<T, VH> setPageMargin(int pageMargin) {
        return this;
    }

    public BannerViewPager<T, VH> setRevealWidth(int revealWidth) {
        return this;
    }

    public BannerViewPager<T, VH> setRoundCorner(int roundCorner) {
        return this;
    }

    public BannerViewPager<T, VH> setIndicatorStyle(int indicatorStyle) {
        return this;
    }

    public BannerViewPager<T, VH> setIndicatorMargin(int left, int top, int right, int bottom) {
        return this;
    }

    public BannerViewPager<T, VH> setIndicatorGravity(int indicatorGravity) {
        return this;
    }

    public BannerViewPager<T, VH> setIndicatorSliderColor(int normalColor, int checkedColor) {
        return this;
    }

    public BannerViewPager<T, VH> setIndicatorSlideMode(int slideMode) {
        return this;
    }

    public BannerViewPager<T, VH> setIndicatorSliderWidth(int normalWidth, int checkedWidth) {
        return this;
    }

    /** Creates the pager with no pages; refreshData fills it later. */
    public void create() {
        create(null);
    }

    /** Creates the pager showing the given data. */
    public void create(List<T> data) {
        adapter.pageClickListener = pageClickListener;
        viewPager.setAdapter(adapter);
        refreshData(data);
    }

    /** Replaces the pages with the given data (none for null). */
    public void refreshData(List<T> data) {
        adapter.setData(data == null ? Collections.<T>emptyList() : data);
    }

    public List<T> getData() {
        return adapter == null ? Collections.<T>emptyList() : adapter.getData();
    }
}
