/*
 * Node adapter for the search-record list. getItemType maps each node to a view type, and that
 * type must equal the itemViewType of one of the three providers registered in init.
 */
package com.dream.daanjun.manswer.view.adapter

import com.chad.library.adapter.base.BaseNodeAdapter
import com.chad.library.adapter.base.entity.node.BaseNode
import com.dream.daanjun.manswer.model.bean.RecordBean
import com.dream.daanjun.manswer.model.bean.RecordData

class SearchRecordAdapter : BaseNodeAdapter(){
    override fun getItemType(data: List<BaseNode>, position: Int): Int {
        //根据不同的实现类进行不同的判断，最终返回对应的条目类型
        val node: BaseNode = data[position]
        return when (node) {
            is RecordBean -> {
                0
            }
            is RecordData -> {
                // A RecordData with type "text" gets 1 and goes to TextProvider. Any other type
                // value gets 2 and goes to ImageProvider.
                if (node.type == "text") {
                    1
                } else {
                    2
                }
            }

            else -> {
                -1
            }
        }
    }

    init {
        // Header rows use full span, so each one spans the whole row in a multi-column layout.
        addFullSpanNodeProvider(HeadProvider());


        addNodeProvider(TextProvider());

        addNodeProvider(ImageProvider());

    }
}
