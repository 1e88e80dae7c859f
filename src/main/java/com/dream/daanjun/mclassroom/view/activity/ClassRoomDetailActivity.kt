/*
 * Shows one course's details and drives the video player from PlayerEvents passed over EventBus.
 * onCreate reads the course id, builds a two-page pager with tabs, and posts requestData so the
 * detail request runs after layout. requestData stores the result in course and broadcasts it.
 * Lesson events 4 and 20 come back through onPlayerEvent into prepare, which checks purchase or
 * free status, fetches the play address and rebuilds the controller. course is the shared state:
 * prepare reads its status and cover, and event 2 changes it. The player pauses, resumes, releases
 * and handles Back along with the activity lifecycle.
 */
package com.dream.daanjun.mclassroom.view.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import cc.seldatec.playerui.StandardVideoController
import cc.seldatec.playerui.event.PlayerEvent
import com.dream.daanjun.R
import com.dream.daanjun.classroom.ClassroomApi
import com.dream.daanjun.config.AppConfig
import com.dream.daanjun.config.base.BaseActivity
import com.dream.daanjun.config.callback.ProgressCallback
import com.dream.daanjun.config.helper.AppFlavor
import com.dream.daanjun.config.other.MessageEvent
import com.dream.daanjun.mclassroom.model.bean.BaseBean
import com.dream.daanjun.mclassroom.model.bean.Catalog
import com.dream.daanjun.mclassroom.model.bean.ParticularsBean
import com.dream.daanjun.mclassroom.model.bean.PlayUrlBean
import com.dream.daanjun.mclassroom.view.fragment.ClassCatalogFragment
import com.dream.daanjun.mclassroom.view.fragment.ClassDetailFragment
import com.google.android.material.tabs.TabLayout
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import xyz.doikki.videoplayer.player.VideoView

/**
 * A course (extra "courseId"): the lesson player above the course's introduction
 * (ClassDetailFragment) and its catalogue (ClassCatalogFragment). The course details go to both
 * pages as PlayerEvent 10; the catalogue names its first lesson (4), which is made ready in the
 * player and marked as playing (304), and the lesson tapped (20), which plays: a bought lesson
 * whole, a free one as a trial (试看). A payment (2) makes the course bought.
 */
class ClassRoomDetailActivity : BaseActivity() {

