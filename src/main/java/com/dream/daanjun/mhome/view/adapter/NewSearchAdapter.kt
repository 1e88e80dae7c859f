/*
 * Binds each search category row: a title, a "more" indicator and a nested RecyclerView that lists
 * the row's books. On every bind it picks a layout from the title and cateId, builds a fresh
 * NewSearchTwoAdapter with it and hands it item.books. For two cateId values it also writes a
 * flavor into AppFlavor as a side effect of binding.
 */
package com.dream.daanjun.mhome.view.adapter

import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dream.daanjun.R
import com.dream.daanjun.config.helper.AppFlavor
import com.dream.daanjun.mhome.model.bean.SearchBean

/**
 * 首页分类分类
 */
class NewSearchAdapter : BaseQuickAdapter<SearchBean.DataBean, BaseViewHolder>
    (R.layout.item_search), LoadMoreModule {

    override fun convert(holder: BaseViewHolder, item: SearchBean.DataBean) {

        holder.setText(R.id.tvTitle, item.title)

        val recyclerView = holder.getView<RecyclerView>(R.id.recyclerView)

        item.run {
            // More than two books shows tvMore and ivMore: 3 books shows them, while 2 or fewer
            // hides them.
            if (item.books.size > 2) {
                holder.setVisible(R.id.tvMore, true)
                holder.setVisible(R.id.ivMore, true)
            } else {
                holder.setVisible(R.id.tvMore, false)
                holder.setVisible(R.id.ivMore, false)
            }

            // The title is checked first, so a "热门好课" row takes the buy layout whatever its
            // cateId; every other row falls through to the cateId switch.
            val adapter = when (item.title) {

                "热门好课" -> {
                    NewSearchTwoAdapter(R.layout.adapter_search_myclass_buy_2)
                }
                else -> {
                    when (item.cateId) {
                        "0" -> {
                            NewSearchTwoAdapter(R.layout.item_search_first)
                        }
                        "89" -> {
                            //可以直接改所需要的flavor
                            AppFlavor.setFlavor("kyzq")
                            NewSearchTwoAdapter(R.layout.item_certificate_3)
                        }
                        "90" -> {
                            //可以直接改所需要的flavor
                            AppFlavor.setFlavor("qimo")
                            NewSearchTwoAdapter(R.layout.item_certificate_3)
                        }
                        else ->{
                            NewSearchTwoAdapter(R.layout.item_search_first)
                        }
                    }
                }
            }

            recyclerView.adapter = adapter
            adapter.setList(item.books)
        }
    }
}
