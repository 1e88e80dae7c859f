/*
 * Builds the home screen: a search bar, a scan button, a top banner carousel, a horizontal zone
 * strip and two tabbed pages under an indicator, all wired up in initView. loadData,
 * pull-to-refresh, login success and the Wi-Fi retry each request the two banner slots through
 * loadBanner, which hands the result to a BannerLoadCallback holding this fragment. The internal
 * fields bannerTop, bannerTopData and pullAction, and showLoadState, are internal so that
 * callbacks and adapters in the module can reach them. Posting homeRefresh on EventBus passes a
 * refresh on to other subscribers.
 */
package com.dream.daanjun.mhome.view.fragment

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.PermissionUtils
import com.dream.daanjun.R
import com.dream.daanjun.api3.HomeApi
import com.dream.daanjun.config.AppConfig
import com.dream.daanjun.config.EventConstants
import com.dream.daanjun.config.base.BaseFragment
import com.dream.daanjun.config.helper.AnalyticsEvents
import com.dream.daanjun.config.helper.BannerClickHandler
import com.dream.daanjun.config.other.MessageEvent
import com.dream.daanjun.maccount.view.activity.RecordActivity
import com.dream.daanjun.mclassroom.view.adapter.ClassBannerAdapter
import com.dream.daanjun.mhome.model.bean.BannerBean
import com.dream.daanjun.mhome.model.bean.ZoneBean
import com.dream.daanjun.mhome.view.activity.NewSearchActivity
import com.dream.daanjun.mhome.view.adapter.ZoneAdapter
import com.huawei.hms.hmsscankit.ScanUtil
import com.huawei.hms.ml.scan.HmsScanAnalyzerOptions
import com.qmuiteam.qmui.widget.pullLayout.QMUIPullLayout
import com.zhpan.bannerview.BannerViewPager
import kotlinx.android.synthetic.main.fragment_home.*
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import org.greenrobot.eventbus.EventBus

class HomeFragment : BaseFragment() {

    companion object {
        /**
         * Attaches an empty Bundle, so arguments is never null for instances built here.
         */
        fun create(): HomeFragment {
            val instance = HomeFragment()
            val bundle = Bundle()
            instance.arguments = bundle
            return instance
        }
    }

    /**
     * Null until initView looks it up, and initBannerTop dereferences it with !!, so the lookup
     * must run first.
     */
    internal var bannerTop: BannerViewPager<BannerBean.DataBean, ClassBannerAdapter.BannerViewHolder>? =
        null

    /**
     * The page click listener indexes this list by position, so it must be assigned before a
     * click; reading a lateinit property before assignment throws
     * UninitializedPropertyAccessException.
     */
    internal lateinit var bannerTopData: List<BannerBean.DataBean>

    /**
     * Assigned by the pull listener just before it starts the refresh loads, so it is set whenever
     * a load with isRefresh true is running.
     */
    internal lateinit var pullAction: QMUIPullLayout.PullAction

    private val zoneAdapter = ZoneAdapter()

    /**
     * Passed as the position argument to HomeApi.getBanner; together with suspensionBannerKey,
     * these are the two banner slots this screen loads.
     */
    private val homePageBannerKey = "newHomePage"

    private val suspensionBannerKey = "suspension"

    override fun handleIntent(intent: Intent?) {

    }

