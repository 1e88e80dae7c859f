/*
 * Shows each banner image loaded with Glide. A tap first reports the Course_banner_AD analytics
 * event with the banner's description, then hands the item to BannerClickHandler to act on.
 */
package com.dream.daanjun.mclassroom.view.adapter

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dream.daanjun.R
import com.dream.daanjun.config.helper.BannerClickHandler
import com.dream.daanjun.mhome.model.bean.BannerBean
import com.umeng.analytics.MobclickAgent

/**
 * 课堂页面第一个广告栏
 */
class ClassContentOneAdapter :
    BaseQuickAdapter<BannerBean.DataBean, BaseViewHolder>(R.layout.adapter_class_content_one) {
    override fun convert(holder: BaseViewHolder, item: BannerBean.DataBean) {
        Glide.with(context).load(item.imageUrl).into(holder.getView<ImageView>(R.id.ivImage))
        holder.getView<ImageView>(R.id.ivImage).setOnClickListener {
            MobclickAgent.onEvent(context, "Course_banner_AD",item.desc)
            BannerClickHandler.onBannerClick(context, item)
        }
    }
}
