/*
 * Shows each zone as an image set from the item's img resource id. What a tap does depends only on
 * the row's position, not on the item. Position 0 logs "考级考证" and opens CertificateActivity,
 * position 1 logs "考研专区" and opens PostgraduateActivity, and any other row does nothing. The list
 * order must therefore match these cases.
 */
package com.dream.daanjun.mhome.view.adapter

import android.widget.ImageView
import com.blankj.utilcode.util.ActivityUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dream.daanjun.R
import com.dream.daanjun.mhome.model.bean.ZoneBean
import com.dream.daanjun.mhome.view.activity.CertificateActivity
import com.dream.daanjun.mhome.view.activity.PostgraduateActivity
import com.umeng.analytics.MobclickAgent

/**
 * 专区的adapter
 */
class ZoneAdapter : BaseQuickAdapter<ZoneBean, BaseViewHolder>(R.layout.item_zone) {
    override fun convert(holder: BaseViewHolder, item: ZoneBean) {

        // setImageResource returns the holder, which lets the same chain fetch the view and attach
        // the click listener.
        holder.setImageResource(R.id.ivImage, item.img)
                .getView<ImageView>(R.id.ivImage)
                .setOnClickListener {
                    // layoutPosition is read at tap time and counts the row's place in the
                    // RecyclerView, so any view placed before the items would change which item
                    // maps to each case.
                    when (holder.layoutPosition) {
                        0 ->{
                            MobclickAgent.onEvent(context, "home_icon", "考级考证");
                            ActivityUtils.startActivity(CertificateActivity::class.java)
                        }
                        1 ->
                        {
                            MobclickAgent.onEvent(context, "home_icon", "考研专区");
                            ActivityUtils.startActivity(PostgraduateActivity::class.java)
                        }
                    }
                }
    }
}
