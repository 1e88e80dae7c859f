package com.dream.daanjun.mhome.view.adapter;

import android.content.Context;
import android.graphics.Color;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

/**
 * Colour flip as in ColorFlipPagerTitleView, plus a size jump from 16 in a to 18 in c.
 */
public class ColorFlipPagerTitleView3 extends SimplePagerTitleView {

    private float changePercent = 0.5f;

    public ColorFlipPagerTitleView3(Context context) {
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
        // At the default changePercent of 0.5, an enterPercent of exactly 0.5 already picks a.
        if (enterPercent >= changePercent) {
            setTextColor(a);
        } else {
            setTextColor(b);
        }
    }

    @Override
    public void c(int index, int totalCount) {
        // 18 here against 16 in a, so the text size switches in one step with no scaling in
        // between.
        setTextSize(18.0f);
        setTextColor(Color.parseColor("#333333"));
        getPaint().setFakeBoldText(true);
    }

    @Override
    public void d(int index, int totalCount, float leavePercent, boolean leftToRight) {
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
