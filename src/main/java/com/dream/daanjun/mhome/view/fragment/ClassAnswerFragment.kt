/*
 * Shows the signed-in user's collected books as a three-column grid, loaded from
 * HomeApi.getBookshelf with a page size of 100 and reloaded whenever a sticky MessageEvent reports
 * a refresh, a new collection, a login or a logout. loadBookshelf writes into bookAdapter, and the
 * click and long-click listeners read back from the same adapter list. Whenever books are shown,
 * index 0 of that list holds a synthetic "add" item, so both listeners treat position 0 as the
 * search entry and positions from 1 up as real books. A long press opens CancelCollectDialog,
 * whose boolean result either removes the book, calling cancelCollect for non-record items, or
 * opens a share dialog for WeChat, WeChat circle or QQ.
 */
package com.dream.daanjun.mhome.view.fragment

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ViewUtils
import com.dream.daanjun.R
import com.dream.daanjun.book.request.BookRequestHelper
import com.dream.daanjun.config.AppConfig
import com.dream.daanjun.config.EventConstants
import com.dream.daanjun.config.base.BaseFragment
import com.dream.daanjun.config.callback.ProgressCallback
import com.dream.daanjun.config.common.BrowserActivity
import com.dream.daanjun.config.dialog.CancelCollectDialog
import com.dream.daanjun.config.dialog.ShareDialog
import com.dream.daanjun.config.helper.AnalyticsEvents
import com.dream.daanjun.config.helper.StringUtils
import com.dream.daanjun.config.other.MessageEvent
import com.dream.daanjun.api3.HomeApi
import com.dream.daanjun.mbookrack.view.activity.BookDetailNewActivity
import com.dream.daanjun.mhome.model.bean.BookshelfBean
import com.dream.daanjun.mhome.model.bean.HomeBookshelfItem
import com.dream.daanjun.mhome.view.activity.NewSearchActivity
import com.dream.daanjun.mhome.view.adapter.HomeCollectBookAdapter
import com.dream.daanjun.mhome.view.adapter.GridSpacingItemDecoration
import com.dream.daanjun.mstart.model.bean.BaseBean
import com.lxj.xpopup.XPopup
import com.tencent.tauth.IUiListener
import com.tencent.tauth.Tencent
import com.tencent.tauth.UiError
import com.umeng.analytics.MobclickAgent
import com.umeng.socialize.ShareAction
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage
import com.umeng.socialize.media.UMWeb
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ClassAnswerFragment : BaseFragment() {

    /**
     * Shared by loadBookshelf, onReceiveMsg and both listeners; after any non-empty load, its data
     * list starts with the "add" placeholder followed by the books.
     */
    private val bookAdapter = HomeCollectBookAdapter()
    /**
     * Page number sent to getBookshelf. Only the homeRefresh event resets it to 1, and nothing in
     * this class increments it.
     */
    private var currentPage = 1
    /**
     * Resolved lazily from the fragment's view, so it is null if read before the view exists;
     * initRecyclerView uses safe calls, which then do nothing.
     */
    private val bookList: RecyclerView? by lazy {
        view?.findViewById(R.id.book_list)
    }
    /**
     * Built once on first use and reused as the adapter's empty view for logout, for empty results
     * and for the logged-out case.
     */
    private val emptyView by lazy {
        createEmptyView()
    }
    /**
     * Three columns per row.
     */
    private val gridLayoutManager = GridLayoutManager(context, 3)

    override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_class_answer, container, false)
    }

    /**
     * Because the subscription is sticky, the latest MessageEvent already posted is also delivered
     * when this subscriber registers, so an event sent before the fragment existed still triggers
     * the matching branch.
     */
    @SuppressLint("NotifyDataSetChanged")
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onReceiveMsg(message: MessageEvent) {
        LogUtils.d("${logTag}收到EventMessage")
        val msgId = message.msgId
        // A refresh resets the page and goes through the isRefresh path, which replaces the list.
        // Collect and login events reload through the isFirst path.
        if (msgId == EventConstants.instance.homeRefresh) {
            currentPage = 1
            loadBookshelf(isFirst = false, isRefresh = true)
        } else if (msgId == EventConstants.instance.homeBookCollect) {
            loadBookshelf(true, false)
        } else if (msgId == EventConstants.instance.escLoginEvent) {
            // On logout, the backing list is cleared directly, so the whole adapter must be
            // notified for the grid and empty view to update.
            bookAdapter.setEmptyView(emptyView)
            bookAdapter.data.clear()
            bookAdapter.notifyDataSetChanged()
        } else if (msgId == EventConstants.instance.loginSuccessEvent) {
            loadBookshelf(true, false)
        }
    }

    /**
     * Left empty because this fragment handles its events in onReceiveMsg.
     */
    override fun handleMessageEvent(message: MessageEvent?) {}

    override fun initView() {
        initRecyclerView()
    }

    private fun initRecyclerView() {
        bookList?.layoutManager = gridLayoutManager
        bookList?.addItemDecoration(GridSpacingItemDecoration())
        bookList?.adapter = bookAdapter

        // Position 0 is the "add" placeholder, so it cannot be removed or shared.
        bookAdapter.setOnItemLongClickListener { _, _, position ->
            if (position != 0) {
                XPopup.Builder(activity).asCustom(
                    CancelCollectDialog(activity, bookAdapter.data[position]) {
                        // A true result removes the book from the shelf; false opens sharing for
                        // it.
                        if (it) {
                            // Items flagged isRecord are only dropped from the list; all others
                            // are also cancelled on the server with bookType "0".
                            if (!bookAdapter.data[position].isRecord) {
                                cancelCollect(
                                    "0",
                                    bookAdapter.data[position].id
                                )
                            }
                            // The item is removed locally right away, whatever the outcome of
                            // cancelCollect.
                            bookAdapter.removeAt(position)
                            // A size of 1 means only the placeholder is left. For example, [add,
                            // book] minus the book gives [add]; the placeholder is then removed
                            // too and the empty view shows.
                            if (bookAdapter.data.size == 1) {
                                bookAdapter.removeAt(0)
                                bookAdapter.setEmptyView(emptyView)
                            }
                        } else {
                            AnalyticsEvents.share(requireActivity(), "home")
                            // Captured here so its name, author and publisher fill every share
                            // target below.
                            val bean = bookAdapter.data[position]
                            // The dialog returns an Intent whose "action" extra picks the target.
                            // A null intent or an empty action shares nothing.
                            val shareDialog = ShareDialog(activity, null) { intent ->
                                if (intent == null || StringUtils.isEmpty(
                                        intent.getStringExtra(
                                            "action"
                                        )
                                    )
                                ) {
                                    return@ShareDialog
                                }

                                // "firend" is compared exactly as the dialog sends it. The card
                                // uses the app logo as a PNG thumbnail, the book name as its
                                // title, and author and publisher on two lines as its description.
                                if ("firend" == intent.getStringExtra("action")) {
                                    AnalyticsEvents.share(context, "firend")
                                    val web =
                                        UMWeb("https://a.app.qq.com/o/simple.jsp?pkgname=com.dream.daanjun")
                                    val thumb =
                                        UMImage(
                                            context,
                                            BitmapFactory.decodeResource(
                                                resources,
                                                R.mipmap.logo_share
                                            )
                                        )
                                    thumb.compressFormat = Bitmap.CompressFormat.PNG
                                    web.setThumb(thumb)
                                    web.setTitle(bean.name)
                                    web.description =
                                        bean.author + "\n" + bean.publisher
                                    ShareAction(context as Activity)
                                        .setPlatform(SHARE_MEDIA.WEIXIN)
                                        .withMedia(web)
                                        .share()
                                } else if ("circle" == intent.getStringExtra("action")) {
                                    // Builds the same card as the friend branch; only the platform
                                    // differs.
                                    AnalyticsEvents.share(context, "circle")
                                    val web =
                                        UMWeb("https://a.app.qq.com/o/simple.jsp?pkgname=com.dream.daanjun")
                                    val thumb =
                                        UMImage(
                                            context,
                                            BitmapFactory.decodeResource(
                                                resources,
                                                R.mipmap.logo_share
                                            )
                                        )
                                    thumb.compressFormat = Bitmap.CompressFormat.PNG
                                    web.setThumb(thumb)
                                    web.setTitle(bean.name)
                                    web.description =
                                        bean.author + "\n" + bean.publisher
                                    ShareAction(context as Activity)
                                        .setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                                        .withMedia(web)
                                        .share()
                                } else if ("qq" == intent.getStringExtra("action")) {
                                    // QQ sharing goes through the Tencent SDK with a Bundle
                                    // instead of ShareAction, but carries the same title, summary
                                    // and target link.
                                    AnalyticsEvents.share(requireActivity(), "qq")
                                    val params = Bundle()
                                    params.putInt("req_type", 1)
                                    params.putString(
                                        "targetUrl",
                                        "https://a.app.qq.com/o/simple.jsp?pkgname=com.dream.daanjun"
                                    )
                                    params.putString("title", bean.name)
                                    params.putString(
                                        "summary",
                                        bean.author + "\n" + bean.publisher
                                    )
                                    params.putString("appName", "大学答案君")
                                    params.putString(
                                        "imageUrl",
                                        "https://assets.example/share_icon.png"
                                    )
                                    Tencent.createInstance(
                                        "YOUR_QQ_APP_ID",
                                        activity
                                    ).shareToQQ(activity, params, object : IUiListener {
                                        // All four callbacks are empty, so the outcome of the QQ
                                        // share is never reported to the user.
                                        override fun onComplete(response: Any?) {}

                                        override fun onError(error: UiError?) {}

                                        override fun onCancel() {}

                                        override fun onWarning(code: Int) {}
                                    })
                                }
                            }
                            shareDialog.setCancelOptions(true, true).show()
                        }
                    }
                )
                    .show()
            }
            // Returning true consumes the long press.
            true
        }

        // Position 0 opens search. Every other position is routed by comparing the item's target
        // with the configured detail and H5 routes; any other target does nothing.
        bookAdapter.setOnItemClickListener { _, _, position ->
            // Position 0 holds the "add" entry that opens the search page
            if (position == 0) {
                MobclickAgent.onEvent(context, "Indexbook_null", "有")
                ActivityUtils.startActivity(NewSearchActivity::class.java)
            } else {
                val books = bookAdapter.data
                if (AppConfig.instance.bookDetailRoute == books[position].target) {
                    val value = books[position].value
                    if (!StringUtils.isEmpty(value) && value.contains("id=")) {
                        // Kotlin's split keeps trailing empty parts. For example, "x?id=42" gives
                        // ["x?", "42"] and opens id 42, while "x?id=" gives ["x?", ""], which the
                        // empty check rejects. A value containing "id=" twice gives three parts
                        // and is skipped.
                        val ids: Array<String> = value.split("id=".toRegex()).toTypedArray()
                        if (ids.size == 2) {
                            if (StringUtils.isEmpty(ids[1])) {
                                return@setOnItemClickListener
                            }
                            val bundle = Bundle()
                            bundle.putString("bookId", ids[1])
                            // The item's numeric bookType is passed on as a string.
                            bundle.putString(
                                "bookType",
                                books[position].bookType.toString()
                            )
                            ActivityUtils.startActivity(
                                bundle, BookDetailNewActivity::class.java
                            )
                        }
                    }
                } else if (AppConfig.instance.h5Route == books[position].target) {
                    // An H5 page needs a logged-in user; otherwise the click ends after
                    // checkUserLogin.
                    if (!AppConfig.instance.isLoggedIn) {
                        checkUserLogin()
                        return@setOnItemClickListener
                    }
                    val bundle = Bundle()
                    bundle.putString("title", "书籍主页")
                    // The value is expected to already carry a query string, since uid, usertoken
                    // and userResource=2 are appended with "&". For example, "page?b=1" becomes
                    // "page?b=1&uid=…&usertoken=…&userResource=2".
                    bundle.putString(
                        "url", books[position].value + "&uid=" +
                                AppConfig.instance.settings.uid + "&usertoken=" + AppConfig.instance.settings.userToken + "&userResource=" + 2
                    )
                    launchActivityWithBundle(BrowserActivity::class.java, bundle)
                }
            }
        }
    }

    private fun createEmptyView(): View {
        // Tapping the empty view also opens search and logs "Indexbook_null", but with the value
        // "空"; the placeholder tap sends "有", so analytics can tell the two entry points apart.
        return ViewUtils.layoutId2View(R.layout.empty_no_data_view).apply {
            setOnClickListener {
                MobclickAgent.onEvent(this@ClassAnswerFragment.context, "Indexbook_null", "空")
                ActivityUtils.startActivity(NewSearchActivity::class.java)
            }
        }
    }

    /**
     * Left empty; the first load happens in loadData.
     */
    override fun requestData() {
    }

    override fun loadData() {
        // The first load goes through the isFirst path, which replaces the whole list.
        loadBookshelf(true, false)
    }

    override fun onNetworkUnavailable() {
    }

    /**
     * The isRefresh flag is checked before isFirst. When both are false, the results are appended
     * as the next page.
     */
    private fun loadBookshelf(isFirst: Boolean, isRefresh: Boolean) {
        HomeApi.getBookshelf(
            "${logTag}获取收藏(教材答案)",
            0,
            currentPage,
            100,
            object : ProgressCallback<BookshelfBean> {
                override fun onStart() {
                }

                override fun onError(msg: String) {
                }

                override fun onResult(bean: BookshelfBean?) {
                    // When logged out, only the empty view is set and the existing data is left as
                    // it is.
                    if (!AppConfig.instance.isLoggedIn) {
                        bookAdapter.setEmptyView(emptyView)
                        return
                    }
                    if (isRefresh) {
                        // Unlike the isFirst path, an empty refresh result does not clear the old
                        // list, so previously shown books stay visible.
                        if (bean!!.data.collections == null || bean.data.collections.isEmpty()) {
                            bookAdapter.setEmptyView(emptyView)
                            return
                        }
                        // Replaces the list, then inserts the placeholder at index 0, so N
                        // collected books produce N+1 grid items.
                        bookAdapter.setList(bean.data.collections)
                        LogUtils.d(bean.data.collections[0].target)
                        bookAdapter.addData(
                            0,
                            HomeBookshelfItem(
                                "add",
                                "",
                                "",
                                "",
                                -1,
                                "",
                                "",
                                false, "", false
                            )
                        )
                        // Stops further load-more requests when the server reports no next page.
                        if (!bean.data.hasNextPage) {
                            bookAdapter.loadMoreModule.loadMoreEnd()
                        }
                        return
                    }
                    if (isFirst) {
                        // Here an empty result clears the list with setList(null), so the empty
                        // view becomes visible.
                        if (bean!!.data.collections == null || bean.data.collections.isEmpty()) {
                            bookAdapter.setEmptyView(emptyView)
                            bookAdapter.setList(null)
                        } else {
                            bookAdapter.setList(bean.data.collections)
                            if (isFirst) {
                                bookAdapter.addData(
                                    0,
                                    HomeBookshelfItem(
                                        "add",
                                        "",
                                        "",
                                        "",
                                        -1,
                                        "",
                                        "",
                                        false, "", false
                                    )
                                )
                            }
                            if (!bean.data.hasNextPage) {
                                bookAdapter.loadMoreModule.loadMoreEnd()
                            }
                        }
                    } else {
                        // Appended after the existing books without a new placeholder.
                        // loadMoreComplete is called first, then loadMoreEnd if this was the last
                        // page.
                        bookAdapter.addData(bean!!.data.collections)
                        bookAdapter.loadMoreModule.loadMoreComplete()
                        if (!bean.data.hasNextPage) {
                            bookAdapter.loadMoreModule.loadMoreEnd()
                        }
                    }
                }

                // Start, finish, failure and cancel callbacks are empty, so a failed load leaves
                // the grid unchanged.
                override fun onFinish() {
                }

                override fun onFailure(code: String, msg: String) {
                }

                override fun onCancel() {
                }
            },
        )
    }

    /**
     * The adapter row has already been removed by the long-click handler, and onResult does
     * nothing, so nothing here puts the item back.
     */
    private fun cancelCollect(bookType: String, id: String) {
        BookRequestHelper.cancelCollectBook(logTag + "取消收藏书籍",
            bookType,
            id,
            object : ProgressCallback<BaseBean> {
                override fun onStart() {
                    dismissLoadingDialog()
                }

                override fun onResult(result: BaseBean?) {
                }

                override fun onError(msg: String) {
                    // Both error and failure callbacks show the message returned by the request.
                    showShortToast(msg)
                }

                override fun onFailure(code: String, msg: String) {
                    showShortToast(msg)
                }

                override fun onFinish() {
                    showRequestErrorToast()
                }

                override fun onCancel() {
                    showLoadingDialog()
                }
            })
    }

    override fun onInvisible() {
    }

    override fun handleIntent(intent: Intent?) {
    }

    /**
     * Returns false, so this fragment never claims a pending action.
     */
    override fun consumePendingEvent(actionModel: String?): Boolean {
        return false
    }

    override fun initListener() {
    }

    companion object {
        /**
         * Takes no arguments; all state is built inside the fragment and loaded in loadData.
         */
        fun newInstance(): ClassAnswerFragment {
            return ClassAnswerFragment()
        }
    }
}
