/*
 * Shows the user's collected courses as a paged list, ten per request, with a pay button on each
 * row. loadData attaches the layout manager and adapter, then initAdapter fires an analytics
 * event, requests page 1 and wires load-more and the pay click. Each request goes through
 * loadCollectList, whose result either shows the empty placeholder or is passed to updateList to
 * replace or append rows. The page field is shared between these steps: it is raised before a
 * next-page request and lowered again when that request fails or errors.
 */
package com.dream.daanjun.maccount.view.fragment

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.LogUtils
import com.dream.daanjun.R
import com.dream.daanjun.api.ApiService
import com.dream.daanjun.classroom.ClassroomApi
import com.dream.daanjun.config.EventConstants
import com.dream.daanjun.config.base.BaseFragment
import com.dream.daanjun.config.callback.ProgressCallback
import com.dream.daanjun.config.dialog.UnlockCatalogListDialog
import com.dream.daanjun.config.helper.AppFlavor
import com.dream.daanjun.config.other.MessageEvent
import com.dream.daanjun.config.widget.LoadMoreFooter
import com.dream.daanjun.maccount.model.bean.MyClassListBean
import com.dream.daanjun.maccount.view.adapter.MyClassCollectAdapter
import com.dream.daanjun.mclassroom.model.bean.CouponBean
import com.lxj.xpopup.XPopup
import com.umeng.analytics.MobclickAgent
import kotlinx.android.synthetic.main.layout_simple_list.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ClassCollectListFragment : BaseFragment() {
    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.layout_simple_list, container, false)
    }
    override fun handleMessageEvent(event: MessageEvent?) {

    }

    override fun handleIntent(intent: Intent?) {

    }

    override fun initView() {

    }

    override fun onNetworkUnavailable() {

    }

    override fun initListener() {

    }

    override fun requestData() {

    }

    override fun consumePendingEvent(pendingEventType: String?): Boolean {
        return false
    }

    override fun onInvisible() {

    }

    fun onSelected(){

    }
    /**
     * The lazy value is computed once, on first access from loadData, and then kept; a null found
     * then stays null for the fragment's life.
     */
    private val recyclerViewLazy = lazy {
        view?.findViewById<RecyclerView>(R.id.recyclerView)
    }

    private fun getRecyclerView(): RecyclerView? {
        return recyclerViewLazy.value
    }
    private val adapter = MyClassCollectAdapter()
    /**
     * Holds the page number sent by the next request; it starts at 1 and only loadNextPage and the
     * failure paths change it.
     */
    private var page = 1;

    private fun initAdapter() {
        MobclickAgent.onEvent(activity, "MyCourse_collectlist")

        // The first page is requested before the load-more listener is set, so this call always
        // runs with isRefresh true.
        loadCollectList(true)

        adapter.apply {
            loadMoreModule.run {
                loadMoreView = LoadMoreFooter()
                // Lets load-more fire even when the first page does not fill the screen.
                isEnableLoadMoreIfNotFullPage = true
                setOnLoadMoreListener {
                    loadNextPage()
                }
            }
            addChildClickViewIds(R.id.rlPay)
            // Position indexes adapter.data directly, so it matches the rows as they were last set
            // or appended.
            setOnItemChildClickListener { _, view, position ->

                when(view.id){
                    R.id.rlPay ->{
                        // 记录所选课程与价格，并弹出解锁弹窗
                        AppFlavor.courseId = adapter.data[position].courseId.toString()
                        AppFlavor.orderPrice = adapter.data[position].actualPrice
                        showCouponDialog(adapter.data[position].courseId.toString(), adapter.data[position].actualPrice.toString())
                    }
                }
            }
        }
    }



    /**
     * Incrementing first makes loadCollectList send the new page; for example, after page 1 a
     * scroll requests page 2, and an error sets page back to 1.
     */
    private fun loadNextPage() {
        page++
        loadCollectList(false)

    }

    /**
     * The dialog opens only from onResult, after the coupon request succeeds; the other callbacks
     * do nothing, so a failed request shows no dialog, and a null coupon result throws at the
     * non-null assertion.
     */
    private fun showCouponDialog(courseId:String,cost:String){
        ClassroomApi.getUserCoupons("${logTag}查询用户优惠券[课程详情]",false,object :
            ProgressCallback<CouponBean> {
            override fun onResult(data: CouponBean?) {
                XPopup.Builder(activity).asCustom(
                    UnlockCatalogListDialog(
                        activity,
                        courseId,
                        cost,
                        data!!
                    )
                ).show()
            }

            override fun onStart() {

            }

            override fun onError(message: String?) {
            }

            override fun onFinish() {

            }

            override fun onFailure(errCode: String?, errMsg: String?) {

            }

            override fun onCancel() {

            }
        })
    }



    private fun loadCollectList(isRefresh: Boolean){

        ApiService.fetchMyClassList(
            "${logTag}获取我的收藏课程：",
            false,
            page,
        10,
            object :ProgressCallback<MyClassListBean>{
                override fun onStart() {
                }

                override fun onFinish() {
                    if (!isRefresh) { page--; adapter.loadMoreModule.loadMoreFail() }
                }

                override fun onResult(data: MyClassListBean) {
                    LogUtils.d("showList")
                    // Both empty views are hidden first. An empty courseInfo brings the placeholder
                    // back only while no course is listed; a later page goes to the list.
                    llEmpty.visibility = View.GONE
                    empty.visibility= View.GONE
                    // For example, an empty page 3 after 20 loaded rows goes to updateList, which
                    // appends nothing and ends load-more if hasNextPage is false.
                    if(data.data.courseInfo.isEmpty() && adapter.data.isEmpty()){
                        empty.visibility = View.VISIBLE
                        empty.findViewById<TextView>(R.id.emptyTitle).text = "您还没有收藏课程哦"
                    }else{
                        updateList(isRefresh, data)
                    }
                }


                override fun onFailure(errCode: String?, errMsg: String?) {
                        LogUtils.d(errMsg)
                        // Only a next-page failure rolls page back and marks the footer as failed;
                        // a refresh failure leaves the list and page unchanged.
                        if (!isRefresh) { page--; adapter.loadMoreModule.loadMoreFail() }
                }

                override fun onError(message: String?) {
                    LogUtils.d(message)
                    if (!isRefresh) { page--; adapter.loadMoreModule.loadMoreFail() }
                }

                override fun onCancel() {

                }
            })

    }


    @SuppressLint("NotifyDataSetChanged")
    private fun updateList(isRefresh: Boolean, myClassListBean: MyClassListBean) {
        if (isRefresh) {
            LogUtils.d(isRefresh)
            adapter.setList(myClassListBean.data.courseInfo)

            if(!myClassListBean.data.hasNextPage){
                adapter.loadMoreModule.loadMoreEnd()
            }

        } else {
            adapter.addData(myClassListBean.data.courseInfo)
            LogUtils.d(isRefresh)
            if(!myClassListBean.data.hasNextPage){
                adapter.loadMoreModule.loadMoreEnd()
            }else{
                LogUtils.d(isRefresh)
                adapter.loadMoreModule.loadMoreComplete()
            }
            adapter.notifyDataSetChanged()
        }
    }
    override fun loadData() {
        // Layout manager and adapter must be attached before initAdapter starts the first request,
        // or results would fill an adapter that has no view.
        getRecyclerView()?.layoutManager = LinearLayoutManager(context)
        getRecyclerView()?.adapter = adapter
        initAdapter()
    }
    /**
     * Because the subscription is sticky, once it is registered the latest collectEmpty event
     * posted earlier is also delivered, on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN , sticky = true)
    fun onReceiveMsg(message: MessageEvent){
        LogUtils.d(logTag+"收到message")
        when{
            message.msgId==EventConstants.getInstance().collectEmpty->{
                empty.visibility = View.VISIBLE
                empty.findViewById<TextView>(R.id.emptyTitle).text = "您还没有收藏课程哦"
            }
        }
    }

}
