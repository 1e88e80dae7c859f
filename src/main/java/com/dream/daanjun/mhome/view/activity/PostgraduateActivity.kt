/*
 * The screen shares one RecyclerView between two adapters. bookAdapter takes category and school
 * book pages, and endTermAdapter takes final-exam papers. Each result puts its own adapter back on
 * the list, so whichever request answers last decides what is shown. One errorHintView and one
 * empty view serve all three requests. pickFor is set when the school picker opens, and the
 * CHOOSE_SCHOOL event reads it to decide whether the chosen school loads books or final-exam
 * papers. initData loads the category grid and restores the saved school.
 */
package com.dream.daanjun.mhome.view.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alrevio.applibrary.errorhintView.ErrorHintView
import com.blankj.utilcode.util.ActivityUtils
import com.dream.daanjun.R
import com.dream.daanjun.api3.HomeApi
import com.dream.daanjun.config.AppConfig
import com.dream.daanjun.config.base.BaseActivity
import com.dream.daanjun.config.callback.ProgressCallback
import com.dream.daanjun.config.helper.AppFlavor
import com.dream.daanjun.config.helper.AppPrefs
import com.dream.daanjun.config.helper.StringUtils
import com.dream.daanjun.config.other.MessageEvent
import com.dream.daanjun.mbookrack.view.activity.BookDetailNewActivity
import com.dream.daanjun.mhome.model.bean.BookshelfBean
import com.dream.daanjun.mhome.model.bean.CommonCoursesTypeBean
import com.dream.daanjun.mhome.model.bean.EndTermCoursesBean
import com.dream.daanjun.mhome.view.adapter.CommonCoursesTypeAdapter
import com.dream.daanjun.mhome.view.adapter.EndTermCoursesAdapter
import com.dream.daanjun.mhome.view.adapter.SearchFirstAdapter

/**
 * The postgraduate area (考研专区, the home page's second zone). Its categories (公共课) are shown
 * as a grid, and the list below holds the books of the tapped category, or the professional-course
 * books of the school picked (SelectSchoolActivity with the action "professionalCourses", which
 * answers with the CHOOSE_SCHOOL event; the last school picked is shown at start), or the final-exam
 * papers of the school picked for them (the action "endTermCourses"). A book opens its detail screen.
 */
class PostgraduateActivity : BaseActivity() {

