package com.dream.daanjun.mhome.view.adapter;

import android.content.Context;
import android.graphics.Color;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

/**
 * Title that switches colour in one step: it picks one of two colours depending on whether the
 * enter or leave percent has reached changePercent.
 */
public class ColorFlipPagerTitleView extends SimplePagerTitleView {

    private float changePercent = 0.5f;

    public ColorFlipPagerTitleView(Context context) {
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
        // With the default 0.5, an enterPercent of 0.6 picks the selected colour and 0.4 the
        // normal one; exactly 0.5 already picks the selected colour.
        if (enterPercent >= changePercent) {
            setTextColor(mSelectedColor);
        } else {
            setTextColor(mNormalColor);
        }
    }

    @Override
    public void onSelected(int index, int totalCount) {
        setTextSize(16.0f);
        setTextColor(Color.parseColor("#333333"));
        getPaint().setFakeBoldText(true);
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
        // Mirror of onEnter: a leavePercent at or above changePercent picks the normal colour.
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
