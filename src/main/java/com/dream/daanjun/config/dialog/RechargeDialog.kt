/*
 * Shows the membership offer and runs the order flow behind its pay button. onCreate loads the
 * stored picture and wires the close and pay buttons. pay checks sign-in, then whether WeChat is
 * installed, and then asks HomeApi for a prepaid order whose fields become a WeChat PayReq. The
 * popup closes when the user is sent to sign in or once the pay request is sent. It stays open
 * with a toast when ordering fails.
 */
package com.dream.daanjun.config.dialog

import android.content.Context
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.ActivityUtils
import com.bumptech.glide.Glide
import com.dream.daanjun.R
import com.dream.daanjun.api3.HomeApi
import com.dream.daanjun.config.AppConfig
import com.dream.daanjun.config.callback.ProgressCallback
import com.dream.daanjun.config.helper.AppPrefs
import com.dream.daanjun.config.helper.CustomToast
import com.dream.daanjun.config.helper.WeChatSupport
import com.dream.daanjun.mhome.model.bean.WXFormBean
import com.dream.daanjun.mstart.view.activity.NewLoginActivity
import com.lxj.xpopup.core.CenterPopupView
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.WXAPIFactory

/**
 * The membership offer: the pay picture from the dictionary (pref FloatPayImage) and a button that
 * orders the membership and hands the order to WeChat Pay. A signed-out user is sent to sign in
 * first; without WeChat nothing is ordered.
 */
class RechargeDialog(context: Context) : CenterPopupView(context) {

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_recharge
    }

    override fun onCreate() {
        super.onCreate()
        // An empty pref leaves the layout's own picture in place.
        val image = AppPrefs.getPref(context, AppPrefs.FLOAT_PAY_IMAGE, "") as String
        if (image.isNotEmpty()) {
            Glide.with(context).load(image).into(findViewById<ImageView>(R.id.ivPayImage))
        }
        findViewById<ImageView>(R.id.ivClose).setOnClickListener { dismiss() }
        findViewById<TextView>(R.id.tvPay).setOnClickListener { pay() }
    }

    private fun pay() {
        if (!AppConfig.instance.isLoggedIn()) {
            dismiss()
            // The login screen is started with action=checkUserLogin in its extras.
            ActivityUtils.startActivity(Bundle().apply { putString("action", "checkUserLogin") },
                NewLoginActivity::class.java)
            return
        }
        if (!WeChatSupport.isWeChatInstalled(context)) {
            toast("您未安装微信，请安装后开通")
            return
        }
        HomeApi.getWxForm("会员下单", object : ProgressCallback<WXFormBean> {
            override fun onCancel() {}
            override fun onStart() {}
            override fun onResult(bean: WXFormBean?) {
                // A reply without data ends here with the order-failed toast. return toast(...)
                // returns the Unit that toast gives.
                val order = bean?.data ?: return toast("下单失败")
                val api = WXAPIFactory.createWXAPI(context, AppConfig.instance.wechatAppId, true)
                // The app is registered under the configured id before sendReq, and the same id
                // goes into the request's appId.
                api.registerApp(AppConfig.instance.wechatAppId)
                api.sendReq(PayReq().apply {
                    appId = AppConfig.instance.wechatAppId
                    partnerId = order.partnerId
                    prepayId = order.prepayId
                    // packageValue is the fixed value WeChat Pay expects for app payments. The
                    // other fields are copied unchanged from the server's order.
                    packageValue = "Sign=WXPay"
                    nonceStr = order.nonceStr
                    timeStamp = order.timeStamp
                    sign = order.sign
                })
                // The popup closes once the request has been handed to WeChat, whatever WeChat
                // then reports.
                dismiss()
            }

            override fun onError(msg: String?) = toast(msg ?: "下单失败")
            override fun onFailure(code: String?, msg: String?) = toast(msg ?: "下单失败")
            override fun onFinish() = toast(context.getString(R.string.request_error))
        })
    }

    private fun toast(msg: String) {
        CustomToast.Builder(context).message(msg).build().show()
    }
}