    /**
     * The view is looked up on first use, which comes after setContentView. Every lifecycle
     * override below goes through it.
     */
    private val videoView: VideoView by lazy { findViewById<VideoView>(R.id.videoView) }
    /**
     * Empty until onCreate reads the extra. A missing extra stays empty and is sent as the course
     * id unchanged.
     */
    private var courseId = ""
    /**
     * Null until the details arrive. Until then, prepare counts a lesson as bought only by the
     * lesson's own status and uses an empty cover, and event 2 changes nothing.
     */
    private var course: ParticularsBean.DataBean? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_class_room_detail)
        initStatusBarAndTitle("课程详情", true, true)
        courseId = intent.getStringExtra("courseId") ?: ""
        // The list order fixes the tabs: index 0 is the introduction and index 1 the catalogue,
        // matching getPageTitle below.
        val pages = listOf<Fragment>(ClassDetailFragment(), ClassCatalogFragment())
        val pager = findViewById<ViewPager>(R.id.viewPager)
        // getItem returns the two instances built above instead of creating new fragments.
        pager.adapter = object : FragmentPagerAdapter(supportFragmentManager) {
            override fun getCount() = pages.size
            override fun getItem(position: Int) = pages[position]
            override fun getPageTitle(position: Int) = if (position == 0) "简介" else "目录"
        }
        // The tabs take their titles from the adapter's getPageTitle.
        findViewById<TabLayout>(R.id.tabLayout).setupWithViewPager(pager)
        // Tapping collect sends no request for a logged-out user; see collect.
        findViewById<View>(R.id.tvCollect).setOnClickListener { collect() }
        // Asked once the pages are laid out, so that both are there to hear the details.
        pager.post { requestData() }
    }

    /**
     * On a result, the data is saved in course, copied into AppFlavor's course id and order price,
     * then broadcast. A response without data returns early and leaves course null.
     */
    override fun requestData() {
        ClassroomApi.getParticulars(logTag + "课程详情", courseId, object : ProgressCallback<ParticularsBean> {
            override fun onCancel() {}
            override fun onStart() {}
            override fun onFinish() = showRequestErrorToast()
            override fun onError(message: String?) = showToast(message ?: "")
            override fun onFailure(errorCode: String?, errorMsg: String?) = showToast(errorMsg ?: "")
            override fun onResult(bean: ParticularsBean?) {
                val data = bean?.data ?: return
                course = data
                AppFlavor.courseId = courseId
                // The price is truncated by toInt(), not rounded, before it is stored as the order
                // price.
                AppFlavor.orderPrice = data.actualPrice.toInt()
                // The payload is the whole bean, not only its data.
                EventBus.getDefault().post(PlayerEvent(10, bean))
            }
        })
    }

    private fun collect() {
        // A logged-out user gets checkUserLogin instead of a request.
        if (!AppConfig.getInstance().isLoggedIn) {
            checkUserLogin()
            return
        }
        ClassroomApi.collectCourse(logTag + "收藏课程", courseId, object : ProgressCallback<BaseBean> {
            override fun onCancel() {}
            override fun onStart() {}
            override fun onFinish() = showRequestErrorToast()
            override fun onError(message: String?) = showToast(message ?: "")
            override fun onFailure(errorCode: String?, errorMsg: String?) = showToast(errorMsg ?: "")
            // onResult shows the toast without reading the bean's fields.
            override fun onResult(bean: BaseBean?) = showToast("收藏成功")
        })
    }

    /**
     * EventBus calls this on the main thread. Event types other than 4, 20 and 2 are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPlayerEvent(event: PlayerEvent) {
        when (event.type) {
            // The payload is cast without a check, so a payload that is not a Catalog throws
            // ClassCastException. Event 4 prepares the lesson without starting it, and event 20
            // starts it.
            4 -> prepare(event.payload as Catalog, false)
            20 -> prepare(event.payload as Catalog, true)
            // This marks the course bought, so later prepare calls let paid lessons through. It
            // has no effect while course is still null.
            2 -> course?.subscriptionStatus = 2
        }
    }

    /** A lesson the user may watch gets its address; it starts at once when tapped. */
    private fun prepare(lesson: Catalog, start: Boolean) {
        // A lesson counts as bought if either the lesson or the course has status 2. For example,
        // lesson 0 with course 2 is bought; lesson 0 with course null is not, so only a free
        // lesson gets past the next line.
        val bought = lesson.subscriptionStatus == 2 || course?.subscriptionStatus == 2
        if (!bought && !lesson.free) return
        // The lesson's own status, free flag and sign are sent, not the combined bought value.
        ClassroomApi.getPlayUrl(logTag + "播放地址", lesson.videoId, lesson.subscriptionStatus, lesson.free, lesson.sign,
            object : ProgressCallback<PlayUrlBean> {
                override fun onCancel() {}
                override fun onStart() {}
                override fun onFinish() = showRequestErrorToast()
                override fun onError(message: String?) = showToast(message ?: "")
                override fun onFailure(errorCode: String?, errorMsg: String?) = showToast(errorMsg ?: "")
                override fun onResult(bean: PlayUrlBean?) {
                    // Without an address, the method returns before release, so any current video
                    // goes on unchanged.
                    val url = bean?.data?.playUrl ?: return
                    // The previous lesson is released before the new controller and URL are set,
                    // so its playback stops first.
                    videoView.release()
                    // A new controller for each lesson, so that only this lesson's views (trial or not) are on it.
                    val controller = StandardVideoController(this@ClassRoomDetailActivity)
                    videoView.setVideoController(controller)
                    // !bought turns on the trial views. The cover is empty until the course
                    // details arrive.
                    controller.setupPlayerViews(!bought, course?.coverUrl ?: "")
                    controller.setMovieControlTitle(lesson.name)
                    videoView.setUrl(url)
                    // Only a lesson that is not started posts 304. A started lesson (event 20)
                    // posts nothing.
                    if (start) videoView.start() else EventBus.getDefault().post(PlayerEvent(304, lesson))
                }
            })
    }

    /**
     * Playback pauses while the activity is hidden and resumes in onResume below.
     */
    override fun onPause() {
        super.onPause()
        videoView.pause()
    }

    override fun onResume() {
        super.onResume()
        videoView.resume()
    }

    /**
     * Releases the player when the activity is destroyed, in addition to the release before each
     * new lesson.
     */
    override fun onDestroy() {
        super.onDestroy()
        videoView.release()
    }

    /**
     * The player gets the Back press first, and the activity closes only when the player does not
     * consume it.
     */
    override fun onBackPressed() {
        if (!videoView.onBackPressed()) super.onBackPressed()
    }

    /**
     * These BaseActivity hooks do nothing here; setup lives in onCreate and requestData.
     */
    override fun initView() {}
    override fun initData() {}
    override fun onNetworkUnavailable() {}
    override fun consumePendingEvent(prefixedMessageId: String?): Boolean = false
    override fun handleMessage(messageEvent: MessageEvent?) {}
    override fun onResult(data: Intent?) {}
}
