/*
 * Binds course cards with cover, title, subscriber count and lesson count, and opens
 * ClassRoomDetailActivity with the course id under "courseId" when a card is tapped.
 */
package com.dream.daanjun.mclassroom.view.adapter

import android.os.Bundle
import android.widget.ImageView
import androidx.cardview.widget.CardView
import com.blankj.utilcode.util.ActivityUtils
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dream.daanjun.R
import com.dream.daanjun.config.helper.StringUtils
import com.dream.daanjun.mclassroom.model.bean.QueryTypeBean
import com.dream.daanjun.mclassroom.view.activity.ClassRoomDetailActivity

class ClassContentTwoAdapter :
    BaseQuickAdapter<QueryTypeBean.CourseInfo, BaseViewHolder>(R.layout.adapter_class_content_two), LoadMoreModule {
    override fun convert(holder: BaseViewHolder, item: QueryTypeBean.CourseInfo) {
        Glide.with(context).load(item.coverUrl).into(holder.getView<ImageView>(R.id.ivImage))
        // The title id comes from the applibrary module's R class, not this app's.
        holder.setText(com.alrevio.applibrary.R.id.tvTitle, item.name);
        holder.setText(R.id.tvHotCount, item.subscriptionCount.toString());
        holder.setText(R.id.tvAllTime, item.lesson + "课时");
        // A non-zero discount shows as a coupon badge, so 20 gives "20元券", and zero hides the
        // badge; both branches set visibility so a reused view does not keep an old badge.
        if (item.discounts!=0){
            holder.setVisible(R.id.tvDiscount,true)
            holder.setText(R.id.tvDiscount, item.discounts.toString() + "元券");
        }else{
            holder.setVisible(R.id.tvDiscount,false)
        }
        holder.getView<CardView>(R.id.cvRoot).setOnClickListener {
            val bundle = Bundle()
            bundle.putString("courseId", StringUtils.nullToEmpty(item.courseId))
            ActivityUtils.startActivity(bundle, ClassRoomDetailActivity::class.java)
        }
    }

}
