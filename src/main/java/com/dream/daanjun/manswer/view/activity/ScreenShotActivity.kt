/*
 * Crops a picture and starts a search with it. The picture is chosen once in onCreate from the
 * source set by the sticky screenShoot event, and the screen closes if it cannot be read. onDrag
 * keeps the crop rectangle in view coordinates and sizes the frame view over it; cropped maps that
 * rectangle through the inverse of the ImageView's matrix into bitmap pixels. search saves the
 * result as a JPEG, inserts an "img" row into the search table, hands the bitmap to AppFlavor and
 * posts the sticky netAnswerFragmentImg event before opening SearchResultActivity.
 */
package com.dream.daanjun.manswer.view.activity

import android.content.ContentValues
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Matrix
import android.graphics.RectF
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ImageUtils
import com.blankj.utilcode.util.PathUtils
import com.dream.daanjun.R
import com.dream.daanjun.config.EventConstants
import com.dream.daanjun.config.base.BaseActivity
import com.dream.daanjun.config.database.manager.DatabaseHelper
import com.dream.daanjun.config.helper.AppFlavor
import com.dream.daanjun.config.other.MessageEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Crops the picture to search by (the screenShoot event says where it comes from: "camera" or
 * "photo", the file at AppFlavor's image path, or "floatCut", the floating window's screenshot).
 * Dragging over the picture marks the part to keep (all of it until then); 识别 stores the part
 * among the picture searches and opens the result screen to recognise its text.
 */
class ScreenShotActivity : BaseActivity() {

    /**
     * Stays "camera" unless a screenShoot event arrives before onCreate reads it.
     */
    private var source = "camera"
    private var picture: Bitmap? = null
    private val crop = RectF()
    private val imageView: ImageView by lazy { findViewById<ImageView>(R.id.ivImage) }
    private val frame: View by lazy { findViewById<View>(R.id.vCrop) }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onScreenShoot(event: MessageEvent) {
        if (event.msgId == EventConstants.getInstance().screenShoot) {
            // Removed once read, so the sticky event is not delivered again to a later crop
            // screen.
            EventBus.getDefault().removeStickyEvent(event)
            source = event.msgTag
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_screen_shot)
        initStatusBarAndTitle("裁剪图片", true, true)
        // source must already be set here. "floatCut" uses the floating window's bitmap; any other
        // source decodes the file at the image path.
        picture = if (source == "floatCut") AppFlavor.getScreenshot() else ImageUtils.getBitmap(AppFlavor.getImagePath())
        if (picture == null) {
            showToast("图片读取失败")
            finish()
            return
        }
        imageView.setImageBitmap(picture)
        imageView.setOnTouchListener { _, event -> onDrag(event) }
        findViewById<View>(R.id.tvCancel).setOnClickListener {
            // Cancelling a camera shot reopens the camera screen to take another; other sources
            // just close.
            if (source == "camera") ActivityUtils.startActivity(TakePhotesActivity::class.java)
            finish()
        }
        findViewById<View>(R.id.tvConfirm).setOnClickListener { search() }
    }

    /**
     * Where the current drag began, in view coordinates.
     */
    private var startX = 0f
    private var startY = 0f

    private fun onDrag(event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_DOWN) {
            startX = event.x
            startY = event.y
        }
        // Normalised so the drag can go in any direction. A touch down at (100, 200) that is now
        // at (40, 260) gives (40, 200, 100, 260).
        crop.set(Math.min(startX, event.x), Math.min(startY, event.y), Math.max(startX, event.x), Math.max(startY, event.y))
        frame.layoutParams = (frame.layoutParams as FrameLayout.LayoutParams).apply {
            width = crop.width().toInt()
            height = crop.height().toInt()
            leftMargin = crop.left.toInt()
            topMargin = crop.top.toInt()
        }
        // A tap without movement gives a zero size and hides the frame, and then the whole picture
        // is used.
        frame.visibility = if (crop.width() > 0 && crop.height() > 0) View.VISIBLE else View.GONE
        return true
    }

    /** The part of the picture under the frame, or the whole picture when none is marked. */
    private fun cropped(): Bitmap {
        val bitmap = picture!!
        if (frame.visibility != View.VISIBLE) return bitmap
        val area = RectF(crop)
        // The inverted image matrix turns view coordinates into bitmap pixels. With the picture
        // scaled by 2, (40, 200, 100, 260) becomes (20, 100, 50, 130).
        Matrix().apply { imageView.imageMatrix.invert(this) }.mapRect(area)
        // Clamping keeps the area inside the bitmap and at least one pixel wide and high, even
        // when the frame lies over the empty margin beside the picture.
        val left = area.left.toInt().coerceIn(0, bitmap.width - 1)
        val top = area.top.toInt().coerceIn(0, bitmap.height - 1)
        val right = area.right.toInt().coerceIn(left + 1, bitmap.width)
        val bottom = area.bottom.toInt().coerceIn(top + 1, bitmap.height)
        return Bitmap.createBitmap(bitmap, left, top, right - left, bottom - top)
    }

    private fun search() {
        val bitmap = cropped()
        // Named by the current time in ms, so each search gets its own file under the app's
        // files/img.
        val path = "${PathUtils.getInternalAppFilesPath()}/img/${System.currentTimeMillis()}.jpg"
        ImageUtils.save(bitmap, path, Bitmap.CompressFormat.JPEG)
        // The time is stored as a string of ms, the form RecordData holds.
        DatabaseHelper.instance.writableDatabase.insert("search", null, ContentValues().apply {
            put("type", "img")
            put("text", "")
            put("img", path)
            put("time", System.currentTimeMillis().toString())
        })
        // The bitmap and the sticky event are in place before SearchResultActivity starts, so the
        // result screen can pick them up at once.
        AppFlavor.setSearchBitmap(bitmap)
        EventBus.getDefault().postSticky(MessageEvent(EventConstants.getInstance().netAnswerFragmentImg, null))
        ActivityUtils.startActivity(SearchResultActivity::class.java)
        finish()
    }

    override fun initView() {}
    override fun initData() {}
    override fun requestData() {}
    override fun onNetworkUnavailable() {}
    override fun consumePendingEvent(prefixedMessageId: String?): Boolean = false
    override fun handleMessage(messageEvent: MessageEvent?) {}
    override fun onResult(data: Intent?) {}
}
