package com.dream.daanjun.manswer.view.dialog

import android.content.Context
import com.dream.daanjun.R
import com.lxj.xpopup.core.CenterPopupView

/** Tells how to search by voice: with the voice key of the phone's keyboard in the search box. */
class VoiceTipDialog(context: Context) : CenterPopupView(context) {

    override fun getImplLayoutId(): Int = R.layout.dialog_voice_tip

    override fun onCreate() {
        super.onCreate()
        findViewById<android.view.View>(R.id.tvConfirm).setOnClickListener { dismiss() }
    }
}
