/*
 * Builds the course tab screen: a top carousel, a second course carousel, a horizontal content
 * row, a coupon strip and a tab bar bound to a pager of ClassSubjectFragment pages. loadData wires
 * the views and sends four separate requests: two banner keys, the course types and the coupons. A
 * pull-to-refresh sends the same four with a refresh flag, and the Wi-Fi failure view's retry
 * sends them again. Banner answers pass through BannerCallback, which sets the ErrorHintView state
 * and routes data through handleBannerData. Course types drive the label sections, the paired tab
 * lists and the pager, and a sticky homeToClass event scrolls the page to its sticky view.
 */
package com.dream.daanjun.mclassroom.view.fragment

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ThreadUtils
import com.bumptech.glide.Glide
import com.donkingliang.consecutivescroller.ConsecutiveScrollerLayout
import com.donkingliang.consecutivescroller.ConsecutiveViewPager
import com.dream.daanjun.R
import com.dream.daanjun.api3.HomeApi
import com.dream.daanjun.classroom.ClassroomApi
import com.dream.daanjun.config.AppConfig
import com.dream.daanjun.config.EventConstants
import com.dream.daanjun.config.base.BaseFragment
import com.dream.daanjun.config.callback.ProgressCallback
import com.dream.daanjun.config.helper.AnalyticsEvents
import com.dream.daanjun.config.helper.AppFlavor
import com.dream.daanjun.config.helper.BannerClickHandler
import com.dream.daanjun.config.helper.CustomToast
import com.dream.daanjun.config.other.MessageEvent
import com.dream.daanjun.maccount.view.activity.MyClassActivity
import com.dream.daanjun.mclassroom.model.bean.BaseBean
import com.dream.daanjun.mclassroom.model.bean.CouponBean
import com.dream.daanjun.mclassroom.model.bean.QueryCourseTypeBean
import com.dream.daanjun.mclassroom.model.bean.QueryTypeBean
import com.dream.daanjun.mclassroom.view.activity.ClassRoomDetailActivity
import com.dream.daanjun.mclassroom.view.adapter.ClassBannerAdapter
import com.dream.daanjun.mclassroom.view.adapter.ClassBannerSubAdapter
import com.dream.daanjun.mclassroom.view.adapter.ClassContentOneAdapter
import com.dream.daanjun.mclassroom.view.adapter.ClassSubtractAdapter
import com.dream.daanjun.mhome.model.bean.BannerBean
import com.dream.daanjun.mhome.view.activity.NewSearchActivity
import com.dream.daanjun.mhome.view.adapter.ColorSizeFlipPagerTitleView
import com.qmuiteam.qmui.widget.pullLayout.QMUIPullLayout
import com.alrevio.applibrary.errorhintView.ErrorHintView
import com.umeng.analytics.MobclickAgent
import com.zhpan.bannerview.BannerViewPager
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.UIUtil
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 课程
 */
class ClassFragment : BaseFragment() {
    /**
     * Assigned in loadData and force-unwrapped in initTopBanner, so loadData must assign it before
     * initTopBanner runs.
     */
    private var topBannerPager: BannerViewPager<BannerBean.DataBean, ClassBannerAdapter.BannerViewHolder>? = null
    private var subBannerPager: BannerViewPager<QueryTypeBean.CourseInfo, ClassBannerSubAdapter.BannerViewHolder>? = null
    /**
     * Holds the list the top carousel shows, so the click listener's position indexes the same
     * items; handleBannerData assigns it together with refreshData.
     */
    private lateinit var bannerData: List<BannerBean.DataBean>
    /**
     * Pull action handed over by QMUIPullLayout, kept until finishPull gives it back; null means
     * no pull is waiting to be ended.
     */
    private var pullAction: QMUIPullLayout.PullAction? = null
    /**
     * The first read fixes the value: lazy caches whatever view?.findViewById returns at that
     * moment, including null if the view did not exist yet.
     */
    private val rlContentOne: RecyclerView? by lazy { view?.findViewById<RecyclerView>(R.id.rlContentOne) }
    /**
     * Paired with tabsId: index i in both lists belongs to the same course type, and
     * loadCourseTypes rebuilds both together.
     */
    private val tabs = ArrayList<String>()
    private val tabsId = ArrayList<Int>()

