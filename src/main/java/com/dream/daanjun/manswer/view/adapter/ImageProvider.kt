/*
 * Binds image rows, view type 2, in the search-record list. Each bind decodes the file at the
 * record's img path into a bitmap and shows it in ivImg.
 */
package com.dream.daanjun.manswer.view.adapter

import android.view.View
import com.blankj.utilcode.util.ImageUtils
import com.chad.library.adapter.base.entity.node.BaseNode
import com.chad.library.adapter.base.provider.BaseNodeProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dream.daanjun.R
import com.dream.daanjun.manswer.model.bean.RecordData
import java.io.File

class ImageProvider : BaseNodeProvider() {
    override val itemViewType: Int
        get() = 2

    override val layoutId: Int
        get() = R.layout.item_search_record_img_item_provider

    override fun convert(helper: com.chad.library.adapter.base.viewholder.BaseViewHolder, item: BaseNode) {
        // record.img is read as a file path. The cast relies on getItemType giving type 2 only to
        // RecordData.
        val record = item as RecordData
        // The file is read and decoded again on every bind, including when a row scrolls back into
        // view.
        helper.setImageBitmap(R.id.ivImg, ImageUtils.getBitmap(File(record.img)))
    }
    override fun onClick(
        helper: BaseViewHolder,
        view: View,
        data: BaseNode,
        position: Int
    ) {
        // Click handling is left to the base provider, and no row-specific action is added.
        super.onClick(helper, view, data, position)
    }
}
