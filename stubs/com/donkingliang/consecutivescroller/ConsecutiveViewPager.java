// Stand-in for ConsecutiveViewPager (com.donkingliang.consecutivescroller): the ViewPager that sits
// in a ConsecutiveScrollerLayout; it pages as a plain ViewPager does.
package com.donkingliang.consecutivescroller;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

public class ConsecutiveViewPager extends ViewPager {

    public ConsecutiveViewPager(Context context) {
        super(context);
    }

    public ConsecutiveViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
