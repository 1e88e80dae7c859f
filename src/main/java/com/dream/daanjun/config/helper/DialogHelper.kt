package com.dream.daanjun.config.helper

import android.content.Context
import android.os.Handler
import com.dream.daanjun.config.dialog.CorrectionDialog
import com.dream.daanjun.config.dialog.LectureDialog
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog

/**
 * 弹窗辅助工具类
 * 统一管理各种弹窗的显示和消失
 */
object DialogHelper {

    /**
     * 显示纠错弹窗
     * @param context 上下文
     * @param callback 回调，参数为纠错内容
     */
    fun showCorrectionDialog(context: Context, callback: (String) -> Unit) {
        XPopup.Builder(context)
            .asCustom(CorrectionDialog(context, callback))
            .show()
    }

    /**
     * 显示提示弹窗（成功）- 自动消失
     * @param context 上下文
     * @param msg 提示消息
     */
    fun showSuccessTip(context: Context, msg: String) {
        val tipDialog = QMUITipDialog.Builder(context)
            .setIconType(QMUITipDialog.Builder.ICON_TYPE_SUCCESS)
            .setTipWord(msg)
            .create()
        tipDialog.show()
        
        // The tip closes 200 ms after being shown. Handler() binds to the calling thread's Looper,
        // so this must be called from a thread that has one, such as the main thread.
        Handler().postDelayed({ tipDialog.dismiss() }, 200)
    }

    /**
     * 显示提示弹窗（失败）- 自动消失
     * @param context 上下文
     * @param msg 提示消息
     */
    fun showFailTip(context: Context, msg: String) {
        val tipDialog = QMUITipDialog.Builder(context)
            .setIconType(QMUITipDialog.Builder.ICON_TYPE_FAIL)
            .setTipWord(msg)
            .create()
        tipDialog.show()
        
        // This uses the same 200 ms auto-dismiss and the same Looper requirement as
        // showSuccessTip.
        Handler().postDelayed({ tipDialog.dismiss() }, 200)
    }

    /**
     * 创建加载中弹窗
     * @param context 上下文
     * @param msg 提示消息
     * @return 加载弹窗对象
     */
    fun createLoadingDialog(context: Context, msg: String): QMUITipDialog {
        // The dialog is returned without being shown, so the caller must show and dismiss it.
        return QMUITipDialog.Builder(context)
            .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
            .setTipWord(msg)
            .create()
    }

    /**
     * 显示讲义弹窗
     * @param context 上下文
     * @param pdfUrl PDF地址
     * @param title 讲义标题
     * @return BasePopupView 弹窗对象
     */
    fun showLectureDialog(context: Context, pdfUrl: String, title: String): BasePopupView {
        // There is no shadow and no dismissal on outside touch. The caller must keep the returned
        // view to close it.
        return XPopup.Builder(context)
            .hasShadowBg(false)
            .dismissOnTouchOutside(false)
            .asCustom(LectureDialog(context, pdfUrl, title))
            .show()
    }
}
