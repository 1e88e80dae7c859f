/*
 * Binds each BookDoc to one answer row: its remark becomes the title, and its userName is shown
 * with two spaces and a fixed suffix after it.
 */
package com.dream.daanjun.mbookrack.view.adapter

import com.dream.daanjun.R
import com.dream.daanjun.mbookrack.model.bean.BookDoc
import com.alrevio.applibrary.brvah.BaseQuickAdapter
import com.alrevio.applibrary.brvah.BaseViewHolder

class BookAnswerAdapter : BaseQuickAdapter<BookDoc, BaseViewHolder>(R.layout.item_book_answer) {

    override fun convert(helper: BaseViewHolder, item: BookDoc) {
        helper.setText(com.alrevio.applibrary.R.id.tvTitle, item.remark)
        helper.setText(R.id.tvUploader, item.userName +"  上传")
    }
}
