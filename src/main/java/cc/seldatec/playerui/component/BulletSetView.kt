/*
 * Implements a popup panel for configuring the bullet overlay, tied to one BulletView passed in at
 * construction. On creation it reads the stored BulletSettings to set the four toggle icons and
 * four slider positions, then attaches click and slider listeners. Each user action follows the
 * same path: the new value goes first to the BulletView, then is written to BulletSettings, and
 * the icon or label is updated. Each slider position maps to one stored value through a fixed
 * table, and refreshSettingViews must use the same table in reverse so a reopened panel shows the
 * saved state.
 */
package cc.seldatec.playerui.component

import android.annotation.SuppressLint
import android.content.Context
import android.view.View

import cc.seldatec.lib_playerui.component.BulletView
import cc.seldatec.playerui.R
import cc.seldatec.playerui.BulletSettings

import com.lxj.xpopup.core.BasePopupView
import com.warkiz.widget.IndicatorSeekBar
import com.warkiz.widget.OnSeekChangeListener
import com.warkiz.widget.SeekParams

import kotlinx.android.synthetic.main.layout_bullet_set_view.view.*

/**
 * 弹幕设置对话框
 */
class BulletSetView(context: Context, private val myDanmakuView: BulletView) : BasePopupView(context), View.OnClickListener {
    // BasePopupView inflates this layout, so the synthetic view references used below (ivBTop,
    // sbAlphaValue and so on) are only valid after that inflation, from onCreate on.
    override fun getPopupLayoutId(): Int {
        return R.layout.layout_bullet_set_view
    }

