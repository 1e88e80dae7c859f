/*
 * Binds course catalog rows: each lesson shows its title, formatted duration, lecture marker and a
 * status icon, and the row being played is highlighted by comparing the holder's adapter position
 * with selectedPosition. Tapping a row requires login. Subscribed or free lessons post
 * PlayerEvent(20, item) on EventBus, move the highlight and store the index through AppFlavor.
 * Locked lessons fetch the user's coupons and open the unlock dialog. updateSelectedPosition sets
 * the highlight from outside without redrawing, so the caller must refresh the list itself.
 */
package com.dream.daanjun.mclassroom.view.adapter

import android.graphics.Color
import android.os.Bundle
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.ClickUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dream.daanjun.R
import com.dream.daanjun.classroom.ClassroomApi
import com.dream.daanjun.config.AppConfig
import com.dream.daanjun.config.callback.ProgressCallback
import com.dream.daanjun.config.dialog.UnlockCatalogListDialog
import com.dream.daanjun.config.helper.AnalyticsEvents
import com.dream.daanjun.config.helper.AppFlavor
import com.dream.daanjun.config.helper.CustomToast
import com.dream.daanjun.config.helper.DialogHelper
import com.dream.daanjun.mclassroom.model.bean.Catalog
import com.dream.daanjun.mclassroom.model.bean.CouponBean
import com.dream.daanjun.mstart.view.activity.NewLoginActivity
import com.lxj.xpopup.XPopup
import com.umeng.analytics.MobclickAgent
import org.greenrobot.eventbus.EventBus
import cc.seldatec.playerui.event.PlayerEvent

class ClassCatalogAdapter : BaseQuickAdapter<Catalog, BaseViewHolder>(R.layout.adapter_class_catalog), LoadMoreModule {

    /**
     * Adapter position of the highlighted row; -1 means none, so no holder matches and every row
     * takes the unselected styling.
     */
    private var selectedPosition = -1

    /**
     * Turns milliseconds into hh:mm:ss when the whole seconds exceed 3600, else mm:ss, padding
     * each part below 10 with a zero; for example 3725000 ms gives 3725 s and "01:02:05", while
     * 125000 ms gives "02:05".
     */
    private fun formatDuration(duration: Long): String {
        val formatBuilder = StringBuffer()
        val sec = duration / 1000
        if (sec > 3600) {
            val hour: Int = (sec / 3600).toInt()
            formatBuilder.append(if (sec / 3600 < 10) "0$hour:" else "$hour:")
            val min: Int = (sec % 3600 / 60).toInt()
            formatBuilder.append(if (min < 10) "0$min:" else "$min:")
            val ss: Int = (sec % 3600 % 60).toInt()
            formatBuilder.append(if (ss < 10) "0$ss" else "" + ss)
        } else {
            val min: Int = (sec % 3600 / 60).toInt()
            formatBuilder.append(if (min < 10) "0$min:" else "$min:")
            val ss: Int = (sec % 3600 % 60).toInt()
            formatBuilder.append(if (ss < 10) "0$ss" else "" + ss)
        }
        return formatBuilder.toString()
    }

    /**
     * Loads the user's coupons first and opens UnlockCatalogListDialog with the course id, price
     * and coupon data only once onResult arrives; the error, failure and cancel callbacks do
     * nothing, so no dialog appears in those cases.
     */
    private fun showUnlockDialog(courseId: String, actualPrice: String) {
        ClassroomApi.getUserCoupons("查询用户优惠券[ClassCatalogAdapter]", false,
            object : ProgressCallback<CouponBean?> {
                override fun onStart() {}
                override fun onResult(couponBean: CouponBean?) {
                    XPopup.Builder(context)
                        .asCustom(UnlockCatalogListDialog(context, courseId, actualPrice, couponBean!!))
                        .show()
                }

                override fun onError(msg: String?) {}
                override fun onFinish() {}

                override fun onFailure(code: String?, msg: String?) {}
                override fun onCancel() {}

            })
    }

