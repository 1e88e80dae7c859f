// Stand-in for BannerViewPager (com.zhpan.bannerview): a ViewPager2 that shows one page per item of
// its data list, bound by a BaseBannerAdapter. The builder calls keep the names the app calls them
// by: G sets the adapter, a0 the page-click listener, j/k create the pager (k with its first data),
// A replaces the data (refresh). Auto-play (H), the page style and the indicator settings are
// accepted and not drawn: the pages only turn when swiped or set.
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

    public BannerViewPager<T, VH> G(BaseBannerAdapter<T, VH> adapter) {
        this.adapter = adapter;
        return this;
    }

    public BannerViewPager<T, VH> a0(OnPageClickListener listener) {
        pageClickListener = listener;
        return this;
    }

    public BannerViewPager<T, VH> H(boolean autoPlay) {
        return this;
    }

    public BannerViewPager<T, VH> X(Lifecycle lifecycle) {
        return this;
    }

    public BannerViewPager<T, VH> d0(int pageStyle) {
        return this;
    }

    public BannerViewPager<T, VH> c0(int pageMargin) {
        return this;
    }

    public BannerViewPager<T, VH> g0(int revealWidth) {
        return this;
    }

    public BannerViewPager<T, VH> i0(int roundCorner) {
        return this;
    }

    public BannerViewPager<T, VH> M(int indicatorStyle) {
        return this;
    }

    public BannerViewPager<T, VH> L(int left, int top, int right, int bottom) {
        return this;
    }

    public BannerViewPager<T, VH> T(int indicatorGravity) {
        return this;
    }

    public BannerViewPager<T, VH> N(int normalColor, int checkedColor) {
        return this;
    }

    public BannerViewPager<T, VH> J(int slideMode) {
        return this;
    }

    public BannerViewPager<T, VH> S(int normalWidth, int checkedWidth) {
        return this;
    }

    /** Creates the pager with no pages; A fills it later. */
    public void j() {
        k(null);
    }

    /** Creates the pager showing the given data. */
    public void k(List<T> data) {
        adapter.pageClickListener = pageClickListener;
        viewPager.setAdapter(adapter);
        A(data);
    }

    /** Replaces the pages with the given data (none for null). */
    public void A(List<T> data) {
        adapter.setData(data == null ? Collections.<T>emptyList() : data);
    }

    public List<T> getData() {
        return adapter == null ? Collections.<T>emptyList() : adapter.getData();
    }
}