    /**
     * This list is the backing list given to typeAdapter, so it is cleared and refilled rather
     * than replaced.
     */
    private val typeList = ArrayList<CommonCoursesTypeBean.DataBean>()
    private lateinit var typeAdapter: CommonCoursesTypeAdapter
    private val bookAdapter = SearchFirstAdapter()
    /**
     * This list backs endTermAdapter in the same way as typeList backs typeAdapter.
     */
    private val endTermBooks = ArrayList<EndTermCoursesBean.DataBean.BooksBean>()
    private lateinit var endTermAdapter: EndTermCoursesAdapter
    /** The picker action last asked for: the school picked is for that list. */
    private var pickFor = ""
    private lateinit var errorHintView: ErrorHintView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_postgraduate)
        initStatusBarAndTitle("考研专区", true, true)
        initView()
    }

    override fun initView() {
        AppFlavor.setFlavor("kyzq")
        errorHintView = findViewById(R.id.errorHintView)
        typeAdapter = CommonCoursesTypeAdapter(R.layout.item_common_courses_type, typeList, this)
        // The category id is read from typeList at the tapped position, so the grid and the list
        // must stay in step.
        typeAdapter.setOnItemClickListener { _, _, position -> loadCategory(typeList[position].cateId) }
        findViewById<RecyclerView>(R.id.rvType).apply {
            // The category grid has four columns.
            layoutManager = GridLayoutManager(this@PostgraduateActivity, 4)
            adapter = typeAdapter
        }
        findViewById<RecyclerView>(R.id.recyclerView).apply {
            layoutManager = LinearLayoutManager(this@PostgraduateActivity)
            adapter = bookAdapter
        }
        bookAdapter.setOnItemClickListener { _, _, position ->
            val book = bookAdapter.data[position]
            openBook(book.target, book.value, book.bookType.toString())
        }
        // Built here but not attached. It goes onto recyclerView only when final-exam papers
        // arrive.
        endTermAdapter = EndTermCoursesAdapter(R.layout.item_end_term, endTermBooks, this)
        endTermAdapter.setOnItemClickListener { _, _, position ->
            val book = endTermBooks[position]
            openBook(book.target, book.value, book.bookType)
        }
        // Both labels open the same picker. The action string stored in pickFor decides which list
        // the chosen school fills.
        findViewById<View>(R.id.tvSchool).setOnClickListener { pickSchool("professionalCourses") }
        findViewById<View>(R.id.tvEndTerm).setOnClickListener { pickSchool("endTermCourses") }
        checkNetwork()
    }

    override fun initData() {
        // Only onResult acts, so a failed category request leaves the grid unchanged and shows no
        // message.
        HomeApi.getCommonCoursesType("${logTag}考研分类", object : ProgressCallback<CommonCoursesTypeBean> {
            override fun onResult(bean: CommonCoursesTypeBean?) {
                typeList.clear()
                // A missing response or missing data leaves the grid empty.
                typeList.addAll(bean?.data ?: emptyList())
                typeAdapter.setNewData(typeList)
            }

            override fun onCancel() {}
            override fun onStart() {}
            override fun onFinish() {}
            override fun onError(msg: String) {}
            override fun onFailure(code: String, msg: String) {}
        })
        // The saved school is used only when its stored id is non-empty. Otherwise the label keeps
        // its layout text and no book request is made.
        val schoolId = AppPrefs.getPref(this, "selectSchoolId", "") as String
        if (!StringUtils.isEmpty(schoolId)) {
            showSchool(AppPrefs.getPref(this, "selectSchoolName", "") as String, schoolId)
        }
    }

    private fun pickSchool(action: String) {
        // Must be set before launching the picker, because the answer comes back later as an event
        // that does not carry the action.
        pickFor = action
        val bundle = Bundle()
        bundle.putString("action", action)
        launchActivityWithBundle(SelectSchoolActivity::class.java, bundle)
    }

    private fun openBook(target: String?, value: String?, bookType: String?) {
        // Splits the link on "id=". For "detail?id=42" this gives ["detail?", "42"] and the book
        // opens with id "42". A value without "id=", one with it twice, or one ending in "id="
        // fails the check below, and the tap does nothing.
        val ids = StringUtils.nullToEmpty(value).split("id=")
        // The target must equal AppConfig.instance.bookDetailRoute. Any other target is ignored.
        if (AppConfig.instance.bookDetailRoute == target && ids.size == 2 && !StringUtils.isEmpty(ids[1])) {
            val bundle = Bundle()
            bundle.putString("bookId", ids[1])
            bundle.putString("bookType", bookType)
            ActivityUtils.startActivity(bundle, BookDetailNewActivity::class.java)
        }
    }

    private fun loadCategory(cateId: String) {
        // Always asks for page "1" with page size "15" and an empty keyword. No later pages are
        // requested from this screen.
        HomeApi.searchCommonCourses("${logTag}公共课", "", cateId, "1", "15", BooksCallback())
    }

    private fun showSchool(name: String, schoolId: String) {
        findViewById<TextView>(R.id.tvSchool).text = name
        // Sets the label first, so the school name shows even if the request then fails.
        HomeApi.getProfessionalCoursesBookshelf("${logTag}专业课", schoolId, "1", "15", BooksCallback())
    }

    /** The school's final-exam papers, in their own list. */
    private fun showEndTerm(name: String, schoolId: String) {
        findViewById<TextView>(R.id.tvEndTerm).text = name
        // Uses the same paging as the book lists: page "1" and page size "15".
        HomeApi.getEndTermCourses("${logTag}期末", schoolId, "1", "15", object : ProgressCallback<EndTermCoursesBean> {
            override fun onCancel() {
                errorHintView.showLoadingDefault()
            }

            override fun onStart() {}

            override fun onFinish() {
                // The retry reruns this same request with the same name and school id.
                errorHintView.showLoadFailure { showEndTerm(name, schoolId) }
            }

            override fun onError(msg: String) {
                showToast(msg)
            }

            override fun onFailure(code: String, msg: String) {
                errorHintView.stopAndHide()
                showToast(msg)
            }

            override fun onResult(bean: EndTermCoursesBean?) {
                errorHintView.stopAndHide()
                endTermBooks.clear()
                endTermBooks.addAll(bean?.data?.books ?: emptyList())
                // Puts endTermAdapter back on the shared list, replacing any book page shown there
                // before.
                findViewById<RecyclerView>(R.id.recyclerView).adapter = endTermAdapter
                endTermAdapter.setNewData(endTermBooks)
                // The empty view follows only this list, so it reflects the last request that
                // answered.
                findViewById<View>(R.id.empty).visibility = if (endTermBooks.isEmpty()) View.VISIBLE else View.GONE
            }
        })
    }

    /** Shows a page of books in the list, the empty view when there is none. */
    private inner class BooksCallback : ProgressCallback<BookshelfBean> {
        override fun onCancel() {
            errorHintView.showLoadingDefault()
        }

        override fun onStart() {
        }

        override fun onFinish() {
            // The retry calls initData, which reloads the categories and the saved school's books
            // rather than repeating the exact request that was made.
            errorHintView.showLoadFailure { initData() }
        }

        override fun onError(msg: String) {
            showToast(msg)
        }

        override fun onFailure(code: String, msg: String) {
            errorHintView.stopAndHide()
            showToast(msg)
        }

        override fun onResult(bean: BookshelfBean?) {
            errorHintView.stopAndHide()
            // A missing response, data or collections list all lead to an empty list and the empty
            // view.
            val books = bean?.data?.collections ?: emptyList()
            // Puts bookAdapter back on the shared list in case final-exam papers were shown there.
            findViewById<RecyclerView>(R.id.recyclerView).adapter = bookAdapter
            bookAdapter.setList(books)
            findViewById<View>(R.id.empty).visibility = if (books.isEmpty()) View.VISIBLE else View.GONE
        }
    }

    override fun handleMessage(messageEvent: MessageEvent?) {
        // msgTag carries the school name and valueStr its id. Only "endTermCourses" routes to the
        // final-exam list; any other value, including the initial empty string, loads
        // professional-course books.
        if (messageEvent != null && messageEvent.msgId == "CHOOSE_SCHOOL") {
            if (pickFor == "endTermCourses") showEndTerm(messageEvent.msgTag, messageEvent.valueStr)
            else showSchool(messageEvent.msgTag, messageEvent.valueStr)
        }
    }

    override fun onNetworkUnavailable() {}

    override fun requestData() {
        initData()
    }

    /**
     * No pending event is consumed here.
     */
    override fun consumePendingEvent(prefixedMessageId: String?): Boolean = false

    override fun onResult(data: Intent?) {}
}
