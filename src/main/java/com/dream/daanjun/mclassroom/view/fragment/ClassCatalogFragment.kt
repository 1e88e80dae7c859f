/*
 * Shows a course's catalog as a paged list and relays catalog data to the player through EventBus
 * PlayerEvents. Nothing is fetched until a PlayerEvent of type 10 carrying a ParticularsBean
 * reaches onReceiveMsg. initCatalog then requests page one and wires the adapter's load-more
 * footer, whose listener calls loadNextPage for each further page. Every request goes through
 * requestCatalog, which sends the shared page counter with a page size of 10 and hands results to
 * handleCatalogResult. There the first page replaces the adapter data and later pages are
 * appended. Types 304 and 2 change the selection and subscription state of rows already shown.
 */
package com.dream.daanjun.mclassroom.view.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cc.seldatec.playerui.event.PlayerEvent

import com.blankj.utilcode.util.LogUtils
import com.dream.daanjun.R
import com.dream.daanjun.classroom.ClassroomApi
import com.dream.daanjun.config.base.BaseFragment
import com.dream.daanjun.config.callback.ProgressCallback
import com.dream.daanjun.config.helper.AppFlavor
import com.dream.daanjun.config.other.MessageEvent
import com.dream.daanjun.config.widget.LoadMoreFooter
import com.dream.daanjun.mclassroom.model.bean.CatalogListBean
import com.dream.daanjun.mclassroom.model.bean.ParticularsBean
import com.dream.daanjun.mclassroom.view.adapter.ClassCatalogAdapter
import com.umeng.analytics.MobclickAgent

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ClassCatalogFragment : BaseFragment() {


    /**
     * One adapter serves the fragment's whole life: loadData attaches it, and handleCatalogResult
     * and onReceiveMsg feed it.
     */
    private val catalogAdapter = ClassCatalogAdapter()
    /**
     * The lazy delegate keeps its first lookup, so it must first be read after the fragment's view
     * exists; a read while view is null would keep null, and every later rcCatalog?.run would then
     * do nothing.
     */
    private val rcCatalog: RecyclerView? by lazy { view?.findViewById<RecyclerView>(R.id.rcCatalog) }

    override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.fragment_class_catalog, container, false)

    override fun initView() {

    }

    override fun loadData() {
        MobclickAgent.onEvent(activity, "Course_detail_catalog")
        // With no view, rcCatalog is null and the list gets neither a layout manager nor an
        // adapter.
        rcCatalog?.run {
            layoutManager = LinearLayoutManager(this@ClassCatalogFragment.context)
            adapter = catalogAdapter
        }
    }

    /**
     * One-based page number shared by every request; only loadNextPage advances it, and a later
     * page that fails steps it back, so that the footer's retry asks for that page again.
     */
    private var page = 1
    /**
     * Reads the four request fields from the course detail, fires the first page, then enables
     * load-more; the listener holds this bean, so later pages reuse the same courseId,
     * subscriptionStatus, isFree and sign.
     */
    private fun initCatalog(bean: ParticularsBean) {
        val courseId = bean.data.courseId
        val subscriptionStatus = bean.data.subscriptionStatus
        val isFree = bean.data.isFree
        val sign: String = bean.data.sign

        requestCatalog(true, courseId, subscriptionStatus, isFree, sign)
        catalogAdapter.apply {

            loadMoreModule
            loadMoreModule.run {
                loadMoreView = LoadMoreFooter()

                isEnableLoadMore = true

                setOnLoadMoreListener {
                    loadNextPage(bean)
                }
            }
        }
    }

    private fun requestCatalog(
        isFirst: Boolean,
        courseId: String,
        subscriptionStatus: Int,
        isFree: Int,
        sign: String
    ) {
        // The two arguments after sign are the current page and a page size of 10.
        ClassroomApi.getCatalogList(
            "${logTag}获取课程目录：",
            courseId,
            subscriptionStatus,
            isFree,
            sign,
            page,
            10,
            object : ProgressCallback<CatalogListBean> {
                override fun onStart() {
                }

                override fun onResult(bean: CatalogListBean?) {
                    // The result is asserted non-null, so a null bean throws NullPointerException
                    // here instead of reaching onError.
                    handleCatalogResult(isFirst, bean!!)
                }

                override fun onError(message: String?) {
                    LogUtils.d(message)
                    if (!isFirst) { page--; catalogAdapter.loadMoreModule.loadMoreFail() }
                }

                override fun onFailure(code: String?, error: String?) {
                    LogUtils.d(code, error)
                    if (!isFirst) { page--; catalogAdapter.loadMoreModule.loadMoreFail() }
                }

                override fun onFinish() {
                    if (!isFirst) { page--; catalogAdapter.loadMoreModule.loadMoreFail() }
                }

                override fun onCancel() {
                }
            })
    }

    private fun handleCatalogResult(isFirst: Boolean, bean: CatalogListBean) {
        // The first item is posted sticky, so subscribers that register later still receive it.
        // A catalog with no items yet posts none.
        if (isFirst) {
            // 发送首个目录项及全部目录
            if (bean.data.catalog.isNotEmpty()) EventBus.getDefault().postSticky(PlayerEvent(4, bean.data.catalog[0]))
            // Every first-page result, even one with an empty catalog, is posted non-sticky with
            // the whole bean as a type 303 event.
            EventBus.getDefault().post(PlayerEvent(303, bean))
            catalogAdapter.setNewData(bean.data.catalog)
            // A catalog with only one page ends load-more at once, so the footer never asks for
            // page 2.
            if (!bean.data.hasNextPage) {
                catalogAdapter.loadMoreModule.loadMoreEnd()
            }
        } else {
            // Later pages are appended; the footer then either shows its end state or is released
            // for the next scroll.
            catalogAdapter.addData(bean.data.catalog)
            if (!bean.data.hasNextPage) {
                catalogAdapter.loadMoreModule.loadMoreEnd()
            } else {
                catalogAdapter.loadMoreModule.loadMoreComplete()
            }
            catalogAdapter.notifyDataSetChanged()
        }
    }

    private fun loadNextPage(bean: ParticularsBean) {
        // Example: after page 1 the footer triggers this and page becomes 2; if that request fails
        // the callback steps it back to 1, and the footer retry comes here again and asks for page
        // 2.
        page++
        val courseId = bean.data.courseId
        val subscriptionStatus = bean.data.subscriptionStatus
        val isFree = bean.data.isFree
        val sign: String = bean.data.sign

        requestCatalog(false, courseId, subscriptionStatus, isFree, sign)
    }

    override fun initListener() {
    }

    override fun requestData() {
    }

    override fun consumePendingEvent(it: String?): Boolean = false

    override fun onNetworkUnavailable() {

    }

    override fun handleIntent(intent: Intent?) {
    }

    override fun handleMessageEvent(event: MessageEvent?) {
    }

    override fun onInvisible() {

    }

    /**
     * Because sticky is true, a matching sticky PlayerEvent posted before this subscriber
     * registers is also delivered on registration, always on the main thread.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onReceiveMsg(message: PlayerEvent) {
        LogUtils.d(logTag + "收到EventMessage")
        when (message.type) {
            // 课程详情
            10 -> {
                // The cast throws ClassCastException if a type 10 event carries any other payload.
                val bean = message.payload as ParticularsBean
                initCatalog(bean)
            }
            304 -> {
                LogUtils.d("PLAY_USING")
                // Marks position 0 in the adapter and then redraws every row.
                catalogAdapter.updateSelectedPosition(0)
                catalogAdapter.notifyDataSetChanged()
            }
            // 更新全部目录的订阅状态
            2 -> {
                // Only rows already loaded are changed; pages fetched afterwards keep whatever
                // status their response holds.
                catalogAdapter.data.forEach {
                    it.subscriptionStatus = 2
                }
                catalogAdapter.notifyDataSetChanged()
                AppFlavor.setState(0)
            }
        }
    }

}
