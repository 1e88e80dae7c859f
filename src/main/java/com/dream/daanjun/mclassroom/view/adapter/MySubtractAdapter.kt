/*
 * Binds coupons into item_subtract rows and, on each bind, compares expirationTime with the
 * current time to pick between two states. Expired rows get the overdue mark, the overdue image
 * and a click that only shows a toast. Live rows get a click that posts a sticky event and
 * finishes MySubtractActivity when courseId is "0", and opens ClassRoomDetailActivity with that
 * courseId otherwise. A new click listener replaces the old one on every bind, so a recycled row
 * never keeps its previous behaviour.
 */
package com.dream.daanjun.mclassroom.view.adapter

import android.os.Bundle
import android.widget.LinearLayout

import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.TimeUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dream.daanjun.R
import com.dream.daanjun.config.EventConstants
import com.dream.daanjun.config.helper.CustomToast
import com.dream.daanjun.config.helper.StringUtils
import com.dream.daanjun.config.other.MessageEvent
import com.dream.daanjun.maccount.view.activity.MySubtractActivity
import com.dream.daanjun.mclassroom.model.bean.CouponItemBean
import com.dream.daanjun.mclassroom.view.activity.ClassRoomDetailActivity

import org.greenrobot.eventbus.EventBus

class MySubtractAdapter : BaseQuickAdapter<CouponItemBean, BaseViewHolder>(R.layout.item_subtract) {
    override fun convert(holder: BaseViewHolder, item: CouponItemBean) {
        val llRoot = holder.getView<LinearLayout>(R.id.llRoot)
        // Reset to the usable image, with no overdue mark, on every bind so a recycled holder does
        // not keep the overdue image or mark from an earlier item.
        holder.setImageResource(R.id.btnSubtract, R.mipmap.img_bg_subtract_use)
        holder.setGone(R.id.ivOverdue, true)
        //已过期
        if (TimeUtils.getNowMills() > item.expirationTime) {
            holder.setVisible(R.id.ivOverdue, true)
            holder.setImageResource(R.id.btnSubtract, R.mipmap.img_btn_subtract_overdue)
            //过期时的Toast
            llRoot.setOnClickListener {
                CustomToast.Builder(context).message("此优惠券已过期").build().show()
            }
        }else{
            llRoot.setOnClickListener{
                // With courseId "0", a sticky homeToClass MessageEvent is posted, so a subscriber
                // that registers later still receives it, and MySubtractActivity is finished
                // instead of a detail page being opened.
                if (item.courseId =="0"){
                    EventBus.getDefault().postSticky(MessageEvent(EventConstants.getInstance().homeToClass))
                    ActivityUtils.finishActivity(MySubtractActivity::class.java)
                }else{
                    val bundle = Bundle()
                    bundle.putString("courseId", StringUtils.nullToEmpty(item.courseId))
                    ActivityUtils.startActivity(bundle,ClassRoomDetailActivity::class.java)
                }
            }
        }
        holder.setText(R.id.tvSubtractMoney, item.discounts)

        holder.setText(R.id.ivSubtractTitle, item.title)

        // Any "2021-" is removed from the formatted expiry, so only times in that year lose the
        // year part, as in the other coupon adapters.
        holder.setText(R.id.tvExpirationTime, (TimeUtils.millis2String(item.expirationTime) + "到期").replace("2021-", ""))
    }
}
