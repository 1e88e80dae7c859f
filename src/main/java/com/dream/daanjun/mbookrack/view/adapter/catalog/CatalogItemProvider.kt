package com.dream.daanjun.mbookrack.view.adapter.catalog

import android.view.View
import com.chad.library.adapter.base.entity.node.BaseNode
import com.chad.library.adapter.base.provider.BaseNodeProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dream.daanjun.R
import com.dream.daanjun.mbookrack.model.bean.SectionBean

/**
 * A section row of the catalogue tree: its name and the page it starts on. A tap opens its answer
 * the way a leaf chapter does (CatalogHeadProvider).
 */
class CatalogItemProvider : BaseNodeProvider() {

    override val itemViewType: Int = 1

    override val layoutId: Int = R.layout.item_catalog_item_provider

    override fun convert(helper: BaseViewHolder, item: BaseNode) {
        val entity = item as SectionBean
        helper.setText(com.alrevio.applibrary.R.id.tvTitle, entity.name)
        helper.setText(R.id.tvPage, "P${entity.page}")
    }

    override fun onClick(helper: BaseViewHolder, view: View, data: BaseNode, position: Int) {
        val entity = data as SectionBean
        CatalogHeadProvider().also { it.context = context }.openAnswerDetail(entity.bookId, entity.docId)
    }
}
