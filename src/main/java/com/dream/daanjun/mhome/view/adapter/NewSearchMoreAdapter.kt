/*
 * Binds search-result books in one of two looks, chosen per item by bookType: "0" as a cover card
 * with name, author and publisher, and "1" as an image tile whose picture follows the flavor read
 * from AppFlavor. The caller passes in the layout, so it must hold the views that the bound
 * bookType touches. Both looks open BookDetailNewActivity on click, taking the book id out of
 * item.value.
 */
package com.dream.daanjun.mhome.view.adapter

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import com.blankj.utilcode.util.ActivityUtils
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dream.daanjun.R
import com.dream.daanjun.config.AppConfig
import com.dream.daanjun.config.helper.AppFlavor
import com.dream.daanjun.config.helper.StringUtils
import com.dream.daanjun.mbookrack.view.activity.BookDetailNewActivity
import com.dream.daanjun.mhome.model.bean.AdvancedSearchBean

class NewSearchMoreAdapter(layoutResId: Int) :
            BaseQuickAdapter<AdvancedSearchBean.DataBean.BooksBean, BaseViewHolder>(layoutResId) {

    override fun convert(helper: BaseViewHolder, item: AdvancedSearchBean.DataBean.BooksBean) {
            // bookType is compared as a string; any value other than "0" or "1" binds nothing and
            // sets no click listener.
            if (item.bookType == "0") {
                Glide.with(context)
                    .load(StringUtils.nullToEmpty(item.imageUrl))
                    .apply(AppConfig.getInstance().glideOptions)
                    .into(
                            helper.getView<ImageView>(R.id.ivImage)
                    )
                helper.setText(R.id.tvName, StringUtils.nullToEmpty(item.name))
                // An empty author is replaced by a fixed placeholder line, while the publisher
                // line is the same in both branches.
                if (item.author.isEmpty()){
                    helper.setText(R.id.tvAuthor1, "作者: 答案君正在努力寻找")
                    helper.setText(R.id.tvAuthor2, "出版社: ${StringUtils.nullToEmpty(item.publisher)}")
                } else{
                    helper.setText(R.id.tvAuthor1, "作者: ${StringUtils.nullToEmpty(item.author)}")
                    helper.setText(R.id.tvAuthor2, "出版社: ${StringUtils.nullToEmpty(item.publisher)}")
                }
                // The click goes on llRoot, the whole card, while the bookType "1" branch puts it
                // on ll_image.
                helper.getView<LinearLayout>(R.id.llRoot)
                    .setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View) {
                                    openBookFromCard(item,v)
                        }
                    })
            } else if (item.bookType == "1") {
                // Only the "kyzq" and "qimo" flavors set an image and title here; with any other
                // flavor neither is set.
                when(AppFlavor.getFlavor()){
                    "kyzq" ->{
                        helper.setImageResource(R.id.ivImage,R.mipmap.img_postgraduate)
                        helper.setText(R.id.tvTitle,item.name)
                    }
                    "qimo" -> {
                        helper.setText(R.id.tvTitle,item.name)
                        helper.setImageResource(R.id.ivImage,R.mipmap.img_qimo)
                    }
                }
                helper.getView<RelativeLayout>(R.id.ll_image)
                    .setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View) {
                                openBookFromTile(item,v)
                        }
                    })
            }
    }


    private fun openBookFromCard(childBean: AdvancedSearchBean.DataBean.BooksBean, v: View) {
        val value = childBean.value
        // Splitting on "id=" must give exactly two parts with a non-empty second part:
        // "detail?id=123" yields "123", while a value with no "id=", with it twice, or ending in
        // "id=" opens nothing.
        val ids = value.split("id=".toRegex()).toTypedArray()
        if (ids.size == 2 && !StringUtils.isEmpty(ids[1])) {
            val bundle = Bundle()
            bundle.putString("bookId", ids[1])
            // bookType is already a String, so toString() passes it through, and the detail screen
            // receives "0" or "1".
            bundle.putString("bookType", childBean.bookType.toString())
            ActivityUtils.startActivity(bundle, BookDetailNewActivity::class.java)
        }
    }
    /**
     * Parses value the same way as openBookFromCard. It is used by the bookType "1" tile.
     */
    private fun openBookFromTile(childBean: AdvancedSearchBean.DataBean.BooksBean, v: View) {
        val value = childBean.value
        val ids = value.split("id=".toRegex()).toTypedArray()
        if (ids.size == 2 && !StringUtils.isEmpty(ids[1])) {
            val bundle = Bundle()
            bundle.putString("bookId", ids[1])
            bundle.putString("bookType", childBean.bookType.toString())
            ActivityUtils.startActivity(bundle, BookDetailNewActivity::class.java)
        }
    }
}
