/*
 * Binds FootBean rows of a load-more list to the item_search_first2 layout. Each bind loads the
 * item's image with the app-wide Glide options, then fills the name, author and publisher text,
 * with null fields passed through StringUtils.nullToEmpty first.
 */
package com.dream.daanjun.maccount.view.adapter

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dream.daanjun.R
import com.dream.daanjun.config.AppConfig
import com.dream.daanjun.config.helper.StringUtils
import com.dream.daanjun.maccount.model.bean.FootBean

class FootAdapter : BaseQuickAdapter<FootBean, BaseViewHolder>(R.layout.item_search_first2), LoadMoreModule {

    override fun convert(helper: BaseViewHolder, item: FootBean) {
        // Loading into the ImageView lets Glide replace any earlier request on that view, so a
        // recycled row does not keep the previous item's image.
        Glide.with(context).load(StringUtils.nullToEmpty(item.imageUrl)).apply(AppConfig.getInstance().glideOptions).into(helper.getView<ImageView>(R.id.ivImage))
        helper.setText(R.id.tvName, StringUtils.nullToEmpty(item.name))
        // An empty or missing author gets placeholder text instead of a bare label; the publisher
        // line is filled the same way in both branches.
        if (StringUtils.isEmpty(item.author)) {
            helper.setText(R.id.tvAuthor, "作者: 答案君正在努力寻找")
            helper.setText(R.id.tvAuthor2, "出版社: " + StringUtils.nullToEmpty(item.publisher))
        } else {
            helper.setText(R.id.tvAuthor, "作者: " + StringUtils.nullToEmpty(item.author))
            helper.setText(R.id.tvAuthor2, "出版社: " + StringUtils.nullToEmpty(item.publisher))
        }
    }

}
