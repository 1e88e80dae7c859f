/*
 * Shows one feedback image slot for each FeedBackImgBean and picks, from the img string alone,
 * between the chosen picture and an upload placeholder.
 */
package com.dream.daanjun.mbookrack.view.adapter

import android.net.Uri
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dream.daanjun.R
import com.dream.daanjun.mbookrack.model.bean.FeedBackImgBean
import com.qmuiteam.qmui.widget.QMUIRadiusImageView

class FeedBackImgAdapter :
    BaseQuickAdapter<FeedBackImgBean, BaseViewHolder>(R.layout.item_feed_back_img) {

    override fun convert(holder: BaseViewHolder, item: FeedBackImgBean) {
        // A non-empty img is parsed as a URI and gets a visible delete button. An empty one gets
        // the upload icon and a hidden button, and both are set on every bind.
        if (item.img.isNotEmpty() && item.img != "") {
            holder.getView<QMUIRadiusImageView>(R.id.ivImg).setImageURI(Uri.parse(item.img))
            holder.setVisible(R.id.btnDelete, true)
        } else {
            holder.getView<QMUIRadiusImageView>(R.id.ivImg)
                .setImageResource(R.mipmap.ic_upload_img_80)
            holder.setVisible(R.id.btnDelete, false)
        }
    }
}
