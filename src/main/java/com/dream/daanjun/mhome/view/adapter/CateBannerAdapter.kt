/*
 * Supplies the banner view its page layout and view holder. For each page, onBind passes the
 * banner item to the holder, which loads its imageUrl with Glide into the page's image view.
 */
package com.dream.daanjun.mhome.view.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.dream.daanjun.R
import com.dream.daanjun.mhome.model.bean.BannerBean
import com.zhpan.bannerview.BaseBannerAdapter
import com.zhpan.bannerview.BaseViewHolder

/**
 * The certificate area's banner: one page per banner, showing its image.
 */
class CateBannerAdapter : BaseBannerAdapter<BannerBean.DataBean, CateBannerAdapter.BannerViewHolder>() {

    /**
     * Every page uses the same layout, whatever the viewType.
     */
    override fun getLayoutId(viewType: Int): Int = R.layout.item_cate_banner

    override fun createViewHolder(parent: ViewGroup, itemView: View, viewType: Int): BannerViewHolder =
        BannerViewHolder(itemView)

    /**
     * The position and page count are not used. Each page depends only on its own banner item.
     */
    override fun onBind(holder: BannerViewHolder, data: BannerBean.DataBean, position: Int, pageSize: Int) {
        holder.bind(data)
    }

    class BannerViewHolder(itemView: View) : BaseViewHolder<BannerBean.DataBean>(itemView) {
        fun bind(data: BannerBean.DataBean) {
            val image = itemView.findViewById<ImageView>(R.id.iv_bannerImg)
            // Glide.with(view) ties the image load to that view's lifecycle, and the view is
            // looked up again on every bind.
            Glide.with(image).load(data.imageUrl).into(image)
        }
    }
}
