/*
 * Binds one QueryTypeBean.CourseInfo to each banner page: Glide loads the cover, and the name and
 * the formatted price are set as text. The views are looked up again on every bind because the
 * holder stores none.
 */
package com.dream.daanjun.mclassroom.view.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.dream.daanjun.R
import com.dream.daanjun.mclassroom.model.bean.QueryTypeBean
import com.zhpan.bannerview.BaseBannerAdapter
import com.zhpan.bannerview.BaseViewHolder

/** The course tab's hot-course banner: a course a page, its cover, name and price. */
class ClassBannerSubAdapter : BaseBannerAdapter<QueryTypeBean.CourseInfo, ClassBannerSubAdapter.BannerViewHolder>() {

    override fun getLayoutId(viewType: Int): Int = R.layout.item_class_banner_sub

    override fun createViewHolder(parent: ViewGroup, itemView: View, viewType: Int) = BannerViewHolder(itemView)

    override fun onBind(holder: BannerViewHolder, data: QueryTypeBean.CourseInfo, position: Int, pageSize: Int) {
        val image = holder.itemView.findViewById<ImageView>(R.id.ivImage)
        Glide.with(image).load(data.coverUrl).into(image)
        holder.itemView.findViewById<TextView>(R.id.tvTitle).text = data.name
        // The pattern "0.##" keeps at most two decimals and drops trailing zeros: 99.0 shows
        // "¥99", 19.5 shows "¥19.5" and 19.999 rounds to "¥20".
        holder.itemView.findViewById<TextView>(R.id.tvActualPrice).text = "¥" + java.text.DecimalFormat("0.##").format(data.actualPrice)
    }

    class BannerViewHolder(itemView: View) : BaseViewHolder<QueryTypeBean.CourseInfo>(itemView)
}
