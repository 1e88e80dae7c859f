/*
 * Shows a bottom sheet with a course price, picks out the coupons that apply to it, lets the user
 * choose one and starts a WeChat Pay order. onCreate fills the buy button and calls initCoupons,
 * which filters couponBean into coupons and then has showSubtract show either the best discount or
 * the no-coupon label. Tapping the coupon row opens SubtractDialog, whose callback stores
 * selectedIndex and rewrites the coupon labels and the displayed payable price. Tapping buy sends
 * goodsId and selectedIndex to ClassroomApi.createWxOrder. The sheet is then dismissed, and
 * orderCallback later turns the returned order data into a WeChat Pay request.
 */
package com.dream.daanjun.config.dialog

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import com.blankj.utilcode.util.LogUtils
import com.dream.daanjun.R
import com.dream.daanjun.classroom.ClassroomApi
import com.dream.daanjun.config.AppConfig
import com.dream.daanjun.config.callback.ProgressCallback
import com.dream.daanjun.config.helper.AnalyticsEvents
import com.dream.daanjun.config.helper.AppFlavor
import com.dream.daanjun.config.helper.CustomToast
import com.dream.daanjun.mclassroom.model.bean.AppUnifyBean
import com.dream.daanjun.mclassroom.model.bean.CouponBean
import com.dream.daanjun.mclassroom.model.bean.CouponItemBean
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BottomPopupView
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import java.math.RoundingMode
import java.text.DecimalFormat

/**
 * 详情解锁课程对话框
 */
