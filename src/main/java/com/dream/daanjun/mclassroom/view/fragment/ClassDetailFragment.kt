/*
 * Fills a course detail screen from a ParticularsBean carried by a PlayerEvent of type 10.
 * loadData prepares the views first: the cover image is set to stretch to its bounds and the
 * original price is drawn struck through. When the event arrives, showCourseInfo looks up each
 * view again through requireView. It writes the title, teacher, lesson count, prices and
 * subscriber count, then records a usage event with the course name.
 */
package com.dream.daanjun.mclassroom.view.fragment

import android.content.Intent
import android.graphics.Paint
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.dream.daanjun.R
import com.dream.daanjun.config.base.BaseFragment
import com.dream.daanjun.config.other.MessageEvent
import com.dream.daanjun.mclassroom.model.bean.ParticularsBean
import com.github.piasy.biv.view.BigImageView
import com.umeng.analytics.MobclickAgent

import cc.seldatec.playerui.event.PlayerEvent

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ClassDetailFragment : BaseFragment() {
    /**
     * requireView throws IllegalStateException if the fragment has no view, so the event must
     * arrive while the view exists; an empty introUrl list throws at index 0 before any text is
     * set.
     */
    private fun showCourseInfo(bean: ParticularsBean.DataBean) {
        requireView().findViewById<BigImageView>(R.id.mBigImage).showImage(Uri.parse(bean.introUrl[0]))
        requireView().findViewById<TextView>(R.id.tvTitle).text=bean.name
        requireView().findViewById<TextView>(R.id.tvTeacher).text=bean.teacher
        // lesson is joined with the unit text, so "12" shows as "12课时".
        requireView().findViewById<TextView>(R.id.tvClassCount).text=bean.lesson+"课时"
        requireView().findViewById<TextView>(R.id.tvActualPrice).text="¥ "+bean.actualPrice
        requireView().findViewById<TextView>(R.id.tvOriginalPrice).text="原价¥"+bean.originalPrice
        requireView().findViewById<TextView>(R.id.tvSubscriptionCount).text=bean.subscriptionCount.toString()
        MobclickAgent.onEvent(activity, "Course_detail",bean.name)

    }

    override fun initView() {

    }

    override fun loadData() {
        requireView().findViewById<BigImageView>(R.id.mBigImage).setInitScaleType(BigImageView.INIT_SCALE_TYPE_FIT_XY)
        // Assignment replaces the paint's existing flags with the strikethrough flag alone.
        requireView().findViewById<TextView>(R.id.tvOriginalPrice).paint.flags =
            Paint.STRIKE_THRU_TEXT_FLAG
    }

    override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_class_detail, container, false)
    }
    /**
     * Not sticky: a type 10 event posted while this fragment is not registered is not replayed to
     * it, unlike in the catalog fragment.
     */
    @Subscribe(sticky = false, threadMode = ThreadMode.MAIN)
    fun onReceiveMsg(message: PlayerEvent) {
        when (message.type) {
            //课程详情回调
            10 -> {
                // The cast throws ClassCastException if a type 10 event carries any other payload.
                val bean: ParticularsBean = message.payload as ParticularsBean
                showCourseInfo(bean.data)
            }
        }
    }

    /**
     * Only defers to BaseFragment; nothing extra happens at start or stop.
     */
    override fun onStart() {
        super.onStart()
    }

    override fun onStop() {
        super.onStop()
    }

    override fun initListener() {
    }

    override fun requestData() {
    }

    override fun consumePendingEvent(it: String?): Boolean = false

    override fun onNetworkUnavailable() {

    }

    override fun handleIntent(intent: Intent?) {
    }

    override fun handleMessageEvent(event: MessageEvent?) {
    }


    override fun onInvisible() {
    }


}
