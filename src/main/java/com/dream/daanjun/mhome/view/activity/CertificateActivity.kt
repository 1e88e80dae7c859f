/*
 * Shows a screen with a promotional banner carousel above a tabbed pager of certificate
 * categories. onCreate sets up the banner, then starts two independent network requests, one for
 * category types and one for banner items. When categories arrive, a fixed "recently opened" tab
 * with id "-1" is put first, then the pager adapter and title navigator are built from the shared
 * tabs and cateId lists. Every request outcome goes through updateErrorView, which switches the
 * ehv status view between hidden, failure, empty and loading states, and the load-failure retry
 * requests categories again.
 */
package com.dream.daanjun.mhome.view.activity

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import com.blankj.utilcode.util.ConvertUtils
import com.dream.daanjun.R
import com.dream.daanjun.api3.HomeApi
import com.dream.daanjun.config.AppConfig
import com.dream.daanjun.config.base.BaseActivity
import com.dream.daanjun.config.callback.ProgressCallback
import com.dream.daanjun.config.helper.BannerClickHandler
import com.dream.daanjun.config.other.MessageEvent
import com.dream.daanjun.mhome.model.bean.BannerBean
import com.dream.daanjun.mhome.model.bean.CetComputersTypeBean
import com.dream.daanjun.mhome.view.adapter.CateBannerAdapter
import com.dream.daanjun.mhome.view.adapter.ColorFlipIconPagerTitleView
import com.dream.daanjun.mhome.view.fragment.CertificateFragment
import com.zhpan.bannerview.BannerViewPager
import kotlinx.android.synthetic.main.activity_certificate.*
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView

class CertificateActivity : BaseActivity() {

    /**
     * Null until onCreate looks it up; initBanner dereferences it with !!, so the lookup must
     * happen before initBanner runs.
     */
    private var bannerTop: BannerViewPager<BannerBean.DataBean, CateBannerAdapter.BannerViewHolder>? = null
    /**
     * Assigned only when a non-empty banner list arrives, and it is the same list passed to
     * refreshData, so a page click position indexes the item shown on that page.
     */
    private lateinit var bannerData: List<BannerBean.DataBean>

    /**
     * Configures the carousel once, with no items yet; loadBanner supplies the items later through
     * refreshData.
     */
    private fun initBanner() {
        bannerTop!!
            .setAdapter(CateBannerAdapter())
            .setAutoPlay(true)
            .setPageStyle(0)
            .setIndicatorStyle(2)
            .setIndicatorMargin(0, 0, 0, 10)
            .setIndicatorGravity(4)
            .setIndicatorSliderColor(Color.parseColor("#99FFFFFF"), Color.parseColor("#ffffff"))
            .setIndicatorSlideMode(0)
            .setIndicatorSliderWidth(ConvertUtils.dp2px(6f), ConvertUtils.dp2px(12f))
            .setOnPageClickListener { position: Int ->
                BannerClickHandler.onBannerClick(this, bannerData[position])
            }.create()
    }

    /**
     * Order matters: the layout must be set before findViewById, and the banner must be created
     * before loadBanner can refresh it. Both requests start without waiting on each other, so
     * either callback may run first.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_certificate)
        initStatusBarAndTitle("考级考证", true, true)
        bannerTop = findViewById(R.id.bannerTop)
        initBanner()
        loadCateTypes()
        loadBanner()
    }

    /**
     * tabs and cateId are parallel lists: entry i of each gives the title and category id of pager
     * page i, so they must always grow together.
     */
    private val tabs = ArrayList<String>()
    private val cateId = ArrayList<String>()

    /**
     * Must run only after tabs and cateId are filled, because both adapters take their page count
     * from tabs.size.
     */
    private fun setupViewPagerAndIndicator() {
        // The limit equals the page count, so every category fragment stays alive once created
        // instead of being destroyed when swiped away.
        viewPager.offscreenPageLimit = tabs.size
        viewPager.adapter =
            object : FragmentPagerAdapter(supportFragmentManager) {
                override fun getCount(): Int = tabs.size

                override fun getItem(position: Int): Fragment {
                    // Page 0 receives the id "-1", which is the fixed recently opened slot.
                    return CertificateFragment.newInstance(cateId[position])
                }
            }

        val commonNavigator = CommonNavigator(this)
        commonNavigator.adapter =
            object : CommonNavigatorAdapter() {
                override fun getCount(): Int {
                    return tabs.size
                }

                override fun getTitleView(
                    context: Context,
                    index: Int,
                ): IPagerTitleView {
                    // Titles are grey #999999 when idle and #333333 when selected, and tapping one
                    // moves the pager to that index.
                    val simplePagerTitleView = ColorFlipIconPagerTitleView(context)
                    simplePagerTitleView.text = tabs[index]
                    simplePagerTitleView.normalColor = Color.parseColor("#999999")
                    simplePagerTitleView.selectedColor = Color.parseColor("#333333")
                    simplePagerTitleView.setOnClickListener {
                        viewPager.currentItem = index
                    }
                    return simplePagerTitleView
                }

                // Returning null means no indicator line is drawn under the titles.
                override fun getIndicator(context: Context): IPagerIndicator? {
                    return null
                }
            }
        magic_indicator.navigator = commonNavigator
        ViewPagerHelper.bind(magic_indicator, viewPager)
        // Index 1 is the first fetched category, because index 0 is the recently opened tab; with
        // one category the pages are 0 and 1, so this selects that category.
        viewPager.currentItem = 1 // 默认选中第一个分类
    }

