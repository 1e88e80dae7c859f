/*
 * Confirms the removal of one course from the collection and then carries it out. The confirm
 * button closes the popup and asks ClassroomApi to cancel the collection. Only when a result comes
 * back does the row at the stored position leave the shared adapter. The empty-list event is
 * decided from the adapter's own data, not from a count kept here, and failures show the backend's
 * message as a toast.
 */
package com.dream.daanjun.config.dialog

import android.content.Context
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dream.daanjun.R
import com.dream.daanjun.classroom.ClassroomApi
import com.dream.daanjun.config.EventConstants
import com.dream.daanjun.config.callback.ProgressCallback
import com.dream.daanjun.config.helper.CustomToast
import com.dream.daanjun.mclassroom.model.bean.BaseBean
import com.dream.daanjun.config.other.MessageEvent
import com.lxj.xpopup.core.CenterPopupView
import org.greenrobot.eventbus.EventBus

/**
 * Confirms taking a course off the user's collection. Once the backend has done so, the row at
 * position leaves the list; the last one gone, collectEmpty is posted.
 */
class ClassCancelDialog(
    context: Context,
    private val adapter: BaseQuickAdapter<*, *>,
    private val position: Int,
    private val courseId: String
) : CenterPopupView(context) {

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_class_cancel
    }

    override fun onCreate() {
        super.onCreate()
        findViewById<TextView>(R.id.tvCancel).setOnClickListener { dismiss() }
        findViewById<TextView>(R.id.tvConfirm).setOnClickListener {
            // The popup is dismissed before the request starts, so the reply is handled after it
            // is gone, using the adapter and position captured in the constructor.
            dismiss()
            ClassroomApi.cancelCollectCourse("取消收藏课程", courseId, object : ProgressCallback<BaseBean> {
                override fun onCancel() {}
                override fun onStart() {}
                override fun onResult(bean: BaseBean?) {
                    // The position was fixed when the dialog was made. The range check skips the
                    // removal if the list has shrunk past it, for example position 3 with only two
                    // rows left.
                    if (position in adapter.data.indices) adapter.removeAt(position)
                    // The list shows its empty state once the last course has gone.
                    if (adapter.data.isEmpty()) EventBus.getDefault().post(MessageEvent(EventConstants.instance.collectEmpty))
                    toast("已取消收藏")
                }

                // When the backend gives no message, the toast text is empty.
                override fun onError(msg: String?) = toast(msg ?: "")
                override fun onFailure(code: String?, msg: String?) = toast(msg ?: "")
                override fun onFinish() = toast(context.getString(R.string.request_error))
            })
        }
    }

    private fun toast(msg: String) {
        CustomToast.Builder(context).message(msg).build().show()
    }
}