class UnlockCatalogListDialog(
    context: Context,
    private val goodsId: String,
    private val price: String,
    private val couponBean: CouponBean
) :
    BottomPopupView(context) {

    // 选中的优惠券，-1 表示未选择
    private var selectedIndex = -1

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_unlock_catalog
    }

    /**
     * The buy label starts at the full price, and initCoupons runs only after the layout's views
     * exist, because showSubtract looks them up by id.
     */
    override fun onCreate() {
        super.onCreate()
        findViewById<TextView>(R.id.tvBuy).text = "¥ ${price}元 立即学习"
        findViewById<ImageView>(R.id.btnDismiss).setOnClickListener { onDismissClick(it) }
        findViewById<TextView>(R.id.tvBuy).setOnClickListener { onWxPay(it) }
        initCoupons()
    }

    /**
     * Filled once by initCoupons and used only to work out the largest discount; the picker
     * receives the unfiltered couponBean.
     */
    private val coupons = ArrayList<CouponItemBean>()
    private fun initCoupons() {
        for (i in 0..couponBean.data.size - 1) {
            // A coupon is kept if it targets every course ("0") or this goodsId, and only if the
            // price reaches its condition. For example, with price "99", a coupon with condition
            // 100 is dropped and one with condition 50 is kept.
            if (couponBean.data[i].courseId == "0") {//不限价格券
                if ((price.toDouble()) >= couponBean.data[i].condition) {
                    coupons.add(couponBean.data[i])
                }
            } else if (couponBean.data[i].courseId == goodsId) {//专享价格券
                LogUtils.d(price.toDouble(), couponBean.data[i].condition)
                if ((price.toDouble()) >= couponBean.data[i].condition) {
                    LogUtils.d(goodsId, couponBean.data[i].courseId)
                    coupons.add(couponBean.data[i])
                } else {
                    LogUtils.d(goodsId, couponBean.data[i].courseId)
                }
            }
        }
        // Takes the largest discounts value among the kept coupons. With kept discounts 10 and 30,
        // the title reads "使用优惠券最高减30元".
        var maxDiscount = 0.0
        for (item in coupons) {
            if (maxDiscount < item.discounts.toDouble()) {
                maxDiscount = item.discounts.toDouble()
            }
        }
        if (coupons.size > 0) {
            showSubtract(isShow = true, formatNumber(maxDiscount))
        } else {
            showSubtract(isShow = false, "")
        }
    }

    /**
     * Only the shown branch sets the row's click listener, so with no usable coupon the row stays
     * inert.
     */
    private fun showSubtract(isShow: Boolean, maxDiscount: String) {
        if (isShow) {
            findViewById<TextView>(R.id.tvSubtractTitle).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tvSubtractPrice).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.ivSubtractMore).visibility = View.VISIBLE
            // Every time coupons are found, the price label is reset to the grey "未选择" state until
            // the picker callback replaces it.
            findViewById<TextView>(R.id.tvSubtractPrice).text = "未选择"
            findViewById<TextView>(R.id.tvSubtractPrice).setTextColor(Color.parseColor("#999999"))
            findViewById<TextView>(R.id.tvNoSubtract).visibility = View.GONE
            findViewById<TextView>(R.id.tvSubtractTitle).text = "使用优惠券最高减${maxDiscount}元"
            findViewById<RelativeLayout>(R.id.rlSubtract).setOnClickListener { onSubtractClick(it) }
        } else {
            findViewById<TextView>(R.id.tvSubtractTitle).visibility = View.GONE
            findViewById<TextView>(R.id.tvSubtractPrice).visibility = View.GONE
            findViewById<ImageView>(R.id.ivSubtractMore).visibility = View.GONE
            findViewById<TextView>(R.id.tvNoSubtract).visibility = View.VISIBLE
        }
    }

    /**
     * Inside the callback, price is the chosen coupon amount, while this.price is the dialog's
     * course price.
     */
    private fun onSubtractClick(view: View) {
        AnalyticsEvents.discountList(context)
        XPopup.Builder(context)
            .asCustom(
                SubtractDialog(context, couponBean) { cursorStr, price, index ->
                    selectedIndex = index
                    // The chosen coupon's text is reused as the title, with "任意课程" swapped for
                    // "已选择".
                    findViewById<TextView>(R.id.tvSubtractTitle).text = cursorStr.replace("任意课程", "已选择")
                    findViewById<TextView>(R.id.tvSubtractPrice).text = "-${price}元"
                    findViewById<TextView>(R.id.tvSubtractPrice).setTextColor(Color.parseColor("#CE935C"))
                    // Clamps the displayed total at zero. With price "99", a 20 coupon shows "¥
                    // 79元", while a 120 coupon shows "¥ 0元" instead of a negative amount.
                    if (this.price.toDouble() - price.toDouble() < 0) {
                        findViewById<TextView>(R.id.tvBuy).text = "¥ 0元 立即学习"
                    } else {
                        findViewById<TextView>(R.id.tvBuy).text =
                            "¥ ${formatNumber(this.price.toDouble() - price.toDouble())}元 立即学习"
                    }
                }
            )
            .show()
    }

    /**
     * 格式化数字，最多保留两位小数
     */
    private fun formatNumber(number: Double): String {
        // "0.##" drops trailing zeros, so 5.0 formats as "5" and 12.5 as "12.5".
        val decimalFormat = DecimalFormat("0.##") // 使用DecimalFormat类来设置小数格式
        // FLOOR truncates the third decimal rather than rounding it, so 12.349 becomes "12.34".
        decimalFormat.roundingMode = RoundingMode.FLOOR // 设置为向下取整
        return decimalFormat.format(number)
    }

    private fun onDismissClick(view: View) {
        dismiss()
    }

    /**
     * The order carries goodsId and the picked coupon index (-1 when none), not the reduced price
     * shown on the button. The sheet is dismissed right after the request is sent, and
     * orderCallback then uses the dialog's context.
     */
    private fun onWxPay(view: View) {
        ClassroomApi.createWxOrder("微信下单：", goodsId, selectedIndex, orderCallback)
        dismiss()
    }

    private val orderCallback = object : ProgressCallback<AppUnifyBean> {
        override fun onStart() {

        }

        // A pay type of 1 and whether a coupon was picked are recorded before WeChat is launched,
        // so they are set even if the payment is later abandoned.
        override fun onResult(bean: AppUnifyBean?) {
            AppFlavor.setPayType(1)
            AppFlavor.setSubtractUsed(selectedIndex != -1)
            // The app id from AppConfig is used three times, to create the API, to register the
            // app and on the request, so all three stay consistent.
            val api: IWXAPI =
                WXAPIFactory.createWXAPI(
                    (context),
                    AppConfig.instance.wechatAppId,
                    true
                )
            //需要注册到微信
            api.registerApp(AppConfig.instance.wechatAppId)
            //注册后开始启动微信支付
            val req = PayReq()
            req.appId = AppConfig.instance.wechatAppId//应用id
            // If bean or its data is null, these fields are set to null and the request is still
            // sent.
            req.partnerId = bean?.data?.partnerId//商户号
            req.prepayId = bean?.data?.prepayId//预支付交易会话id
            // The WeChat Pay app SDK expects this fixed package value.
            req.packageValue = "Sign=WXPay"
            req.nonceStr = bean?.data?.nonceStr//随机字符串
            req.timeStamp = bean?.data?.timeStamp//时间戳
            req.sign = bean?.data?.sign//签名
            api.sendReq(req)//启动微信支付
        }

        override fun onCancel() {
        }

        // onError, onFinish and onFailure all show BuySuccessDialog with argument 1 and then the
        // same long toast.
        override fun onError(errorMsg: String?) {
            //下单失败显示已购买成功弹窗
            XPopup.Builder(context)
                .asCustom(BuySuccessDialog(context, 1))
                .show()
            CustomToast.Builder(context)
                .message("网络拥挤，请稍后再试")
                .duration(Toast.LENGTH_LONG)
                .build()
                .show()
        }

        override fun onFinish() {
            XPopup.Builder(context)
                .asCustom(BuySuccessDialog(context, 1))
                .show()
            CustomToast.Builder(context)
                .message("网络拥挤，请稍后再试")
                .duration(Toast.LENGTH_LONG)
                .build()
                .show()
        }

        override fun onFailure(errorCode: String?, errorMsg: String?) {
            //下单失败显示已购买成功弹窗
            XPopup.Builder(context)
                .asCustom(BuySuccessDialog(context, 1))
                .show()
            CustomToast.Builder(context)
                .message("网络拥挤，请稍后再试")
                .duration(Toast.LENGTH_LONG)
                .build()
                .show()

        }
    }
}
