/*
 * Shows the signed-in user's collected papers in a vertical list and opens one on tap, either as a
 * book detail screen or as a web page in the browser screen. The list is filled by loadPapers,
 * which loadData calls and which the home refresh, collect, sign-in and sign-out events call
 * again, so the list follows the user's state. When signed out, loadPapers clears the list so the
 * empty view shows; otherwise one bookshelf request replaces the list with the reply.
 */
package com.dream.daanjun.mhome.view.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ViewUtils
import com.dream.daanjun.R
import com.dream.daanjun.api3.HomeApi
import com.dream.daanjun.config.AppConfig
import com.dream.daanjun.config.EventConstants
import com.dream.daanjun.config.base.BaseFragment
import com.dream.daanjun.config.callback.ProgressCallback
import com.dream.daanjun.config.common.BrowserActivity
import com.dream.daanjun.config.helper.StringUtils
import com.dream.daanjun.config.other.MessageEvent
import com.dream.daanjun.mbookrack.view.activity.BookDetailNewActivity
import com.dream.daanjun.mhome.model.bean.BookshelfBean
import com.dream.daanjun.mhome.view.activity.NewSearchActivity
import com.dream.daanjun.mhome.view.adapter.HomeCollectPaperAdapter
import com.dream.daanjun.mhome.view.adapter.GridSpacingItemDecoration
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The home page's 试卷资料 tab: the papers the user collected (bookshelf type 1), opened like the
 * books of the 教材答案 tab. Signed out, or with nothing collected, it shows the empty view, whose
 * tap opens the search.
 */
class ClassPaperFragment : BaseFragment() {

    /**
     * A single adapter lives as long as the fragment; loadPapers replaces its data, and the click
     * listener reads that data by position.
     */
    private val paperAdapter = HomeCollectPaperAdapter()

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_class_answer, container, false)
    }

    override fun initView() {
        val list = view!!.findViewById<RecyclerView>(R.id.book_list)
        list.layoutManager = LinearLayoutManager(context)
        // With a LinearLayoutManager the decoration falls back to one span, so column is always 0:
        // left, right and bottom each get the full 12 dp gap, e.g. 36 px at density 3.
        list.addItemDecoration(GridSpacingItemDecoration())
        list.adapter = paperAdapter
        paperAdapter.setEmptyView(ViewUtils.layoutId2View(R.layout.empty_no_data_view).apply {
            setOnClickListener { ActivityUtils.startActivity(NewSearchActivity::class.java) }
        })
        paperAdapter.setOnItemClickListener { _, _, position ->
            val paper = paperAdapter.data[position]
            // The item's target is matched against the two routes; an item matching neither does
            // nothing on tap.
            if (AppConfig.instance.bookDetailRoute == paper.target) {
                // A value like "...?id=42" splits into two parts and opens book 42; a value with
                // no "id=", or with more than one (an "id=" inside "uid=" also counts), opens
                // nothing.
                val ids = paper.value.split("id=")
                if (ids.size == 2 && !StringUtils.isEmpty(ids[1])) {
                    val bundle = Bundle()
                    bundle.putString("bookId", ids[1])
                    bundle.putString("bookType", paper.bookType.toString())
                    ActivityUtils.startActivity(bundle, BookDetailNewActivity::class.java)
                }
            } else if (AppConfig.instance.h5Route == paper.target) {
                // Web pages need the user's uid and token in their address, so a signed-out tap
                // goes to sign-in instead.
                if (!AppConfig.instance.isLoggedIn) {
                    checkUserLogin()
                    return@setOnItemClickListener
                }
                val bundle = Bundle()
                bundle.putString("title", "书籍主页")
                // The current uid, token and userResource=2 are joined to the item's value with
                // "&" as extra parameters.
                bundle.putString("url", paper.value + "&uid=" + AppConfig.instance.settings.uid +
                        "&usertoken=" + AppConfig.instance.settings.userToken + "&userResource=2")
                launchActivityWithBundle(BrowserActivity::class.java, bundle)
            }
        }
    }

    override fun loadData() {
        loadPapers()
    }

    private fun loadPapers() {
        if (!AppConfig.instance.isLoggedIn) {
            // Null empties the list, and the adapter's empty view then shows.
            paperAdapter.setList(null)
            return
        }
        // Only onResult acts: a failed request leaves the list as it was, and a reply without data
        // clears it.
        HomeApi.getBookshelf("${logTag}获取收藏(试卷资料)", 1, 1, 100, object : ProgressCallback<BookshelfBean> {
            override fun onResult(bean: BookshelfBean?) {
                paperAdapter.setList(bean?.data?.collections)
            }

            override fun onCancel() {}
            override fun onStart() {}
            override fun onFinish() {}
            override fun onError(msg: String) {}
            override fun onFailure(code: String, msg: String) {}
        })
    }

    /**
     * Being sticky, the last such event posted before the fragment subscribed is delivered as
     * well; MAIN keeps the adapter updates on the UI thread.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onReceiveMsg(message: MessageEvent) {
        when (message.msgId) {
            EventConstants.instance.homeRefresh, EventConstants.instance.homeDocCollect,
            EventConstants.instance.loginSuccessEvent, EventConstants.instance.escLoginEvent -> loadPapers()
        }
    }

    override fun handleMessageEvent(messageEvent: MessageEvent?) {}
    override fun handleIntent(intent: Intent?) {}
    override fun onNetworkUnavailable() {}
    override fun initListener() {}
    override fun requestData() {}
    override fun consumePendingEvent(prefixedMessageId: String?): Boolean = false
    override fun onInvisible() {}

    companion object {
        fun newInstance(): ClassPaperFragment = ClassPaperFragment()
    }
}
