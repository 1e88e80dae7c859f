/*
 * Lists chapter and section nodes in one tree adapter. The constructor registers a full-span head
 * provider and a plain item provider, and getItemType gives ChapterBean nodes type 0, SectionBean
 * nodes type 1 and any other node -1.
 */
package com.dream.daanjun.mbookrack.view.adapter.catalog

import com.chad.library.adapter.base.BaseNodeAdapter
import com.chad.library.adapter.base.entity.node.BaseNode
import com.dream.daanjun.mbookrack.model.bean.ChapterBean
import com.dream.daanjun.mbookrack.model.bean.SectionBean

class CatalogListAdapter : BaseNodeAdapter() {
    init {
        addFullSpanNodeProvider(CatalogHeadProvider())
        addNodeProvider(CatalogItemProvider())
    }

    override fun getItemType(data: List<BaseNode>, position: Int): Int {
        return when (data[position]) {
            is ChapterBean -> {
                0
            }

            is SectionBean -> {
                1
            }

            else -> -1
        }
    }

    companion object {
        val EXPAND_COLLAPSE_PAYLOAD = 110
    }
}
