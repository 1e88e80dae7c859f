// Stand-in for ConsecutiveScrollerLayout (com.donkingliang.consecutivescroller): lays its children
// out one under the other and scrolls them as one column; a match_parent child (the pager at its
// end) is as high as the layout itself. A child marked app:layout_isSticky="true" in the layout
// is a sticky one; getCurrentStickyView gives the last sticky child whose top has
// been scrolled to or past the top edge (null if none).
package com.donkingliang.consecutivescroller;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class ConsecutiveScrollerLayout extends LinearLayout {

    public ConsecutiveScrollerLayout(Context context) {
        this(context, null);
    }

    public ConsecutiveScrollerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = MeasureSpec.getSize(heightMeasureSpec);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            LayoutParams params = (LayoutParams) child.getLayoutParams();
            int childHeight = params.height == LayoutParams.MATCH_PARENT ? MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY)
                    : params.height == LayoutParams.WRAP_CONTENT ? MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
                    : MeasureSpec.makeMeasureSpec(params.height, MeasureSpec.EXACTLY);
            child.measure(getChildMeasureSpec(widthMeasureSpec, getPaddingLeft() + getPaddingRight()
                    + params.leftMargin + params.rightMargin, params.width), childHeight);
        }
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), height);
    }

    public View getCurrentStickyView() {
        View sticky = null;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            android.view.ViewGroup.LayoutParams params = child.getLayoutParams();
            if (params instanceof LayoutParams && ((LayoutParams) params).isSticky
                    && child.getTop() <= getScrollY()) {
                sticky = child;
            }
        }
        return sticky;
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    public static class LayoutParams extends LinearLayout.LayoutParams {

        boolean isSticky;

        public LayoutParams(Context context, AttributeSet attrs) {
            super(context, attrs);
            for (int i = 0; attrs != null && i < attrs.getAttributeCount(); i++) {
                if ("layout_isSticky".equals(attrs.getAttributeName(i))) {
                    isSticky = attrs.getAttributeBooleanValue(i, false);
                }
            }
        }
    }
}
