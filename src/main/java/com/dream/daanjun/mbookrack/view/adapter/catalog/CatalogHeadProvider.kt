/*
 * Draws and handles the heading rows of a catalogue tree, one for each ChapterBean. A full bind
 * picks the icon from whether the chapter has a section, while a payload bind only turns the
 * arrow. A click on a row with children expands or collapses them through the owning node adapter,
 * and a click on a childless row opens the answer. Opening runs a fixed chain of checks: storage
 * permission, non-empty docId and login, then an ad-counter check in AppPrefs.
 */
package com.dream.daanjun.mbookrack.view.adapter.catalog

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.view.animation.DecelerateInterpolator
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.ViewCompat
import com.blankj.utilcode.constant.PermissionConstants
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.PermissionUtils
import com.chad.library.adapter.base.entity.node.BaseNode
import com.chad.library.adapter.base.provider.BaseNodeProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dream.daanjun.R
import com.dream.daanjun.config.AppConfig
import com.dream.daanjun.config.helper.AdManager
import com.dream.daanjun.config.helper.AppPrefs
import com.dream.daanjun.config.helper.CustomToast
import com.dream.daanjun.config.helper.StringUtils
import com.dream.daanjun.mbookrack.model.bean.ChapterBean
import com.dream.daanjun.mbookrack.view.activity.BookAnswerDetailActivity
import com.dream.daanjun.mstart.view.activity.NewLoginActivity

class CatalogHeadProvider : BaseNodeProvider() {

    /**
     * The node adapter sends items of type 0 to this provider.
     */
    override val itemViewType: Int = 0

    override val layoutId: Int = R.layout.item_catalog_head_provider

    override fun convert(helper: BaseViewHolder, item: BaseNode) {
        val entity = item as ChapterBean
        val ivImage: ImageView = helper.getView(R.id.ivImg)
        val titleTextView: TextView = helper.getView(com.alrevio.applibrary.R.id.tvTitle)
        // An empty section gets the flat paper icon at no rotation. Otherwise the arrow starts at
        // -90 degrees, the same angle rotateArrow uses for a collapsed row.
        if (entity.section.isEmpty()) {
            ivImage.setImageResource(R.mipmap.ic_paper_24)
            ivImage.rotation = 0F
        } else {
            ivImage.setImageResource(R.mipmap.ic_arrow_left_dark_24)
            ivImage.rotation = -90F
        }
        titleTextView.text = entity.name
    }

    /**
     * Only the expand/collapse payload is acted on. Any other payload leaves the row as it is,
     * because this bind replaces the full convert.
     */
    override fun convert(helper: BaseViewHolder, item: BaseNode, payloads: List<Any>) {
        for (payload in payloads) {
            if (payload is Int && payload == CatalogListAdapter.EXPAND_COLLAPSE_PAYLOAD) {
                // Update arrow
                rotateArrow(helper, item, true)
            }
        }
    }

    /**
     * Expanded maps to 90 degrees and collapsed to -90. With isAnimate the turn takes 200 ms and
     * slows at the end; without it the arrow snaps. For example, expanding animates from -90 to
     * 90.
     */
    private fun rotateArrow(helper: BaseViewHolder, item: BaseNode, isAnimate: Boolean) {
        val entity = item as ChapterBean
        val ivImage: ImageView = helper.getView(R.id.ivImg)

        if (entity.isExpanded) {
            if (isAnimate) {
                ViewCompat.animate(ivImage)
                    .setDuration(200)
                    .setInterpolator(DecelerateInterpolator())
                    .rotation(90f)
                    .start()
            } else {
                ivImage.rotation = 90f
            }
        } else {
            if (isAnimate) {
                ViewCompat.animate(ivImage)
                    .setDuration(200)
                    .setInterpolator(DecelerateInterpolator())
                    .rotation(-90f)
                    .start()
            } else {
                ivImage.rotation = -90f
            }
        }
    }

    /**
     * A null or empty childNode list makes the row a leaf that opens the answer by its bookId and
     * docId.
     */
    override fun onClick(helper: BaseViewHolder, view: View, data: BaseNode, position: Int) {
        val entity = data as ChapterBean

        val list = data.childNode

        if (list == null || list.isEmpty()) {
            openAnswerDetail(entity.bookId, entity.docId)
        } else {
            val adapter = getAdapter()!!
            // Passing the payload makes the row refresh through the payload convert, so only the
            // arrow turns.
            adapter.expandOrCollapse(position, true, true, CatalogListAdapter.EXPAND_COLLAPSE_PAYLOAD)
        }
    }

    @JvmOverloads
    fun openAnswerDetail(bookId: String, docId: String, position: Int = 0) {
        // Without storage permission the request is made and the method returns. onGranted does
        // nothing, so the user must tap again to open the answer.
        if (!PermissionUtils.isGranted(PermissionConstants.STORAGE)) {
            PermissionUtils.permission(PermissionConstants.STORAGE)
                .callback(object : PermissionUtils.SimpleCallback {
                    override fun onGranted() {
                        //nothing
                    }

                    override fun onDenied() {
                        CustomToast.Builder(context)
                            .message("无读取存储空间权限，无法正常查看答案,请前往设置，手动开启")
                            .duration(5000)
                            .build().show()
                    }
                })
                .request()
            return
        }

        // An empty docId stops here, after the permission check.
        if (StringUtils.isEmpty(docId)) {
            return
        }

        // A logged-out user is sent to the login screen with action checkUserLogin.
        if (!AppConfig.instance.isLoggedIn()){
            Bundle().apply {
                putString("action", "checkUserLogin")
                ActivityUtils.startActivity(this, NewLoginActivity::class.java)
            }
            return
        }
        // Only this branch opens the answer, at the given page (the catalogue's first). The other
        // branch shows an ad and opens nothing.
        if (AppPrefs.canShowAd(context)) {
            Bundle().apply {
                LogUtils.d(docId)
                putString("bookId", bookId)
                putString("docId", docId)
                putInt("position", position)
                ActivityUtils.startActivity(this, BookAnswerDetailActivity::class.java)
            }
        } else {
            //显示广告
            AdManager.showAd(context as Activity?) { isValid: Boolean ->
                if (isValid) {
                    CustomToast.Builder(context)
                        .message("感谢同学对小君免费分享的支持")
                        .build().show()
                } else {
                    CustomToast.Builder(context)
                        .message("诶嘿！你幸运的跳过了一次广告")
                        .build().show()
                }
                // The counter update runs for both a valid and an invalid ad result.
                AppPrefs.increaseSeeAdCountMax(context)
            }
        }
    }

}
