package com.dream.daanjun.mbookrack.view.adapter

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dream.daanjun.R
import com.dream.daanjun.config.AppConfig
import com.dream.daanjun.config.helper.StringUtils
import com.dream.daanjun.mbookrack.model.bean.BookDocDetailBean

class AnswerDetailAdapter: BaseQuickAdapter<BookDocDetailBean.DataBean.ImageListBean, BaseViewHolder>(R.layout.item_book_answer_detail_image) {

    override fun convert(holder: BaseViewHolder, item: BookDocDetailBean.DataBean.ImageListBean) {
        // The image URL goes through StringUtils.nullToEmpty before loading, and the shared
        // app-wide Glide options apply to every page image.
        Glide.with(context)
            .load(StringUtils.nullToEmpty(item.imageUrl))
            .apply(AppConfig.instance.glideOptions.dontTransform())
            .into(holder.getView<ImageView>(R.id.ivImage))
    }
}
