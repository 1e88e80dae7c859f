/*
 * Shows the courses of one course type in a two-column grid, with a footer that loads further
 * pages. newInstance stores typeId and typeTitle as arguments, and loadData reads them back.
 * loadData wires the RecyclerView, requests page 1 through fetchCourses and turns on the adapter's
 * load-more module, whose listener calls loadMore for later pages. fetchCourses sends each result
 * to showData, which replaces the list on the first load and appends on later loads. The page
 * field is shared: loadMore raises it before each request, and the failure callbacks lower it
 * again.
 */
package com.dream.daanjun.mclassroom.view.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.LogUtils
import com.dream.daanjun.R
import com.dream.daanjun.classroom.ClassroomApi
import com.dream.daanjun.config.base.BaseFragment
import com.dream.daanjun.config.callback.ProgressCallback
import com.dream.daanjun.config.other.MessageEvent
import com.dream.daanjun.config.widget.LoadMoreFooter
import com.dream.daanjun.config.widget.ItemOffsetDecoration
import com.dream.daanjun.mclassroom.model.bean.QueryTypeBean
import com.dream.daanjun.mclassroom.view.adapter.ClassContentTwoAdapter
import com.umeng.analytics.MobclickAgent
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ClassSubjectFragment : BaseFragment() {
    private val adapter: ClassContentTwoAdapter = ClassContentTwoAdapter()

    /**
     * lazy keeps the first result, including null, so this must first be read after the view
     * exists, as happens in loadData.
     */
    private val recyclerView: RecyclerView? by lazy {
        view?.findViewById<RecyclerView>(R.id.recyclerViewClass)
    }
    /**
     * Page number of the latest request; it starts at 1 for the first fetch.
     */
    private var page = 1

    private fun loadMore(typeId: Int, typeTitle: String) {
        // Pre-increment: loadData already fetched page 1, so the first load-more asks for page 2.
        // A page that fails steps it back, so that the footer's retry asks for that page again.
        fetchCourses(false, typeId, typeTitle, ++page)
    }

    /**
     * isFirst decides whether showData replaces or appends. It also limits the page step-back and
     * loadMoreFail to load-more requests, so a failed first load leaves page at 1.
     */
    private fun fetchCourses(isFirst: Boolean, typeId: Int, typeTitle: String, page: Int) {
        // Logs an analytics event tagged with typeTitle on every fetch, including each load-more
        // page.
        MobclickAgent.onEvent(context, "Course_classification", typeTitle)
        ClassroomApi.getClassTypeList(logTag + "课堂内容：", typeId, page, 8,
            object : ProgressCallback<QueryTypeBean> {
                override fun onResult(data: QueryTypeBean) {
                    LogUtils.d(data)
                    showData(isFirst, data)
                }

                override fun onStart() {
                }

                override fun onFinish() {
                    if (!isFirst) { this@ClassSubjectFragment.page--; adapter.loadMoreModule.loadMoreFail() }
                }

                override fun onCancel() {}
                override fun onError(message: String?) {
                    LogUtils.d(message)
                    if (!isFirst) { this@ClassSubjectFragment.page--; adapter.loadMoreModule.loadMoreFail() }
                }

                override fun onFailure(code: String?, message: String?) {
                    LogUtils.d(code, message)
                    if (!isFirst) { this@ClassSubjectFragment.page--; adapter.loadMoreModule.loadMoreFail() }
                }
            })
    }

    /**
     * On later pages, loadMoreComplete lets the footer trigger the next request, and loadMoreEnd
     * stops it. For example, page 1 with hasNextPage true fills the list and keeps loading
     * enabled; if page 2 then reports false, its items are appended and loading ends.
     */
    private fun showData(isFirst: Boolean, bean: QueryTypeBean) {
        LogUtils.d(bean)
        if (isFirst) {
            adapter.setList(bean.getData().getCourseInfo())
            if (!bean.getData().getHasNextPage()) {
                adapter.loadMoreModule.loadMoreEnd()
            }
        } else {
            adapter.addData(bean.getData().getCourseInfo())
            if (!bean.getData().getHasNextPage()) {
                adapter.loadMoreModule.loadMoreEnd()
            } else {
                adapter.loadMoreModule.loadMoreComplete()
            }
            adapter.notifyDataSetChanged()
        }
    }

    val gridLayoutManager = GridLayoutManager(context, 2)
    override fun onNetworkUnavailable() {

    }

    override fun onInvisible() {

    }

    override fun initListener() {

    }

    override fun loadData() {
        val args = arguments
        // Bundle.getInt gives 0 for a missing key, while the !! checks throw if arguments or
        // typeTitle are absent; newInstance supplies both values.
        val typeId = args!!.getInt("typeId")
        val typeTitle = args!!.getString("typeTitle")!!

        val decoration = ItemOffsetDecoration(context, R.dimen.dp_5)
        recyclerView?.addItemDecoration(decoration)
        recyclerView?.setLayoutManager(gridLayoutManager)
        recyclerView?.setAdapter(adapter)
        fetchCourses(true, typeId, typeTitle, page)
        adapter.loadMoreModule
        adapter.loadMoreModule.loadMoreView = LoadMoreFooter()
        adapter.loadMoreModule.isEnableLoadMore = true
        // The lambda captures typeId and typeTitle, so every later page asks for the same type as
        // the first fetch.
        adapter.loadMoreModule.setOnLoadMoreListener { loadMore(typeId, typeTitle) }
    }

    override fun requestData() {}
    override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_class_subject, container, false)
    }

    override fun initView() {
    }

    override fun handleIntent(intent: Intent?) {

    }

    override fun consumePendingEvent(actionModel: String?): Boolean {
        return false

    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onReceiveMsg(event: MessageEvent) {
        val msgId = event.msgId
    }

    override fun handleMessageEvent(messageEvent: MessageEvent?) {

    }

    companion object {
        /**
         * Puts both values under the keys loadData reads, so create the fragment here rather than
         * with the bare constructor.
         */
        fun newInstance(typeId: Int, typeTitle: String): ClassSubjectFragment {
            val args = Bundle()
            args.putInt("typeId", typeId)
            args.putString("typeTitle", typeTitle)
            val fragment = ClassSubjectFragment()
            fragment.setArguments(args)
            return fragment
        }
    }
}
