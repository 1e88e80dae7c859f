/*
 * Builds the account tab: a header with the user's avatar, name, gender icon, school line and
 * signature, and two QMUI grouped lists whose rows open account-related screens. initView wires
 * the header clicks and the lists once, and loadData calls refreshUserInfo, which draws either the
 * logged-out placeholders or the user data stored in AppConfig. Both header targets and every row
 * except the about row check AppConfig's login state on each tap and call checkUserLogin instead
 * of navigating when nobody is logged in. Later changes arrive as sticky MessageEvents on the main
 * thread and redraw the header through the same two drawing methods. All view access goes through
 * view!!, so these methods must only run while the fragment's view exists.
 */
package com.dream.daanjun.maccount.view.fragment

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ResourceUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.dream.daanjun.R
import com.dream.daanjun.config.AppConfig
import com.dream.daanjun.config.EventConstants
import com.dream.daanjun.config.base.BaseFragment
import com.dream.daanjun.config.helper.AnalyticsEvents
import com.dream.daanjun.config.other.MessageEvent
import com.dream.daanjun.maccount.view.activity.AboutUsActivity
import com.dream.daanjun.maccount.view.activity.AccountSetActivity
import com.dream.daanjun.maccount.view.activity.CollectListActivity
import com.dream.daanjun.maccount.view.activity.MyBookMarksActivity
import com.dream.daanjun.maccount.view.activity.MyClassActivity
import com.dream.daanjun.maccount.view.activity.MySubtractActivity
import com.dream.daanjun.maccount.view.activity.NeedAnswerActivity
import com.dream.daanjun.maccount.view.activity.UserDataActivity
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.qmuiteam.qmui.widget.QMUIRadiusImageView
import com.qmuiteam.qmui.widget.grouplist.QMUICommonListItemView
import com.qmuiteam.qmui.widget.grouplist.QMUIGroupListView

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 我的
 */
