/*
 * Pages through the courses the user bought with ApiService.fetchMyClassList, ten per request,
 * into MyClassBuyAdapter with a load-more footer. loadData wires up the list and loads page 1;
 * later pages come from the load-more listener, which asks for the page after the last one
 * received. The reply's hasNextPage, not the row count, decides when paging ends. An EventBus
 * PlayerEvent of type 2 restarts the list from page 1.
 */
package com.dream.daanjun.maccount.view.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import cc.seldatec.playerui.event.PlayerEvent
import com.dream.daanjun.R
import com.dream.daanjun.api.ApiService
import com.dream.daanjun.config.base.BaseFragment
import com.dream.daanjun.config.callback.ProgressCallback
import com.dream.daanjun.config.other.MessageEvent
import com.dream.daanjun.config.widget.LoadMoreFooter
import com.dream.daanjun.maccount.model.bean.MyClassListBean
import com.dream.daanjun.maccount.view.adapter.MyClassBuyAdapter
import kotlinx.android.synthetic.main.layout_simple_list.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 已购课程 (MyClassActivity's first tab): the courses the user bought, ten a page; a row opens the
 * course. A paid order (PlayerEvent type 2) reloads the list from its first page.
 */
class ClassBuyListFragment : BaseFragment() {
    private val adapter = MyClassBuyAdapter()
    /**
     * The last page received. A failed load leaves it unchanged, so the retry asks for the same
     * next page.
     */
    private var page = 1

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.layout_simple_list, container, false)
    }

    override fun loadData() {
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = adapter
        adapter.loadMoreModule.run {
            loadMoreView = LoadMoreFooter()
            // Lets load-more fire even when the first page does not fill the screen.
            isEnableLoadMoreIfNotFullPage = true
            setOnLoadMoreListener { loadBuyList(page + 1) }
        }
        loadBuyList(1)
    }

    private fun loadBuyList(pageToLoad: Int) {
        ApiService.fetchMyClassList("${logTag}获取我的已购课程：", true, pageToLoad, 10,
            object : ProgressCallback<MyClassListBean> {
                override fun onResult(data: MyClassListBean?) {
                    // A missing body or course list counts as an empty page.
                    val courses = data?.data?.courseInfo.orEmpty()
                    page = pageToLoad
                    if (pageToLoad == 1) adapter.setList(courses) else adapter.addData(courses)
                    // The empty view follows the whole list, so it shows only when there are no
                    // courses at all.
                    empty.visibility = if (adapter.data.isEmpty()) View.VISIBLE else View.GONE
                    empty.findViewById<TextView>(R.id.emptyTitle).text = "您还没有购买课程哦"
                    // Paging continues only when hasNextPage is exactly true; a false, null or
                    // missing value ends it.
                    if (data?.data?.hasNextPage == true) adapter.loadMoreModule.loadMoreComplete()
                    else adapter.loadMoreModule.loadMoreEnd()
                }

                override fun onError(message: String?) {
                    showShortToast(message ?: "")
                    // A first-page failure only shows a toast; the footer is set to failed only
                    // for later pages.
                    if (pageToLoad > 1) adapter.loadMoreModule.loadMoreFail()
                }
                override fun onFailure(errCode: String?, errMsg: String?) {
                    showShortToast(errMsg ?: "")
                    if (pageToLoad > 1) adapter.loadMoreModule.loadMoreFail()
                }
                override fun onFinish() {
                    // onFinish is handled as a failure with the generic error toast.
                    showRequestErrorToast()
                    if (pageToLoad > 1) adapter.loadMoreModule.loadMoreFail()
                }
                override fun onCancel() {}
                override fun onStart() {}
            })
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPaid(event: PlayerEvent) {
        // Reloads from page 1 only for type 2, and only when firstLoadPending is false.
        if (event.type == 2 && !firstLoadPending) loadBuyList(1)
    }

    override fun handleIntent(intent: Intent?) {}
    override fun initView() {}
    override fun onNetworkUnavailable() {}
    override fun initListener() {}
    override fun requestData() {}
    override fun consumePendingEvent(pendingEventType: String?): Boolean = false
    override fun onInvisible() {}
    override fun handleMessageEvent(event: MessageEvent?) {}
}
