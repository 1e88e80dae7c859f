/*
 * Binds coupons into item_subtract rows and picks the button image by comparing each coupon with
 * AppFlavor.courseId and AppFlavor.orderPrice, so the row shows whether the coupon applies. Every
 * branch sets an image, so a recycled row never keeps the state of an earlier item. No click
 * handling is attached, and the discount, title and expiry text are filled the same way as in the
 * other coupon adapters.
 */
package com.dream.daanjun.mclassroom.view.adapter

import android.widget.LinearLayout

import com.blankj.utilcode.util.TimeUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dream.daanjun.R
import com.dream.daanjun.config.helper.AppFlavor
import com.dream.daanjun.mclassroom.model.bean.CouponItemBean

class SubtractAdapter : BaseQuickAdapter<CouponItemBean, BaseViewHolder>(R.layout.item_subtract) {
    override fun convert(holder: BaseViewHolder, item: CouponItemBean) {
        val llRoot = holder.getView<LinearLayout>(R.id.llRoot)

        // Coupons with courseId "0", and those for AppFlavor.courseId, look usable
        // only when condition is at most AppFlavor.orderPrice. Coupons for any other course always
        // show the unusable image. Expiry is not checked here.
        if(item.courseId == "0"){
            // For example, with a condition of 100 and an orderPrice of 99 the row gets the
            // not-usable image. With an orderPrice of 100 or more it gets the usable image,
            // because equal counts as met.
            if (item.condition > AppFlavor.orderPrice) {    //此优惠券基础阈值大于当前规定阈值
                holder.setImageResource(R.id.btnSubtract, R.mipmap.img_btn_subtract_not)
            } else {     //小于等于当前规定阈值
                holder.setImageResource(R.id.btnSubtract, R.mipmap.img_bg_subtract_use)
            }
        }else{
            // A coupon for a course is checked against the price only when its course matches
            // AppFlavor.courseId, and this test is the same one used for courseId "0".
            if(item.courseId == AppFlavor.courseId){
                if (item.condition > AppFlavor.orderPrice) {    //此优惠券基础阈值大于当前规定阈值
                    holder.setImageResource(R.id.btnSubtract, R.mipmap.img_btn_subtract_not)
                } else {     //小于等于当前规定阈值
                    holder.setImageResource(R.id.btnSubtract, R.mipmap.img_bg_subtract_use)
                }
            }else{
                holder.setImageResource(R.id.btnSubtract, R.mipmap.img_btn_subtract_not)
            }

        }

        holder.setText(R.id.tvSubtractMoney, item.discounts)

        holder.setText(R.id.ivSubtractTitle, item.title)
        // As in the other adapters, "2021-" is removed from the formatted expiry, so only times in
        // that year drop the year part.
        holder.setText(R.id.tvExpirationTime, (TimeUtils.millis2String(item.expirationTime) + "到期").replace("2021-", ""))

    }
}
