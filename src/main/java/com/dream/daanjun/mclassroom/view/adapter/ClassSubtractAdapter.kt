/*
 * Binds each coupon into an item_subtract row with the same fixed button image and no click
 * handling, and shows its discount, title and expiry time.
 */
package com.dream.daanjun.mclassroom.view.adapter

import android.widget.LinearLayout

import com.blankj.utilcode.util.TimeUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dream.daanjun.R
import com.dream.daanjun.mclassroom.model.bean.CouponItemBean

class ClassSubtractAdapter : BaseQuickAdapter<CouponItemBean, BaseViewHolder>(R.layout.item_subtract) {
    override fun convert(holder: BaseViewHolder, item: CouponItemBean) {
        val llRoot = holder.getView<LinearLayout>(R.id.llRoot)
        holder.setImageResource(R.id.btnSubtract, R.mipmap.img_btn_subtract)
        holder.setText(R.id.tvSubtractMoney, item.discounts)

        holder.setText(R.id.ivSubtractTitle, item.title)
        // The expiry millis are formatted by TimeUtils and followed by 到期, and any "2021-" is then
        // removed, so a 2021 time shows only month, day and time while other years keep their
        // year.
        holder.setText(R.id.tvExpirationTime, (TimeUtils.millis2String(item.expirationTime) + "到期").replace("2021-", ""))
    }
}
