/*
 * Turns a banner tap into navigation. onBannerClick first logs an analytics event with the
 * banner's desc and target, then branches on target: open a web page, switch to or reopen the
 * course tab, open a course detail page, launch a mini program, or show a recharge popup that back
 * press and outside taps can't close. isFastClick is a separate debounce check whose lastClickTime
 * is shared by every caller, because the object is a singleton.
 */
package com.dream.daanjun.config.helper

import android.app.Activity
import android.content.Context
import android.os.Bundle
import com.blankj.utilcode.util.ActivityUtils
import com.dream.daanjun.config.EventConstants
import com.dream.daanjun.config.common.BrowserActivity
import com.dream.daanjun.config.dialog.RechargeDialog
import com.dream.daanjun.config.other.MessageEvent
import com.dream.daanjun.mclassroom.view.activity.ClassRoomDetailActivity
import com.dream.daanjun.mhome.model.bean.BannerBean
import com.dream.daanjun.mstart.view.activity.MainActivity
import com.lxj.xpopup.XPopup
import com.umeng.analytics.MobclickAgent
import org.greenrobot.eventbus.EventBus

/**
 * Banner点击处理工具类
 * 处理Banner的各种点击事件：跳转H5、课程首页、课程详情、充值等
 */
object BannerClickHandler {

    /**
     * Debounce window in milliseconds, compared against the gap since the last accepted click.
     */
    private const val doubleClickTime = 1000
    private var lastClickTime: Long = 0

    /**
     * 是否快速点击（防抖）
     */
    @JvmStatic
    fun isFastClick(): Boolean {
        // A click inside the window returns true without updating lastClickTime, so the window
        // counts from the last accepted click. With an accepted click at 10000, a tap at 10500
        // gives 500 < 1000 and is rejected, and a tap at 11000 is accepted. Because lastClickTime
        // starts at 0, the first call is accepted.
        if (System.currentTimeMillis() - lastClickTime < doubleClickTime) {
            return true
        }
        lastClickTime = System.currentTimeMillis()
        return false
    }

    /**
     * 处理Banner点击事件
     * @param context 上下文
     * @param dataBean Banner数据Bean
     */
    fun onBannerClick(context: Context, dataBean: BannerBean.DataBean) {
        val map = HashMap<String, String>()
        map["desc"] = dataBean.desc
        map["position"] = dataBean.target
        // The event is sent for every target, including targets that the when below ignores.
        MobclickAgent.onEvent(context, "Banner_click", map)
        
        when (dataBean.target) {
            "h5" -> {
                // 跳转H5页面
                ActivityUtils.startActivity(Bundle().apply {
                    putString("title", StringUtils.nullToEmpty(dataBean.desc))
                    putString("url", StringUtils.nullToEmpty(dataBean.value))
                }, BrowserActivity::class.java)
            }
            "courseHome" -> {
                // 课程首页
                if (context is MainActivity) {
                    // Already on the main screen, so the tab is switched in place with no event
                    // and no restart.
                    context.switchTab(2)
                } else if (context is Activity) {
                    // 发送切换课程页事件并关闭当前界面
                    EventBus.getDefault().postSticky(MessageEvent(EventConstants.getInstance().homeToClass))
                    // A sticky event stays in EventBus after posting, so the screen revealed by
                    // finish can still receive it when it registers.
                    context.finish()
                } else {
                    // With no Activity to finish, both branches post the same sticky event and
                    // start MainActivity. An existing MainActivity is finished first, so it is
                    // started afresh.
                    if (ActivityUtils.isActivityExistsInStack(MainActivity::class.java)) {
                        EventBus.getDefault().postSticky(MessageEvent(EventConstants.getInstance().homeToClass))
                        ActivityUtils.finishActivity(MainActivity::class.java)
                        ActivityUtils.startActivity(MainActivity::class.java)
                    }else{
                        EventBus.getDefault().postSticky(MessageEvent(EventConstants.getInstance().homeToClass))
                        ActivityUtils.startActivity(MainActivity::class.java)
                    }
                }
            }
            "course" -> {
                // 课程详情
                val bundle = Bundle()
                bundle.putString("courseId", StringUtils.nullToEmpty(dataBean.value))
                ActivityUtils.startActivity(bundle, ClassRoomDetailActivity::class.java)
            }
            "miniProgram" -> {
                // 跳转小程序
                // value 为 "1" 时使用默认方式打开，否则传入 value
                if (dataBean.value == "1") {
                    // Any other value is passed on as the path.
                    MiniProgramLauncher.openMiniProgram(context)
                } else {
                    MiniProgramLauncher.openMiniProgramPath(context, dataBean.value)
                }
            }
            "pay" -> {
                // 充值弹窗
                XPopup.Builder(context)
                    .dismissOnBackPressed(false)
                    .dismissOnTouchOutside(false)
                    .asCustom(RechargeDialog(context)).show()

            }
            else -> {
                // 不处理
            }
        }
    }

}
