/*
 * Shows purchased courses in a load-more list. Each bind writes the title, actual price,
 * struck-through original price and subscriber count. It loads the cover through a cropping target
 * and wires the row to open the course detail screen. The course id reaches that screen only as a
 * string extra under the key courseId.
 */
package com.dream.daanjun.maccount.view.adapter

import android.graphics.Paint
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.blankj.utilcode.util.ActivityUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.Target
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dream.daanjun.R
import com.dream.daanjun.config.helper.StringUtils
import com.dream.daanjun.maccount.model.bean.CourseInfo
import com.dream.daanjun.mclassroom.view.activity.ClassRoomDetailActivity

class MyClassBuyAdapter : BaseQuickAdapter<CourseInfo, BaseViewHolder>(R.layout.adapter_myclass_buy), LoadMoreModule {


    /** --------  item控件功能区  --------**/
    private fun openCourseDetail(item: CourseInfo, view: View) {//跳转课程详情
        val bundle = Bundle()
        // The id is turned into a string before it goes into the Bundle, so the detail screen must
        // read it with getString("courseId").
        bundle.putString("courseId", StringUtils.nullToEmpty(item.courseId.toString()))
        ActivityUtils.startActivity(bundle, ClassRoomDetailActivity::class.java)
    }

    override fun convert(helper: BaseViewHolder, item: CourseInfo) {

        helper.setText(com.alrevio.applibrary.R.id.tvTitle, item.name)
        helper.setText(R.id.tvDesc, "¥" + item.actualPrice)
        helper.setText(R.id.tvPriceLast, "原价¥" + item.originalPrice)
        helper.setText(R.id.tvHotCount, item.subscriptionCount.toString())
        // The strike-through flag is set again on every bind, so a recycled row keeps the original
        // price crossed out.
        helper.getView<TextView>(R.id.tvPriceLast).getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG)
        val ivCover = helper.getView<ImageView>(R.id.ivCover)
        // A new target is made on every bind, so the cover is cropped before it is shown; the cover
        // comes at its own size for the crop, and the target cancels the row's earlier load.
        val coverTarget = BuyCoverTarget(ivCover)
        Glide.with(ivCover).asBitmap().load(item.coverUrl).override(Target.SIZE_ORIGINAL).into(coverTarget)

        // The listener is replaced on every bind and captures the current item, so a recycled row
        // opens the course it now shows.
        helper.getView<RelativeLayout>(R.id.relContent).setOnClickListener { view ->
            openCourseDetail(item, view)
        }
    }
}
