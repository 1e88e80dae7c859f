/*
 * Lists subject categories, each shown as a title with a tag row built from its sub-category
 * names. Tapping a tag logs a "subject_icon" analytics event with the tag text. It then posts a
 * sticky EventBus event carrying the searchChooseTag code, the text and that sub-category's
 * cateId. Because the event is sticky, a subscriber that registers later still receives the last
 * choice.
 */
package com.dream.daanjun.mhome.view.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dream.daanjun.R
import com.dream.daanjun.config.EventConstants
import com.dream.daanjun.config.other.MessageEvent
import com.dream.daanjun.mhome.model.bean.SubjectDataBean
import com.alrevio.applibrary.tagcontainerlayout.TagContainerLayout
import com.alrevio.applibrary.tagcontainerlayout.TagView
import com.umeng.analytics.MobclickAgent
import org.greenrobot.eventbus.EventBus

class ScreenAdapter : BaseQuickAdapter<SubjectDataBean.DataBean, BaseViewHolder>(R.layout.item_screen) {
    override fun convert(holder: BaseViewHolder, item: SubjectDataBean.DataBean) {
        holder.setText(R.id.tvTitle, item.name)
        val tagLayout = holder.getView<TagContainerLayout>(R.id.tagView)
        val data = ArrayList<String>()
        for (subCategory in item.subCategory) {
            data.add(subCategory.name)
        }
//        set多个tag
        tagLayout.setTags(data)
        // Each bind sets a new listener, replacing the one from the previous item, so taps always
        // refer to the item bound now.
        tagLayout.setOnTagClickListener(object : TagView.OnTagClickListener {
            override fun onTagClick(position: Int, text: String?) {
                MobclickAgent.onEvent(context, "subject_icon", text)
                // Tags were built in the order of item.subCategory, so the tapped position indexes
                // the matching entry to get its cateId.
                EventBus.getDefault().postSticky(MessageEvent(EventConstants.getInstance().searchChooseTag, text, item.subCategory.get(position).cateId))

            }

            override fun onTagLongClick(position: Int, text: String?) {

            }

            override fun onTagCrossClick(position: Int) {

            }

            override fun onSelectedTagDrag(position: Int, text: String?) {

            }
        })
    }
}
