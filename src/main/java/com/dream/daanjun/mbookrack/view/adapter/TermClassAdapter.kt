/*
 * Lists TermBean items in the adapter_myclass_like layout, loading each image with Glide and
 * filling in title and description. LoadMoreModule lets the list page in more items.
 */
package com.dream.daanjun.mbookrack.view.adapter

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dream.daanjun.R
import com.dream.daanjun.mbookrack.model.bean.TermBean

class TermClassAdapter : BaseQuickAdapter<TermBean, BaseViewHolder>(R.layout.adapter_myclass_like),
        LoadMoreModule {

    override fun convert(helper: BaseViewHolder, item: TermBean) {
        // Every bind hides the bottom area and shows the detail text, so a recycled row of this
        // layout never keeps another state.
        helper.setVisible(R.id.llBottom, false)
        helper.setVisible(R.id.tvDetail, true)

        val ivPic = helper.getView<ImageView>(R.id.ivImg)
        Glide.with(ivPic).load(item.img).into(ivPic)

        helper.setText(com.alrevio.applibrary.R.id.tvTitle, item.title)
        helper.setText(R.id.tvDetail, item.desc)
    }

}
