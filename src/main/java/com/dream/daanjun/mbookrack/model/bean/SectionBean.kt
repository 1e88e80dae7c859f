package com.dream.daanjun.mbookrack.model.bean

import com.chad.library.adapter.base.entity.node.BaseNode

/**
 * A section of a chapter in a book's catalogue tree: its answer is page of the document docId.
 */
class SectionBean(val name: String, val bookId: String, val docId: String, val page: String) : BaseNode() {
    override val childNode: MutableList<BaseNode>? = null
}
