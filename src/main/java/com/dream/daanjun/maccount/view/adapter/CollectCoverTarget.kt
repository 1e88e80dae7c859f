package com.dream.daanjun.maccount.view.adapter

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.blankj.utilcode.util.ImageUtils
import com.bumptech.glide.request.target.CustomViewTarget
import com.bumptech.glide.request.transition.Transition

/**
 * Kept on its image view, so that a row bound again cancels the cover load it started before.
 */
class CollectCoverTarget(internal val imageView: ImageView) : CustomViewTarget<ImageView, Bitmap>(imageView) {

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

    override fun onLoadFailed(errorDrawable: Drawable?) {
    }

    override fun onResourceCleared(placeholder: Drawable?) {
        imageView.setImageDrawable(placeholder)
    }
}
