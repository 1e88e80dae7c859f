/*
 * Shows one book, identified by the bookId and bookType extras. A single detail reply sets the
 * collected flag behind the collect label and fills the answer-document list; the catalogue tree
 * needs a second request, keyed by the first document that has a catalogue. A tap on a document
 * makes a document-type request and opens the answer from the returned id. Collecting flips the
 * local flag only after the server replies, then posts a home event chosen by bookType. initView
 * must run before any reply arrives, since it reads the extras and binds the adapters that the
 * replies fill.
 */
package com.dream.daanjun.mbookrack.view.activity

import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alrevio.applibrary.errorhintView.ErrorHintView
import com.bumptech.glide.Glide
import com.dream.daanjun.R
import com.dream.daanjun.book.request.BookRequestHelper
import com.dream.daanjun.config.AppConfig
import com.dream.daanjun.config.EventConstants
import com.dream.daanjun.config.base.BaseActivity
import com.dream.daanjun.config.callback.ProgressCallback
import com.dream.daanjun.config.callback.RequestCallback
import com.dream.daanjun.config.helper.StringUtils
import com.dream.daanjun.config.other.MessageEvent
import com.dream.daanjun.maccount.model.request.RequestMyFoot
import com.dream.daanjun.mbookrack.model.bean.BookDetailBean
import com.dream.daanjun.mbookrack.model.bean.BookDoc
import com.dream.daanjun.mbookrack.model.bean.CataloguBean
import com.dream.daanjun.mbookrack.model.bean.ChapterBean
import com.dream.daanjun.mbookrack.model.bean.DocTypeBean
import com.dream.daanjun.mbookrack.model.bean.SectionBean
import com.dream.daanjun.mbookrack.view.adapter.BookAnswerAdapter
import com.dream.daanjun.mbookrack.view.adapter.catalog.CatalogHeadProvider
import com.dream.daanjun.mbookrack.view.adapter.catalog.CatalogListAdapter
import com.dream.daanjun.mstart.model.bean.BaseBean
import com.dream.daanjun.network.UserDataManager

/**
 * A book's detail (extras bookId and bookType, "0" a book, "1" a paper): cover, name, author,
 * publisher and ISBN, collecting and uncollecting it (the home shelf is told through
 * homeBookCollect or homeDocCollect), the answer documents its uploaders gave (a tap opens the
 * document), and the catalogue tree of the first document that has one (a section opens its
 * answer). Opening it while signed in adds the book to the browsing records.
 */
class BookDetailNewActivity : BaseActivity() {

