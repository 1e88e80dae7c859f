package com.dream.daanjun.manswer.view.adapter

import com.chad.library.adapter.base.e.d.b_2
import com.chad.library.adapter.base.provider.a_2
import com.dream.daanjun.R
import com.dream.daanjun.manswer.model.bean.RecordBean

class HeadProvider : a_2() {
    /**
     * Must match the 0 that SearchRecordAdapter.getItemType returns for RecordBean nodes.
     */
    override val itemViewType: Int
        get() = 0

    override val layoutId: Int
        get() = R.layout.item_search_record_head_provider

    override fun convert(helper: com.chad.library.adapter.base.viewholder.BaseViewHolder, item: b_2) {
        // This cast holds only while type 0 is given to RecordBean alone.
        val root = item as RecordBean
        helper.setText(R.id.tvTime,root.timeTitle)

    }
}
