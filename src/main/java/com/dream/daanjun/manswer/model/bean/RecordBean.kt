package com.dream.daanjun.manswer.model.bean

import com.chad.library.adapter.base.entity.node.BaseNode

/**
 * A day of the search history (今天, 昨天 or 以往) heading the searches made then, which the
 * history list shows as its child rows.
 */
class RecordBean(val timeTitle: String, val records: List<RecordData>) : BaseNode() {
    override val childNode: MutableList<BaseNode> = records.toMutableList()
}