    private fun loadBanner() {
        HomeApi.getBanner(
            "${logTag}获取banner", "kaozhengArea",
            object : ProgressCallback<BannerBean> {
                override fun onStart() {}

                // A visible status view is hidden together with the banner; an empty list then
                // leaves the banner hidden, while a non-empty list is stored, shown and made
                // visible.
                override fun onResult(data: BannerBean) {
                    if (ehv.visibility == View.VISIBLE) {
                        ehv.visibility = View.GONE
                        bannerTop?.visibility = View.GONE
                    }
                    if (data.data.isEmpty()) {
                        bannerTop?.visibility = View.GONE
                    } else {
                        bannerData = data.data
                        bannerTop?.refreshData(data.data)
                        bannerTop?.visibility = View.VISIBLE
                    }
                }

                override fun onCancel() {}
                override fun onError(msg: String) {
                    updateErrorView(AppConfig.instance.ET_WIFI_FAILURE)
                }

                override fun onFinish() {
                    updateErrorView(AppConfig.instance.ET_WIFI_FAILURE)
                }

                override fun onFailure(code: String, msg: String) {
                    updateErrorView(AppConfig.instance.ET_WIFI_FAILURE)
                }
            },
        )
    }

    private fun loadCateTypes() {
        HomeApi.getCetComputersType(
            "${logTag}四六级计算机type",
            object : ProgressCallback<CetComputersTypeBean?> {
                override fun onStart() {}

                override fun onResult(bean: CetComputersTypeBean?) {
                    // A null bean, a null list or an empty list all count as a load failure and
                    // return before the lists change, so the pager is never built with only the
                    // fixed tab.
                    if (bean == null || bean.data == null || bean.data!!.isEmpty()) {
                        updateErrorView(AppConfig.instance.ET_LOAD_FAILURE)
                        return
                    }
                    updateErrorView(AppConfig.instance.ET_NORMAL)
                    tabs.add("最近打开")
                    cateId.add("-1") // 最近打开栏位
                    // Copies each entry's name and cateId in order; with 3 entries, tabs ends as
                    // the recent tab plus 3 names, and cateId as "-1" plus 3 ids. size is always
                    // positive here because an empty list returned above.
                    var i = 0
                    val size: Int = bean.data!!.size

                    if (size > 0) {
                        while (true) {
                            val index = i++
                            tabs.add(bean.data!![index].name)
                            cateId.add(bean.data!![index].cateId)
                            if (i >= size) {
                                break
                            }
                        }
                    }

                    setupViewPagerAndIndicator() }

                override fun onCancel() {
                    updateErrorView(AppConfig.instance.ET_LOADING_DEFAULT)
                }

                override fun onError(msg: String) {
                    updateErrorView(AppConfig.instance.ET_LOAD_FAILURE)
                }

                override fun onFinish() {
                    updateErrorView(AppConfig.instance.ET_LOAD_FAILURE)
                }

                override fun onFailure(code: String, msg: String) {
                    updateErrorView(AppConfig.instance.ET_LOAD_FAILURE)
                }
            },
        )
    }

    /**
     * Returns early if the view is missing, and otherwise hides it first. Every failure and empty
     * state clears any running animation before showing its own panel, while the loading state
     * shows its panel without that step. Only the load-failure panel has a retry action.
     */
    private fun updateErrorView(state: Int) {
        if (ehv == null) {
            return
        }
        ehv.visibility = View.GONE
        if (state == AppConfig.instance.ET_NORMAL) {
            ehv.stopAndHide()
        } else if (state == AppConfig.instance.ET_WIFI_FAILURE) {
            ehv.stopAndHide()
            ehv.showWifiFailure { }
        } else if (state == AppConfig.instance.ET_LOAD_FAILURE) {
            ehv.stopAndHide()
            ehv.showLoadFailure(
                {
                    // 点击了刷新
                    loadCateTypes()
                },
            )
        } else if (state == AppConfig.instance.ET_EMPTY) {
            ehv.stopAndHide()
            ehv.showNoOrder({ })
        } else if (state == AppConfig.instance.ET_LOADING_DEFAULT) {
            // 显示简单的加载中
            ehv.showLoadingDefault()
        }
    }

    /**
     * Never consumes a pending event.
     */
    override fun consumePendingEvent(actionModel: String?): Boolean = false

    /**
     * These base-class hooks are empty; all setup happens in onCreate.
     */
    override fun handleMessage(event: MessageEvent?) {

    }

    override fun onResult(intent: Intent?) {
    }

    override fun onNetworkUnavailable() {
    }

    override fun requestData() {
    }

    override fun initView() {
    }

    override fun initData() {
    }
}