    override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_home, container, false)
    }

    override fun initListener() {
    }

    override fun requestData() {
    }

    /**
     * On login success only the main banner slot is reloaded, not the suspension slot; other
     * subscribers are then told to refresh.
     */
    override fun handleMessageEvent(messageBean: MessageEvent?) {
        if (messageBean?.msgId == EventConstants.instance.loginSuccessEvent) {
            loadBanner(homePageBannerKey, false)
            EventBus.getDefault().post(MessageEvent(EventConstants.instance.homeRefresh))
        }
    }

    /**
     * Both slots load with isRefresh false, which tells the callback this is a plain load and not
     * a pull.
     */
    override fun loadData() {
        loadBanner(homePageBannerKey, false)
        loadBanner(suspensionBannerKey, false)
        tvSearch.setOnClickListener {
            ActivityUtils.startActivity(NewSearchActivity::class.java)
        }
        ivScanCode.setOnClickListener {
            // 2030 is the request code under which the scan result comes back
            if (PermissionUtils.isGranted("CAMERA")) {
                ScanUtil.startScan(
                    activity, 2030, HmsScanAnalyzerOptions.Creator()
                        .create()
                )
            } else {
                // If the user denies the camera, onDenied does nothing, so the tap has no visible
                // effect.
                PermissionUtils.permission("CAMERA")
                    .callback(object : PermissionUtils.SimpleCallback {
                        override fun onGranted() {
                            ScanUtil.startScan(
                                activity,
                                2030,
                                HmsScanAnalyzerOptions.Creator().create()
                            )
                        }

                        override fun onDenied() {}
                    }).request()
            }
        }
    }

    override fun initView() {
        // Pushes the search bar below the status bar by adding a top margin equal to the status
        // bar height.
        BarUtils.addMarginTopEqualStatusBarHeight(tvSearch)
        bannerTop = view?.findViewById<BannerViewPager<BannerBean.DataBean, ClassBannerAdapter.BannerViewHolder>>(
            R.id.bannerTop
        )
        initMagicIndicator()
        initZoneList()
        initBannerTop()
        initPullLayout()
        // A logged-out user is routed to checkUserLogin and returns early, so no analytics event
        // fires and RecordActivity is not opened.
        tvRecord.setOnClickListener {
            if (!AppConfig.instance.isLoggedIn()) {
                checkUserLogin()
                return@setOnClickListener
            }
            AnalyticsEvents.footmarkRevisit(activity)
            ActivityUtils.startActivity(RecordActivity::class.java)
        }
    }


    override fun onInvisible() {
    }

    override fun onNetworkUnavailable() {
    }

    /**
     * Always returns false.
     */
    override fun consumePendingEvent(actionModel: String?): Boolean {
        return false
    }

    private fun initBannerTop() {
        // create() ends the builder chain, so settings must come before it; the click handler
        // passes the bannerTopData item at the clicked position to BannerClickHandler.
        bannerTop!!.setAdapter(ClassBannerAdapter()).setAutoPlay(true).setPageStyle(0)
            .setIndicatorStyle(2).setIndicatorMargin(0, 0, 0, 10)
            .setIndicatorGravity(4).setIndicatorSliderColor(
                Color.parseColor("#99FFFFFF"),
                Color.parseColor("#ffffff")
            )
            .setIndicatorSlideMode(0).setIndicatorSliderWidth(ConvertUtils.dp2px(6f), ConvertUtils.dp2px(12f))
            .setRoundCorner(20).setOnPageClickListener { position: Int ->
                BannerClickHandler.onBannerClick(
                    activity,
                    bannerTopData[position]
                )
            }.create()
    }

    private fun initMagicIndicator() {
        val tabNameList = arrayListOf("教材答案", "试卷资料")
        // With exactly two tabs, a limit of 2 keeps both pages alive while switching.
        viewpager.offscreenPageLimit = 2
        viewpager.adapter = ContentPagerAdapter(childFragmentManager)
        viewpager.setOnPageChangeListener(PageChangeListener())
        val commonNavigator = CommonNavigator(getActivity())
        commonNavigator.setAdapter(IndicatorAdapter(tabNameList, this))
        magic_indicator.setNavigator(commonNavigator)
        // Binding links the indicator to the pager, so swipes and tab selection stay in sync.
        ViewPagerHelper.bind(magic_indicator, viewpager)
    }

    private fun initZoneList() {
        val linearLayoutManager = LinearLayoutManager(activity)
        linearLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
        rvZone.layoutManager = linearLayoutManager
        rvZone.adapter = zoneAdapter
        // The strip shows these two local images, so it needs no network data.
        val data = listOf(
            ZoneBean(R.mipmap.img_certificate_banner),
            ZoneBean(R.mipmap.img_postgraduate_banner)
        )
        zoneAdapter.setList(data)
    }

    private fun initPullLayout() {
        // Each pull reloads both banner slots with isRefresh true and posts homeRefresh.
        pull_layout.setActionListener { action ->
            pullAction = action
            loadBanner(homePageBannerKey, true)
            loadBanner(suspensionBannerKey, true)
            EventBus.getDefault().post(MessageEvent(EventConstants.instance.homeRefresh))
        }
    }

    /**
     * The parameter holds a banner key, not a list index; the callback gets the key, the refresh
     * flag and this fragment.
     */
    private fun loadBanner(position: String, isRefresh: Boolean) {
        HomeApi.getBanner(
            logTag + "获取banner", position, BannerLoadCallback(isRefresh, this, position)
        )
    }

    internal fun showLoadState(state: Int) {
        // If the view holding ehv is gone, nothing happens; each branch compares state with an
        // AppConfig constant, and a value matching none of them only hides the view.
        ehv?.also {
            it.visibility = View.GONE
            if (state == AppConfig.instance.ET_NORMAL) {
                it.stopAndHide()
            } else if (state == AppConfig.instance.ET_WIFI_FAILURE) {
                it.stopAndHide()
                // The Wi-Fi retry repeats the full first load: both banner slots plus the
                // homeRefresh broadcast.
                it.showWifiFailure {
                    loadBanner(homePageBannerKey, false)
                    loadBanner(suspensionBannerKey, false)
                    EventBus.getDefault().post(MessageEvent(EventConstants.instance.homeRefresh))
                }
            } else if (state == AppConfig.instance.ET_LOAD_FAILURE) {
                it.stopAndHide()
                it.showLoadFailure {
                    initListener()
                }
            } else if (state == AppConfig.instance.ET_EMPTY) {
                it.stopAndHide()
            } else if (state == AppConfig.instance.ET_LOADING_DEFAULT) {
                // State four is the only one that calls showLoadingDefault() instead of stopAndHide().
                it.showLoadingDefault()
            }
        }
    }

}
