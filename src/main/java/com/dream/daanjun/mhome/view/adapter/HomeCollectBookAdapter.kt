package com.dream.daanjun.mhome.view.adapter

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dream.daanjun.R
import com.dream.daanjun.mhome.model.bean.HomeBookshelfItem

class HomeCollectBookAdapter : BaseQuickAdapter<HomeBookshelfItem,BaseViewHolder>(R.layout.item_home_collect_book),
    LoadMoreModule {


    override fun convert(holder: BaseViewHolder, item: HomeBookshelfItem) {
        // An item named "add" is the add-a-book tile. It shows a fixed image, and no cover URL is
        // loaded for it (a cover still loading into a recycled holder is cleared first).
        if (item.name == "add"){
            holder.setGone(R.id.clContinue, true)
            Glide.with(context).clear(holder.getView<ImageView>(R.id.ivImage))
            holder.setImageResource(R.id.ivImage,R.mipmap.img_addbook)
        }else{
            if (item.isRecord){
                holder.setVisible(R.id.clContinue ,true)
            } else {
                holder.setGone(R.id.clContinue, true)
            }
            // The cover is loaded from the item's imageUrl into ivImage through Glide, using the
            // adapter's context.
            Glide.with(context)
                .load(item.imageUrl)
                .into(holder.getView<ImageView>(R.id.ivImage))
        }
    }
}
