package com.dream.daanjun.maccount.view.adapter

import android.graphics.Bitmap
import android.widget.ImageView
import com.blankj.utilcode.util.ImageUtils
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition

class CollectCoverTarget(internal val imageView: ImageView) : SimpleTarget<Bitmap>() {

    /**
     * Cover loads from the collected-course list arrive here as bitmaps.
     */
    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
        //裁剪封面，失败时显示原图
        try {
            // Keeps the top-left 750x422 pixels; if the crop fails, such as on a smaller bitmap,
            // the catch shows the uncropped image.
            val bitmap = ImageUtils.clip(resource, 0, 0, 750, 422)
            imageView.setImageBitmap(bitmap)
        } catch (e: Exception) {
            imageView.setImageBitmap(resource)
        }

    }
}
