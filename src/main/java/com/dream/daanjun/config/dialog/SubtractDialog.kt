/*
 * Lets the user pick a coupon from a list in a bottom popup. onCreate binds couponBean.data to a
 * SubtractAdapter and checks each tapped coupon against AppFlavor.courseId and
 * AppFlavor.orderPrice. Those values are read at tap time, so they must hold the current order
 * before the user picks. An accepted coupon sends its title, discounts and id to the callback and
 * closes the popup. A rejected one shows a toast and leaves the list open.
 */
package com.dream.daanjun.config.dialog

import android.content.Context
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.dream.daanjun.R
import com.dream.daanjun.config.helper.AppFlavor
import com.dream.daanjun.config.helper.CustomToast
import com.dream.daanjun.mclassroom.model.bean.CouponBean
import com.dream.daanjun.mclassroom.view.adapter.SubtractAdapter
import com.lxj.xpopup.core.BottomPopupView

class SubtractDialog(context: Context, private val couponBean: CouponBean,
                     private val callback: ((String, String, Int) -> Unit)? = null) : BottomPopupView(context) {

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_subtract
    }

    override fun onCreate() {
        super.onCreate()

        findViewById<ImageView>(R.id.btnDismiss).setOnClickListener {
            dismiss()
        }

        val adapter = SubtractAdapter()
        findViewById<RecyclerView>(R.id.rvList).adapter = adapter
        adapter.setList(couponBean.data)

        adapter.setOnItemClickListener { _, _, position ->
            // A course id of "0" marks a coupon valid for any course; otherwise it must match the current course
            if (adapter.data[position].courseId == "0") {
                // Only a condition strictly above the order price is rejected. For example, a
                // condition of 100 fails for an order price of 80 but passes for an order price of
                // 100.
                if (adapter.data[position].condition > AppFlavor.orderPrice) {
                    CustomToast.Builder(context).message("此优惠券暂不可用").build().show()
                } else {
                    callback?.invoke(adapter.data[position].title, adapter.data[position].discounts, adapter.data[position].id)
                    dismiss()
                }
            } else {
                // A coupon tied to another course is rejected without any price check.
                if (adapter.data[position].courseId == AppFlavor.courseId) {
                    if (adapter.data[position].condition > AppFlavor.orderPrice) {
                        CustomToast.Builder(context).message("此优惠券暂不可用").build().show()
                    } else {
                        callback?.invoke(adapter.data[position].title, adapter.data[position].discounts, adapter.data[position].id)
                        dismiss()
                    }
                } else {
                    CustomToast.Builder(context).message("此优惠券暂不可用").build().show()
                }
            }
        }
    }
}