    override fun convert(holder: BaseViewHolder, item: Catalog) {
        val rlCatalog = holder.getView<RelativeLayout>(R.id.rlCatalog)
        val ivOpenPdf = holder.getView<ImageView>(R.id.ivOpenPdf)
        holder.setText(R.id.tvVideoTitle, item.name)

        if (item.duration.isNullOrEmpty()) {
            holder.setGone(R.id.ivDuration, true)
        } else {
            // duration holds seconds as text, possibly fractional; it is scaled to milliseconds
            // for formatDuration, so "125.5" becomes 125500 and shows "02:05".
            holder.setText(R.id.tvDuration, formatDuration((item.duration!!.toDouble() * 1000).toLong()))
            holder.setGone(R.id.ivDuration, false)
        }
        // The lecture opens without a purchase check when AppUtils.isAppDebug() is true. Otherwise only
        // subscribed items (status 2) open it, and the rest get a toast.
        ivOpenPdf.setOnClickListener {
            AnalyticsEvents.lookLecture(context)
            if (AppUtils.isAppDebug()) {
                DialogHelper.showLectureDialog(context, item.resourceUrl, item.name)
            } else {
                if (item.subscriptionStatus == 2) {
                    DialogHelper.showLectureDialog(context, item.resourceUrl, item.name)
                } else {
                    CustomToast.Builder(context).message("购买后可查看分享讲义").build().show()
                }
            }
        }
        // Rows with a lecture URL get the "含有讲义" label, the marker icon and a widened tap area on
        // the lecture button; rows without one clear the label and hide the marker.
        if (item.resourceUrl.isEmpty() || "" == item.resourceUrl) {
            holder.setText(R.id.tvJyText, "")
            holder.setVisible(R.id.ivJiangyi, false)
        } else {
            ClickUtils.expandClickArea(ivOpenPdf, 10)
            holder.setText(R.id.tvJyText, "含有讲义")
            holder.setVisible(R.id.ivJiangyi, true)
        }

        /**
         * subscriptionStatus 课程订阅状态，2-已订阅
         */
        if (item.subscriptionStatus == 2) {
            holder.getView<TextView>(R.id.tvVideoTitle).setTextColor(android.graphics.Color.parseColor("#333333"))
            holder.setImageResource(R.id.ivPlayStatus, R.mipmap.tag_purchased_16)
            // Subscribed rows relabel an existing lecture as "查看讲义" instead of "含有讲义".
            if (item.resourceUrl.isEmpty() || "" == item.resourceUrl) {
                holder.setVisible(R.id.ivJiangyi, false)
            } else {
                holder.setVisible(R.id.ivJiangyi, true)
                holder.setText(R.id.tvJyText, "查看讲义")
            }
        } else {
            if (item.free) holder.setImageResource(R.id.ivPlayStatus, R.mipmap.tag_try_16) else {
                holder.setImageResource(R.id.ivPlayStatus, R.mipmap.tag_locked_16)
                holder.getView<TextView>(R.id.tvVideoTitle).setTextColor(Color.parseColor("#999999"))
            }
        }

        // Runs after the status styling, so the playing row's blue title, playing icon and tinted
        // background replace it; the lecture button is shown only on this row, and only when a
        // lecture URL exists.
        if (holder.getAdapterPosition() == selectedPosition) {
            holder.getView<TextView>(R.id.tvVideoTitle).setTextColor(Color.parseColor("#01A8F7"))
            holder.setImageResource(R.id.ivPlayStatus, R.mipmap.tag_playing_16)
            rlCatalog.setBackgroundColor(Color.parseColor("#EDF9FE"))

            if (item.resourceUrl.isEmpty() || "" == item.resourceUrl) {
                holder.setVisible(R.id.ivOpenPdf, false)
            } else {
                holder.setVisible(R.id.ivOpenPdf, true)
            }
        } else {
            // Unselected rows reapply the status colour and icon because a reused holder may still
            // carry the playing styling, then hide the lecture button and reset the background to
            // white.
            if (item.subscriptionStatus == 2) {
                holder.getView<TextView>(R.id.tvVideoTitle).setTextColor(android.graphics.Color.parseColor("#333333"))
                holder.setImageResource(R.id.ivPlayStatus, R.mipmap.tag_purchased_16)
            } else {
                if (item.free) holder.setImageResource(R.id.ivPlayStatus, R.mipmap.tag_try_16) else {
                    holder.setImageResource(R.id.ivPlayStatus, R.mipmap.tag_locked_16)
                    holder.getView<TextView>(R.id.tvVideoTitle).setTextColor(Color.parseColor("#999999"))
                }
            }
            holder.setVisible(R.id.ivOpenPdf, false)

            rlCatalog.setBackgroundColor(Color.parseColor("#ffffff"))
        }
        rlCatalog.setOnClickListener {
            // Logged-out users are sent to login whatever the row's status.
            if (AppConfig.instance.isLoggedIn()) {
                if (item.subscriptionStatus == 2) { //已订阅
                    EventBus.getDefault().post(PlayerEvent(20, item))
                    // The old highlighted row is refreshed before selectedPosition changes and the
                    // new one after, so both redraw with the right styling; the new index is also
                    // stored through AppFlavor.
                    notifyItemChanged(selectedPosition)
                    selectedPosition = holder.getAdapterPosition()
                    AppFlavor.setPlayingIndex(selectedPosition)
                    notifyItemChanged(selectedPosition)
                }else{
                    if (item.free) {
                        EventBus.getDefault().post(PlayerEvent(20, item))
                        // Free trial plays are also reported to analytics with the lesson name.
                        MobclickAgent.onEvent(context, "Course_trylook", item.name)
                        notifyItemChanged(selectedPosition)
                        selectedPosition = holder.getAdapterPosition()
                        AppFlavor.setPlayingIndex(selectedPosition)
                        notifyItemChanged(selectedPosition)
                    } else {
                        // 课程 id 与实付价格以 # 分隔
                        val split = AppFlavor.getCourseIdAndPrice().split("#")
                        // The unlock dialog takes the course id and price stored in AppFlavor
                        // rather than fields of this row.
                        showUnlockDialog(split[0], split[1])
                    }
                }
            } else gotoLogin()
        }
    }

    /**
     * Opens NewLoginActivity with action "checkUserLogin" in its extras.
     */
    fun gotoLogin() {
        val bundle = Bundle()
        bundle.putString("action", "checkUserLogin")
        ActivityUtils.startActivity(bundle, NewLoginActivity::class.java)
    }

    /**
     * Only sets the field and notifies no item, so the caller must refresh the list for the
     * highlight to move.
     */
    fun updateSelectedPosition(position: Int) {
        selectedPosition = position
    }
}
