package com.dream.daanjun.config.helper

import android.graphics.Bitmap
import com.dream.daanjun.config.MyApp
import com.umeng.analytics.MobclickAgent

/**
 * App-wide state shared between screens: the dictionary values read at start, the search being
 * made, the course being bought and the payment that follows, and the floating-window search.
 */
object AppFlavor {

    /** Dictionary values (StartActivity): the my-course banner ("image#url") and the class icon. */
    var myCourse = ""
    var baoDiAd = ""
    var classIcon = ""
    var classWechat = ""

    /** Tab shown by MyClassActivity. */
    var classTabIndex = 0

    /** The search text typed or picked; the result screen shows and queries it. */
    var keyWords = ""

    /** The course being bought and its price; coupons apply only up to that price. */
    var courseId = ""
    var orderPrice = 0

    /** This app's flavor is "answer"; a search area may switch it (NewSearchAdapter). */
    private var flavor = "answer"
    private var pageCode = ""
    private var payType = 0
    private var subtractUsed = false
    private var searchBitmap: Bitmap? = null
    private var screenshot: Bitmap? = null
    private var imagePath = ""
    private var searchFloatOpen = false
    private var floatWindowEnabled = false
    private var pageSource = ""
    private var state = 0
    private var playingIndex = -1

    /** Search area of the result lists: "answer", "kyzq" (postgraduate) or "qimo" (final
     * exams). */
    fun getFlavor() = flavor

    fun setFlavor(flavor: String) {
        this.flavor = flavor
    }

    /** Area code of the page being shown ("kjkz": the certificate area). */
    fun setPageCode(code: String) {
        pageCode = code
    }

    /** 1 once a course order was made in the app, so the payment result counts a course purchase. */
    fun getPayType() = payType

    fun setPayType(payType: Int) {
        this.payType = payType
    }

    /** Whether that order used a coupon. */
    fun isSubtractUsed() = subtractUsed

    fun setSubtractUsed(used: Boolean) {
        subtractUsed = used
    }

    fun getCourseIdAndPrice() = "$courseId#$orderPrice"

    fun getSearchBitmap() = searchBitmap

    fun setSearchBitmap(bitmap: Bitmap?) {
        searchBitmap = bitmap
    }

    /** The capture of the floating window and the photo path, handed to the cropping screen. */
    fun getScreenshot() = screenshot

    fun setScreenshot(bitmap: Bitmap) {
        screenshot = bitmap
    }

    fun getImagePath() = imagePath

    fun setImagePath(path: String) {
        imagePath = path
    }

    /** A search opened from the floating window; closing it closes the whole app stack. */
    fun setSearchFloatOpen(open: Boolean) {
        searchFloatOpen = open
    }

    fun shouldFinishAll() = searchFloatOpen

    fun setFloatWindowEnabled(enabled: Boolean) {
        floatWindowEnabled = enabled
    }

    /** Course catalog state after a payment and the lesson playing. */
    fun setState(state: Int) {
        this.state = state
    }

    fun setPlayingIndex(index: Int) {
        playingIndex = index
    }

    /** Page a coupon list is shown on ("0": course home), for the coupon events. */
    fun setPageSource(source: String) {
        pageSource = source
    }

    /** Coupon event with the page it happened on. */
    fun trackAction(action: String) {
        MobclickAgent.onEvent(MyApp.instance, "coupon_$action", pageSource)
    }

    fun event(eventId: String) {
        MobclickAgent.onEvent(MyApp.instance, eventId)
    }
}
