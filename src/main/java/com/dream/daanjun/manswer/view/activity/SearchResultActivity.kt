/*
 * Shows answers for a search whose query comes either from typed text or from text read off a
 * photo, and can hand its results to a floating window. Sticky EventBus messages set searchType,
 * isOCR, from and keyWords, and onCreate reads the first three to pick image mode, text mode or
 * the float-return path, so which mode runs depends on the message being delivered before those
 * reads. In OCR mode a token is fetched first, then the photo is posted to the OCR service and the
 * joined words feed queryAnswer. queryAnswer fills the adapter and lets showStateView choose
 * between the result list and the empty or failure states.
 */
package com.dream.daanjun.manswer.view.activity

import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.inputmethod.EditorInfo

import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.EncodeUtils
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.LogUtils
import com.dream.daanjun.R
import com.dream.daanjun.classroom.ClassroomApi
import com.dream.daanjun.config.AppConfig
import com.dream.daanjun.config.FloatWindows
import com.dream.daanjun.config.EventConstants
import com.dream.daanjun.config.base.BaseActivity
import com.dream.daanjun.config.callback.ProgressCallback
import com.dream.daanjun.config.database.manager.DatabaseHelper
import com.dream.daanjun.config.helper.AppFlavor
import com.dream.daanjun.config.helper.CustomToast
import com.dream.daanjun.config.other.MessageEvent
import com.dream.daanjun.api3.HomeApi
import com.dream.daanjun.manswer.model.bean.OcrBean
import com.dream.daanjun.manswer.view.adapter.NetAnswerAdapter
import com.dream.daanjun.manswer.view.dialog.SearchImgDialog
import com.dream.daanjun.mclassroom.model.bean.DataBaseBean
import com.dream.daanjun.mhome.model.bean.NetWorkClassAnswerBean
import com.ethanhua.skeleton.Skeleton
import com.ethanhua.skeleton.SkeletonScreen
import com.google.gson.Gson
import com.lxj.xpopup.XPopup
import com.lzf.easyfloat.EasyFloat
import com.umeng.analytics.MobclickAgent

import kotlinx.android.synthetic.main.activity_search_result.*

import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

import java.io.ByteArrayOutputStream
import java.io.IOException

@Suppress("NAME_SHADOWING", "CAST_NEVER_SUCCEEDS", "DEPRECATION", "PropertyName", "RedundantOverride", "FunctionName", "unused")
class SearchResultActivity : BaseActivity() {
    /**
     * 搜索类型 img视觉识别搜索 text手动输入搜索
     */
    private var searchType = "text"
    /**
     * Only onReceiveMsg sets this, on the image-search event; when it is true, onCreate switches
     * to image mode and starts OCR.
     */
    private var isOCR: Boolean = false

    private val rvResult: RecyclerView by lazy { findViewById(R.id.rvResult) }
    /**
     * Holds the results on screen; its data is also what gets passed to the result float and
     * counted in tvCount.
     */
    private val adapter = NetAnswerAdapter()
    /**
     * The query that queryAnswer sends; it is filled from the OCR words, the edit box or an event.
     */
    private var keyWords = ""
    /**
     * Stays "activity" unless the float-return event sets "searchResultFloat", in which case the
     * adapter already holds results.
     */
    private var from = "activity"
    override fun initView() {}

    override fun onNetworkUnavailable() {}
    override fun initData() {}
    override fun requestData() {}
    /**
     * The first access binds the skeleton over rvResult and shows it at once; later show and hide
     * calls reuse that same screen.
     */
    private val skeletonScreen: SkeletonScreen by lazy {
        Skeleton.bind(rvResult).adapter(adapter).load(R.layout.item_search_result_skeleton)
                .color(R.color.grey_cc).show()
    }