    /**
     * Stays empty until initView reads the extra; an empty id closes the screen before any request
     * is made.
     */
    private var bookId = ""
    /**
     * Decides which collect endpoint is called and which home event is posted: "1" posts
     * homeDocCollect, and any other value posts homeBookCollect.
     */
    private var bookType = "0"
    /**
     * Set from the detail reply, then flipped only when a collect or uncollect request returns a
     * result.
     */
    private var collected = false
    private val docAdapter = BookAnswerAdapter()
    private val catalogAdapter = CatalogListAdapter()
    private lateinit var errorHintView: ErrorHintView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_book_detail_new)
        initStatusBarAndTitle("书籍详情", true, true)
        initView()
    }

    override fun initView() {
        bookId = intent.getStringExtra("bookId") ?: ""
        bookType = intent.getStringExtra("bookType") ?: "0"
        // Returns before errorHintView is assigned and before checkNetwork is called, so nothing
        // further runs with an empty id.
        if (StringUtils.isEmpty(bookId)) {
            showDataErrorAndFinish()
            return
        }
        errorHintView = findViewById(R.id.errorHintView)
        findViewById<RecyclerView>(R.id.rvDocs).apply {
            layoutManager = LinearLayoutManager(this@BookDetailNewActivity)
            adapter = docAdapter
        }
        // Opens the document at the tapped row; the adapter's data is the list set in showDetail.
        docAdapter.setOnItemClickListener { _, _, position -> openDoc(docAdapter.data[position]) }
        findViewById<RecyclerView>(R.id.rvCatalog).apply {
            layoutManager = LinearLayoutManager(this@BookDetailNewActivity)
            adapter = catalogAdapter
        }
        findViewById<TextView>(R.id.tvCollect).setOnClickListener { toggleCollect() }
        checkNetwork()
    }

    override fun initData() {
        BookRequestHelper.getBookDetail("${logTag}书籍详情", bookId, object : ProgressCallback<BookDetailBean> {
            override fun onCancel() {
                errorHintView.showLoadingDefault()
            }

            override fun onStart() {}

            override fun onFinish() {
                errorHintView.showLoadFailure { initData() }
            }

            override fun onError(msg: String) {
                showToast(msg)
            }

            override fun onFailure(code: String, msg: String) {
                errorHintView.stopAndHide()
                showToast(msg)
            }

            // A reply without data only hides the hint view and fills nothing.
            override fun onResult(bean: BookDetailBean?) {
                errorHintView.stopAndHide()
                bean?.data?.let { showDetail(it) }
            }
        })
        // The browsing record is sent only when the user is signed in, alongside the detail
        // request, and its outcome is ignored.
        if (AppConfig.instance.isLoggedIn) {
            UserDataManager.getInstance().createBrowsing("${logTag}浏览记录", RequestMyFoot(bookId), object : RequestCallback<BaseBean> {
                override fun onSuccess(entity: BaseBean?) {}
                override fun onFailure(errorCode: String?, errorMsg: String?) {}
                override fun onError(message: String?) {}
                override fun onStart() {}
                override fun onComplete() {}
            })
        }
    }

    private fun showDetail(book: BookDetailBean.DataBean) {
        findViewById<TextView>(R.id.tvName).text = StringUtils.nullToEmpty(book.name)
        findViewById<TextView>(R.id.tvAuthor).text = "作者: " + StringUtils.nullToEmpty(book.author)
        findViewById<TextView>(R.id.tvPublisher).text = "出版社: " + StringUtils.nullToEmpty(book.publisher)
        findViewById<TextView>(R.id.tvIsbn).text = "ISBN: " + StringUtils.nullToEmpty(book.isbn)
        val cover = findViewById<ImageView>(R.id.ivImage)
        Glide.with(this).load(StringUtils.nullToEmpty(book.imageUrl)).apply(AppConfig.instance.glideOptions).into(cover)
        collected = book.isCollect
        showCollect()
        // A null document list is shown as an empty one, so no catalogue is loaded.
        val docs = book.docs ?: emptyList()
        docAdapter.setNewData(docs)
        // Only the first document with a catalogue is used. For example, with documents A (no
        // catalog) and B and C (both with a catalog), the tree shows B's catalogue.
        docs.firstOrNull { it.catalog }?.let { loadCatalogue(it) }
    }

    private fun showCollect() {
        findViewById<TextView>(R.id.tvCollect).text = if (collected) "已收藏" else "收藏"
    }

    private fun loadCatalogue(doc: BookDoc) {
        // The catalogue is requested by uploader and book, so the tree belongs to that one
        // uploader's documents.
        BookRequestHelper.getCatalogue("${logTag}目录", doc.uploadUserId.toString(), bookId, object : Quiet<CataloguBean>() {
            override fun onResult(bean: CataloguBean?) {
                // Each chapter becomes a ChapterBean with an empty docId whose children are its
                // sections, each keeping its own docId and page; null sections become no children.
                catalogAdapter.setList(bean?.data?.map { chapter ->
                    ChapterBean(chapter.name, bookId, "", (chapter.sections ?: emptyList()).map {
                        SectionBean(it.name, bookId, it.docId, it.page)
                    })
                })
            }
        })
    }

    /** Opens an uploader's document: its id comes from the document type, then the answer gate. */
    private fun openDoc(doc: BookDoc) {
        BookRequestHelper.getDocType("${logTag}文档类型", bookId, doc.uploadUserId.toString(), object : Quiet<DocTypeBean>() {
            override fun onResult(bean: DocTypeBean?) {
                // Without a docId in the reply, nothing opens and no message is shown.
                val docId = bean?.data?.docId ?: return
                // A provider is built only to reuse its answer-opening step, with this activity as
                // its context.
                CatalogHeadProvider().also { it.context = this@BookDetailNewActivity }.openAnswerDetail(bookId, docId)
            }

            override fun onFailure(code: String, msg: String) {
                showToast(msg)
            }
        })
    }

    private fun toggleCollect() {
        // Collecting needs a signed-in user; otherwise the login check runs and no request is
        // sent.
        if (!AppConfig.instance.isLoggedIn) {
            checkUserLogin()
            return
        }
        val callback = object : ProgressCallback<BaseBean> {
            override fun onCancel() {
                showLoadingDialog()
            }

            override fun onStart() {
                dismissLoadingDialog()
            }

            override fun onFinish() {
                showRequestErrorToast()
            }

            override fun onError(msg: String) {
                showToast(msg)
            }

            override fun onFailure(code: String, msg: String) {
                showToast(msg)
            }

            override fun onResult(result: BaseBean?) {
                // The flag flips only on a result, so a failed request leaves the label unchanged.
                // For example, if collected is true and the uncollect request succeeds, the flag
                // becomes false and the label shows 收藏.
                collected = !collected
                showCollect()
                postStickyEvent(if (bookType == "1") EventConstants.instance.homeDocCollect else EventConstants.instance.homeBookCollect)
            }
        }
        // The current flag picks the endpoint: cancel when the book is collected, collect
        // otherwise. Both requests use the same callback.
        if (collected) {
            BookRequestHelper.cancelCollectBook("${logTag}取消收藏", bookType, bookId, callback)
        } else {
            BookRequestHelper.collectBook("${logTag}收藏", bookType, bookId, callback)
        }
    }

    override fun onNetworkUnavailable() {}

    /**
     * Loading goes through initData, so this call and a retry run the same requests.
     */
    override fun requestData() {
        initData()
    }

    override fun consumePendingEvent(prefixedMessageId: String?): Boolean = false

    override fun handleMessage(messageEvent: MessageEvent?) {}

    override fun onResult(data: Intent?) {}

    /** A request whose progress this screen does not show. */
    private abstract class Quiet<T> : ProgressCallback<T> {
        override fun onCancel() {}
        override fun onStart() {}
        override fun onFinish() {}
        override fun onError(msg: String) {}
        override fun onFailure(code: String, msg: String) {}
    }
}
