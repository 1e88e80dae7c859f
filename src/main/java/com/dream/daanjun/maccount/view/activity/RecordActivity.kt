/*
 * Shows the user's browsing history from UserDataManager.getBrowsingHistory, ten books per
 * request, with load-more on FootAdapter and a separate empty view. loadPage is the only request
 * path: page 1 replaces the list and later pages append. The page field records the last page that
 * arrived, so the load-more listener asks for the one after it. Tapping a row passes its bookId in
 * a Bundle to BookDetailNewActivity.
 */
package com.dream.daanjun.maccount.view.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ActivityUtils
import com.dream.daanjun.R
import com.dream.daanjun.config.base.BaseActivity
import com.dream.daanjun.config.callback.RequestCallback
import com.dream.daanjun.config.other.MessageEvent
import com.dream.daanjun.maccount.model.bean.MyFootBean
import com.dream.daanjun.maccount.view.adapter.FootAdapter
import com.dream.daanjun.mbookrack.view.activity.BookDetailNewActivity
import com.dream.daanjun.network.UserDataManager

/**
 * The browsing records (浏览记录): the books the signed-in user opened, the latest first, pages of
 * 10 loaded as the list scrolls to its end. A book opens its detail screen.
 */
class RecordActivity : BaseActivity() {

    private val footAdapter = FootAdapter()
    /**
     * The last page received. A failure leaves it unchanged, so a retried load-more asks for the
     * same page again.
     */
    private var page = 1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_record)
        initStatusBarAndTitle("浏览记录", true, true)
        initView()
    }

    override fun initView() {
        findViewById<RecyclerView>(R.id.recyclerView).apply {
            layoutManager = LinearLayoutManager(this@RecordActivity)
            adapter = footAdapter
        }
        footAdapter.loadMoreModule.setOnLoadMoreListener { loadPage(page + 1) }
        footAdapter.setOnItemClickListener { _, _, position ->
            val bundle = Bundle()
            bundle.putString("bookId", footAdapter.data[position].bookId)
            ActivityUtils.startActivity(bundle, BookDetailNewActivity::class.java)
        }
        checkNetwork()
    }

    override fun initData() {
        loadPage(1)
    }

    private fun loadPage(number: Int) {
        // The page number and size are sent as strings. The size 10 here must match the
        // end-of-list check below.
        UserDataManager.getInstance().getBrowsingHistory("${logTag}浏览记录", "", number.toString(), "10",
            object : RequestCallback<MyFootBean> {
                override fun onSuccess(entity: MyFootBean?) {
                    page = number
                    // A null reply counts as an empty page.
                    val books = entity?.data ?: emptyList()
                    if (number == 1) footAdapter.setList(books) else footAdapter.addData(books)
                    // Fewer than 10 books means there is no further page: a third page of 4 books
                    // ends paging, while a full page of 10 keeps it on.
                    if (books.size < 10) footAdapter.loadMoreModule.loadMoreEnd() else footAdapter.loadMoreModule.loadMoreComplete()
                    // Checked against the whole list, so an empty later page after earlier books
                    // keeps the empty view hidden.
                    findViewById<View>(R.id.empty).visibility = if (footAdapter.data.isEmpty()) View.VISIBLE else View.GONE
                }

                // Both failure paths only set the footer to failed, even for page 1. Only
                // onFailure shows a message.
                override fun onFailure(errorCode: String?, errorMsg: String?) {
                    showToast(errorMsg ?: "")
                    footAdapter.loadMoreModule.loadMoreFail()
                }

                override fun onError(message: String?) {
                    footAdapter.loadMoreModule.loadMoreFail()
                }

                override fun onStart() {}
                override fun onComplete() {}
            })
    }

    /**
     * No offline state is shown on this screen.
     */
    override fun onNetworkUnavailable() {}

    override fun requestData() {
        initData()
    }

    override fun consumePendingEvent(prefixedMessageId: String?): Boolean = false

    override fun handleMessage(messageEvent: MessageEvent?) {}

    override fun onResult(data: Intent?) {}
}
