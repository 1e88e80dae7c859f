/*
 * Binds search results, choosing one of three row kinds by the string bookType. With "0" the row
 * is a bookshelf book showing a cover, name, author and publisher. With "1" the row shows a cover
 * picked by app flavor. Any other value makes a course row with prices, a subscription count and a
 * cropped cover. Both book kinds open BookDetailNewActivity with the id taken from the text after
 * "id=" in item.value. Course rows open ClassRoomDetailActivity with courseId.
 */
package com.dream.daanjun.mhome.view.adapter

import android.graphics.Bitmap
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ImageUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomViewTarget
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.transition.Transition
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dream.daanjun.R
import com.dream.daanjun.config.AppConfig
import com.dream.daanjun.config.helper.AppFlavor
import com.dream.daanjun.config.helper.StringUtils
import com.dream.daanjun.mbookrack.view.activity.BookDetailNewActivity
import com.dream.daanjun.mclassroom.view.activity.ClassRoomDetailActivity
import com.dream.daanjun.mhome.model.bean.SearchBean

/**
 * All three row kinds share the single layoutResId, so that layout must hold every view id that
 * the shown item kinds read: ivImage, tvName, tvAuthor1, tvAuthor2 and llRoot, or tvTitle,
 * tvPrice, tvSellPrice, tvHotCount and rltParent.
 */
class NewSearchTwoAdapter(layoutResId: Int) : BaseQuickAdapter<SearchBean.DataBean.BooksBean, BaseViewHolder>(layoutResId),LoadMoreModule {
    override fun convert(helper: BaseViewHolder, item: SearchBean.DataBean.BooksBean) {
        if (item.bookType == "0") {//查询图书书架的

            //1设置书的封面图片
            Glide.with(context)
                    .load(StringUtils.nullToEmpty(item.imageUrl))
                    .apply(AppConfig.getInstance().glideOptions)
                    .into(helper.getView<ImageView>(R.id.ivImage))

            //2书名
            helper.setText(R.id.tvName, StringUtils.nullToEmpty(item.name))

            //3作者+出版社
            if (item.author.length == 0) {
                // item.author is read with no null check, so it must be non-null here; only an
                // empty author gets the placeholder text, while the publisher line is the same in
                // both branches.
                helper.setText(R.id.tvAuthor1, "作者: " + "答案君正在努力寻找")
                helper.setText(R.id.tvAuthor2, "出版社: " + StringUtils.nullToEmpty(item.publisher))
            } else {
                helper.setText(R.id.tvAuthor1, "作者: " + StringUtils.nullToEmpty(item.author))
                helper.setText(R.id.tvAuthor2, "出版社: " + StringUtils.nullToEmpty(item.publisher))
            }

            //查询的数据点击事件
            helper.getView<LinearLayout>(R.id.llRoot).setOnClickListener { v ->

                val ids=item.value.split("id=".toRegex()).toTypedArray()
                // Kotlin's split keeps empty parts: "a?id=42" gives ["a?", "42"], so ids[1] is
                // "42". "a?id=" gives ["a?", ""], which the empty check rejects. A value with no
                // "id=", or with two, gives a size other than 2, so the tap does nothing.
                if(ids.size==2){
                    if(!StringUtils.isEmpty(ids[1])){
                        val bundle = Bundle()
                        bundle.putString("bookId", ids[1])
                        // The detail screen gets the row's bookType ("0" or "1") alongside the
                        // parsed id.
                        bundle.putString("bookType",item.bookType.toString())
                        ActivityUtils.startActivity(bundle,BookDetailNewActivity::class.java)
                    }
                }
            }
        }
        else if (item.bookType == "1") {//按应用渠道设置封面
            // Only the "kyzq" and "qimo" flavors set the title and the fixed cover image; any
            // other flavor leaves both views untouched.
            if(AppFlavor.getFlavor()=="kyzq"){
                helper.setImageResource(R.id.ivImage,R.mipmap.img_postgraduate)
                helper.setText(R.id.tvTitle,item.name)
            }else if(AppFlavor.getFlavor()=="qimo"){
                helper.setText(R.id.tvTitle,item.name)
                helper.setImageResource(R.id.ivImage,R.mipmap.img_qimo)
            }

            //查询的数据点击事件
            helper.getView<RelativeLayout>(R.id.rltParent).setOnClickListener { v ->
                val ids=item.value.split("id=".toRegex()).toTypedArray()
                // Uses the same id parsing as the bookshelf branch, but the listener sits on
                // rltParent instead of llRoot.
                if(ids.size==2){
                    if(!StringUtils.isEmpty(ids[1])){
                        val bundle = Bundle()
                        bundle.putString("bookId", ids[1])
                        bundle.putString("bookType",item.bookType.toString())
                        ActivityUtils.startActivity(bundle,BookDetailNewActivity::class.java)
                    }
                }
            }
        } else {
            //查询课程 1课程名
            helper.setText(R.id.tvTitle, item.name)

            //操作现价
            helper.setText(R.id.tvPrice, "¥"+item.actualPrice)
            // Prices are joined as they come, e.g. an actualPrice of 9.9 shows "¥9.9".
            helper.setText(R.id.tvSellPrice, "原价"+item.originalPrice)
            // toString keeps the count from being taken as a string resource id by the Int
            // overload of setText.
            helper.setText(R.id.tvHotCount, item.subscriptionCount.toString())
            //原价加划线
            helper.getView<TextView>(R.id.tvSellPrice).getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG)
            //图片缩放显示
            val imageView = helper.getView<ImageView>(R.id.ivImage)
            // A new target is made on every bind so each loaded bitmap is cropped before it is
            // shown; it comes at its own size for the crop, and the target cancels the holder's
            // earlier load, so a late cover can't land here.
            val coverTarget=BookCoverTarget(imageView)
            // asBitmap is needed because BookCoverTarget receives a Bitmap to crop.
            // Glide.with(imageView) ties the request to the lifecycle of the screen holding this
            // view.
            Glide.with(imageView)
                    .asBitmap()
                    .load(item.coverUrl).override(Target.SIZE_ORIGINAL).into(coverTarget)
            helper.getView<RelativeLayout>(R.id.rltParent).setOnClickListener { v ->
                val bundle = Bundle()
                // Course rows pass only courseId; no bookType is sent.
                bundle.putString("courseId", item.courseId)
                ActivityUtils.startActivity(bundle, ClassRoomDetailActivity::class.java)
            }
        }
    }

    /**
     * Shows the top-left 750x422 region of the loaded bitmap, e.g. a 1000x600 cover keeps 750x422
     * of it. Kept on its image view, so that a row bound again cancels the cover load it started
     * before.
     */
    class BookCoverTarget(private val imageView: ImageView) : CustomViewTarget<ImageView, Bitmap>(imageView) {
        /**
         * ImageUtils.clip copies the region (0,0) to (750,422). A cover smaller than that, e.g.
         * 600x400, makes the copy throw, and the catch then shows the whole uncropped bitmap.
         */
        override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
            try {
                val bitmap = ImageUtils.clip(resource, 0, 0, 750, 422)
                imageView.setImageBitmap(bitmap)
            } catch (e: Exception) {
                imageView.setImageBitmap(resource)
            }

        }

        /**
         * A failed load sets nothing, so the view keeps whatever image it showed before.
         */
        override fun onLoadFailed(errorDrawable: Drawable?) {
        }

        override fun onResourceCleared(placeholder: Drawable?) {
        }
    }
}