    /**
     * OCR提取文字
     */
    private fun startOcr() {
        skeletonScreen.show()
        rlLoading.visibility = View.VISIBLE
        // The image variant of the loading panel is shown and the text variant is hidden;
        // queryAnswer's onStart hides both again.
        v_anim_img.visibility = View.VISIBLE;tvLoadingImg.visibility = View.VISIBLE
        tvLoading.visibility = View.GONE; v_anim_text.visibility = View.GONE
        try {
            // Two requests run in sequence: the token request, then, inside its onResult, the OCR
            // post that uses the returned token.
            ClassroomApi.getOcrToken("获取OCR Token:", object : ProgressCallback<DataBaseBean> {
                override fun onStart() {
                }

                override fun onError(msg: String?) {
                    ocrFailed()
                }

                override fun onFinish() {
                    ocrFailed()
                }

                override fun onFailure(code: String?, msg: String?) {
                    ocrFailed()
                }

                override fun onResult(bean: DataBaseBean?) {
                    val token = bean?.data
                    val mOkHttpClient = OkHttpClient()
                    val json = JSONObject()
                    // The search bitmap is turned into PNG bytes and Base64 text in the "image"
                    // field; if the bitmap is null, the !! throws here.
                    json.put("image", EncodeUtils.base64Encode2String(bitmapToBytes(AppFlavor.getSearchBitmap()!!)))
                    val requestBody = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), json.toString())
                    // With no token no request is built, so neither the OCR callbacks nor
                    // queryAnswer run: the picture cannot be read, as when the token request fails.
                    val request = if (token != null) {
                        Request.Builder().addHeader("X-Auth-Token", token).addHeader("Content-Type", "application/json")
                                .post(requestBody).url(AppConfig.getInstance().ocrUrl + "v2/YOUR_PROJECT_ID/ocr/general-text").build()
                    } else {
                        null
                    }

                    // This local shadows the field. The words are collected here and copied to the
                    // field only once every block has been joined.
                    var keyWords = ""
                    if (request != null) {
                        mOkHttpClient.newCall(request).enqueue(object : Callback {
                            override fun onFailure(call: Call, e: IOException) {
                                runOnUiThread { ocrFailed() }

                            }

                            // OkHttp calls this on its own thread, so every view change and toast
                            // below is posted through runOnUiThread.
                            override fun onResponse(call: Call, response: Response) {
                                if (response.code() == 200) {
                                    // The body is read as a string once and mapped onto OcrBean;
                                    // the word blocks sit under result.
                                    val jsonResult = Gson().fromJson(response.body()?.string(), OcrBean::class.java)
                                    val blocks = jsonResult.result.words_block_list
                                    if (blocks == null || blocks.isEmpty()) {
                                        runOnUiThread {
                                            CustomToast.Builder(this@SearchResultActivity).message("未识别到内容").gravity(Gravity.TOP).yOffset(200).build().show()
                                            finish()
                                        }
                                    } else {
                                        // The blocks are joined in list order with no separator,
                                        // e.g. "ab" then "cd" gives "abcd".
                                        blocks.forEach { wordsBlock ->
                                            keyWords += wordsBlock.words
                                        }
                                        LogUtils.d(keyWords)
                                        // The field is set on the network thread before
                                        // queryAnswer, posted to the main thread, reads it.
                                        this@SearchResultActivity.keyWords = keyWords
                                        runOnUiThread {
                                            queryAnswer()
                                        }
                                    }

                                } else {
                                    runOnUiThread {
                                        // 413: 图片过大，以占位关键词继续查询
                                        if (response.code() == 413) {
                                            this@SearchResultActivity.keyWords = "..."
                                            queryAnswer()
                                        } else {
                                            // Any other non-200 code shows that code in a toast
                                            // and closes the page without searching.
                                            CustomToast.Builder(this@SearchResultActivity).message("识别错误:${response.code()}").gravity(Gravity.TOP).yOffset(200).build().show()
                                            finish()
                                        }

                                    }
                                }
                            }
                        })
                    } else ocrFailed()
                }


                override fun onCancel() {
                }
            })
        } catch (e: Exception) {
            // Only exceptions thrown while getOcrToken is being called land here. The enqueued
            // OkHttp callbacks run later on another thread, outside this catch.
            LogUtils.d(e.message)
        }
    }


    /**
     * The picture's text cannot be read: the user is told so and sent back to the camera.
     */
    private fun ocrFailed() {
        CustomToast.Builder(this).message("图片识别文本失败,请重新拍照识别").gravity(Gravity.TOP).yOffset(200).build().show()
        ActivityUtils.startActivity(TakePhotesActivity::class.java)
        finish()
    }

    /**
     * Image mode shows the photo thumbnail and hides the search box; it runs twice when an
     * image-search event sets both searchType and isOCR.
     */
    private fun initImageMode() {
        ivRight.setImageResource(R.mipmap.ic_search_result_fold)
        ivTopImg.visibility = View.VISIBLE;cvTopImg.visibility = View.VISIBLE
        ivRight.visibility = View.VISIBLE
        tvTopSearch.visibility = View.GONE
        ivTopImg.setImageBitmap(AppFlavor.getSearchBitmap())
    }

    /**
     * 初始化手动输入文本搜索模式
     */
    private fun initTextMode() {
        // The edit box starts with the last keywords stored in AppFlavor.
        tvTopSearch.maxLines = 1
        tvTopSearch.setText(AppFlavor.keyWords)
        tvTopSearch.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                // Only queries of 3 to 200 characters are searched: 2 characters get the too-short
                // toast, and 200 are accepted.
                if (tvTopSearch.text!!.length > 200) {
                    CustomToast.Builder(this).message("字数太多啦").gravity(Gravity.TOP).yOffset(200).build().show()
                } else if (tvTopSearch.text!!.length < 3) {
                    CustomToast.Builder(this).message("题目不可少于3个字哦").gravity(Gravity.TOP).yOffset(200).build().show()
                } else {
                    MobclickAgent.onEvent(this, "Search_result_text")
                    KeyboardUtils.hideSoftInput(this)
                    // The typed text is saved to the search history before the query starts.
                    DatabaseHelper.addSearchRecord(tvTopSearch.text.toString())
                    keyWords = tvTopSearch.text.toString()
                    queryAnswer()
                }
            }
            // Returning true consumes every editor action, including ones other than search.
            true
        }
    }

    /**
     * 初始化文本搜索模式,便于修改关键搜索词
     */
    private fun initTextTopBar() {
        ivRight.setImageResource(R.mipmap.ic_search_result_fold)
        ivRight.visibility = View.VISIBLE
        tvTopSearch.visibility = View.VISIBLE
    }

    /**
     * PNG is lossless, so the 100 quality value has no effect; a large photo gives a large body,
     * which links to the 413 branch above.
     */
    fun bitmapToBytes(bm: Bitmap): ByteArray? {
        val baos = ByteArrayOutputStream()
        bm.compress(Bitmap.CompressFormat.PNG, 100, baos)
        return baos.toByteArray()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_search_result)
        initStatusBarAndTitle("搜索结果", true, true)
        rvResult.adapter = adapter
        // The two checks exclude each other, but the isOCR block below runs independently, after
        // either of them.
        if (searchType == "img") {
            initImageMode()
        } else if (searchType == "text") {
            initTextTopBar()
            initTextMode()
        }
        if (isOCR) {
            initImageMode()
            startOcr()
        }

        // Leaving from the float origin notifies FloatWindows before finishing. Any other value of
        // from does nothing on back.
        ivLeft.setOnClickListener {
            // Only the float origin tells FloatWindows that the page is closing; both known
            // origins then finish.
            when (from) {
                "searchResultFloat" -> {
                    FloatWindows.onResultPageClosed()
                    finish()
                }
                "activity" -> {
                    finish()
                }

            }
        }
        // When coming from the float, the count comes from the results the event put in the
        // adapter; otherwise the box is refilled with the stored keywords.
        when (from) {
            "searchResultFloat" -> {
                tvCount.text = "共" + adapter.data.size + "条结果"
            }
            "activity" -> {
                tvTopSearch.setText(AppFlavor.keyWords)
            }
        }
        // The text loading panel stays up until queryAnswer's onStart hides it; here the query
        // itself starts from an event or an IME search.
        if (searchType == "text" && from == "activity") {
            skeletonScreen.show()
            rlLoading.visibility = View.VISIBLE
            v_anim_img.visibility = View.GONE;tvLoadingImg.visibility = View.GONE
            tvLoading.visibility = View.VISIBLE; v_anim_text.visibility = View.VISIBLE
        }
        // Shrinking closes any search float first, then hands type, keywords and current results
        // to FloatWindows, goes home and shows the result float before finishing.
        ivRight.setOnClickListener {
            MobclickAgent.onEvent(this, "Search_result_shrink")

            if (EasyFloat.isShow("searchFloat")) {
                EasyFloat.dismiss("searchFloat")
            }
            if (FloatWindows.isShowing()) {
                FloatWindows.dismiss()
            }
            AppFlavor.setSearchFloatOpen(false)

            FloatWindows.showResultFloat(this, searchType, keyWords, adapter.data)
            ActivityUtils.startHomeActivity()
            EasyFloat.show("searchResultFloat")
            finish()
        }
        // Tapping the thumbnail opens the search picture in a popup dialog.
        ivTopImg.setOnClickListener {
            XPopup.Builder(this).asCustom(SearchImgDialog(this, "bitmap", AppFlavor.getSearchBitmap(), null)).show()

        }
    }


    override fun consumePendingEvent(actionModel: String?): Boolean = false

    override fun handleMessage(event: MessageEvent?) { }

    /**
     * 搜索答案
     */
    private fun queryAnswer() {
        // The log tag is prefixed with logTag, and the query sent is whatever keyWords holds at
        // the moment of the call.
        HomeApi.searchNetWorkClassAnswer(logTag + "网课答案查询", keyWords, object : ProgressCallback<NetWorkClassAnswerBean> {
            override fun onStart() {
                // onStart removes every loading placeholder before any result or state view
                // appears.
                skeletonScreen.hide()
                rlLoading.visibility = View.GONE;v_anim_img.visibility = View.GONE
                tvLoadingImg.visibility = View.GONE; tvLoading.visibility = View.GONE
                v_anim_text.visibility = View.GONE
            }

            override fun onError(msg: String) {
                showStateView(AppConfig.instance.ET_WIFI_FAILURE)
                showToast(msg)
            }

            override fun onFinish() {
                showStateView(AppConfig.instance.ET_WIFI_FAILURE)
                showRequestErrorToast()
            }

            override fun onFailure(code: String, msg: String) {
                showStateView(AppConfig.instance.ET_WIFI_FAILURE)
                showToast(msg)
            }

            override fun onResult(bean: NetWorkClassAnswerBean?) {
                // A null bean, null data and an empty list all lead to the empty state.
                if (bean?.data.isNullOrEmpty()) {
                    showStateView(AppConfig.instance.ET_EMPTY)
                } else {
                    showStateView(AppConfig.instance.ET_NORMAL)
                    // The count comes from the data size, e.g. 5 answers give "共5条结果".
                    tvCount.text = "共" + bean?.data?.size + "条结果"
                    // setList replaces earlier results instead of appending to them.
                    adapter.setList(bean?.data)
                    adapter.notifyDataSetChanged()

                }

            }


            override fun onCancel() {
            }
        })
    }

    /**
     * 显示结果视图
     */
    private fun showStateView(state: Int) {
        // If ehv cannot be found, no view is changed at all.
        if (ehv == null) {
            return
        }
        // ehv is hidden before each branch runs. The ET_WIFI_FAILURE retry callback only hides it again.
        ehv.visibility = View.GONE
        // Only ET_NORMAL shows rlResult; the other listed states hide it, and an unknown state
        // leaves rlResult as it was with ehv hidden.
        if (state == AppConfig.instance.ET_NORMAL) {//获取数据成功
            rlResult.visibility = View.VISIBLE
            ehv.stopAndHide()
        } else if (state == AppConfig.instance.ET_WIFI_FAILURE) {
            rlResult.visibility = View.GONE
            ehv.stopAndHide()
            ehv.showWifiFailure {
                ehv.visibility = View.GONE
            }
        } else if (state == AppConfig.instance.ET_LOAD_FAILURE) {
            rlResult.visibility = View.GONE
            ehv.stopAndHide()
            ehv.showLoadFailure { initData() }
        } else if (state == AppConfig.instance.ET_EMPTY) {
            ehv.stopAndHide()
            rlResult.visibility = View.GONE
            // The empty state shows a message suggesting other keywords, and its click action does
            // nothing.
            ehv.showNoOrderMessage({}, "啊哦，没找到你要的题目，试试其他关键词吧~")
        } else if (state == AppConfig.instance.ET_LOADING_DEFAULT) {
            rlResult.visibility = View.GONE
            ehv.showLoadingDefault()
        }
    }

    override fun onResult(intent: Intent?) {

    }

    /**
     * Being sticky, the latest posted event is delivered on registration as well, on the main
     * thread.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onReceiveMsg(message: MessageEvent) {
        when (message.msgId) {
            // This restores the float's results, type and keywords, and marks the origin so that
            // onCreate and the back button take the float path.
            EventConstants.instance.toNetAnswerResultEvent -> {
                adapter.setList(message.netAnswerData)
                searchType = message.msgTag
                keyWords = message.valueStr
                from = "searchResultFloat"
            }
            EventConstants.instance.netAnswerFragment -> {
                // For a text search, the keywords arrive in msgTag and the query starts at once.
                keyWords = message.msgTag
                queryAnswer()
                LogUtils.d("文字搜索")
            }
            EventConstants.instance.netAnswerFragmentImg -> {
                // Only flags are set here; onCreate reads them and starts OCR.
                isOCR = true
                searchType = "img"
            }
        }

    }
}
