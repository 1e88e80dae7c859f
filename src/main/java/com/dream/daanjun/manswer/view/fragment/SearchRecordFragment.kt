/*
 * Shows the saved search history for one kind of search, text or image, picked by the "type"
 * argument. loadRecords reads the matching rows of the "search" table, sorts them into today,
 * within 24 hours and older groups, and gives the non-empty groups to the adapter or shows the
 * empty view instead. A tap stores the query in AppFlavor, posts a sticky event and opens
 * SearchResultActivity. A long press offers a delete popup that removes the row, and for images
 * its file, and then reloads the list.
 */
package com.dream.daanjun.manswer.view.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.constant.TimeConstants
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.ImageUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.TimeUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dream.daanjun.R
import com.dream.daanjun.config.EventConstants
import com.dream.daanjun.config.base.BaseFragment
import com.dream.daanjun.config.database.manager.DatabaseHelper
import com.dream.daanjun.config.helper.AppFlavor
import com.dream.daanjun.config.other.MessageEvent
import com.dream.daanjun.manswer.model.bean.RecordBean
import com.dream.daanjun.manswer.model.bean.RecordData
import com.dream.daanjun.manswer.view.activity.SearchResultActivity
import com.dream.daanjun.manswer.view.adapter.SearchRecordAdapter
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.enums.PopupPosition
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class SearchRecordFragment : BaseFragment() {
    /**
     * Starts as "text" and is replaced in initView; loadRecords filters by it and the click and
     * delete handlers branch on "text" or "img", so any other value makes taps do nothing and
     * deletes remove no row.
     */
    private var type: String = "text"
    
    /**
     * One lazy instance is shared by initView, the listeners and loadRecords, so setList changes
     * the same data the click handlers index into.
     */
    private val adapter: SearchRecordAdapter by lazy {
        SearchRecordAdapter()
    }
    
    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?,
                                   savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_search_record, container, false)
    }
    
    override fun loadData() {
        // 加载记录
        loadRecords()
    }
    
    override fun initListener() {
    }
    
    override fun onInvisible() {
    }
    
    /**
     * arguments!! throws if the fragment was not given arguments as newInstance does, and toString
     * turns a missing key into the string "null", which matches no branch.
     */
    override fun initView() {
        // 初始化视图
        type = arguments!!.getString("type").toString()
        view?.findViewById<RecyclerView>(R.id.rvRecord)?.adapter = adapter
        setAdapterListeners()
    }
    
    override fun onNetworkUnavailable() {
    }
    
    /**
     * Sticky, so a delete-all event posted before this subscriber registers is still delivered.
     * The tag check keeps the text and image lists from reacting to each other's clear.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onReceiveMsg(event: MessageEvent) {
        LogUtils.d("${logTag}收到EventMessage")
        if ((event.msgId == EventConstants.getInstance().deleteAllRecord) and (event.msgTag == type)) {
            // Only the views are switched; the adapter keeps its data and the database is not
            // touched here.
            view?.findViewById<RelativeLayout>(R.id.empty)?.visibility = View.VISIBLE
            view?.findViewById<RecyclerView>(R.id.rvRecord)?.visibility = View.GONE
        }
    }
    
    override fun handleIntent(intent: Intent?) {
    }
    
    override fun handleMessageEvent(event: MessageEvent?) {
    }
    
    override fun consumePendingEvent(actionModel: String?): Boolean {
        return false
    }
    
    override fun requestData() {
    }
    
    private fun setAdapterListeners() {
        adapter.setOnItemClickListener { listAdapter, view, position ->
            onItemClick(listAdapter, view, position)
        }
        adapter.setOnItemLongClickListener { listAdapter, view, position ->
             onItemLongClick(listAdapter, view, position)
        }
    }
    
    /**
     * Returning true consumes the long press; headings return false so it passes on.
     */
    private fun onItemLongClick(listAdapter: BaseQuickAdapter<*, *>, view: View, position: Int): Boolean {
        val rows = listAdapter.data
        // A day's heading is no search: it has nothing to delete.
        if (rows[position] !is RecordData) return false
        // The popup is attached to the pressed row with a single delete entry, so any selection
        // goes to onDeleteClick with the rows and position captured at press time.
        XPopup.Builder(context)
            .T(true)
            .popupPosition(PopupPosition.Top)
            .atView(view)
            .asAttachList(
                arrayOf("删除"),
                intArrayOf(R.mipmap.ic_clear_24)
            ) { which, text -> onDeleteClick(rows, position, listAdapter, which, text) }
            .show()
        return true
    }
    
    private fun onItemClick(listAdapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val rows = listAdapter.data
        // A day's heading opens nothing; the rows under it are the searches.
        if (rows[position] !is RecordData) return
        // Text searches hand over the query string; image searches hand over a bitmap read from
        // the stored file path and post the event with no payload.
        if (type == "text") {
            // The search input is stored before the event is posted and the result screen is
            // started.
            AppFlavor.keyWords = (rows[position] as RecordData).text
            EventBus.getDefault().postSticky(MessageEvent(EventConstants.getInstance().netAnswerFragment, (rows[position] as RecordData).text))
            ActivityUtils.startActivity(SearchResultActivity::class.java)
        } else if (type == "img") {
            AppFlavor.setSearchBitmap(ImageUtils.getBitmap((rows[position] as RecordData).img))
            EventBus.getDefault().postSticky(MessageEvent(EventConstants.getInstance().netAnswerFragmentImg, null))
            ActivityUtils.startActivity(SearchResultActivity::class.java)
        }
    }
    
    /**
     * which and text are not read, since the popup has only one entry. Both branches of the
     * position test reload from the database and refresh the adapter, so the outcome is the same
     * for the last row as for any other.
     */
    private fun onDeleteClick(rows: List<*>, position: Int, listAdapter: BaseQuickAdapter<*, *>, which: Int, text: String?) {
        if (type == "text") {
            deleteById((rows[position] as RecordData).id)
        } else if (type == "img") {
            deleteByIdAndImage((rows[position] as RecordData).id, (rows[position] as RecordData).img)
        }
        if (position == listAdapter.data.size - 1) {
            loadRecords()
            listAdapter.notifyDataSetChanged()
        } else {
            loadRecords()
            listAdapter.notifyDataSetChanged()
        }
    }
    
    /**
     * Reads every row whose type column equals type; there is no ORDER BY, so order inside a group
     * is whatever the query returns.
     */
    private fun loadRecords() {
        val helper = DatabaseHelper.instance
        val db = helper.getWritableDatabase()
        val cursor = db.rawQuery("select * from search where type=?", arrayOf(type))
        val days: MutableList<RecordBean> = java.util.ArrayList<RecordBean>()
        val today: MutableList<RecordData> = java.util.ArrayList<RecordData>()
        val yesterday: MutableList<RecordData> = java.util.ArrayList<RecordData>()
        val earlier: MutableList<RecordData> = java.util.ArrayList<RecordData>()
        // 按今天、一天内、以往分组
        if (cursor.moveToFirst()) {
            do {
                // The time column holds epoch milliseconds as text; toLong throws
                // NumberFormatException on anything that is not a number.
                val time = cursor.getString(cursor.getColumnIndex("time"))
                // Each row lands in exactly one group: the first test that passes wins, so rows
                // failing isToday but under 24 hours old go to the second group.
                if (TimeUtils.isToday(time.toLong())) {
                    today.add(RecordData(cursor.getInt(cursor.getColumnIndex("id")),
                            cursor.getString(cursor.getColumnIndex("type")),
                            cursor.getString(cursor.getColumnIndex("text")),
                            cursor.getString(cursor.getColumnIndex("img")),
                            cursor.getString(cursor.getColumnIndex("time"))))
                } else if (isWithinDay(time.toLong())) {
                    yesterday.add(RecordData(cursor.getInt(cursor.getColumnIndex("id")),
                            cursor.getString(cursor.getColumnIndex("type")),
                            cursor.getString(cursor.getColumnIndex("text")),
                            cursor.getString(cursor.getColumnIndex("img")),
                            cursor.getString(cursor.getColumnIndex("time"))))
                } else {
                    earlier.add(RecordData(cursor.getInt(cursor.getColumnIndex("id")),
                            cursor.getString(cursor.getColumnIndex("type")),
                            cursor.getString(cursor.getColumnIndex("text")),
                            cursor.getString(cursor.getColumnIndex("img")),
                            cursor.getString(cursor.getColumnIndex("time"))))
                }
            } while (cursor.moveToNext())
        }
        cursor.close()
        // A heading is added only for a group that has rows, so days holds zero to three entries,
        // in the order today, yesterday, earlier.
        if (today.size != 0) {
            days.add(RecordBean("今天", today.toList()))
        }
        if (yesterday.size != 0) {
            days.add(RecordBean("昨天", yesterday.toList()))
        }
        if (earlier.size != 0) {
            days.add(RecordBean("以往", earlier.toList()))
        }
        // When nothing matched, setList is skipped and only the visibility changes.
        if (days.size == 0) {
            view?.findViewById<RelativeLayout>(R.id.empty)?.visibility = View.VISIBLE
            view?.findViewById<RecyclerView>(R.id.rvRecord)?.visibility = View.GONE
        } else {
            view?.findViewById<RelativeLayout>(R.id.empty)?.visibility = View.GONE
            view?.findViewById<RecyclerView>(R.id.rvRecord)?.visibility = View.VISIBLE
            adapter.setList(days)
        }
    }
    
    /**
     * Example: a search saved at 23:00 and viewed at 09:00 the next day fails isToday, but 10
     * hours is under TimeConstants.DAY (86,400,000 ms), so it goes to the "昨天" group; one saved 30
     * hours ago goes to "以往". A time in the future gives a negative difference and also passes.
     */
    private fun isWithinDay(time: Long): Boolean {
        return TimeUtils.getNowMills() - time < TimeConstants.DAY
    }
    
    private fun deleteById(id: Int) {
        val helper = DatabaseHelper.instance
        val db = helper.getWritableDatabase()
        // id is an Int, so the clause holds only digits; the delete removes the rows with that id
        // and no others.
        val whereClause = "id='$id'"
        db.delete("search", whereClause, null)
        db.close()
    }
    
    private fun deleteByIdAndImage(id : Int, image : String?) {
        val helper = DatabaseHelper.instance
        val db = helper.getWritableDatabase()
        val whereClause = "id='$id'"
        db.delete("search", whereClause, null)
        db.close()
        // The file is deleted after the row and the closed database, using the path stored in the
        // row's img column.
        FileUtils.delete(image)
    }
    
    companion object {
        /**
         * type is stored in the arguments Bundle so initView can read it back, also when the
         * system recreates the fragment.
         */
        fun newInstance(type: String): SearchRecordFragment {
            val args = Bundle().apply {
                putString("type", type)
            }
            val fragment = SearchRecordFragment().apply {
                arguments = args
            }
            return fragment
        }
    }
}
