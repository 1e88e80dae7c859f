package cc.seldatec.lib_playerui.component

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.animation.Animation
import cc.seldatec.playerui.BulletSettings
import xyz.doikki.videoplayer.controller.ControlWrapper
import xyz.doikki.videoplayer.controller.IControlComponent
import xyz.doikki.videoplayer.player.VideoView
import xyz.doikki.videoplayer.util.PlayerUtils
import master.flame.danmaku.controller.DrawHandler
import master.flame.danmaku.danmaku.model.BaseDanmaku
import master.flame.danmaku.danmaku.model.DanmakuTimer
import master.flame.danmaku.danmaku.model.IDanmakus
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser
import master.flame.danmaku.danmaku.model.android.DanmakuContext
import master.flame.danmaku.danmaku.model.android.Danmakus
import master.flame.danmaku.danmaku.model.android.SpannedCacheStuffer
import master.flame.danmaku.ui.widget.DanmakuView
import java.util.HashMap

class BulletView : DanmakuView, IControlComponent {

    private val danmakuContext = DanmakuContext.create()
    /**
     * Assigned in init, which every constructor calls. It must be set before STATE_PREPARING
     * reaches prepare(parser, danmakuContext), or the lateinit read throws.
     */
    private lateinit var parser: BaseDanmakuParser

    constructor(context: Context) : super(context) {
        init(context, null)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init(context, attrs)
    }

    private fun init(context: Context, attrs: AttributeSet?) {
        parser = object : BaseDanmakuParser() {
            // parse() is overridden to return a new Danmakus on every call.
            override fun parse(): IDanmakus {
                return Danmakus()
            }
        }
        setCallback(object : DrawHandler.Callback {
            // Only prepared() does anything, by calling start(); the other callbacks are left
            // empty.
            override fun prepared() {
                start()

            }

            override fun updateTimer(timer: DanmakuTimer) {

            }

            override fun danmakuShown(danmaku: BaseDanmaku) {

            }

            override fun drawingFinished() {

            }

        })
        enableDanmakuDrawingCache(true)
    }

    override fun attach(controlWrapper: ControlWrapper) {
    }

    override fun onPlayerStateChanged(playerState: Int) {
    }



    override fun onPlayStateChanged(playState: Int) {
        when (playState) {
            VideoView.STATE_IDLE -> {
                release()
            }
            VideoView.STATE_PREPARING -> {
                // When isPrepared() holds, restart() runs before prepare(parser, danmakuContext) is
                // called again.
                if (isPrepared()) {
                    restart()
                }
                prepare(parser, danmakuContext)
            }
            VideoView.STATE_PLAYING -> {
                // Resumes only when both isPrepared() and isPaused() hold; otherwise this state
                // does nothing.
                if (isPrepared() && isPaused()) {
                    resume()
                }
            }
            VideoView.STATE_PAUSED -> {
                if (isPrepared()) {
                    pause()
                }
            }
            VideoView.STATE_PLAYBACK_COMPLETED -> {
                clear()
                clearDanmakusOnScreen()
            }
        }
    }

    override fun setProgress(duration: Int, position: Int) {
    }

    override fun onVisibilityChanged(isVisible: Boolean, anim: Animation?) {
    }

    override fun onLockStateChanged(isLocked: Boolean) {
    }

    fun addBullet(text: String, time: Long, color: String, type: Int, isSelf: Boolean) {
        danmakuContext.setCacheStuffer(SpannedCacheStuffer(), null)
        // Returns without adding anything when createDanmaku(type) gives null.
        val danmaku = danmakuContext.mDanmakuFactory.createDanmaku(type) ?: return
        danmaku.text = text
        danmaku.priority = 0
        danmaku.isLive = false
        danmaku.time = time
        danmaku.textSize = PlayerUtils.sp2px(context, 12.0f).toFloat()
        // An unparseable color string makes Color.parseColor throw IllegalArgumentException before
        // addDanmaku(danmaku), so nothing is added.
        danmaku.textColor = Color.parseColor(color)
        danmaku.borderColor = if (isSelf) Color.GREEN else 0
        addDanmaku(danmaku)
    }

