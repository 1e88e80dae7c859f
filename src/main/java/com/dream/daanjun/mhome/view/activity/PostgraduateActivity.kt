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
import com.dream.daanjun.mhome.view.adapter.CommonCoursesTypeAdapter
import com.dream.daanjun.mhome.view.adapter.SearchFirstAdapter

/**
 * The postgraduate area (考研专区, the home page's second zone). Its categories (公共课) are shown
 * as a grid, and the list below holds the books of the tapped category, or the professional-course
 * books of the school picked (SelectSchoolActivity with the action "professionalCourses", which
 * answers with the CHOOSE_SCHOOL event; the last school picked is shown at start). A book opens its
 * detail screen.
 */
class PostgraduateActivity : BaseActivity() {

    private val typeList = ArrayList<CommonCoursesTypeBean.DataBean>()
    private lateinit var typeAdapter: CommonCoursesTypeAdapter
    private val bookAdapter = SearchFirstAdapter()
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
        typeAdapter.setOnItemClickListener { _, _, position -> loadCategory(typeList[position].cateId) }
        findViewById<RecyclerView>(R.id.rvType).apply {
            layoutManager = GridLayoutManager(this@PostgraduateActivity, 4)
            adapter = typeAdapter
        }
        findViewById<RecyclerView>(R.id.recyclerView).apply {
            layoutManager = LinearLayoutManager(this@PostgraduateActivity)
            adapter = bookAdapter
        }
        bookAdapter.setOnItemClickListener { _, _, position ->
            val book = bookAdapter.data[position]
            val ids = book.value.split("id=")
            if (AppConfig.instance.bookDetailRoute == book.target && ids.size == 2 && !StringUtils.isEmpty(ids[1])) {
                val bundle = Bundle()
                bundle.putString("bookId", ids[1])
                bundle.putString("bookType", book.bookType.toString())
                ActivityUtils.startActivity(bundle, BookDetailNewActivity::class.java)
            }
        }
        findViewById<View>(R.id.tvSchool).setOnClickListener {
            val bundle = Bundle()
            bundle.putString("action", "professionalCourses")
            launchActivityWithBundle(SelectSchoolActivity::class.java, bundle)
        }
        checkNetwork()
    }

    override fun initData() {
        HomeApi.getCommonCoursesType("${logTag}考研分类", object : ProgressCallback<CommonCoursesTypeBean> {
            override fun onResult(bean: CommonCoursesTypeBean?) {
                typeList.clear()
                typeList.addAll(bean?.data ?: emptyList())
                typeAdapter.setNewData(typeList)
            }

            override fun onCancel() {}
            override fun onStart() {}
            override fun onFinish() {}
            override fun onError(msg: String) {}
            override fun onFailure(code: String, msg: String) {}
        })
        val schoolId = AppPrefs.getPref(this, "selectSchoolId", "") as String
        if (!StringUtils.isEmpty(schoolId)) {
            showSchool(AppPrefs.getPref(this, "selectSchoolName", "") as String, schoolId)
        }
    }

    private fun loadCategory(cateId: String) {
        HomeApi.searchCommonCourses("${logTag}公共课", "", cateId, "1", "15", BooksCallback())
    }

    private fun showSchool(name: String, schoolId: String) {
        findViewById<TextView>(R.id.tvSchool).text = name
        HomeApi.getProfessionalCoursesBookshelf("${logTag}专业课", schoolId, "1", "15", BooksCallback())
    }

    /** Shows a page of books in the list, the empty view when there is none. */
    private inner class BooksCallback : ProgressCallback<BookshelfBean> {
        override fun onCancel() {
            errorHintView.showLoadingDefault()
        }

        override fun onStart() {
        }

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

        override fun onResult(bean: BookshelfBean?) {
            errorHintView.stopAndHide()
            val books = bean?.data?.collections ?: emptyList()
            bookAdapter.setList(books)
            findViewById<View>(R.id.empty).visibility = if (books.isEmpty()) View.VISIBLE else View.GONE
        }
    }

    override fun handleMessage(messageEvent: MessageEvent?) {
        if (messageEvent != null && messageEvent.msgId == "CHOOSE_SCHOOL") {
            showSchool(messageEvent.msgTag, messageEvent.valueStr)
        }
    }

    override fun onNetworkUnavailable() {}

    override fun requestData() {
        initData()
    }

    override fun consumePendingEvent(prefixedMessageId: String?): Boolean = false

    override fun onResult(data: Intent?) {}
}
