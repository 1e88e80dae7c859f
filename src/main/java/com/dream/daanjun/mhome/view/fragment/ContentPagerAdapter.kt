package com.dream.daanjun.mhome.view.fragment

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

/**
 * The home page's two tabs: the collected textbooks with their answers (教材答案) and the
 * collected papers (试卷资料).
 */
class ContentPagerAdapter(fm: FragmentManager) :
    FragmentPagerAdapter(fm) {

    override fun getCount(): Int = 2

    override fun getItem(position: Int): Fragment =
        if (position == 0) ClassAnswerFragment.newInstance() else ClassPaperFragment.newInstance()
}