    /**
     * Flips one visibility flag and returns its previous value: true means the type was shown and
     * is now hidden. Types outside 1..4 change nothing and return false.
     */
    fun toggleType(type: Int): Boolean {
        when (type) {
            1 -> if (danmakuContext.FTDanmakuVisibility) {
                danmakuContext.FTDanmakuVisibility = false
                return true
            } else {
                danmakuContext.FTDanmakuVisibility = true
                return false
            }
            2 ->{
                // Type 2 is read through getR2LDanmakuVisibility() and written through
                // setR2LDanmakuVisibility(), not through the field.
                if (danmakuContext.getR2LDanmakuVisibility()) {
                    danmakuContext.setR2LDanmakuVisibility(false)
                    return true
                } else {
                    danmakuContext.setR2LDanmakuVisibility(true)
                    return false
                }
            }

            3 -> if (danmakuContext.FBDanmakuVisibility) {
                danmakuContext.setFBDanmakuVisibility(false)
                return true
            } else {
                danmakuContext.setFBDanmakuVisibility(true)
                return false
            }
            4 -> if (danmakuContext.SpecialDanmakuVisibility) {
                danmakuContext.SpecialDanmakuVisibility = false
                return true
            } else {
                danmakuContext.SpecialDanmakuVisibility = true
                return false
            }
        }
        return false
    }


    fun isTypeHidden(hideType: Int): Boolean {
        // Types outside 1..4 report false. Type 2 is read from the R2L field here.
        when (hideType) {
            1 -> {
                return danmakuContext.FTDanmakuVisibility
            }
            2 -> {
                return danmakuContext.R2LDanmakuVisibility
            }
            3 -> {
                return danmakuContext.FBDanmakuVisibility
            }
            4 -> {
                return danmakuContext.SpecialDanmakuVisibility
            }
        }
        return false
    }


    @SuppressLint("LongLogTag")
    fun configure(textSize: Float, speed: Float, alpha: Float, maxCount: Int) {
        // Each call resets every value in this chain, so earlier setScaleTextSize, setScrollSpeed
        // or setDanmakuTransparency calls are overwritten.
        danmakuContext
            .setDanmakuStyle(2, 3f)
            .setDuplicateMergingEnabled(false)
            .setScrollSpeedFactor(speed)
            .setScaleTextSize(textSize)
            .setDanmakuTransparency(alpha)
            .setDanmakuMargin(40)
        // maxCount is the stored line count; 0 stands for "no overlapping" with no line limit.
        if (maxCount == 0) {
            setOverlapping()
        } else {
            setMaxLine(maxCount)
        }
        // Runs last, so the flags from BulletSettings replace any change made by toggleType since
        // the previous configure.
        danmakuContext.FTDanmakuVisibility = BulletSettings.isTopShown()
        danmakuContext.setR2LDanmakuVisibility(BulletSettings.isScrollShown())
        danmakuContext.FBDanmakuVisibility = BulletSettings.isBottomShown()
        danmakuContext.setSpecialDanmakuVisibility(BulletSettings.isColorShown())
    }


    fun setScaleTextSize(size: Float) {
        danmakuContext.setScaleTextSize(size)
    }

    fun setScrollSpeed(speed: Float) {
        danmakuContext.setScrollSpeedFactor(speed)
    }

    fun setMaxLine(maxCount: Int) {
        val maxLinesPair: MutableMap<Int, Int> =HashMap()
        //设置最大显示行数
        maxLinesPair[1] = maxCount
        danmakuContext.setMaximumLines(maxLinesPair)
    }

    fun setOverlapping() { //设置是否禁止重叠
        // Keys 1 and 5 are both set to true; no other key is put in the map.
        val overlappingEnablePair: MutableMap<Int, Boolean> = HashMap()
        overlappingEnablePair[1] = true
        overlappingEnablePair[5] = true
        danmakuContext.preventOverlapping(overlappingEnablePair)
    }

    fun setDanmakuTransparency(value: Float) {
        danmakuContext.setDanmakuTransparency(value)
    }
}
