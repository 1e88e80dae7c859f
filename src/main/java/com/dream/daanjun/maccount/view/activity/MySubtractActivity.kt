/*
 * Lists the user's coupons. onCreate sets the layout and title, then initView attaches the adapter
 * and starts the first request. The ProgressCallback results drive both the empty layout rlEmpty
 * and the hint view ehv through showErrorHint. A load failure's retry calls initData, which runs
 * the same request again, so every load goes through loadCoupons and its callback.
 */
package com.dream.daanjun.maccount.view.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.blankj.utilcode.util.LogUtils
import com.dream.daanjun.R
import com.dream.daanjun.config.AppConfig
import com.dream.daanjun.config.base.BaseActivity
import com.dream.daanjun.config.callback.ProgressCallback
import com.dream.daanjun.config.helper.AnalyticsEvents
import com.dream.daanjun.config.helper.AppFlavor
import com.dream.daanjun.config.other.MessageEvent
import com.dream.daanjun.mclassroom.model.bean.CouponBean
import com.dream.daanjun.mclassroom.view.adapter.MySubtractAdapter
import com.dream.daanjun.classroom.ClassroomApi
import kotlinx.android.synthetic.main.activity_my_subtract.*

class MySubtractActivity : BaseActivity() {

    // One adapter instance is kept for the activity's life and reused by every reload.
    private val subtractAdapter = MySubtractAdapter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_subtract)
        initStatusBarAndTitle("我的优惠券", true,true)

        initView()
        
        // 埋点：我的优惠券
        AnalyticsEvents.myDiscountCoupon(this)
    }

    override fun initView() {
        // The adapter is attached before the request, so a result can fill the list as soon as it
        // arrives.
        rvList.adapter = subtractAdapter

        loadCoupons()
    }

    /**
     * 加载优惠券
     */
    private fun loadCoupons() {
        ClassroomApi.getUserCoupons(
            logTag + "查询用户优惠券[我的优惠券]",
            true,
            object : ProgressCallback<CouponBean> {
                override fun onResult(bean: CouponBean?) {
                    // A null bean, a null data list and an empty list all count as empty. With a
                    // null bean the safe-call chain yields null, and the elvis turns it into true.
                    if (bean?.data?.isNullOrEmpty() ?: true) {
                        LogUtils.d("空")
                        rlEmpty.visibility = View.VISIBLE
                        // ET_EMPTY hides the hint view and leaves only the empty layout visible.
                        showErrorHint(AppConfig.getInstance().ET_EMPTY)
                    } else {
                        rlEmpty.visibility = View.GONE
                        AppFlavor.event("myCoupon")
                        // bean is non-null here because the empty check passed, so data is a
                        // non-empty list.
                        subtractAdapter.setList(bean?.data)
                        showErrorHint(AppConfig.getInstance().ET_NORMAL)
                    }
                }

                override fun onError(errorMessage: String?) {
                    // Errors show the load-failure view, whose retry reloads through initData.
                    showErrorHint(AppConfig.getInstance().ET_LOAD_FAILURE)
                }

                override fun onCancel() {
                    // ET_LOADING_DEFAULT shows the default loading state on the hint view.
                    showErrorHint(AppConfig.getInstance().ET_LOADING_DEFAULT)
                }

                override fun onStart() {
                }

                override fun onFinish() {
                    showErrorHint(AppConfig.getInstance().ET_LOAD_FAILURE)
                }

                override fun onFailure(code: String?, message: String?) {
                    showErrorHint(AppConfig.getInstance().ET_LOAD_FAILURE)
                }
            }
        )
    }


    override fun handleMessage(event: MessageEvent?) {
    }

    override fun initData() {
        loadCoupons()
    }

    // Nothing loads here; requests start only from initView and initData.
    override fun requestData() {
    }

    // Without the hint view this does nothing. Otherwise the view is first hidden, then the status
    // decides what to show. ET_NORMAL, ET_WIFI_FAILURE and ET_EMPTY stop and hide it. ET_LOAD_FAILURE also
    // shows a load failure whose retry calls initData. ET_LOADING_DEFAULT shows loading. Any other status
    // leaves the view hidden.
    private fun showErrorHint(status: Int) {
        if (ehv == null) {
            return
        }
        ehv.visibility = View.GONE
        if (status == AppConfig.getInstance().ET_NORMAL) {
            ehv.stopAndHide()
        } else if (status == AppConfig.getInstance().ET_WIFI_FAILURE) {
            ehv.stopAndHide()
        } else if (status == AppConfig.getInstance().ET_LOAD_FAILURE) {
            ehv.stopAndHide()
            // Retry goes back through initData to loadCoupons, so its callback sets the hint view
            // again.
            ehv.showLoadFailure({
                initData()
            })
        } else if (status == AppConfig.getInstance().ET_EMPTY) {
            ehv.stopAndHide()
        } else if (status == AppConfig.getInstance().ET_LOADING_DEFAULT) {
            ehv.showLoadingDefault()
        }
    }

    override fun onResult(intent: Intent?) {
    }

    // Always reports false.
    override fun consumePendingEvent(actionModel: String?): Boolean {
        return false
    }

    override fun onNetworkUnavailable() {
    }
}
