/*
 * Binds each HomeBookshelfItem into the item_certificate layout, choosing a fixed mipmap image by
 * item.bookType and showing item.name as the title, with LoadMoreModule added so the list can load
 * further pages.
 */
package com.dream.daanjun.mhome.view.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dream.daanjun.R
import com.dream.daanjun.mhome.model.bean.HomeBookshelfItem

class HomeCollectPaperAdapter : BaseQuickAdapter<HomeBookshelfItem, BaseViewHolder>
    (R.layout.item_certificate), LoadMoreModule {
    override fun convert(holder: BaseViewHolder, item: HomeBookshelfItem) {
        // Types 1 and 2 share img_postgraduate, and 0 and 3 share img_paper; any other bookType
        // sets no image here, only the title.
        when (item.bookType) {
            2 ->{
                holder.setImageResource(R.id.ivImage,R.mipmap.img_postgraduate)
            }

            1 ->{ holder.setImageResource(R.id.ivImage,R.mipmap.img_postgraduate)}

            3 ->{ holder.setImageResource(R.id.ivImage,R.mipmap.img_paper)}

            4  ->{ holder.setImageResource(R.id.ivImage,R.mipmap.img_certificate)}

            0 ->{ holder.setImageResource(R.id.ivImage,R.mipmap.img_paper)}
        }

        holder.setText(R.id.tvTitle,item.name)

    }
}
