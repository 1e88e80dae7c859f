/*
 * Binds banner rows into a RecyclerView by loading each item's image URL into iv_bannerImg through
 * Glide.
 */
package com.dream.daanjun.mhome.view.adapter;

import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.dream.daanjun.R;
import com.dream.daanjun.mhome.model.bean.BannerBean;
import com.alrevio.applibrary.brvah.BaseQuickAdapter;
import com.alrevio.applibrary.brvah.BaseViewHolder;

import java.util.List;

public class HomeBannerAdapter extends BaseQuickAdapter<BannerBean.DataBean, BaseViewHolder> {

    public HomeBannerAdapter(int layoutResId, @Nullable List<BannerBean.DataBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, BannerBean.DataBean item) {
        ImageView imageView = helper.getView(R.id.iv_bannerImg);
        // This uses the base class's mContext, applies no shared Glide options and passes the URL
        // without nullToEmpty.
        Glide.with(mContext).load(item.getImageUrl()).into(imageView);
    }
}
