/*
 * Binds each bookmark row's name and page label for MyBookMarksActivity. Implementing
 * LoadMoreModule gives the adapter the load-more footer the activity pages through. A null name or
 * page shows as empty text, so a missing page reads as "页码 ".
 */
package com.dream.daanjun.maccount.view.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dream.daanjun.R
import com.dream.daanjun.config.helper.StringUtils
import com.dream.daanjun.mbookrack.model.bean.BookDocDetailBean

/**
 * The user's bookmarks (我的书签): the bookmark's name and the answer page it marks.
 */
class MyBookMarksAdapter : BaseQuickAdapter<BookDocDetailBean.DataBean.BookMarksBean, BaseViewHolder>(R.layout.item_my_bookmark),
        LoadMoreModule {

    override fun convert(holder: BaseViewHolder, item: BookDocDetailBean.DataBean.BookMarksBean) {
        holder.setText(R.id.tvName, StringUtils.nullToEmpty(item.name))
        holder.setText(R.id.tvPage, "页码 " + StringUtils.nullToEmpty(item.page))
    }
}
