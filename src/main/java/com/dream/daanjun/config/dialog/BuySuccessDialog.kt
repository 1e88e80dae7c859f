package com.dream.daanjun.config.dialog

import android.content.Context
import android.widget.TextView
import com.dream.daanjun.R
import com.lxj.xpopup.core.CenterPopupView

/**
 * Tells that a course is bought. Type 1 is shown when an order could not be made, as happens when
 * the course is already bought; any other type after a payment.
 */
class BuySuccessDialog(context: Context, private val type: Int) : CenterPopupView(context) {

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_buy_success
    }

    override fun onCreate() {
        super.onCreate()
        findViewById<TextView>(R.id.tvBuyTitle).text = if (type == 1) "您已购买过该课程" else "购买成功"
        findViewById<TextView>(R.id.tvKnown).setOnClickListener { dismiss() }
    }
}
