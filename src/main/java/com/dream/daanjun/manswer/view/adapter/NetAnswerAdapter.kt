/*
 * Binds each search answer row and handles its copy and share buttons. convert sets the number,
 * question and answer texts and the click listeners. share opens ShareDialog, reads the chosen
 * "action" from the Intent it returns, and sends the app's page to WeChat or QQ. The context is
 * cast to AppCompatActivity, so the adapter must be attached inside one.
 */
package com.dream.daanjun.manswer.view.adapter

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.blankj.utilcode.util.ClipboardUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dream.daanjun.R
import com.dream.daanjun.config.dialog.ShareDialog
import com.dream.daanjun.config.helper.AnalyticsEvents
import com.dream.daanjun.config.helper.CustomToast
import com.dream.daanjun.config.helper.StringUtils
import com.dream.daanjun.config.helper.WeChatShare
import com.dream.daanjun.config.other.ResultCallback
import com.dream.daanjun.mhome.model.bean.NetWorkClassAnswerBean
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.tauth.IUiListener
import com.tencent.tauth.Tencent
import com.tencent.tauth.UiError

/**
 * The answers found by a search: each row numbers its question and shows the answer, which can be
 * copied, and shares the app with a WeChat friend, the WeChat moments or QQ.
 */
class NetAnswerAdapter : BaseQuickAdapter<NetWorkClassAnswerBean.DataBean, BaseViewHolder>(R.layout.item_net_answer) {

    override fun convert(holder: BaseViewHolder, item: NetWorkClassAnswerBean.DataBean) {
        // Rows are numbered from 1 by position, so the first row shows 1.
        holder.setText(R.id.tvNumber, (holder.layoutPosition + 1).toString())
        holder.setText(R.id.tvTitle, StringUtils.nullToEmpty(item.question))
        holder.setText(R.id.tvAnswer, StringUtils.nullToEmpty(item.answer))
        holder.getView<android.view.View>(R.id.btnCopy).setOnClickListener {
            // A null answer copies empty text.
            ClipboardUtils.copyText(StringUtils.nullToEmpty(item.answer))
            CustomToast.Builder(context).message("已复制").build().show()
        }
        holder.getView<android.view.View>(R.id.btnShare).setOnClickListener { share() }
    }

    private fun share() {
        ShareDialog(context as AppCompatActivity, null, ResultCallback { data: Intent? ->
            val action = data?.getStringExtra("action")
            // "firend" goes to a WeChat chat and "circle" to the moments, both logged with
            // AnalyticsEvents first. A null Intent or any other action matches no branch and
            // shares nothing.
            if (action == "firend" || action == "circle") {
                AnalyticsEvents.share(context, action)
                val share = WeChatShare.getInstance(context)
                share.share(share.createWebpageContent("就是这题了", "不收费不助力，全网最全网课答案随便查",
                        "https://a.app.qq.com/o/simple.jsp?pkgname=com.dream.daanjun", R.mipmap.ic_launcher),
                        if (action == "firend") SendMessageToWX.Req.WXSceneSession else SendMessageToWX.Req.WXSceneTimeline)
            } else if (action == "qq") {
                val params = Bundle()
                // The QQ share carries the same title, summary and link as the WeChat one.
                params.putInt("req_type", 1)
                params.putString("targetUrl", "https://a.app.qq.com/o/simple.jsp?pkgname=com.dream.daanjun")
                params.putString("title", "就是这题了")
                params.putString("summary", "不收费不助力，全网最全网课答案随便查")
                params.putString("appName", "大学答案君")
                // The listener ignores every outcome, so a failed or cancelled QQ share shows
                // nothing.
                Tencent.createInstance("YOUR_QQ_APP_ID", context).shareToQQ(context as AppCompatActivity, params, object : IUiListener {
                    override fun onComplete(response: Any?) {}
                    override fun onError(error: UiError?) {}
                    override fun onCancel() {}
                    override fun onWarning(code: Int) {}
                })
            }
        }).setCancelOptions(true, true).show()
    }
}