class MineFragment : BaseFragment() {
    /**
     * 初始化界面
     */
    override fun createContentView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment machinery adds the returned view to the
        // container itself; attaching here as well would fail when it tries to add it a second
        // time.
        return inflater.inflate(R.layout.fragment_mine, container, false)
    }

    override fun requestData() {}
    override fun initView() {
        initGroupList()
        // Both header views get a top margin equal to the status bar height, so they sit below it
        // rather than under it.
        BarUtils.addMarginTopEqualStatusBarHeight(view!!.findViewById(R.id.tvMine))
        BarUtils.addMarginTopEqualStatusBarHeight(view!!.findViewById(R.id.tvUserData))
        // tvUserData and rlHeadCar both open UserDataActivity behind the same login gate, but only
        // this target records the analytics event first.
        view!!.findViewById<TextView>(R.id.tvUserData)
            .setOnClickListener {
                if(!AppConfig.getInstance().isLoggedIn()){
                    checkUserLogin()
                    return@setOnClickListener
                }
                AnalyticsEvents.updateInformation(activity)
                ActivityUtils.startActivity(UserDataActivity::class.java)
            }
        view!!.findViewById<RelativeLayout>(R.id.rlHeadCar)
            .setOnClickListener {
                if(!AppConfig.getInstance().isLoggedIn()){
                    checkUserLogin()
                    return@setOnClickListener
                }
                ActivityUtils.startActivity(UserDataActivity::class.java)
            }
    }

    /**
     * The click listeners are attached in initView and initGroupList instead, so this override is
     * left empty.
     */
    override fun initListener() {}
    override fun onInvisible() {}
    override fun handleMessageEvent(event: MessageEvent?) {}
    override fun onNetworkUnavailable() {}
    override fun handleIntent(intent: Intent?) {}
    /**
     * refreshUserInfo picks between the logged-out placeholders and the stored profile, so the
     * header matches the login state whenever data is loaded.
     */
    override fun loadData() {
        refreshUserInfo()
    }

    override fun consumePendingEvent(actionModel: String?): Boolean = false

    /**
     * 初始化列表
     */
    private fun initGroupList() {
        //第一个列表
        val itemCoupon = view!!.findViewById<QMUIGroupListView>(R.id.groupList)
            .createItemView(
                ResourceUtils.getDrawable(R.mipmap.ic_coupon_28),
                "我的优惠券",
                null,
                QMUICommonListItemView.HORIZONTAL,
                QMUICommonListItemView.ACCESSORY_TYPE_CHEVRON
            )
        // Each created item's title is recolored to the same opaque dark gray right after
        // creation; a six-digit hex string parses with full alpha.
        itemCoupon.textView.setTextColor(Color.parseColor("#333333"))
        val itemBookmark = view!!.findViewById<QMUIGroupListView>(R.id.groupList)
            .createItemView(
                ResourceUtils.getDrawable(R.drawable.ic_mybookmark_28),
                "我的书签",
                null,
                QMUICommonListItemView.HORIZONTAL,
                QMUICommonListItemView.ACCESSORY_TYPE_CHEVRON
            )
        itemBookmark.textView.setTextColor(Color.parseColor("#333333"))
        // The collected and bought books (CollectListActivity), which no other screen opens.
        val itemBooks = view!!.findViewById<QMUIGroupListView>(R.id.groupList)
            .createItemView(ResourceUtils.getDrawable(R.mipmap.ic_bookmark_fill_24), "我的书籍", null, QMUICommonListItemView.HORIZONTAL, QMUICommonListItemView.ACCESSORY_TYPE_CHEVRON)
        itemBooks.textView.setTextColor(Color.parseColor("#333333"))
        val itemCourse = view!!.findViewById<QMUIGroupListView>(R.id.groupList)
            .createItemView(
                ResourceUtils.getDrawable(R.drawable.ic_mycourse_28), "我的课程",
                null,
                QMUICommonListItemView.HORIZONTAL,
                QMUICommonListItemView.ACCESSORY_TYPE_CHEVRON
            )
        itemCourse.textView.setTextColor(Color.parseColor("#333333"))
        val itemAnswer = view!!.findViewById<QMUIGroupListView>(R.id.groupList)
            .createItemView(
                ResourceUtils.getDrawable(R.mipmap.ic_ask_28), "求答案",
                null,
                QMUICommonListItemView.HORIZONTAL,
                QMUICommonListItemView.ACCESSORY_TYPE_CHEVRON
            )
        itemAnswer.textView.setTextColor(Color.parseColor("#333333"))
        //第二个列表项
        val itemAbout = view!!.findViewById<QMUIGroupListView>(R.id
            .groupList2).createItemView(
            ResourceUtils.getDrawable(R.mipmap.ic_about_28), "关于答案君",
            AppUtils.getAppVersionName(), QMUICommonListItemView.HORIZONTAL,
            QMUICommonListItemView.ACCESSORY_TYPE_CHEVRON
        )
        itemAbout.textView.setTextColor(Color.parseColor("#333333"))
        val itemAccount = view!!.findViewById<QMUIGroupListView>(R.id
            .groupList2).createItemView(
            ResourceUtils.getDrawable(R.mipmap.ic_account_28), "账号管理",
            null, QMUICommonListItemView.HORIZONTAL,
            QMUICommonListItemView.ACCESSORY_TYPE_CHEVRON
        )
        itemAccount.textView.setTextColor(Color.parseColor("#333333"))
        // Converts 28 dp to pixels for the left icon width of both sections; on a screen of
        // density 3.0 that is 84 px, while the height stays WRAP_CONTENT.
        val size = QMUIDisplayHelper.dp2px(activity, 28)
        //设置点击事件
        val firstSection = QMUIGroupListView.newSection(activity).setLeftIconSize(size, ViewGroup.LayoutParams.WRAP_CONTENT)
            .addItemView(itemCoupon) {
                // The login state is read when the row is tapped, not when the list is built, so
                // logging in or out later takes effect without rebuilding the sections.
                if(!AppConfig.getInstance().isLoggedIn()){
                    checkUserLogin()
                    return@addItemView
                }
                ActivityUtils.startActivity(MySubtractActivity::class.java)
            }
            .addItemView(itemBookmark) { openBookmarks() }
            .addItemView(itemBooks) {
                if (!AppConfig.getInstance().isLoggedIn()) {
                    checkUserLogin()
                    return@addItemView
                }
                ActivityUtils.startActivity(CollectListActivity::class.java)
            }
            .addItemView(itemCourse) { openMyCourses() }
            .addItemView(itemAnswer) {
                if(!AppConfig.getInstance().isLoggedIn()){
                    checkUserLogin()
                    return@addItemView
                }
                ActivityUtils.startActivity(NeedAnswerActivity::class.java)
            }
            .setShowSeparator(false)
        // Rows only appear once the section is added to a list view; itemCoupon through itemAnswer
        // were created from groupList, and this adds them to that same view.
        firstSection.addTo(view!!.findViewById(R.id.groupList))

        //第二个列表
        val secondSection = QMUIGroupListView.newSection(activity).setLeftIconSize(size, ViewGroup.LayoutParams.WRAP_CONTENT)
            .addItemView(itemAbout) {
                // The about row is the only row reachable without being logged in.
                ActivityUtils.startActivity(AboutUsActivity::class.java)
            }.addItemView(itemAccount) {
                if(!AppConfig.getInstance().isLoggedIn()){
                    checkUserLogin()
                    return@addItemView
                }
                ActivityUtils.startActivity(AccountSetActivity::class.java)
            }.setShowSeparator(false)
        secondSection.addTo(view!!.findViewById(R.id.groupList2))
    }

    /**
     * 更新用户信息UI
     */
    @SuppressLint("SetTextI18n")
    private fun updateUserInfo() {
        // The profile is read once into locals, so the fallbacks below change only the displayed
        // text, not the stored user data.
        val userData = AppConfig.getInstance().userData
        var school: String? = userData.school
        var major: String? = userData.major
        var grade: String? = userData.grade
        val gender = userData.gender
        // Only 0, 1 and 2 are handled; any other gender value leaves ivSex with whatever image and
        // visibility it already had.
        when (gender) {
            0 -> view!!.findViewById<ImageView>(R.id.ivSex)
                .setVisibility(View.GONE)
            1 -> {
                view!!.findViewById<ImageView>(R.id.ivSex)
                    .setImageResource(R.mipmap.ic_male_16)
                view!!.findViewById<ImageView>(R.id.ivSex)
                    .setVisibility(View.VISIBLE)
            }
            2 -> {
                view!!.findViewById<ImageView>(R.id.ivSex)
                    .setImageResource(R.mipmap.ic_female_16)
                view!!.findViewById<ImageView>(R.id.ivSex)
                    .setVisibility(View.VISIBLE)
            }
        }
        var headeUrl: String? = userData.avatarurl
        // isNullOrEmpty treats both null and an empty string as no avatar, so either case shows
        // the bundled default image.
        if (headeUrl.isNullOrEmpty()) {
            //内容为空则使用默认的头像
            view!!.findViewById<QMUIRadiusImageView>(R.id.ivPortrait)
                .setImageResource(R.mipmap.img_head_default)
        } else {
            // Glide.with(activity) ties the image request to the hosting activity's lifecycle, so
            // the load is dropped if that activity is destroyed first.
            val avatarRequest: RequestBuilder<Drawable> =
                Glide.with(activity)
                    .load(AppConfig.getInstance().userData.avatarurl)
            //头像存在
            avatarRequest.into(view!!.findViewById<ImageView>(R.id.ivPortrait))
        }
        //追加判断null
        if (school.isNullOrEmpty()) {
            // Each missing or empty part is replaced on its own, so a profile with only a school
            // still produces a full two-line label.
            school = "未知神秘大学"
        }
        if (major.isNullOrEmpty()) {
            major = "神秘专业"
        }
        if (grade.isNullOrEmpty()) {
            grade = "神秘班"
        }
        // The avatar variable is reused to hold the signature; from here on it no longer contains
        // the avatar URL.
        headeUrl = userData.desc
        if (headeUrl.isNullOrEmpty()) {
            view!!.findViewById<TextView>(R.id.tvUserSign)
                .setText("就是啥也不写，答案君也拿我没辙~")
        } else {
            view!!.findViewById<TextView>(R.id.tvUserSign)
                .setText(userData.desc)
        }
        view!!.findViewById<TextView>(R.id.tvUserName)
            .setText(userData.nickName)
        // School goes on the first line and major·grade on the second; for example, school null,
        // major "数学" and grade "" produce "未知神秘大学" then "数学·神秘班".
        view!!.findViewById<TextView>(R.id.tvUserUn).setText(
            "$school\n$major·$grade"
        )
    }

    private fun openBookmarks() {
        if (!AppConfig.getInstance().isLoggedIn()) {
            checkUserLogin()
            return
        }
        AnalyticsEvents.footmark(activity)
        ActivityUtils.startActivity(MyBookMarksActivity::class.java)
    }

    private fun openMyCourses() {
        if (!AppConfig.getInstance().isLoggedIn()) {
            checkUserLogin()
            return
        }
        AnalyticsEvents.myCoursePage(activity, "我的")
        ActivityUtils.startActivity(MyClassActivity::class.java)
    }

    /**
     * The login check decides which of the two drawing methods runs, so updateUserInfo is only
     * reached when a user is logged in.
     */
    private fun refreshUserInfo() {
        if (!AppConfig.getInstance().isLoggedIn()) {
            showLoggedOutState()
            return
        }
        updateUserInfo()
    }

    /**
     * Resets every header view that updateUserInfo sets, using the same placeholder texts as its
     * fallbacks, so the header is fully redrawn both at load time and after a logout event.
     */
    private fun showLoggedOutState() {
        view!!.findViewById<QMUIRadiusImageView>(R.id.ivPortrait)
            .setImageResource(R.mipmap.img_head_default)
        view!!.findViewById<TextView>(R.id.tvUserName).setText("欢迎登录")
        view!!.findViewById<TextView>(R.id.tvUserUn).setText("未知神秘大学\n神秘专业·神秘班")
        view!!.findViewById<TextView>(R.id.tvUserSign).setText("就是啥也不写，答案君也拿我没辙～")
        view!!.findViewById<ImageView>(R.id.ivSex).setVisibility(View.GONE)
    }

    /**
     * Sticky delivery means the latest MessageEvent is handed over on registration as well, so a
     * login or logout posted earlier still updates this screen. MAIN is needed because every
     * branch touches views. One delivered on registration comes before the view exists (BaseFragment
     * registers in onCreateView) and is left to loadData, which draws the header from the user data.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onReceiveMsg(message: MessageEvent) {
        // getView() is also null after onDestroyView, so events that arrive once the view is torn
        // down return here instead of reaching the view!! calls below.
        if (view == null) return
        LogUtils.d(logTag + "收到message")
        // msgId is compared against the EventConstants values in order and the first match wins;
        // an id that matches none of them is logged and otherwise ignored.
        when (message.msgId) {
            EventConstants.getInstance().userDataUpdate -> {
                LogUtils.d(logTag + "用户修改信息")
                updateUserInfo()
            }
            // A logout event resets the header right away, without reading AppConfig.
            EventConstants.getInstance().escLoginEvent -> showLoggedOutState()
            // A login event and a profile edit redraw the header the same way, reading the latest
            // user data from AppConfig.
            EventConstants.getInstance().loginSuccessEvent -> updateUserInfo()
        }
    }
}
