package com.dream.daanjun.mhome.view.fragment

import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.dream.daanjun.R
import com.dream.daanjun.config.AppConfig
import com.dream.daanjun.config.callback.ProgressCallback
import com.dream.daanjun.config.helper.BannerClickHandler
import com.dream.daanjun.mhome.model.bean.BannerBean
import kotlinx.android.synthetic.main.fragment_home.*

/**
 * Puts the banners of one position into the home page: "newHomePage" fills the top banner (and
 * the list its taps are read from), "suspension" shows its first banner as the floating image,
 * which a tap opens and the close button hides. A pull-to-refresh is finished with the top
 * banner's reply; a network failure shows the retry state.
 */
class BannerLoadCallback(
    private val isRefresh: Boolean,
    private val fragment: HomeFragment,
    private val position: String
) : ProgressCallback<BannerBean> {

    override fun onCancel() {
    }

    override fun onStart() {
        if (isRefresh && position == "newHomePage") {
            fragment.pull_layout?.finishActionRun(fragment.pullAction)
        }
    }

    override fun onResult(bean: BannerBean?) {
        if (fragment.view == null) {
            return
        }
        fragment.showLoadState(AppConfig.getInstance().ET_NORMAL)
        val banners = bean?.data ?: emptyList()
        if (position == "newHomePage") {
            fragment.bannerTopData = banners
            fragment.bannerTop?.refreshData(banners)
            fragment.bannerTop?.visibility = if (banners.isEmpty()) View.GONE else View.VISIBLE
        } else if (position == "suspension") {
            val layout = fragment.view!!.findViewById<View>(R.id.suspensionLayout)
            if (banners.isEmpty()) {
                layout.visibility = View.GONE
                return
            }
            val image = fragment.view!!.findViewById<ImageView>(R.id.ivSuspension)
            Glide.with(image).load(banners[0].imageUrl).into(image)
            image.setOnClickListener { BannerClickHandler.onBannerClick(fragment.requireActivity(), banners[0]) }
            fragment.view!!.findViewById<View>(R.id.img_close).setOnClickListener { layout.visibility = View.GONE }
            layout.visibility = View.VISIBLE
        }
    }

    override fun onError(msg: String) {
    }

    override fun onFailure(code: String, msg: String) {
    }

    override fun onFinish() {
        if (fragment.view != null) {
            fragment.showLoadState(AppConfig.getInstance().ET_WIFI_FAILURE)
        }
    }
}
