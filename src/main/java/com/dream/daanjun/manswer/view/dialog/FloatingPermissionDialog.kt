package com.dream.daanjun.manswer.view.dialog

import android.app.Activity
import com.dream.daanjun.R
import com.lxj.xpopup.core.CenterPopupView

/**
 * Asks before the floating search window is turned on, which needs the permission to show over
 * other apps: the answer goes to onResult (true: go on and ask for it, false: leave it off).
 */
class FloatingPermissionDialog(activity: Activity, private val onResult: (Boolean) -> Unit) : CenterPopupView(activity) {

    override fun getImplLayoutId(): Int = R.layout.dialog_floating_permission

    override fun onCreate() {
        super.onCreate()
        findViewById<android.view.View>(R.id.tvConfirm).setOnClickListener {
            dismiss()
            onResult(true)
        }
        findViewById<android.view.View>(R.id.tvCancel).setOnClickListener {
            dismiss()
            onResult(false)
        }
    }
}
