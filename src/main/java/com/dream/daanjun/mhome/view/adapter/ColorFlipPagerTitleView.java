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
    public void a(int index, int totalCount) {
        setTextSize(16.0f);
        setTextColor(Color.parseColor("#333333"));
        getPaint().setFakeBoldText(false);
    }

    @Override
    public void b(int index, int totalCount, float enterPercent, boolean leftToRight) {
        // With the default 0.5, an enterPercent of 0.6 picks a and 0.4 picks b; exactly 0.5
        // already picks a.
        if (enterPercent >= changePercent) {
            setTextColor(a);
        } else {
            setTextColor(b);
        }
    }

    @Override
    public void c(int index, int totalCount) {
        setTextSize(16.0f);
        setTextColor(Color.parseColor("#333333"));
        getPaint().setFakeBoldText(true);
    }

    @Override
    public void d(int index, int totalCount, float leavePercent, boolean leftToRight) {
        // Mirror of b: a leavePercent at or above changePercent picks b, below it picks a.
        if (leavePercent >= changePercent) {
            setTextColor(b);
        } else {
            setTextColor(a);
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
