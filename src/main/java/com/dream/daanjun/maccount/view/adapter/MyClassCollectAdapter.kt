/*
 * Shows favourited courses in a load-more list with a title, a price label and a cropped cover.
 * Each row has two actions. Tapping the dismiss text opens a ClassCancelDialog, which is given
 * this adapter, the row's position and the course id as a string. Tapping the rest of the row
 * opens the course detail screen with the id as a string extra under courseId.
 */
package com.dream.daanjun.maccount.view.adapter

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.LogUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.Target
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dream.daanjun.R
import com.dream.daanjun.config.dialog.ClassCancelDialog
import com.dream.daanjun.config.helper.StringUtils
import com.dream.daanjun.maccount.model.bean.CourseInfo
import com.dream.daanjun.mclassroom.view.activity.ClassRoomDetailActivity
import com.lxj.xpopup.XPopup

class MyClassCollectAdapter : BaseQuickAdapter<CourseInfo, BaseViewHolder>(R.layout.adapter_myclass_like), LoadMoreModule {

    /** --------  item控件功能区  --------**/
    //取消收藏
    private fun showCancelDialog(helper: BaseViewHolder, adapter: MyClassCollectAdapter, item: CourseInfo, view: View) {
        // The position is read when the dismiss text is tapped, not when the row was bound, so it
        // gives the row's place in the list at that moment. It is logged and then passed to the
        // dialog together with this adapter.
        LogUtils.d(helper.getLayoutPosition())
        XPopup.Builder(adapter.context)
                .asCustom(ClassCancelDialog(adapter.context,adapter,helper.getLayoutPosition(),item.courseId.toString()))
                .show()

    }

    private fun openCourseDetail(item: CourseInfo, view: View) {//跳转课程详情
        val bundle = Bundle()
        bundle.putString("courseId", StringUtils.nullToEmpty(item.courseId.toString()))
        ActivityUtils.startActivity(bundle, ClassRoomDetailActivity::class.java)
    }


    override fun convert(helper: BaseViewHolder, item: CourseInfo) {
        helper.setText(com.alrevio.applibrary.R.id.tvTitle, item.name)

        // The label is plain concatenation: an actualPrice of 9.9 shows as ¥9.9支付.
        helper.setText(R.id.tvPrice, "¥" + item.actualPrice + "支付")

        val ivCover = helper.getView<ImageView>(R.id.ivCover)
        // Each bind makes its own target, which crops the cover before display; the cover comes at
        // its own size for the crop, and the target cancels the row's earlier load.
        val coverTarget = CollectCoverTarget(ivCover)
        Glide.with(ivCover).asBitmap().load(item.coverUrl).override(Target.SIZE_ORIGINAL).into(coverTarget)

        // The listener keeps the holder rather than a position taken at bind time, which is why
        // the position lookup waits until the tap.
        helper.getView<TextView>(R.id.tvDismiss).setOnClickListener { view ->
            showCancelDialog(helper, this, item, view)
        }

        // This is set again on every bind, so the click always uses the item the row currently
        // shows.
        helper.getView<RelativeLayout>(R.id.relContent).setOnClickListener { view ->
            openCourseDetail(item, view)
        }
    }
}
