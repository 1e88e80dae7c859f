/*
 * A ViewGroup that flows tag views into wrapped rows. setTags rebuilds the children as TagViews
 * that carry their list index and the current click listener. onMeasure and onLayout walk the
 * children with the same wrapping rule, so the measured height matches the rows that are laid out.
 * Tags and rows are separated by a fixed gap.
 */
package com.alrevio.applibrary.tagcontainerlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Lays out a list of tags in rows, left to right, starting a new row when one is full.
 */
public class TagContainerLayout extends ViewGroup {

    private final int spacing;
    private TagView.OnTagClickListener listener;

    public TagContainerLayout(Context context) {
        this(context, null);
    }

    public TagContainerLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TagContainerLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // 8 dp in pixels, rounded to the nearest: at density 2.75 it is 22 + 0.5, which truncates
        // to 22.
        spacing = (int) (8 * getResources().getDisplayMetrics().density + 0.5f);
    }

    /** Replaces the tags; the position a tag reports is its index in this list. */
    public void setTags(List<String> tags) {
        // Old tags are removed first, so positions always start again at 0.
        removeAllViews();
        for (int i = 0; i < tags.size(); i++) {
            TagView tag = new TagView(getContext(), i, tags.get(i));
            tag.setOnTagClickListener(listener);
            addView(tag);
        }
    }

    /**
     * Stores the listener for tags that setTags adds later and applies it to the tags already
     * present; each child is cast to TagView.
     */
    public void setOnTagClickListener(TagView.OnTagClickListener listener) {
        this.listener = listener;
        for (int i = 0; i < getChildCount(); i++) {
            ((TagView) getChildAt(i)).setOnTagClickListener(listener);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // With an UNSPECIFIED width there is no right edge, so all tags stay on one row.
        boolean bounded = MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED;
        int maxRight = bounded ? width - getPaddingRight() : Integer.MAX_VALUE;
        int x = getPaddingLeft(), y = getPaddingTop(), rowHeight = 0, usedWidth = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            // A row wraps only when it already holds a tag, so a tag wider than the row sits alone
            // instead of leaving an empty row. Example: width 300, no padding, spacing 8, tags 100
            // wide: x goes 0, 108, 216, and since 216 + 100 > 300 the third tag starts row two.
            if (x > getPaddingLeft() && x + child.getMeasuredWidth() > maxRight) {
                x = getPaddingLeft();
                y += rowHeight + spacing;
                rowHeight = 0;
            }
            x += child.getMeasuredWidth() + spacing;
            // Subtracting the spacing drops the trailing gap after a row's last tag from the width
            // used.
            usedWidth = Math.max(usedWidth, x - spacing);
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
        int height = y + rowHeight + getPaddingBottom();
        setMeasuredDimension(resolveSize(usedWidth + getPaddingRight(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Must wrap by the same rule as onMeasure; otherwise the rows laid out would not fit the
        // height that was measured.
        int maxRight = r - l - getPaddingRight();
        int x = getPaddingLeft(), y = getPaddingTop(), rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int w = child.getMeasuredWidth(), h = child.getMeasuredHeight();
            if (x > getPaddingLeft() && x + w > maxRight) {
                x = getPaddingLeft();
                y += rowHeight + spacing;
                rowHeight = 0;
            }
            child.layout(x, y, x + w, y + h);
            x += w + spacing;
            rowHeight = Math.max(rowHeight, h);
        }
    }
}
