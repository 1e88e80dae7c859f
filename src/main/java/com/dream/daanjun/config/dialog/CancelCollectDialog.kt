/*
 * Shows one bookshelf item in a bottom popup, with its cover, title, author and publisher, and
 * offers two actions. onCreate fills the views from the item and then wires the two buttons. Each
 * button reports its choice through the optional callback, logs an analytics event and closes the
 * popup. The popup itself neither removes nor shares anything; the caller acts on the boolean it
 * receives.
 */
package com.dream.daanjun.config.dialog

import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.dream.daanjun.R
import com.dream.daanjun.mhome.model.bean.HomeBookshelfItem
import com.lxj.xpopup.core.BottomPopupView
import com.umeng.analytics.MobclickAgent

class CancelCollectDialog(context: Context, private val bookItem: HomeBookshelfItem,
                          private val callback: ((Boolean) -> Unit)? = null) : BottomPopupView(context) {

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_cancel_collect
    }

    override fun onCreate() {
        super.onCreate()

        // Built-in book types use a bundled cover, anything else loads its cover from the network
        when (bookItem.bookType) {
            // Types 1 and 2 show the same bundled image.
            1 -> {
                findViewById<ImageView>(R.id.ivImg).setImageResource(R.mipmap.img_postgraduate)
            }

            2 -> {
                findViewById<ImageView>(R.id.ivImg).setImageResource(R.mipmap.img_postgraduate)
            }

            3 -> {
                findViewById<ImageView>(R.id.ivImg).setImageResource(R.mipmap.img_paper)
            }

            4 -> {
                findViewById<ImageView>(R.id.ivImg).setImageResource(R.mipmap.img_certificate)
            }

            else -> {
                // Glide fills the view asynchronously, so the cover can appear after the popup is
                // already visible.
                Glide.with(context)
                        .load(bookItem.imageUrl)
                        .into(findViewById<ImageView>(R.id.ivImg))
            }
        }

        findViewById<TextView>(R.id.tvTitle).text = bookItem.name
        findViewById<TextView>(R.id.tvAuthor).text = bookItem.author
        findViewById<TextView>(R.id.tvPublisher).text = bookItem.publisher

        // Passes true for delete, and the share button passes false. The callback runs before the
        // popup closes. With no callback, a tap only logs the event and dismisses.
        findViewById<TextView>(R.id.tvDelete).setOnClickListener {
            callback?.invoke(true)
            MobclickAgent.onEvent(context, "Cancel_collection")
            dismiss()
        }

        findViewById<TextView>(R.id.tvShare).setOnClickListener {
            callback?.invoke(false)
            MobclickAgent.onEvent(context, "Share_index")
            dismiss()
        }
    }
}