    // The four rows share one handler, dispatched by view id; type codes 1 to 4 passed to
    // toggleType stand for top, scroll, bottom and color bullets in that order.
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.llBTop -> { // 按钮"切顶部弹幕"
                // A true result from toggleType is treated as "this type is now hidden", so the
                // closed icon is shown and false is stored; for example, a true result for code 1
                // stores setTopShown(false).
                if (myDanmakuView.toggleType(1)) { // 刷新图标，并将结果保存到配置
                    ivBTop.setImageResource(R.mipmap.ic_bullet_top_close)
                    BulletSettings.setTopShown(false)
                } else {
                    ivBTop.setImageResource(R.mipmap.ic_bullet_top)
                    BulletSettings.setTopShown(true)
                }
            }
            R.id.llBScroll -> { // 按钮“切滚动弹幕”
                if (myDanmakuView.toggleType(2)) { // 刷新图标，并将结果保存到配置
                    ivBScroll.setImageResource(R.mipmap.ic_bullet_scroll_close)
                    BulletSettings.setScrollShown(false)
                } else {
                    ivBScroll.setImageResource(R.mipmap.ic_bullet_scroll)
                    BulletSettings.setScrollShown(true)
                }
            }
            R.id.llBBottom -> { // 按钮"切底部弹幕"
                if (myDanmakuView.toggleType(3)) { // 刷新图标，并将结果保存到配置
                    ivBBottom.setImageResource(R.mipmap.ic_bullet_bottom_close)
                    BulletSettings.setBottomShown(false)
                } else {
                    ivBBottom.setImageResource(R.mipmap.ic_bullet_bottom)
                    BulletSettings.setBottomShown(true)
                }
            }
            R.id.llBColor -> { // 按钮"切彩色弹幕"
                if (myDanmakuView.toggleType(4)) { // 刷新图标，并将结果保存到配置
                    ivBColor.setImageResource(R.mipmap.ic_bullet_color_close)
                    BulletSettings.setColorShown(false)
                } else {
                    ivBColor.setImageResource(R.mipmap.ic_bullet_color)
                    BulletSettings.setColorShown(true)
                }
            }
        }
    }

    /**
     * 刷新按钮图标
     */
    private fun refreshIcons() {
        // Reads only the stored flags, not the BulletView, so the icons are only correct if every
        // toggle was saved through onClick.
        with(BulletSettings) {
            if (isTopShown()) { // 切顶部弹幕
                ivBTop.setImageResource(R.mipmap.ic_bullet_top)
            } else {
                ivBTop.setImageResource(R.mipmap.ic_bullet_top_close)
            }
            if (isScrollShown()) { // 切滚动弹幕
                ivBScroll.setImageResource(R.mipmap.ic_bullet_scroll)
            } else {
                ivBScroll.setImageResource(R.mipmap.ic_bullet_scroll_close)
            }
            if (isBottomShown()) { // 切底部弹幕
                ivBBottom.setImageResource(R.mipmap.ic_bullet_bottom)
            } else {
                ivBBottom.setImageResource(R.mipmap.ic_bullet_bottom_close)
            }
            if (isColorShown()) { // 切彩色弹幕
                ivBColor.setImageResource(R.mipmap.ic_bullet_color)
            } else {
                ivBColor.setImageResource(R.mipmap.ic_bullet_color_close)
            }
        }
    }

    // Reverses the slider listeners' mapping, turning each stored value back into a slider
    // position and label. Matching uses exact float equality, so a stored value outside the listed
    // set leaves that slider and its label as the layout defines them.
    @SuppressLint("SetTextI18n", "LongLogTag")
    private fun refreshSettingViews() {
        refreshIcons()
        /**
         * 透明度
         * 0.2f 1.0f
         * 0.3f
         * 0.5f
         * 0.75f
         * 1.0f
         */
        with(BulletSettings) {
            with(getTransparency()) {
                // The stored transparency and the slider position differ at two points: a stored
                // 0.75f places the thumb at 0.8 and shows "75%", and a stored 0.2f places it at
                // 0.0.
                if (this == 1.0f) {
                    sbAlphaValue.setProgress(1.0f)
                    tvAlphaValue.text = "100%"
                } else if (this == 0.75f) {
                    sbAlphaValue.setProgress(0.8f)
                    tvAlphaValue.text = "75%"
                } else if (this == 0.5f) {
                    sbAlphaValue.setProgress(0.5f)
                    tvAlphaValue.text = "50%"
                } else if (this == 0.3f) {
                    sbAlphaValue.setProgress(0.3f)
                    tvAlphaValue.text = "35%"
                } else if (this == 0.2f) {
                    sbAlphaValue.setProgress(0.0f)
                    tvAlphaValue.text = "20%"
                }
            }
            /**
             * 弹幕字体缩放系数
             */
            with(getTextScale()) {
                /**
                 * 字体大小
                 * 1.0f 1.5f
                 * 2.0f
                 * 3.0f
                 * 4.0f
                 */
                if (this == 1.0f) {
                    // Text scales 1.0, 1.5, 2.0, 3.0 and 4.0 occupy slider positions 1 to 5; for
                    // example, a stored 3.0f puts the thumb at 4.0 with the label "较大".
                    tvTextSize.text = "最小"
                    sbTextSize.setProgress(1.0f)
                } else if (this == 1.5f) {
                    tvTextSize.text = "较小"
                    sbTextSize.setProgress(2.0f)
                } else if (this == 2.0f) {
                    tvTextSize.text = "适中"
                    sbTextSize.setProgress(3.0f)
                } else if (this == 3.0f) {
                    tvTextSize.text = "较大"
                    sbTextSize.setProgress(4.0f)
                } else if (this == 4.0f) {
                    tvTextSize.text = "最大"
                    sbTextSize.setProgress(5.0f)
                }
            }
            /**
             *  最大行数
             *  1/4屏
             *  半屏
             *  3/4屏
             *  不重叠
             *  不限
             */
            with(getMaxLine()) {
                // The slider order is not the numeric order of the stored values. Positions 1 to 5
                // hold 2, 4, 6, 0 and 10, so the stored 0 for no-overlap sits at position 4,
                // between 6 and 10.
                when (this) {
                    0 -> { // 不重叠
                        tvMaxLines.text = "不重叠"
                        sbMaxLines.setProgress(4.0f)
                    }
                    2 -> { // 1/4屏
                        tvMaxLines.text = "1/4屏"
                        sbMaxLines.setProgress(1.0f)
                    }
                    4 -> { // 半屏
                        tvMaxLines.text = "半屏"
                        sbMaxLines.setProgress(2.0f)
                    }
                    6 -> { // 3/4屏
                        tvMaxLines.text = "3/4屏"
                        sbMaxLines.setProgress(3.0f)
                    }
                    10 -> { // 不限
                        tvMaxLines.text = "不限"
                        sbMaxLines.setProgress(5.0f)
                    }
                }
            }
            /**
             * 弹幕移动速度
             * 极慢
             * 较慢
             * 适中
             * 较快
             * 极快
             */
            with(getScrollSpeed()) {
                // Speed values fall as the slider position rises: 11.2f sits at position 1 and
                // 0.1f at position 5.
                if (this == 11.2f) {
                    tvScrollSpeed.text = "极慢"
                    sbScrollSpeed.setProgress(1.0f)
                } else if (this == 5.6f) {
                    tvScrollSpeed.text = "较慢"
                    sbScrollSpeed.setProgress(2.0f)
                } else if (this == 1.2f) {
                    tvScrollSpeed.text = "适中"
                    sbScrollSpeed.setProgress(3.0f)
                } else if (this == 0.6f) {
                    tvScrollSpeed.text = "较快"
                    sbScrollSpeed.setProgress(4.0f)
                } else if (this == 0.1f) {
                    tvScrollSpeed.text = "极快"
                    sbScrollSpeed.setProgress(5.0f)
                }
            }
        }
    }

    // Initial slider positions are set before any OnSeekChangeListener is attached, so those
    // setProgress calls reach none of the listeners below and nothing is written back to
    // BulletSettings while the panel opens.
    override fun onCreate() {
        super.onCreate()
        // 首次加载时刷新各个按钮图标和滑块位置
        refreshSettingViews()
        llBTop.setOnClickListener(this)
        llBScroll.setOnClickListener(this)
        llBBottom.setOnClickListener(this)
        llBColor.setOnClickListener(this)

        // 初始化右侧的滑块事件
        sbAlphaValue.setOnSeekChangeListener(object : OnSeekChangeListener {
            // Only the release of the thumb applies a value; onStartTrackingTouch and onSeeking
            // are left empty, so dragging changes nothing until the finger lifts.
            @SuppressLint("SetTextI18n")
            override fun onStopTrackingTouch(seekBar: IndicatorSeekBar) {
                // 透明度：float
                val progress = seekBar.progressFloat
                // The slider value is matched exactly against 1.0, 0.8, 0.5, 0.3 and 0.0, so any
                // other value it reports is ignored. Transparency is not the raw slider value:
                // position 0.8 applies 0.75f and position 0.0 applies 0.2f.
                if (progress == 1.0f) {
                    // Every branch sets the BulletView, then the stored setting, then the label,
                    // so the overlay and the saved setting keep the same value.
                    myDanmakuView.setDanmakuTransparency(progress) // 滑块到头了  1.0f
                    BulletSettings.setTransparency(1.0f)
                    tvAlphaValue.text = "100%"
                } else if (progress == 0.8f) {
                    myDanmakuView.setDanmakuTransparency(0.75f)
                    BulletSettings.setTransparency(0.75f)
                    tvAlphaValue.text = "75%"
                } else if (progress == 0.5f) {
                    myDanmakuView.setDanmakuTransparency(0.5f)
                    BulletSettings.setTransparency(0.5f)
                    tvAlphaValue.text = "50%"
                } else if (progress == 0.3f) {
                    myDanmakuView.setDanmakuTransparency(0.3f)
                    BulletSettings.setTransparency(0.3f)
                    tvAlphaValue.text = "35%"
                } else if (progress == 0.0f) { // 滑块最左 0.2f
                    myDanmakuView.setDanmakuTransparency(0.2f)
                    BulletSettings.setTransparency(0.2f)
                    tvAlphaValue.text = "20%"
                }
            }

            override fun onStartTrackingTouch(seekBar: IndicatorSeekBar) {
            }

            @SuppressLint("SetTextI18n")
            override fun onSeeking(p: SeekParams) {
            }

        })
        sbTextSize.setOnSeekChangeListener(object : OnSeekChangeListener {
            override fun onStopTrackingTouch(seekBar: IndicatorSeekBar) {
                // Slider positions 1 to 5 map to text scales 1.0, 1.5, 2.0, 3.0 and 4.0. The first
                // branch stores progress itself, which equals 1.0f there, matching the value given
                // to setScaleTextSize.
                val progress = seekBar.progressFloat
                if (progress == 1.0f) {
                    tvTextSize.text = "最小"
                    myDanmakuView.setScaleTextSize(1.0f)
                    BulletSettings.setTextScale(progress)
                } else if (progress == 2.0f) {
                    tvTextSize.text = "较小"
                    myDanmakuView.setScaleTextSize(1.5f)
                    BulletSettings.setTextScale(1.5f)
                } else if (progress == 3.0f) {
                    tvTextSize.text = "适中"
                    myDanmakuView.setScaleTextSize(2.0f)
                    BulletSettings.setTextScale(2.0f)
                } else if (progress == 4.0f) {
                    tvTextSize.text = "较大"
                    myDanmakuView.setScaleTextSize(3.0f)
                    BulletSettings.setTextScale(3.0f)
                } else if (progress == 5.0f) {
                    tvTextSize.text = "最大"
                    myDanmakuView.setScaleTextSize(4.0f)
                    BulletSettings.setTextScale(4.0f)
                }
            }

            override fun onStartTrackingTouch(seekBar: IndicatorSeekBar) {
            }

            override fun onSeeking(p: SeekParams) {
            }
        })
        sbMaxLines.setOnSeekChangeListener(object : OnSeekChangeListener {
            override fun onStopTrackingTouch(seekBar: IndicatorSeekBar) {
                val progress = seekBar.progressFloat
                // Positions 1, 2, 3 and 5 pass a line count to both the view and the settings (2,
                // 4, 6, 10). Position 4 calls setOverlapping instead and stores 0, the value
                // refreshSettingViews maps back to position 4.
                if (progress == 1.0f) { // 滑块到头了  1/4屏
                    tvMaxLines.text = "1/4屏"
                    myDanmakuView.setMaxLine(2)
                    BulletSettings.setMaxLine(2)
                } else if (progress == 2.0f) { // 半屏
                    tvMaxLines.text = "半屏"
                    myDanmakuView.setMaxLine(4)
                    BulletSettings.setMaxLine(4)
                } else if (progress == 3.0f) { // 3/4屏
                    tvMaxLines.text = "3/4屏"
                    myDanmakuView.setMaxLine(6)
                    BulletSettings.setMaxLine(6)
                } else if (progress == 4.0f) { // 不重叠
                    tvMaxLines.text = "不重叠"
                    // Unlike the other branches, this one does not call setMaxLine, so the stored
                    // 0 is never passed to the view as a line count from here.
                    myDanmakuView.setOverlapping()
                    BulletSettings.setMaxLine(0)
                } else if (progress == 5.0f) { // 不限制
                    tvMaxLines.text = "不限"
                    myDanmakuView.setMaxLine(10)
                    BulletSettings.setMaxLine(10)
                }

            }

            override fun onStartTrackingTouch(seekBar: IndicatorSeekBar) {
            }

            override fun onSeeking(p: SeekParams) {
            }
        })
        sbScrollSpeed.setOnSeekChangeListener(object : OnSeekChangeListener {
            override fun onStopTrackingTouch(seekBar: IndicatorSeekBar) {
                // Higher positions give smaller values, which the "极快" label places at the fast
                // end. For example, position 2 applies and stores 5.6f, and refreshSettingViews
                // maps 5.6f back to position 2.
                val progress = seekBar.progressFloat
                if (progress == 1.0f) { // 滑块到头了
                    tvScrollSpeed.text = "极慢"
                    myDanmakuView.setScrollSpeed(11.2f)
                    BulletSettings.setScrollSpeed(11.2f)
                } else if (progress == 2.0f) {
                    tvScrollSpeed.text = "较慢"
                    myDanmakuView.setScrollSpeed(5.6f)
                    BulletSettings.setScrollSpeed(5.6f)
                } else if (progress == 3.0f) {
                    tvScrollSpeed.text = "适中"
                    myDanmakuView.setScrollSpeed(1.2f)
                    BulletSettings.setScrollSpeed(1.2f)
                } else if (progress == 4.0f) {
                    tvScrollSpeed.text = "较快"
                    myDanmakuView.setScrollSpeed(0.6f)
                    BulletSettings.setScrollSpeed(0.6f)
                } else if (progress == 5.0f) {
                    tvScrollSpeed.text = "极快"
                    myDanmakuView.setScrollSpeed(0.1f)
                    BulletSettings.setScrollSpeed(0.1f)
                }
            }

            // As with the other sliders, the start and drag callbacks are intentionally empty, and
            // only onStopTrackingTouch changes the view or the settings.
            override fun onStartTrackingTouch(seekBar: IndicatorSeekBar) {
            }

            override fun onSeeking(p: SeekParams) {
            }
        })
    }
}
