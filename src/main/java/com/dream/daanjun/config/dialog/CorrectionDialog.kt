package com.dream.daanjun.config.dialog

import android.content.Context
import android.widget.EditText
import android.widget.TextView
import com.dream.daanjun.R
import com.dream.daanjun.config.helper.AnalyticsEvents
import com.dream.daanjun.config.helper.CustomToast
import com.lxj.xpopup.core.BottomPopupView

/**
 * Asks what is wrong with an answer. Submitting hands the trimmed text to the callback and closes
 * the popup; an empty text is refused with a toast.
 */
class CorrectionDialog(context: Context, private val callback: (String) -> Unit) : BottomPopupView(context) {

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_correction
    }

    override fun onCreate() {
        super.onCreate()
        findViewById<TextView>(R.id.tvCancel).setOnClickListener { dismiss() }
        findViewById<TextView>(R.id.tvSubmit).setOnClickListener {
            val text = findViewById<EditText>(R.id.etContent).text.toString().trim()
            if (text.isEmpty()) {
                CustomToast.Builder(context).message("请填写纠错内容").build().show()
            } else {
                AnalyticsEvents.errorRecovery(context)
                callback(text)
                dismiss()
            }
        }
    }
}