    /**
     * One adapter instance is reused across coupon reloads; loadCoupons reattaches it and replaces
     * its list each time.
     */
    private val subtractAdapter = ClassSubtractAdapter()
    /**
     * Banner keys sent to HomeApi.getBanner; handleBannerData compares them with the callback's
     * key to choose the target view.
     */
    private val courseHeadKey = "courseHead"
    private val curriculumKey = "curriculum"
    /**
     * One page per entry of tabsId, in the same order, so getItem(position) matches
     * tabs[position].
     */
    private val subjectFragments = ArrayList<ClassSubjectFragment>()

    override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false, so the view is returned rather than added to container here.
        return inflater.inflate(R.layout.fragment_class, container, false)
    }

    /**
     * Configures the top carousel with auto-play, rounded corners and a slider indicator whose
     * widths are 6dp and 12dp. A click sends an analytics event carrying the banner's desc and
     * passes that banner to BannerClickHandler. create() comes last, after every setting.
     */
    private fun initTopBanner() {
        topBannerPager!!
            .setAdapter(ClassBannerAdapter())
            .setAutoPlay(true)
            .setPageStyle(0)
            .setIndicatorStyle(2)
            .setIndicatorMargin(0, 0, 0, 10)
            .setIndicatorGravity(4)
            .setIndicatorSliderColor(Color.parseColor("#99FFFFFF"), Color.parseColor("#ffffff"))
            .setIndicatorSlideMode(0)
            .setIndicatorSliderWidth(ConvertUtils.dp2px(6f), ConvertUtils.dp2px(12f))
            .setRoundCorner(20)
            .setOnPageClickListener { position: Int ->
                MobclickAgent.onEvent(activity, "Course_banner", bannerData[position].desc)
                // position indexes bannerData, which was set to the same list passed to
                // refreshData, so the click reaches the banner that was tapped.
                BannerClickHandler.onBannerClick(activity,bannerData[position])
            }.create()
    }

    /**
     * Configures the second carousel without auto-play, with pages 20dp apart and 60dp of each
     * neighbour revealed. Both indicator widths are 0dp, so no slider shows. A click opens
     * ClassRoomDetailActivity for the tapped course.
     */
    private fun initSubBanner() {
        subBannerPager!!
            .setAdapter(ClassBannerSubAdapter())
            .setAutoPlay(false)
            .setPageStyle(8)
            .setPageMargin(ConvertUtils.dp2px(20f))
            .setRevealWidth(ConvertUtils.dp2px(60f))
            .setIndicatorStyle(4)
            .setIndicatorMargin(0, 0, 0, 0)
            .setIndicatorGravity(4)
            .setIndicatorSliderColor(Color.parseColor("#99FFFFFF"), Color.parseColor("#ffffff"))
            .setIndicatorSlideMode(0)
            .setIndicatorSliderWidth(ConvertUtils.dp2px(0f), ConvertUtils.dp2px(0f))
            .setOnPageClickListener { position: Int ->
                val bundle = Bundle()
                // Reads the pager's own data, so the id matches whatever loadCourseInfo last
                // passed to refreshData.
                bundle.putString("courseId", subBannerPager!!.data[position].courseId)
                ActivityUtils.startActivity(bundle, ClassRoomDetailActivity::class.java)
            }.create()
    }

    /**
     * Requests page 1, with 10 items, of courses for one label type id and shows them in the
     * second carousel. loadCourseTypes calls it for each label whose showContent is 0.
     */
    private fun loadCourseInfo(typeId: Int) {
        LogUtils.d(" 获取 ClassBannerSub 课程信息")
        ClassroomApi.getClassTypeList(
            logTag + "获取 ClassBannerSub 课程信息:",typeId,1,10,
            object : ProgressCallback<QueryTypeBean?> {
                override fun onStart() {}
                override fun onError(showError: String?) {
                    LogUtils.d(showError)
                }

                override fun onFinish() {
                    LogUtils.d("showError")
                }

                override fun onFailure(code: String?, msg: String?) {
                    LogUtils.d(msg)
                }

                override fun onResult(result: QueryTypeBean?) {
                    // A result that arrives after the pager field is cleared is dropped; a null
                    // result or null data passes null to refreshData.
                    if (subBannerPager != null) {
                        subBannerPager!!.refreshData(
                            if (result == null || result.data == null
                            ) null else result.data.courseInfo
                        )
                    }

                }

                override fun onCancel() {}
            }
        )
    }

    /**
     * scroll is true only for pull-to-refresh, and it controls the pager reset before the tabs are
     * rebuilt.
     */
    private fun loadCourseTypes(scroll: Boolean) {
        ClassroomApi.getCourseTypes(
            logTag + "课程页分类信息",
            object : ProgressCallback<QueryCourseTypeBean> {
                // finishPull runs from both onStart and onFinish; whichever runs first while an
                // action is pending ends it, and the other finds null.
                override fun onStart() = finishPull()
                override fun onError(errorMsg: String?) {}
                override fun onFinish() = finishPull()
                override fun onFailure(code: String?, msg: String?) {}
                override fun onResult(result: QueryCourseTypeBean) {
                    // Both label sections are hidden first, so a section shows only when this
                    // answer has a label for it; a label missing on reload hides its section.
                    val hotll = requireView().findViewById<LinearLayout>(R.id.llHot)
                    hotll.visibility = View.GONE
                    val classTagll = requireView().findViewById<RelativeLayout>(R.id.llClassTag)
                    classTagll.visibility = View.GONE


                    // showContent 0 fills the hot section and loads its courses, 1 fills the class
                    // tag section, and other values are ignored. If two labels share a value, the
                    // later one's icon and name win. Each 0 label starts a loadCourseInfo, and the
                    // carousel keeps whichever answer arrives last.
                    for (labelType in result.data.labelType) {
                        when (labelType.showContent) {
                            0 -> {
                                hotll.visibility = View.VISIBLE
                                Glide.with(activity).load(labelType.icon).into(requireView().findViewById<ImageView>(R.id.ivBannerTag))
                                requireView().findViewById<TextView>(R.id.tvBannerTag).text = labelType.name
                                loadCourseInfo(labelType.id)
                            }
                            1 -> {
                                classTagll.visibility = View.VISIBLE
                                Glide.with(activity).load(labelType.icon).into(requireView().findViewById<ImageView>(R.id.ivClassTagBg))
                                LogUtils.d(labelType.icon)
                                Glide.with(activity).load(AppFlavor.classIcon).into(requireView().findViewById<ImageView>(R.id.ivClassTag))
                                requireView().findViewById<TextView>(R.id.tvClassTag).text = labelType.name
                            }
                        }
                    }

                    // All three lists are cleared together so their indices stay paired after the
                    // rebuild.
                    tabs.clear()
                    tabsId.clear()
                    subjectFragments.clear()
                    for (courseType in result.data.courseType) {
                        tabs.add(courseType.name)
                        tabsId.add(courseType.id);
                    }
                    // Example: course types (3,"A") and (7,"B") give tabs ["A","B"], tabsId [3,7]
                    // and pages newInstance(3,"A") and newInstance(7,"B").
                    for (i in tabsId.indices) {
                        subjectFragments.add(ClassSubjectFragment.newInstance(tabsId[i],tabs[i]))
                    }
                    // On pull-to-refresh the pager goes back to the first page before the tabs are
                    // rebuilt. Its adapter is told first that the lists changed, as a pager requires
                    // once their count differs.
                    if (scroll) {
                        val viewpager = requireView().findViewById<ConsecutiveViewPager>(R.id.viewpager)
                        viewpager.adapter?.notifyDataSetChanged()
                        viewpager.setCurrentItem(0)
                    }
                    // The tab bar and pager adapter are rebuilt through runOnUiThread because
                    // setupTabs touches views.
                    ThreadUtils.runOnUiThread {
                        setupTabs(scroll)
                    }
                }

                override fun onCancel() {}
            }
        )
    }

    /** Ends a pull-to-refresh once the course types have answered. */
    private fun finishPull() {
        // finishActionRun returns the action to the layout. Clearing pullAction afterwards makes
        // the second call a no-op.
        pullAction?.let { view?.findViewById<QMUIPullLayout>(R.id.pull_layout)?.finishActionRun(it) }
        pullAction = null
    }

    /**
     * Each call builds a new navigator and a new pager adapter from the current tabs and then
     * binds the indicator to the pager.
     */
    private fun setupTabs(scroll: Boolean) {
        val commonNavigator = CommonNavigator(activity)
        commonNavigator.setAdapter(object : CommonNavigatorAdapter() {
            // Reads tabs live, so the count matches the lists loadCourseTypes just rebuilt.
            override fun getCount(): Int {
                return tabs.size
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                val indicator = LinePagerIndicator(context)
                indicator.mode = LinePagerIndicator.MODE_EXACTLY
                indicator.lineHeight = UIUtil.dip2px(context, 3.0).toFloat()
                indicator.lineWidth = UIUtil.dip2px(context, 20.0).toFloat()
                indicator.roundRadius = UIUtil.dip2px(context, 9.0).toFloat()
                indicator.startInterpolator = AccelerateInterpolator()
                indicator.endInterpolator = DecelerateInterpolator(2.0f)
                indicator.setColors(Color.parseColor("#01A8F7"))
                return indicator
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val colorFlipPagerTitleView = ColorSizeFlipPagerTitleView(context)
                colorFlipPagerTitleView.text = tabs[index]
                colorFlipPagerTitleView.normalColor = Color.GRAY
                colorFlipPagerTitleView.selectedColor = Color.BLACK
                // Tapping a title moves the pager, and the indicator follows through the
                // ViewPagerHelper binding made below.
                colorFlipPagerTitleView.setOnClickListener {
                    val viewpager = requireView().findViewById<ConsecutiveViewPager>(R.id.viewpager)
                    viewpager.setCurrentItem(index)
                }
                return colorFlipPagerTitleView
            }
        })

        // childFragmentManager makes the subject pages children of this fragment.
        val adapter: PagerAdapter = object : FragmentPagerAdapter(childFragmentManager) {
            override fun getCount(): Int = tabs.size
            override fun getItem(position: Int): Fragment = subjectFragments[position] // 返回对应的Fragment实例
            // Pages are kept by type id, not by position: a type already shown keeps its page, and a
            // reload that lists the types in another order still gives each position its own type.
            override fun getItemId(position: Int): Long = tabsId[position].toLong()
            override fun getPageTitle(position: Int): CharSequence = tabs[position]
        }
        adapter.notifyDataSetChanged()
        requireView().findViewById<ConsecutiveViewPager>(R.id.viewpager)?.apply {
            // A limit equal to the tab count keeps every page alive once created; with 5 tabs, all
            // 5 stay attached.
            offscreenPageLimit = tabs.size  // 设置离屏加载页数
            this.adapter = adapter
        }
        // The navigator must be set before bind, so bind links the pager to a navigator that
        // already has titles.
        requireView().findViewById<MagicIndicator>(R.id.magic_indicator).setNavigator(commonNavigator)

        ViewPagerHelper.bind(requireView().findViewById<MagicIndicator>(R.id.magic_indicator), requireView().findViewById<ViewPager>(
            R.id.viewpager
        ))
    }


    override fun loadData() {
        // Adds the status bar height as top margin to the search field, so it sits below the
        // status bar.
        BarUtils.addMarginTopEqualStatusBarHeight(requireView().findViewById(R.id.tvSearch))
        MobclickAgent.onEvent(activity, "Course_show")
        // Both carousels are assigned here before initTopBanner and initSubBanner force-unwrap
        // them.
        topBannerPager = requireView().findViewById(R.id.classBannerTop)
        subBannerPager = requireView().findViewById(R.id.classBannerSub)
        requireView().findViewById<TextView>(R.id.tvSearch)
            .setOnClickListener { v -> ActivityUtils.startActivity(NewSearchActivity::class.java) }
        // When not logged in, the tap calls checkUserLogin instead of opening MyClassActivity;
        // when logged in, it records a my-course analytics event first.
        requireView().findViewById<ImageView>(R.id.ivTopRight).setOnClickListener(View.OnClickListener { view ->
            if (!AppConfig.instance.isLoggedIn) {
                // 未登录
                checkUserLogin()
            } else {
                AnalyticsEvents.myCoursePage(activity, "课堂")
                ActivityUtils.startActivity(MyClassActivity::class.java)
            }
        })
        // Same login gate as the top-right icon, without the analytics event.
        requireView().findViewById<TextView>(R.id.tvMyClass).setOnClickListener(View.OnClickListener { view ->
            if (!AppConfig.instance.isLoggedIn) {
                checkUserLogin()
            } else {
                ActivityUtils.startActivity(MyClassActivity::class.java)
            }
        })
        // Views are configured before any request is sent, so answers always find their adapters
        // and listeners in place.
        initTopBanner()
        initSubBanner()
        initRecyclerView()
        initPullLayout()

        // The four requests run independently with no order between them; false marks the initial
        // load, which shows the Wi-Fi failure view on error.
        loadBanner(courseHeadKey,false)
        loadBanner(curriculumKey,false)
        loadCourseTypes(false)
        loadCoupons()

    }

    private fun initPullLayout() {
        val pullLayout = requireView().findViewById<QMUIPullLayout>(R.id.pull_layout)
        // Each pull stores the action for finishPull and repeats the four loads, with true so a
        // banner error only hides the error view.
        pullLayout.setActionListener { action: QMUIPullLayout.PullAction ->
            pullAction = action
            loadBanner(courseHeadKey,true)
            loadBanner(curriculumKey,true)
            loadCourseTypes(true)
            loadCoupons()
        }
    }

    /**
     * Reattaches the shared adapter and its click handler on every call, then loads the coupon
     * list for page source "0".
     */
    private fun loadCoupons() {
        val rvCoupon = requireView().findViewById<RecyclerView>(R.id.rvCoupon)
        rvCoupon.adapter = subtractAdapter
        // Each tap requires login, then claims the coupon whose id sits at position i of the
        // adapter's list.
        subtractAdapter.setOnItemClickListener { adapter, view, i ->
            if (!AppConfig.instance.isLoggedIn) {
                checkUserLogin()
            } else {
                ClassroomApi.receiveCoupon(
                    logTag + "领取优惠券[首页课程]",
                    subtractAdapter.data[i].id.toString(),
                    object : ProgressCallback<BaseBean?> {
                        override fun onStart() {}
                        override fun onError(errorMsg: String?) {}
                        override fun onFinish() {}
                        override fun onFailure(code: String?, msg: String?) {}
                        override fun onResult(result: BaseBean?) {
                            // Code "0" means success: the claim is recorded, a success toast is
                            // shown and item i is removed from the strip. Any other code, or a
                            // null result, shows the failure toast.
                            if ("0" == result?.code) {
                                AnalyticsEvents.discountCouponIndex(activity, subtractAdapter.data[i].title)
                                CustomToast.Builder(context)
                                    .message("领取成功").build().show()
                                subtractAdapter.removeAt(i)
                            } else {
                                CustomToast.Builder(context)
                                    .message("领取失败").build().show()
                            }
                        }

                        override fun onCancel() {}
                    })
            }
        }
        AppFlavor.setPageSource("0") //首页课程
        ClassroomApi.getCouponList(logTag + "查询优惠券[首页课程]", "0", object : ProgressCallback<CouponBean?> {
            override fun onStart() {}
            override fun onError(errorMsg: String?) {}
            override fun onFinish() {}
            override fun onFailure(code: String?, msg: String?) {}
            override fun onResult(result: CouponBean?) {
                // A null or empty list hides the strip. Only the non-empty branch shows viewCoupon
                // and records the "get" action.
                if (null == result?.data || result?.data!!.isEmpty()) {
                    requireView().findViewById<RecyclerView>(R.id.rvCoupon).visibility = View.GONE
                } else {
                    requireView().findViewById<RecyclerView>(R.id.rvCoupon).visibility = View.VISIBLE
                    requireView().findViewById<View>(R.id.viewCoupon).visibility = View.VISIBLE
                    AppFlavor.trackAction("get")
                    // setList replaces the adapter's contents, so a reload does not append to
                    // earlier coupons.
                    subtractAdapter.setList(result?.data)
                }
            }

            override fun onCancel() {}
        })
    }

    /**
     * Makes the content row scroll horizontally; handleBannerData later fills it from the
     * curriculum banner key.
     */
    private fun initRecyclerView() {
        val linearLayoutManager = LinearLayoutManager(context)
        linearLayoutManager.orientation = RecyclerView.HORIZONTAL
        rlContentOne?.layoutManager = linearLayoutManager
    }

    /**
     * Each request gets its own BannerCallback carrying the key and the refresh flag, so the two
     * banner requests cannot mix up their results.
     */
    private fun loadBanner(bannerType: String, isRefresh: Boolean) {
        HomeApi.getBanner(
            logTag + "获取banner",
            bannerType,
            BannerCallback(isRefresh,this,bannerType)
        )
    }

    /**
     * isRefresh carries loadBanner's flag of the same name, which is true only for pull-to-refresh.
     * bannerType is the banner key used to route the result.
     */
    private class BannerCallback(private val isRefresh: Boolean,private val mClassFragment: ClassFragment,private val bannerType: String) : ProgressCallback<BannerBean?> {
        override fun onStart() {
        }

        override fun onResult(result: BannerBean?) {
            // Any answer, even null, first hides the error view through ET_EMPTY; only a non-null
            // result reaches handleBannerData.
            mClassFragment.showErrorState(AppConfig.instance.ET_EMPTY)
            result?.let { mClassFragment.handleBannerData(bannerType, it) }
        }

        /**
         * A failure during pull-to-refresh only hides the error view (ET_NORMAL). On the initial
         * load or a retry it shows the Wi-Fi failure view with a retry action (ET_WIFI_FAILURE).
         */
        override fun onError(errorMsg: String?) {
            if (isRefresh) {
                mClassFragment.showErrorState(AppConfig.instance.ET_NORMAL)
            } else {
                mClassFragment.showErrorState(AppConfig.instance.ET_WIFI_FAILURE)
            }
        }

        override fun onFinish() {
        }

        override fun onFailure(code: String?, msg: String?) {
            // A failure response shows the load-failure view whatever the refresh flag.
            mClassFragment.showErrorState(AppConfig.instance.ET_LOAD_FAILURE)
        }

        override fun onCancel() {
        }
    }

    /**
     * Null or empty data returns early and leaves the earlier content on screen. courseHead data
     * goes to the top carousel and curriculum data to the content row; other keys change nothing.
     */
    private fun handleBannerData(bannerType: String, result: BannerBean) {
        if (result.data == null || result.data.isEmpty()) return

        if (bannerType == courseHeadKey) {
            bannerData = result.data
            topBannerPager?.refreshData(result.data)
        } else if (bannerType == curriculumKey) {
            // A new adapter is made on each curriculum answer and replaces the previous one on the
            // row.
            val classContentOneAdapter = ClassContentOneAdapter()
            rlContentOne?.adapter = classContentOneAdapter
            classContentOneAdapter.setList(result.data)
        }
    }

    /**
     * Returns when the view or the ErrorHintView is missing, so answers arriving without a view do
     * nothing. Otherwise it hides the view and picks one state. ET_LOADING_DEFAULT is the only
     * state that skips stopAndHide, and an unknown index leaves the view hidden.
     */
    private fun showErrorState(index: Int) {
        if (null == view?.findViewById<ErrorHintView>(R.id.ehv)) return
        requireView().findViewById<ErrorHintView>(R.id.ehv).visibility = View.GONE
        if (index == AppConfig.instance.ET_NORMAL) {
            requireView().findViewById<ErrorHintView>(R.id.ehv).stopAndHide()
        } else if (index == AppConfig.instance.ET_WIFI_FAILURE) {
            requireView().findViewById<ErrorHintView>(R.id.ehv).stopAndHide()
            // The retry repeats the full initial load with refresh false, so a second network
            // error shows this view again.
            requireView().findViewById<ErrorHintView>(R.id.ehv).showWifiFailure {
                loadBanner(courseHeadKey,false)
                loadBanner(curriculumKey,false)
                loadCourseTypes(false)
                loadCoupons()
            }
        } else if (index == AppConfig.instance.ET_LOAD_FAILURE) {
            requireView().findViewById<ErrorHintView>(R.id.ehv).stopAndHide()
            requireView().findViewById<ErrorHintView>(R.id.ehv).showLoadFailure { initListener() }
        } else if (index == AppConfig.instance.ET_EMPTY) {
            requireView().findViewById<ErrorHintView>(R.id.ehv).stopAndHide()
        } else if (index == AppConfig.instance.ET_LOADING_DEFAULT) {
            requireView().findViewById<ErrorHintView>(R.id.ehv).showLoadingDefault()
        }
    }


    /**
     * These BaseFragment hooks are empty here; this fragment does its setup in loadData.
     */
    override fun requestData() {}
    override fun initListener() {}

    override fun initView() {}
    override fun onNetworkUnavailable() {}
    /**
     * Sticky delivery on the main thread means a homeToClass event posted before this subscriber
     * registered is still received.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onReceiveMsg(event: MessageEvent) {
        LogUtils.d(logTag + "收到EventMessage")
        if (event.msgId == EventConstants.instance.homeToClass) {
            try {
                // The scroll runs 500 ms later on the looper of the main thread, where MAIN
                // delivery places this handler.
                Handler().postDelayed({
                    // The inner catch logs failures inside the delayed run, such as requireView
                    // throwing when the view is gone or currentStickyView being null.
                    try {
                        val scrollerLayout = requireView().findViewById<ConsecutiveScrollerLayout>(R.id.scrollerLayout)
                        // Scrolls the consecutive layout so the current sticky view's top is at
                        // the top of the screen.
                        scrollerLayout.scrollTo(0, requireView().findViewById<ConsecutiveScrollerLayout>(R.id.scrollerLayout).currentStickyView.y.toInt())
                    } catch (ex: Exception) {
                        LogUtils.d(ex)
                    }
                }, 500)
            } catch (e: java.lang.Exception) {
            }
        }
    }

    /**
     * Intents and message events are not handled here; sticky events go through onReceiveMsg
     * instead.
     */
    override fun handleIntent(intent: Intent?) {

    }

    override fun handleMessageEvent(event: MessageEvent?) {}
    /**
     * Returns false for every key, so no pending event is ever reported as consumed.
     */
    override fun consumePendingEvent(instance: String?): Boolean {return false}
    override fun onInvisible() {}


    companion object {
        /**
         * Attaches an empty arguments Bundle; the fragment reads nothing from it.
         */
        fun newInstance(): ClassFragment {
            val fragment = ClassFragment()
            val args = Bundle()
            fragment.arguments = args
            return fragment
        }
    }
}
