/*
 * Binds course-type rows into a RecyclerView. For each item passed to convert, the logo is loaded
 * into ivImage through Glide with the shared AppConfig options, and the name goes to tvName, both
 * passed through StringUtils.nullToEmpty first.
 */
package com.dream.daanjun.mhome.view.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.dream.daanjun.R;
import com.dream.daanjun.config.AppConfig;
import com.dream.daanjun.config.helper.StringUtils;
import com.dream.daanjun.mhome.model.bean.CommonCoursesTypeBean;
import com.alrevio.applibrary.brvah.BaseQuickAdapter;
import com.alrevio.applibrary.brvah.BaseViewHolder;

import java.util.List;

public class CommonCoursesTypeAdapter extends BaseQuickAdapter<CommonCoursesTypeBean.DataBean, BaseViewHolder> {
    private Context context;

    /**
     * The context is kept only for the Glide.with call in convert.
     */
    public CommonCoursesTypeAdapter(int layoutResId, List<CommonCoursesTypeBean.DataBean> data, Context context) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, CommonCoursesTypeBean.DataBean item) {
        Glide.with(context).load(StringUtils.nullToEmpty(item.getLogo())).apply(AppConfig.getInstance().glideOptions).into((ImageView) helper.getView(R.id.ivImage));
        helper.setText(R.id.tvName, StringUtils.nullToEmpty(item.getName()));
    }
}
