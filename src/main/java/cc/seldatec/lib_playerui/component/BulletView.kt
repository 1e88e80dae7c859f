package cc.seldatec.lib_playerui.component

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.animation.Animation
import cc.seldatec.playerui.BulletSettings
import xyz.doikki.videoplayer.controller.ControlWrapper
import xyz.doikki.videoplayer.controller.IControlComponent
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

    private val danmakuContext = DanmakuContext.e()
    /**
     * Assigned in init, which every constructor calls. It must be set before playState 1 reaches
     * m(parser, danmakuContext), or the lateinit read throws.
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
            // f() is overridden to return a new Danmakus on every call.
            override fun f(): IDanmakus {
                return Danmakus()
            }
        }
        setCallback(object : DrawHandler.Callback {
            // Only D() does anything, by calling start(); the other callbacks are left empty.
            override fun D() {
                start()

            }

            override fun t(timer: DanmakuTimer) {

            }

            override fun E(danmaku: BaseDanmaku) {

            }

            override fun p() {

            }

        })
        F(true)
    }

    override fun attach(controlWrapper: ControlWrapper) {
    }

    override fun onPlayerStateChanged(playerState: Int) {
    }



    override fun onPlayStateChanged(playState: Int) {
        when (playState) {
            0 -> {
                release()
            }
            1 -> {
                // When v() holds, Q() runs before m(parser, danmakuContext) is called again.
                if (v()) {
                    Q()
                }
                m(parser, danmakuContext)
            }
            3 -> {
                // Resumes only when both v() and r() hold; otherwise this state does nothing.
                if (v() && r()) {
                    resume()
                }
            }
            4 -> {
                if (v()) {
                    pause()
                }
            }
            5 -> {
                clear()
                z()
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
        danmakuContext.C(SpannedCacheStuffer(), null)
        // Returns without adding anything when A.b(type) gives null.
        val danmaku = danmakuContext.A.b(type) ?: return
        danmaku.n = text
        danmaku.z = 0
        danmaku.K = false
        danmaku.F(time)
        danmaku.w = PlayerUtils.sp2px(context, 12.0f).toFloat()
        // An unparseable color string makes Color.parseColor throw IllegalArgumentException before
        // b(danmaku), so nothing is added.
        danmaku.r = (Color.parseColor(color))
        danmaku.x = if (isSelf) -0xff0100 else 0
        b(danmaku)
    }

    /**
     * Flips one visibility flag and returns its previous value: true means the type was shown and
     * is now hidden. Types outside 1..4 change nothing and return false.
     */
    fun toggleType(type: Int): Boolean {
        when (type) {
            1 -> if (danmakuContext.e) {
                danmakuContext.e = false
                return true
            } else {
                danmakuContext.e = true
                return false
            }
            2 ->{
                danmakuContext.m().toString()
                // Type 2 is read through m() and written through a0(), not through a field.
                if (danmakuContext.m()) {
                    danmakuContext.a0(false)
                    return true
                } else {
                    danmakuContext.a0(true)
                    return false
                }
            }

            3 -> if (danmakuContext.f) {
                danmakuContext.M(false)
                return true
            } else {
                danmakuContext.M(true)
                return false
            }
            4 -> if (danmakuContext.i) {
                danmakuContext.i = (false)
                return true
            } else {
                danmakuContext.i = (true)
                return false
            }
        }
        return false
    }


    fun isTypeHidden(hideType: Int): Boolean {
        // Types outside 1..4 report false. Type 2 is read from h here.
        when (hideType) {
            1 -> {
                return danmakuContext.e
            }
            2 -> {
                return danmakuContext.h
            }
            3 -> {
                return danmakuContext.f
            }
            4 -> {
                return danmakuContext.i
            }
        }
        return false
    }


    @SuppressLint("LongLogTag")
    fun configure(textSize: Float, speed: Float, alpha: Float, maxCount: Int) {
        // Each call resets every value in this chain, so earlier setScaleTextSize, setScrollSpeed
        // or setDanmakuTransparency calls are overwritten.
        danmakuContext
            .H(2, 3f)
            .L(false)
            .c0(speed)
            .b0(textSize)
            .J(alpha)
            .G(40)
        // maxCount is the stored line count; 0 stands for "no overlapping" with no line limit.
        if (maxCount == 0) {
            setOverlapping()
        } else {
            setMaxLine(maxCount)
        }
        // Runs last, so the flags from BulletSettings replace any change made by toggleType since
        // the previous configure.
        danmakuContext.e = BulletSettings.isTopShown()
        danmakuContext.a0(BulletSettings.isScrollShown())
        danmakuContext.f = BulletSettings.isBottomShown()
        danmakuContext.d0(BulletSettings.isColorShown())
    }


    fun setScaleTextSize(size: Float) {
        danmakuContext.b0(size)
    }

    fun setScrollSpeed(speed: Float) {
        danmakuContext.c0(speed)
    }

    fun setMaxLine(maxCount: Int) {
        val maxLinesPair: MutableMap<Int, Int> =HashMap()
        //设置最大显示行数
        maxLinesPair[1] = maxCount
        danmakuContext.X(maxLinesPair)
    }

    fun setOverlapping() { //设置是否禁止重叠
        // Keys 1 and 5 are both set to true; no other key is put in the map.
        val overlappingEnablePair: MutableMap<Int, Boolean> = HashMap()
        overlappingEnablePair[1] = true
        overlappingEnablePair[5] = true
        danmakuContext.v(overlappingEnablePair)
    }

    fun setDanmakuTransparency(value: Float) {
        danmakuContext.J(value)
    }
}
