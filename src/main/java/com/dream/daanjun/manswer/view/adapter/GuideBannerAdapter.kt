/*
 * Binds the floating-window guide's pages to the banner view. Each page inflates
 * item_guide_banner, and its ImageView shows the GuideBannerBean's drawable resource.
 * BannerViewHolder adds nothing to the library holder, and onBind does not use the position or
 * page count it receives.
 */
package com.dream.daanjun.manswer.view.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.dream.daanjun.R
import com.dream.daanjun.manswer.model.bean.GuideBannerBean
import com.zhpan.bannerview.BaseBannerAdapter
import com.zhpan.bannerview.BaseViewHolder

/** The pages of the floating-window guide, one picture each. */
class GuideBannerAdapter : BaseBannerAdapter<GuideBannerBean, GuideBannerAdapter.BannerViewHolder>() {

    override fun getLayoutId(viewType: Int): Int = R.layout.item_guide_banner

    override fun createViewHolder(parent: ViewGroup, itemView: View, viewType: Int) = BannerViewHolder(itemView)

    override fun onBind(holder: BannerViewHolder, data: GuideBannerBean, position: Int, pageSize: Int) {
        holder.itemView.findViewById<ImageView>(R.id.ivImage).setImageResource(data.imageRes)
    }

    class BannerViewHolder(itemView: View) : BaseViewHolder<GuideBannerBean>(itemView)
}
