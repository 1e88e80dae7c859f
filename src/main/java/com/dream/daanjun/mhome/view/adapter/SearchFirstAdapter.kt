/*
 * Binds bookshelf items into item_search_first rows, each with a cover, name, author and
 * publisher. The adapter supports load-more paging and sets no click handling of its own.
 */
package com.dream.daanjun.mhome.view.adapter

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dream.daanjun.R
import com.dream.daanjun.config.AppConfig
import com.dream.daanjun.config.helper.StringUtils
import com.dream.daanjun.mhome.model.bean.HomeBookshelfItem

class SearchFirstAdapter() : BaseQuickAdapter<HomeBookshelfItem, BaseViewHolder>(R.layout.item_search_first),LoadMoreModule {
    /**
     * A null imageUrl becomes an empty string before loading, and each load uses the shared Glide
     * options from AppConfig.
     */
    override fun convert(helper: BaseViewHolder, item: HomeBookshelfItem) {
        //1设置图片
        Glide.with(context)
                .load(StringUtils.nullToEmpty(item.imageUrl))
                .apply(AppConfig.getInstance().glideOptions)
                .into(helper.getView<ImageView>(R.id.ivImage))

        //2书名
        helper.setText(R.id.tvName, StringUtils.nullToEmpty(item.name))

        //3作者+出版社
        if (item.author.length == 0) {
            // item.author is read with no null check, so it must be non-null; only an empty author
            // shows the placeholder, while the publisher is shown the same either way.
            helper.setText(R.id.tvAuthor1, "作者: " + "答案君正在努力寻找")
            helper.setText(R.id.tvAuthor2, "出版社: " + StringUtils.nullToEmpty(item.publisher))
        } else {
            helper.setText(R.id.tvAuthor1, "作者: " + StringUtils.nullToEmpty(item.author))
            helper.setText(R.id.tvAuthor2, "出版社: " + StringUtils.nullToEmpty(item.publisher))
        }
    }
}
