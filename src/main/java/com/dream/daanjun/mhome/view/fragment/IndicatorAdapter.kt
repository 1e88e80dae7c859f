/*
 * Builds the navigator's views: one title per entry of titles and one shared line indicator under
 * the selected title. Each tap sets the fragment's pager directly, so the pager and the titles
 * stay in step.
 */
package com.dream.daanjun.mhome.view.fragment

import android.content.Context
import android.graphics.Color
import com.dream.daanjun.mhome.view.adapter.ScaleTransitionPagerTitleView
import kotlinx.android.synthetic.main.fragment_home.*
import net.lucode.hackware.magicindicator.buildins.UIUtil
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator

/**
 * The home page's tab titles: one growing title per tab over a short line; a tap turns the
 * fragment's pager to that tab.
 */
class IndicatorAdapter(private val titles: List<String>, private val fragment: HomeFragment) :
    CommonNavigatorAdapter() {

    /**
     * The tab count always follows the titles list, so titles and the pager's pages must have the
     * same length.
     */
    override fun getCount(): Int = titles.size

    override fun getTitleView(context: Context, index: Int): IPagerTitleView {
        val titleView = ScaleTransitionPagerTitleView(context)
        titleView.text = titles[index]
        titleView.normalColor = Color.parseColor("#999999")
        titleView.selectedColor = Color.parseColor("#333333")
        // The pager is read from the fragment's layout at tap time, not when the title is built.
        titleView.setOnClickListener { fragment.viewpager.currentItem = index }
        return titleView
    }

    override fun getIndicator(context: Context): IPagerIndicator {
        val indicator = LinePagerIndicator(context)
        // MODE_EXACTLY draws the line at lineWidth whatever the title's width, e.g. 16 dp becomes
        // 48 px at density 3.
        indicator.mode = LinePagerIndicator.MODE_EXACTLY
        indicator.lineWidth = UIUtil.dip2px(context, 16.0).toFloat()
        indicator.lineHeight = UIUtil.dip2px(context, 3.0).toFloat()
        indicator.roundRadius = UIUtil.dip2px(context, 2.0).toFloat()
        indicator.setColors(Color.parseColor("#FFC300"))
        return indicator
    }
}
