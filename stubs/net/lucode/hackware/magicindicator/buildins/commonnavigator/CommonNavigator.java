// Stand-in for MagicIndicator's CommonNavigator: a scrollable row of the adapter's title views with
// its indicator drawn over them. It calls the titles' onDeselected/onSelected as the pager's
// selection moves, and their onLeave/onEnter while the pager scrolls.
package net.lucode.hackware.magicindicator.buildins.commonnavigator;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

import java.util.ArrayList;
import java.util.List;

/**
 * Each setAdapter rebuilds a horizontal scroll of the adapter's title views, with the indicator
 * layered over them. It deselects every title and then selects the first. A new selection
 * deselects the old title, selects the new one, smooth-scrolls to centre it and sets the indicator
 * at offset 0. Out-of-range or repeated positions are ignored. Scrolling calls onLeave/onEnter on
 * the current and next titles, or settles every title at offset 0. The direction flag is always
 * true here, whereas the library passes the real scroll direction.
 */
public class CommonNavigator extends FrameLayout {

    private CommonNavigatorAdapter adapter;
    private final List<IPagerTitleView> titles = new ArrayList<>();
    private IPagerIndicator indicator;
    private HorizontalScrollView scrollView;
    private int selected = -1;

    public CommonNavigator(Context context) {
        super(context);
    }

    public CommonNavigatorAdapter getAdapter() {
        return adapter;
    }

    public void setAdapter(CommonNavigatorAdapter adapter) {
        this.adapter = adapter;
        build();
    }

    private void build() {
        removeAllViews();
        titles.clear();
        indicator = null;
        selected = -1;
        if (adapter == null) {
            return;
        }
        Context context = getContext();
        LinearLayout row = new LinearLayout(context);
        List<View> titleViews = new ArrayList<>();
        int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            IPagerTitleView title = adapter.getTitleView(context, i);
            titles.add(title);
            titleViews.add((View) title);
            row.addView((View) title, new LinearLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
            title.onDeselected(i, count);
        }
        FrameLayout content = new FrameLayout(context);
        content.addView(row, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        indicator = adapter.getIndicator(context);
        if (indicator != null) {
            indicator.onTitlesProvided(titleViews);
            content.addView((View) indicator, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        scrollView = new HorizontalScrollView(context);
        scrollView.setHorizontalScrollBarEnabled(false);
        scrollView.addView(content, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        addView(scrollView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        if (count > 0) {
            onPageSelected(0);
        }
    }

    public void onPageSelected(int position) {
        int count = titles.size();
        if (position < 0 || position >= count || position == selected) {
            return;
        }
        if (selected >= 0) {
            titles.get(selected).onDeselected(selected, count);
        }
        titles.get(position).onSelected(position, count);
        selected = position;
        View view = (View) titles.get(position);
        scrollView.smoothScrollTo(view.getLeft() - (scrollView.getWidth() - view.getWidth()) / 2, 0);
        if (indicator != null) {
            indicator.onPageScrolled(position, 0f);
        }
    }

    public void onPageScrolled(int position, float positionOffset) {
        int count = titles.size();
        if (position < 0 || position >= count) {
            return;
        }
        if (positionOffset > 0f && position + 1 < count) {
            titles.get(position).onLeave(position, count, positionOffset, true);
            titles.get(position + 1).onEnter(position + 1, count, positionOffset, true);
        } else if (positionOffset == 0f) {
            // The scroll has settled: this title has fully entered and every other one has left.
            for (int i = 0; i < count; i++) {
                if (i == position) {
                    titles.get(i).onEnter(i, count, 1f, true);
                } else {
                    titles.get(i).onLeave(i, count, 1f, true);
                }
            }
        }
        if (indicator != null) {
            indicator.onPageScrolled(position, positionOffset);
        }
    }
}
