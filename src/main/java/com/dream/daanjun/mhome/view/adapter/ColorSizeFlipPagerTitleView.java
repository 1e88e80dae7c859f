package com.dream.daanjun.mhome.view.adapter;

import android.content.Context;
import android.graphics.Color;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

/**
 * Colour flip as in ColorFlipPagerTitleView, plus a size jump from 16 deselected to 18 selected.
 */
public class ColorSizeFlipPagerTitleView extends SimplePagerTitleView {

    private float changePercent = 0.5f;

    public ColorSizeFlipPagerTitleView(Context context) {
        super(context);
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        setTextSize(16.0f);
        setTextColor(Color.parseColor("#333333"));
        getPaint().setFakeBoldText(false);
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
        // At the default changePercent of 0.5, an enterPercent of exactly 0.5 already picks the
        // selected colour.
        if (enterPercent >= changePercent) {
            setTextColor(mSelectedColor);
        } else {
            setTextColor(mNormalColor);
        }
    }

    @Override
    public void onSelected(int index, int totalCount) {
        // 18 here against 16 in onDeselected, so the text size switches in one step with no
        // scaling in between.
        setTextSize(18.0f);
        setTextColor(Color.parseColor("#333333"));
        getPaint().setFakeBoldText(true);
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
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
