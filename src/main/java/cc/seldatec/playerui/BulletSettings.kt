package cc.seldatec.playerui

import com.blankj.utilcode.util.SPUtils

/**
 * 弹幕设置: which comment types show and how comments look, kept across launches. BulletSetView
 * edits them, StandardVideoController.configureBullets applies them to the comment layer.
 */
object BulletSettings {
    private val store: SPUtils get() = SPUtils.getInstance("bullet_settings")

    fun isTopShown(): Boolean = store.getBoolean("topShown", true)
    fun setTopShown(shown: Boolean) = store.put("topShown", shown)

    fun isScrollShown(): Boolean = store.getBoolean("scrollShown", true)
    fun setScrollShown(shown: Boolean) = store.put("scrollShown", shown)

    fun isBottomShown(): Boolean = store.getBoolean("bottomShown", true)
    fun setBottomShown(shown: Boolean) = store.put("bottomShown", shown)

    fun isColorShown(): Boolean = store.getBoolean("colorShown", true)
    fun setColorShown(shown: Boolean) = store.put("colorShown", shown)

    /** 透明度, 0.2 to 1.0. */
    fun getTransparency(): Float = store.getFloat("transparency", 1.0f)
    fun setTransparency(value: Float) = store.put("transparency", value)

    /** 字体缩放系数, 1.0 to 4.0. */
    fun getTextScale(): Float = store.getFloat("textScale", 1.5f)
    fun setTextScale(value: Float) = store.put("textScale", value)

    /** 移动速度系数: larger is slower. */
    fun getScrollSpeed(): Float = store.getFloat("scrollSpeed", 1.2f)
    fun setScrollSpeed(value: Float) = store.put("scrollSpeed", value)

    /** 最大行数; 0 means no overlapping, with no line limit. */
    fun getMaxLine(): Int = store.getInt("maxLine", 10)
    fun setMaxLine(value: Int) = store.put("maxLine", value)
}
