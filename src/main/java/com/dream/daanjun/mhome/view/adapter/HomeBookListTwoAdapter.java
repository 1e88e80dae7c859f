/*
 * Binds recommended-book rows into a RecyclerView. Each row gets its cover loaded into ivImage
 * through Glide with the shared AppConfig options, and its name written to tvInfo, both passed
 * through StringUtils.nullToEmpty.
 */
package com.dream.daanjun.mhome.view.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.dream.daanjun.R;
import com.dream.daanjun.config.AppConfig;
import com.dream.daanjun.config.helper.StringUtils;
import com.dream.daanjun.mhome.model.bean.HomeBookBean;
import com.alrevio.applibrary.brvah.BaseQuickAdapter;
import com.alrevio.applibrary.brvah.BaseViewHolder;

import java.util.List;

public class HomeBookListTwoAdapter extends BaseQuickAdapter<HomeBookBean.DataBean.RecommendsBean.BooksBean, BaseViewHolder> {
    private Context context;

    /**
     * The context is used only for the Glide load in convert.
     */
    public HomeBookListTwoAdapter(int layoutResId, List<HomeBookBean.DataBean.RecommendsBean.BooksBean> data, Context context) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, HomeBookBean.DataBean.RecommendsBean.BooksBean item) {
        Glide.with(context).load(StringUtils.nullToEmpty(item.getImageUrl())).apply(AppConfig.getInstance().glideOptions).into((ImageView) helper.getView(R.id.ivImage));
        helper.setText(R.id.tvInfo, StringUtils.nullToEmpty(item.getName()));
    }
}
