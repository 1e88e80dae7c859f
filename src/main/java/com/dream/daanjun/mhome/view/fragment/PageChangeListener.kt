package com.dream.daanjun.mhome.view.fragment

import androidx.viewpager.widget.ViewPager
import com.dream.daanjun.config.EventConstants
import com.dream.daanjun.config.other.MessageEvent
import org.greenrobot.eventbus.EventBus

/**
 * Tells the app which tab of the home page is shown: posts homeViewPagerChange with the page's
 * index each time the pager settles on a page.
 */
class PageChangeListener : ViewPager.SimpleOnPageChangeListener() {

    override fun onPageSelected(position: Int) {
        EventBus.getDefault().post(MessageEvent(EventConstants.instance.homeViewPagerChange, position.toString()))
    }
}
