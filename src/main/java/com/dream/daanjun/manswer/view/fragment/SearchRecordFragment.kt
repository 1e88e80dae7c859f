package com.dream.daanjun.manswer.view.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.recyclerview.widget.RecyclerView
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
    private var type: String = "text"
    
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
    
    override fun initView() {
        // 初始化视图
        type = arguments!!.getString("type").toString()
        view?.findViewById<RecyclerView>(R.id.rvRecord)?.adapter = adapter
        setAdapterListeners()
    }
    
    override fun onNetworkUnavailable() {
    }
    
    /**
     * Being sticky, this also receives a delete-all event posted before this fragment registered;
     * the tag check limits it to the fragment whose type matches.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onReceiveMsg(event: MessageEvent) {
        LogUtils.d("${logTag}收到EventMessage")
        if ((event.msgId == EventConstants.getInstance().deleteAllRecord) and (event.msgTag == type)) {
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
        adapter.setOnItemClickListener { adapter1, view, position ->
            onItemClick(adapter1, view, position)
        }
        adapter.setOnItemLongClickListener { adapter1, view, position ->
             onItemLongClick(adapter1, view, position)
        }
    }
    
    private fun onItemLongClick(adapter1: BaseQuickAdapter<*, *>, view: View, position: Int): Boolean {
        // The list is captured when the long press starts, so the delete callback indexes the data
        // as it was then.
        val entity = adapter1.data
        // A day's heading is no search: it has nothing to delete.
        if (entity[position] !is RecordData) return false
        XPopup.Builder(context)
            .T(true)
            .popupPosition(PopupPosition.Top)
            .E(view)
            .asAttachList(
                arrayOf("删除"),
                intArrayOf(R.mipmap.ic_clear_24)
            ) { which, text -> onDeleteClick(entity, position, adapter1, which, text) }
            .show()
        // Returning true marks the long press as handled.
        return true
    }
    
    private fun onItemClick(adapter1: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val entity = adapter1.data
        // A day's heading opens nothing; the rows under it are the searches.
        if (entity[position] !is RecordData) return
        if (type == "text") {
            // The search input is stored before the event is posted and the result screen is
            // started.
            AppFlavor.keyWords = (entity[position] as RecordData).text
            EventBus.getDefault().postSticky(MessageEvent(EventConstants.getInstance().netAnswerFragment, (entity[position] as RecordData).text))
            ActivityUtils.startActivity(SearchResultActivity::class.java)
        } else if (type == "img") {
            AppFlavor.setSearchBitmap(ImageUtils.getBitmap((entity[position] as RecordData).img))
            EventBus.getDefault().postSticky(MessageEvent(EventConstants.getInstance().netAnswerFragmentImg, null))
            ActivityUtils.startActivity(SearchResultActivity::class.java)
        }
    }
    
    private fun onDeleteClick(entity: List<*>, position: Int, adapter1: BaseQuickAdapter<*, *>, which: Int, text: String?) {
        if (type == "text") {
            deleteById((entity[position] as RecordData).id)
        } else if (type == "img") {
            deleteByIdAndImage((entity[position] as RecordData).id, (entity[position] as RecordData).img)
        }
        // Both branches reload every row of this type from the database, so the list matches the
        // stored rows whichever row was removed.
        if (position == adapter1.data.size - 1) {
            loadRecords()
            adapter1.notifyDataSetChanged()
        } else {
            loadRecords()
            adapter1.notifyDataSetChanged()
        }
    }
    
    private fun loadRecords() {
        val helper = DatabaseHelper.instance
        val db = helper.getWritableDatabase()
        // The type is passed as a bound argument rather than built into the SQL.
        val cursor = db.rawQuery("select * from search where type=?", arrayOf(type))
        val list: MutableList<RecordBean> = java.util.ArrayList<RecordBean>()
        val list1: MutableList<RecordData> = java.util.ArrayList<RecordData>()
        val list2: MutableList<RecordData> = java.util.ArrayList<RecordData>()
        val list3: MutableList<RecordData> = java.util.ArrayList<RecordData>()
        // 按今天、一天内、以往分组
        if (cursor.moveToFirst()) {
            do {
                val time = cursor.getString(cursor.getColumnIndex("time"))
                // Each row lands in exactly one group: the first test that passes wins, so rows
                // failing isToday but under 24 hours old go to the second group.
                if (TimeUtils.isToday(time.toLong())) {
                    list1.add(RecordData(cursor.getInt(cursor.getColumnIndex("id")),
                            cursor.getString(cursor.getColumnIndex("type")),
                            cursor.getString(cursor.getColumnIndex("text")),
                            cursor.getString(cursor.getColumnIndex("img")),
                            cursor.getString(cursor.getColumnIndex("time"))))
                } else if (isWithinDay(time.toLong())) {
                    list2.add(RecordData(cursor.getInt(cursor.getColumnIndex("id")),
                            cursor.getString(cursor.getColumnIndex("type")),
                            cursor.getString(cursor.getColumnIndex("text")),
                            cursor.getString(cursor.getColumnIndex("img")),
                            cursor.getString(cursor.getColumnIndex("time"))))
                } else {
                    list3.add(RecordData(cursor.getInt(cursor.getColumnIndex("id")),
                            cursor.getString(cursor.getColumnIndex("type")),
                            cursor.getString(cursor.getColumnIndex("text")),
                            cursor.getString(cursor.getColumnIndex("img")),
                            cursor.getString(cursor.getColumnIndex("time"))))
                }
            } while (cursor.moveToNext())
        }
        cursor.close()
        // Groups are added only when non-empty, always in the order 今天, 昨天, 以往.
        if (list1.size != 0) {
            list.add(RecordBean("今天", list1.toList()))
        }
        if (list2.size != 0) {
            list.add(RecordBean("昨天", list2.toList()))
        }
        if (list3.size != 0) {
            list.add(RecordBean("以往", list3.toList()))
        }
        // With no rows the adapter keeps its old data; only the empty view is shown.
        if (list.size == 0) {
            view?.findViewById<RelativeLayout>(R.id.empty)?.visibility = View.VISIBLE
            view?.findViewById<RecyclerView>(R.id.rvRecord)?.visibility = View.GONE
        } else {
            view?.findViewById<RelativeLayout>(R.id.empty)?.visibility = View.GONE
            view?.findViewById<RecyclerView>(R.id.rvRecord)?.visibility = View.VISIBLE
            adapter.setList(list)
        }
    }
    
    private fun isWithinDay(time: Long): Boolean {
        // 86400000 ms is 24 × 60 × 60 × 1000. A record 23 hours old passes and one 25 hours old
        // does not; a time later than now gives a negative difference and passes too.
        return TimeUtils.getNowMills() - time < 86400000L
    }
    
    private fun deleteById(id: Int) {
        val helper = DatabaseHelper.instance
        val db = helper.getWritableDatabase()
        // The id is an Int, so the interpolated clause holds only digits.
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
        // The row is deleted before its image file.
        FileUtils.delete(image)
    }
    
    companion object {
        /**
         * This is the only place the "type" argument is set, which initView requires.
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
