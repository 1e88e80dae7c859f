package com.dream.daanjun.mbookrack.model.bean

import com.chad.library.adapter.base.entity.node.BaseExpandNode
import com.chad.library.adapter.base.entity.node.BaseNode

/**
 * A chapter of a book's catalogue tree, collapsed at first. A chapter without sections is a leaf
 * whose answer is the document docId.
 */
class ChapterBean(val name: String, val bookId: String, val docId: String, val section: List<SectionBean>) :
    BaseExpandNode() {
    override val childNode: MutableList<BaseNode> = section.toMutableList()

    init {
        isExpanded = false
    }
}
