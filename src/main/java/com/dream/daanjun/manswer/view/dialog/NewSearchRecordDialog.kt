/*
 * Builds a two-page history drawer in which the pager, the tab titles and the clear button all
 * index the same types array, so a page position maps straight to a record type. The clear button
 * takes the type of the page shown, deletes that type's picture files and then its database rows,
 * and posts the type on the event bus. When the drawer closes, the pager's adapter is detached.
 */
package com.dream.daanjun.manswer.view.dialog

import android.app.Activity
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.blankj.utilcode.util.FileUtils
import com.dream.daanjun.R
import com.dream.daanjun.config.EventConstants
import com.dream.daanjun.config.database.manager.DatabaseHelper
import com.dream.daanjun.config.other.MessageEvent
import com.dream.daanjun.manswer.view.fragment.SearchRecordFragment
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.lxj.xpopup.core.DrawerPopupView
import org.greenrobot.eventbus.EventBus

/**
 * The search history drawer: a page of text searches and one of picture searches (each a
 * SearchRecordFragment of the fragment that opens it), and 清空, which deletes every search of the
 * page shown.
 */
class NewSearchRecordDialog(activity: Activity, private val fragment: Fragment) : DrawerPopupView(activity) {

    /**
     * Order matters: position 0 is the text page and position 1 the picture page, matching the tab
     * titles below and the type the clear button deletes.
     */
    private val types = arrayOf("text", "img")

    override fun getImplLayoutId(): Int = R.layout.dialog_new_search_record

    override fun onCreate() {
        super.onCreate()
        val pager = findViewById<ViewPager2>(R.id.vpRecord)
        pager.adapter = object : FragmentStateAdapter(fragment) {
            override fun getItemCount() = types.size
            override fun createFragment(position: Int): Fragment = SearchRecordFragment.newInstance(types[position])
        }
        TabLayoutMediator(findViewById(R.id.tabLayout), pager) { tab, position ->
            tab.text = if (position == 0) "文字搜索" else "拍照搜索"
        }.attach()
        // The type is read at tap time from the page shown; for example, on the second page
        // currentItem is 1, which gives "img".
        findViewById<android.view.View>(R.id.tvClean).setOnClickListener { deleteAll(types[pager.currentItem]) }
    }

    private fun deleteAll(type: String) {
        val db = DatabaseHelper.instance.writableDatabase
        // The picture paths are read before the rows are deleted, because the paths live in those
        // rows. The cursor is closed by use, and rows whose img is null or empty are skipped.
        db.rawQuery("select img from search where type=?", arrayOf(type)).use {
            while (it.moveToNext()) if (!it.getString(0).isNullOrEmpty()) FileUtils.delete(it.getString(0))
        }
        db.delete("search", "type=?", arrayOf(type))
        // This is posted after the rows are gone, so a listener that reloads finds that type's
        // records already removed.
        EventBus.getDefault().post(MessageEvent(EventConstants.getInstance().deleteAllRecord, type))
    }

    override fun onDismiss() {
        // The pages' fragments leave the opening fragment with the drawer.
        findViewById<ViewPager2>(R.id.vpRecord).adapter = null
    }
}
