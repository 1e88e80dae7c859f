package com.dream.daanjun.manswer.model.bean

import com.chad.library.adapter.base.entity.node.BaseNode

/**
 * A row of the local table "search": a text search (type "text", its text) or a picture search
 * (type "img", the picture's path), with the time it was made in ms.
 */
class RecordData(val id: Int, val type: String, val text: String, val img: String, val time: String) : BaseNode() {
    override val childNode: MutableList<BaseNode>? = null
}
