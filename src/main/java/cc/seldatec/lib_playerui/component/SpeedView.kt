/*
 * A popup lists six playback speeds and lets the user pick one. onCreate wires the six option
 * views and tints the one matching the current speed. onClick writes the choice to the shared
 * ControlWrapper, shows it as a label on the caller's TextView and closes the popup. Both the
 * wrapper and the label view are held for the popup's whole lifetime, and the label view is only
 * written, never read.
 */
package cc.seldatec.lib_playerui.component

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.TextView
import cc.seldatec.playerui.R
import xyz.doikki.videoplayer.controller.ControlWrapper
import com.lxj.xpopup.core.BasePopupView

class SpeedView(context: Context, private val controlWrapper: ControlWrapper,private val textView: TextView) :
    BasePopupView(context),
    View.OnClickListener {
    /**
     * super.onCreate() runs first. Then all six options get this click listener, and the one matching the
     * current speed is tinted.
     */
    override fun onCreate() {
        super.onCreate()
        findViewById<TextView>(R.id.speed2_0).setOnClickListener(this)
        findViewById<TextView>(R.id.speed1_5).setOnClickListener(this)
        findViewById<TextView>(R.id.speed1_25).setOnClickListener(this)
        findViewById<TextView>(R.id.speed1_0).setOnClickListener(this)
        findViewById<TextView>(R.id.speed0_75).setOnClickListener(this)
        findViewById<TextView>(R.id.speed0_5).setOnClickListener(this)
        // Exact float equality decides the match, so a speed outside these six, such as 1.1f,
        // leaves every option untinted.
        when (controlWrapper.speed) {
            2.0f -> {
                findViewById<TextView>(R.id.speed2_0).setTextColor(Color.parseColor("#0091ff"))
            }
            1.5f -> {
                findViewById<TextView>(R.id.speed1_5).setTextColor(Color.parseColor("#0091ff"))
            }
            1.25f -> {
                findViewById<TextView>(R.id.speed1_25).setTextColor(Color.parseColor("#0091ff"))
            }
            1.0f -> {
                findViewById<TextView>(R.id.speed1_0).setTextColor(Color.parseColor("#0091ff"))
            }
            0.75f -> {
                findViewById<TextView>(R.id.speed0_75).setTextColor(Color.parseColor("#0091ff"))
            }
            0.5f -> {
                findViewById<TextView>(R.id.speed0_5).setTextColor(Color.parseColor("#0091ff"))
            }
        }
    }

    /**
     * This layout must contain all six speed ids, because onCreate looks up each one and calls a
     * method on the result.
     */
    override fun getPopupLayoutId(): Int {
        return R.layout.layout_speed_view
    }

    @SuppressLint("SetTextI18n")
    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.speed2_0 -> {
                controlWrapper.speed = 2.0f
                textView.text = "2.0X"
            }
            R.id.speed1_5 -> {
                controlWrapper.speed = 1.5f
                textView.text = "1.5X"
            }
            R.id.speed1_25 -> {
                controlWrapper.speed = 1.25f
                textView.text = "1.25X"
            }
            R.id.speed1_0 -> {
                controlWrapper.speed= 1.0f
                // Labels do not follow one format: 1.0f is shown as "1X", while 2.0f is shown as
                // "2.0X".
                textView.text = "1X"
            }
            R.id.speed0_75 -> {
                controlWrapper.speed= 0.75f
                textView.text = "0.75X"
            }
            R.id.speed0_5 -> {
                controlWrapper.speed = 0.5f
                textView.text = "0.5X"
            }
        }
        // dismiss() runs after every click, even when view is null or its id matches no option, in which
        // case speed and label stay as they were.
        dismiss()
    }

}
