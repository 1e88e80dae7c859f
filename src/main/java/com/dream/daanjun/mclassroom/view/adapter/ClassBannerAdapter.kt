/*
 * Fills each page of a banner view from a BannerBean.DataBean. Each page inflates
 * item_class_banner, and Glide loads the entry's imageUrl into its ImageView.
 */
package com.dream.daanjun.mclassroom.view.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.dream.daanjun.R
import com.dream.daanjun.mhome.model.bean.BannerBean
import com.zhpan.bannerview.BaseBannerAdapter
import com.zhpan.bannerview.BaseViewHolder

/** The course tab's top banner: one picture a page. */
class ClassBannerAdapter : BaseBannerAdapter<BannerBean.DataBean, ClassBannerAdapter.BannerViewHolder>() {

    override fun getLayoutId(viewType: Int): Int = R.layout.item_class_banner

    /**
     * The holder keeps no view references, so onBind looks up the view on each bind.
     */
    override fun createViewHolder(parent: ViewGroup, itemView: View, viewType: Int) = BannerViewHolder(itemView)

    override fun onBind(holder: BannerViewHolder, data: BannerBean.DataBean, position: Int, pageSize: Int) {
        // Glide.with(image) ties the load to this view, so rebinding a recycled page replaces its
        // earlier load.
        val image = holder.itemView.findViewById<ImageView>(R.id.ivImage)
        Glide.with(image).load(data.imageUrl).into(image)
    }

    class BannerViewHolder(itemView: View) : BaseViewHolder<BannerBean.DataBean>(itemView)
}
