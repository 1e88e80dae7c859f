/*
 * Shows a list of book items for one category id, or, when the id is "-1", a list of recently
 * opened items kept in DatabaseHelper. newInstance stores the id in the arguments. initView reads
 * it, wires the adapter and replays any sticky MessageEvent. loadData then either fills the list
 * from the database at once, or asks HomeApi for 15-item pages through CertificateLoadCallback,
 * which receives this fragment. Tapping an item records it and posts a sticky addCateRecord event,
 * which onReceiveMsg uses to reload the list when this instance holds "-1".
 */
package com.dream.daanjun.mhome.view.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.LogUtils
import com.dream.daanjun.R
import com.dream.daanjun.config.AppConfig
import com.dream.daanjun.config.EventConstants
import com.dream.daanjun.config.base.BaseFragment
import com.dream.daanjun.config.common.BrowserActivity
import com.dream.daanjun.config.database.manager.DatabaseHelper
import com.dream.daanjun.config.helper.AppFlavor
import com.dream.daanjun.config.helper.StringUtils
import com.dream.daanjun.config.helper.click.ClickUtils2
import com.dream.daanjun.config.other.MessageEvent
import com.dream.daanjun.config.widget.LoadMoreFooter
import com.dream.daanjun.api3.HomeApi
import com.dream.daanjun.mbookrack.view.activity.BookDetailNewActivity
import com.dream.daanjun.mhome.model.bean.HomeBookshelfItem
import com.dream.daanjun.mhome.view.adapter.HomeCollectPaperAdapter
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.enums.PopupPosition
import com.alrevio.applibrary.errorhintView.ErrorHintView
import com.umeng.analytics.MobclickAgent
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class CertificateFragment:BaseFragment() {
    /**
     * lazy keeps its first result, so a read before the view exists caches null for the fragment's
     * lifetime.
     */
    private val recyclerView:RecyclerView?by lazy {
        view?.findViewById(cc.seldatec.playerui.R.id.recyclerView)
    }

    /**
     * Internal so CertificateLoadCallback can fill it and drive its load-more state.
     */
    internal val adapter = HomeCollectPaperAdapter()


    /**
     * "-1" selects the local recent-records branch. initView overwrites it with the "cateId"
     * argument.
     */
    private var cateId = "-1"

    /**
     * One-based page number, sent to HomeApi as text. loadNextPage raises it before each request,
     * so the first scroll asks for page 2.
     */
    internal var page = 1

    companion object{
        /**
         * The id travels in the arguments Bundle under "cateId", where initView reads it back.
         */
        fun newInstance(cateId:String):CertificateFragment {
            val args = Bundle()
            args.putString("cateId",cateId)
            val fragment=CertificateFragment()
            fragment.arguments=args
            return fragment
        }
    }


    override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_certificate, container, false)
    }

    override fun onNetworkUnavailable() {
    }

    override fun requestData() {
    }

    override fun onInvisible() {
    }

    override fun consumePendingEvent(actionModel: String?): Boolean {
        return false
    }

    override fun handleMessageEvent(event: MessageEvent?) {

    }

    override fun loadData() {
        AppFlavor.setPageCode("kjkz")
        // Always takes the first-load path with isRefresh false.
        loadData(cateId, true, false)
    }

    override fun initListener() {

    }

    override fun initView() {
        val bundle = arguments
        // Throws if the fragment was built without arguments. A missing key becomes the text
        // "null" through toString, not "-1".
        cateId = bundle!!.getString("cateId").toString()
        initAdapter()
        // A sticky event delivered at registration came before the view and cateId: it is taken now.
        org.greenrobot.eventbus.EventBus.getDefault().getStickyEvent(MessageEvent::class.java)?.let { onReceiveMsg(it) }
    }

    override fun handleIntent(intent: Intent?) {

    }

    private fun initAdapter() {
        recyclerView?.adapter = adapter
        // With auto load-more on, the listener below fires as the footer scrolls into view.
        adapter.loadMoreModule.loadMoreView = LoadMoreFooter()
        adapter.loadMoreModule.isAutoLoadMore = true
        adapter.loadMoreModule.setOnLoadMoreListener {
            loadNextPage()
        }
        /**
         * 子项点击事件
         */
        adapter.setOnItemClickListener { _, view, position ->
            // 禁止快速点击
            if (ClickUtils2.isFastClick(view.id)) {
                // A rejected fast click skips both the record saving and the navigation.
                return@setOnItemClickListener
            }
            //保存到最近打开
            DatabaseHelper.addRecord("0",adapter.data[position])
            // Posted sticky, so a subscriber that registers later still receives it and reloads
            // the recent list.
            org.greenrobot.eventbus.EventBus.getDefault().postSticky(MessageEvent(EventConstants.getInstance().addCateRecord))
            val books = adapter.data
            //根据target来跳转
            if (AppConfig.getInstance().bookDetailRoute == books[position].target) {
                // For example, "x?id=42" splits into two parts and opens the book "42". A value
                // holding "id=" twice gives three parts and opens nothing.
                val value = books[position].value
                if (!StringUtils.isEmpty(value) && value.contains("id=")) {
                    val ids = value.split("id=".toRegex()).toTypedArray()
                    if (ids.size == 2) {
                        if (!StringUtils.isEmpty(ids[1])) {
                            val data = Bundle()
                            data.putString("bookId", ids[1])
                            data.putString("bookType","${books[position].bookType}")
                            ActivityUtils.startActivity(data, BookDetailNewActivity::class.java)
                        }
                    }
                }
            } else if (AppConfig.getInstance().h5Route == books[position].target) {
                // Logged-out users are sent to checkUserLogin, and the page does not open.
                if (!AppConfig.getInstance().isLoggedIn) {
                    // 检测登陆
                    checkUserLogin()
                    return@setOnItemClickListener
                }
                val bundle = Bundle()
                // The value is expected to carry a query string already, since uid, token and
                // userResource are joined with "&".
                bundle.putString("title", "书籍主页")
                bundle.putString(
                    "url", books[position].value + "&uid=" + AppConfig.getInstance()
                        .settings.uid + "&usertoken=" + AppConfig.getInstance().settings.userToken + "&userResource=2"
                )
                launchActivityWithBundle(BrowserActivity::class.java, bundle)
            }
        }
    }

    private fun loadNextPage() {
        // The page is raised before the request is sent.
        page++
        loadData(cateId, false, false)
    }

    private fun loadData(cateId: String, isFirst: Boolean, isRefresh: Boolean) {
        if (cateId == "-1") {
            // The local branch reads every record of category "0" at once, so no paging follows.
            MobclickAgent.onEvent(context, "Recently", "考级考证")
            val books = DatabaseHelper.getRecords("0")
            adapter.setList(books)
            // Ends load-more, because the whole record set is already in the adapter.
            adapter.loadMoreModule.loadMoreEnd(true)
            if (adapter.data.isEmpty()) {
                // The empty view and the ErrorHintView are driven separately. Here only a
                // non-empty list resets the hint.
                view!!.findViewById<View>(R.id.empty).visibility = View.VISIBLE
            } else {
                view!!.findViewById<View>(R.id.empty).visibility = View.GONE
                updateErrorView(AppConfig.getInstance().ET_NORMAL)
            }
            // Installed on each local load. The popup deletes the record from the database and the
            // adapter. When the last one goes, the empty hint is shown.
            adapter.setOnItemLongClickListener { _, view, position ->
                XPopup.Builder(context)
                    .T(true)
                    .popupPosition(PopupPosition.Top)
                    .atView(view)
                    .asAttachList(
                        arrayOf("删除"), intArrayOf(
                            R.mipmap.ic_clear_24
                        ),
                    ) { _: Int, _: String? ->
                        DatabaseHelper.deleteRecord(adapter.data[position])
                        adapter.removeAt(position)
                        if (adapter.data.size == 0) {
                            updateErrorView(AppConfig.getInstance().ET_EMPTY)
                        }
                    }
                    .show()
                true
            }
        } else {
            // Remote branch: cateId, the page number as text and a size of 15. The callback
            // receives isFirst and isRefresh to decide how to apply the results.
            HomeApi.searchCetComputers(
                logTag + "四六级计算机搜索",
                "",
                cateId,
                page.toString(),
                "15",
                CertificateLoadCallback(isFirst, this, isRefresh)
            )
        }
    }

    /**
     * Returns early when there is no view. Otherwise it hides the hint first and then shows one
     * state. An unmatched state leaves the hint hidden.
     */
    internal fun updateErrorView(state: Int) {

        val ehv = view?.findViewById<ErrorHintView>(R.id.ehv) ?: return
        ehv.visibility = View.GONE
        if (state == AppConfig.getInstance().ET_NORMAL) {
            ehv.stopAndHide()
        } else if (state == AppConfig.getInstance().ET_WIFI_FAILURE) {
            ehv.stopAndHide()
            ehv.showWifiFailure { }
        } else if (state == AppConfig.getInstance().ET_LOAD_FAILURE) {
            ehv.stopAndHide()
            // Retry reruns the first-load path through loadData().
            ehv.showLoadFailure { loadData() }
        } else if (state == AppConfig.getInstance().ET_EMPTY) {
            ehv.stopAndHide()
            ehv.showNoOrderMessage({ }, "最近打开为空")
        } else if (state == AppConfig.getInstance().ET_LOADING_DEFAULT) {
            // Unlike the other states, loading does not call stopAndHide first.
            ehv.showLoadingDefault()
        }
    }
    /**
     * Sticky delivery can arrive at registration, before the view exists. The view check drops
     * that call, and initView replays the event.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onReceiveMsg(event: MessageEvent){
        if (view == null) return
        LogUtils.d(logTag+"收到EventMessage")
        // Only addCateRecord reloads, and only in the recent-records instance.
        if(event.msgId == EventConstants.getInstance().addCateRecord){
            if (cateId == "-1"){
                loadData(cateId, true, false)
            }
        }
    }
}
