/*
 * The screen keeps two panels in one layout. The start panel (llStart) shows the hot words and the
 * categories, and the result frame (flResult) replaces it after the first search that succeeds.
 * initView wires the views and the clicks and then calls checkNetwork. The two start lists are
 * loaded through initData, which runs from requestData. The keyword of the last successful search
 * is the only state kept between calls, and the "more" click reads it. A category tag is handled
 * differently: it arrives as an event and opens the next screen without searching.
 */
package com.dream.daanjun.mhome.view.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alrevio.applibrary.tagcontainerlayout.TagContainerLayout
import com.alrevio.applibrary.tagcontainerlayout.TagView
import com.blankj.utilcode.util.ActivityUtils
import com.dream.daanjun.R
import com.dream.daanjun.api3.HomeApi
import com.dream.daanjun.config.EventConstants
import com.dream.daanjun.config.base.BaseActivity
import com.dream.daanjun.config.callback.ProgressCallback
import com.dream.daanjun.config.other.MessageEvent
import com.dream.daanjun.mhome.model.bean.HotSearchBean
import com.dream.daanjun.mhome.model.bean.SearchBean
import com.dream.daanjun.mhome.model.bean.SubjectDataBean
import com.dream.daanjun.mhome.view.adapter.NewSearchAdapter
import com.dream.daanjun.mhome.view.adapter.ScreenAdapter

/**
 * The book search. It opens on the hot search words and the subject categories; a keyword (typed,
 * or a hot word tapped) finds the books of each category (NewSearchAdapter), whose "more" opens
 * all of that category's results in SearchMoreActivity, as a category tag does (ScreenAdapter
 * posts searchChooseTag with the tag and its cateId).
 */
class NewSearchActivity : BaseActivity() {

    private lateinit var etSearch: EditText
    private lateinit var hotTags: TagContainerLayout
    private val screenAdapter = ScreenAdapter()
    private val resultAdapter = NewSearchAdapter()
    /**
     * Stays empty until a search returns. It is set only in onResult, so text typed but not yet
     * searched never reaches "more".
     */
    private var keyword = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_new_search)
        initStatusBarAndTitle("搜索", true, true)
        initView()
    }

    override fun initView() {
        etSearch = findViewById(R.id.etSearch)
        hotTags = findViewById(R.id.tagHot)
        // The text is trimmed before searching. Nothing stops an empty string from being sent.
        findViewById<View>(R.id.tvSearch).setOnClickListener { search(etSearch.text.toString().trim()) }
        // Returns true only for the search key, which consumes that action. Any other action
        // returns false and gets the default handling.
        etSearch.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                search(etSearch.text.toString().trim())
                true
            } else false
        }
        hotTags.setOnTagClickListener(object : TagView.OnTagClickListener {
            override fun onTagClick(position: Int, text: String) {
                // Puts the tapped word into the box so it matches what is searched. The search
                // itself uses the tag text directly.
                etSearch.setText(text)
                search(text)
            }

            override fun onTagLongClick(position: Int, text: String?) {}
            override fun onSelectedTagDrag(position: Int, text: String?) {}
            override fun onTagCrossClick(position: Int) {}
        })
        findViewById<RecyclerView>(R.id.rvScreen).apply {
            layoutManager = LinearLayoutManager(this@NewSearchActivity)
            adapter = screenAdapter
        }
        findViewById<RecyclerView>(R.id.recyclerView).apply {
            layoutManager = LinearLayoutManager(this@NewSearchActivity)
            adapter = resultAdapter
        }
        // Both the "more" label and its arrow lead to the same handler.
        resultAdapter.addChildClickViewIds(R.id.tvMore, R.id.ivMore)
        // Passes the stored keyword as cateName and the tapped group's cateId. For example, after
        // searching "math", tapping a group with cateId "3" opens SearchMoreActivity with "math"
        // and "3".
        resultAdapter.setOnItemChildClickListener { _, _, position ->
            openMore(keyword, resultAdapter.data[position].cateId)
        }
        checkNetwork()
    }

    override fun initData() {
        HomeApi.getHotSearch("${logTag}热门搜索", object : Quiet<HotSearchBean>() {
            override fun onResult(bean: HotSearchBean?) {
                // A missing response or missing data sets an empty tag list, which clears any tags
                // already shown.
                hotTags.setTags(bean?.data ?: emptyList())
            }
        })
        HomeApi.getSubjectData("${logTag}学科分类", object : Quiet<SubjectDataBean>() {
            override fun onResult(bean: SubjectDataBean?) {
                // Hands over the list as received, which may be null.
                screenAdapter.setList(bean?.data)
            }
        })
    }

    private fun search(text: String) {
        HomeApi.search("${logTag}搜索", text, object : ProgressCallback<SearchBean> {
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

            override fun onResult(bean: SearchBean?) {
                keyword = text
                val groups = bean?.data ?: emptyList()
                // The start panel is hidden for good after the first successful search. No code
                // here shows it again.
                findViewById<View>(R.id.llStart).visibility = View.GONE
                findViewById<View>(R.id.flResult).visibility = View.VISIBLE
                // With zero groups, the empty view is shown above an empty list. With, say, two
                // groups, it is hidden and two rows appear.
                findViewById<View>(R.id.empty).visibility = if (groups.isEmpty()) View.VISIBLE else View.GONE
                resultAdapter.setList(groups)
            }
        })
    }

    /**
     * Bundle.putString accepts nulls, so a missing name or id reaches SearchMoreActivity as null.
     */
    private fun openMore(cateName: String?, cateId: String?) {
        val bundle = Bundle()
        bundle.putString("cateName", cateName)
        bundle.putString("cateId", cateId)
        ActivityUtils.startActivity(bundle, SearchMoreActivity::class.java)
    }

    override fun handleMessage(messageEvent: MessageEvent?) {
        // Only the searchChooseTag event is handled. msgTag becomes the name and valueStr the id,
        // and null events or any other id are ignored.
        if (messageEvent != null && messageEvent.msgId == EventConstants.instance.searchChooseTag) {
            openMore(messageEvent.msgTag, messageEvent.valueStr)
        }
    }

    override fun onNetworkUnavailable() {}

    override fun requestData() {
        initData()
    }

    /**
     * Returning false means no pending event is consumed by this screen.
     */
    override fun consumePendingEvent(prefixedMessageId: String?): Boolean = false

    override fun onResult(data: Intent?) {}

    /** A request whose progress this screen does not show. */
    private abstract class Quiet<T> : ProgressCallback<T> {
        /**
         * Every callback except onResult does nothing. A failed hot-word or category request
         * therefore leaves the panel as it was, with no message.
         */
        override fun onCancel() {}
        override fun onStart() {}
        override fun onFinish() {}
        override fun onError(msg: String) {}
        override fun onFailure(code: String, msg: String) {}
    }
}
