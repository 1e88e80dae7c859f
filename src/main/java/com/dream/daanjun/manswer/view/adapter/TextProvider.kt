/*
 * Binds text rows, view type 1, in the search-record list by putting the RecordData's text into
 * tvOrder. SearchRecordAdapter sends it every RecordData whose type is "text".
 */
package com.dream.daanjun.manswer.view.adapter

import com.chad.library.adapter.base.entity.node.BaseNode
import com.chad.library.adapter.base.provider.BaseNodeProvider
import com.dream.daanjun.R
import com.dream.daanjun.manswer.model.bean.RecordData

class TextProvider : BaseNodeProvider() {
    override val itemViewType: Int
        get() = 1

    override val layoutId: Int
        get() = R.layout.item_search_record_text_item_provider

    override fun convert(helper: com.chad.library.adapter.base.viewholder.BaseViewHolder, item: BaseNode) {
        val record = item as RecordData
        helper.setText(R.id.tvOrder,record.text)
    }
}
