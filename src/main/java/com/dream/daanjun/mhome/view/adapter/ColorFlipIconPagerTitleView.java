/*
 * A MagicIndicator tab title whose text colour jumps at a threshold as a page scrolls, rather than
 * blending. onEnter and onLeave choose between the selected and normal colours from the scroll
 * fraction. onSelected and onDeselected then set a fixed size, colour and boldness. Only the title
 * at index 0 also swaps its leading icon and its text on those two calls.
 */
package com.dream.daanjun.mhome.view.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.ConvertUtils;
import com.dream.daanjun.R;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

/**
 * Same colour flip as ColorFlipPagerTitleView, but the title at index 0 swaps between two icons
 * and shows text only when selected.
 */
public class ColorFlipIconPagerTitleView extends SimplePagerTitleView {

    /**
     * This is the switch point compared with >= in onEnter and onLeave, so the colour changes in
     * one step at this fraction.
     */
    private float changePercent = 0.5f;

    public ColorFlipIconPagerTitleView(Context context) {
        super(context);
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        if (index == 0) {
            Drawable drawable = ContextCompat.getDrawable(getContext(), R.mipmap.ic_certificate_search_hi_n);
            // If the drawable cannot be resolved, the text is left unchanged as well as the icon.
            if (drawable != null) {
                // setCompoundDrawables draws with the bounds the drawable already has, so they are
                // set first from its minimum size; without this the icon would have empty bounds.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                setCompoundDrawables(drawable, null, null, null);
                setText("");  // 未选中时只显示图标
            }
        }
        // These run for every index after the icon step, so the fixed dark colour here replaces
        // whatever colour onEnter or onLeave set last.
        setTextSize(16.0f);
        setTextColor(Color.parseColor("#333333"));
        getPaint().setFakeBoldText(false);
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
        // With the default 0.5, enterPercent 0.7 picks the selected colour and 0.3 the normal.
        if (enterPercent >= changePercent) {
            setTextColor(mSelectedColor);
        } else {
            setTextColor(mNormalColor);
        }
    }

    @Override
    public void onSelected(int index, int totalCount) {
        if (index == 0) {
            Drawable drawable = ContextCompat.getDrawable(getContext(), R.mipmap.ic_certificate_search_hi);
            if (drawable != null) {
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                setCompoundDrawables(drawable, null, null, null);
                // 4 dp is converted to pixels for the screen density. onDeselected never resets
                // this padding, so it stays after the first selection.
                setCompoundDrawablePadding(ConvertUtils.dp2px(4.0f));
                setText("最近打开");
            }
        }
        setTextSize(16.0f);
        setTextColor(Color.parseColor("#333333"));
        getPaint().setFakeBoldText(true);
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
        // This mirrors onEnter: with the default 0.5, a leavePercent of 0.7 picks the normal
        // colour and 0.3 keeps the selected one.
        if (leavePercent >= changePercent) {
            setTextColor(mNormalColor);
        } else {
            setTextColor(mSelectedColor);
        }
    }

    public float getChangePercent() {
        return changePercent;
    }
    /**
     * @param changePercent 亮色变暗色的突变百分比[0.0 - 1.0]
     */
    public void setChangePercent(float changePercent) {
        this.changePercent = changePercent;
    }
}
