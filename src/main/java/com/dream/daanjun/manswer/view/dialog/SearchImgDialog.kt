package com.dream.daanjun.manswer.view.dialog

import android.app.Activity
import android.graphics.Bitmap
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.dream.daanjun.R
import com.lxj.xpopup.core.CenterPopupView

/**
 * The searched picture shown large: the bitmap itself when type is "bitmap", else the picture at
 * url. A tap closes it.
 */
class SearchImgDialog(activity: Activity, private val type: String, private val bitmap: Bitmap?, private val url: String?) :
    CenterPopupView(activity) {

    override fun getImplLayoutId(): Int = R.layout.dialog_search_img

    override fun onCreate() {
        super.onCreate()
        val image = findViewById<ImageView>(R.id.ivImage)
        if (type == "bitmap") image.setImageBitmap(bitmap) else Glide.with(image).load(url).into(image)
        image.setOnClickListener { dismiss() }
    }
}
