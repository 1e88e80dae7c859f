/*
 * Binds a day-header row, view type 0, in the search-record list by writing the RecordBean's
 * timeTitle into tvTime. SearchRecordAdapter registers it as a full-span provider.
 */
package com.dream.daanjun.manswer.view.adapter

import com.chad.library.adapter.base.entity.node.BaseNode
import com.chad.library.adapter.base.provider.BaseNodeProvider
import com.dream.daanjun.R
import com.dream.daanjun.manswer.model.bean.RecordBean

class HeadProvider : BaseNodeProvider() {
    override val itemViewType: Int
        get() = 0

    override val layoutId: Int
        get() = R.layout.item_search_record_head_provider

    override fun convert(helper: com.chad.library.adapter.base.viewholder.BaseViewHolder, item: BaseNode) {
        val day = item as RecordBean
        helper.setText(R.id.tvTime,day.timeTitle)

    }
}
