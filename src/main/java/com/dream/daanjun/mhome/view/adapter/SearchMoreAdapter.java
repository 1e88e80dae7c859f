/*
 * Binds book rows from a search result into a RecyclerView, choosing what to fill from each item's
 * book type. Type "1" rows get the name as a title and a fixed image chosen by the build flavour.
 * Type "0" rows get a Glide-loaded cover with name, author and publisher.
 */
package com.dream.daanjun.mhome.view.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.dream.daanjun.config.AppConfig;
import com.dream.daanjun.config.helper.AppFlavor;
import com.dream.daanjun.config.helper.StringUtils;
import com.dream.daanjun.mhome.model.bean.AdvancedSearchBean;
import com.alrevio.applibrary.R;
import com.alrevio.applibrary.brvah.BaseQuickAdapter;
import com.alrevio.applibrary.brvah.BaseViewHolder;

import java.util.List;

/**
 * Imports the library's R, so a bare R.id refers to com.alrevio.applibrary ids and app ids need the
 * full com.dream.daanjun.R.
 */
public class SearchMoreAdapter extends BaseQuickAdapter<AdvancedSearchBean.DataBean.BooksBean, BaseViewHolder> {
    private Context context;

    /**
     * The context is used only for the Glide load.
     */
    public SearchMoreAdapter(int layoutResId, List<AdvancedSearchBean.DataBean.BooksBean> data, Context context) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, AdvancedSearchBean.DataBean.BooksBean item) {
        //判断数据类型
        if ("1".equals(StringUtils.nullToEmpty(item.getBookType()))) {
            helper.setText(R.id.tvTitle, StringUtils.nullToEmpty(item.getName()));
            // Only the "kyzq" and "qimo" flavours set an image; with any other flavour
            // iv_bannerImg keeps whatever it showed before.
            if (AppFlavor.INSTANCE.getFlavor().equals("kyzq")) {
                helper.setImageResource(com.dream.daanjun.R.id.iv_bannerImg, com.dream.daanjun.R.mipmap.img_postgraduate);
            } else if (AppFlavor.INSTANCE.getFlavor().equals("qimo")) {
                helper.setImageResource(com.dream.daanjun.R.id.iv_bannerImg, com.dream.daanjun.R.mipmap.img_qimo);
            }
        } else if ("0".equals(StringUtils.nullToEmpty(item.getBookType()))) {
            // No card visibility is switched in either branch. A type other than "0" or "1" leaves
            // the row unchanged.
            Glide.with(context).load(StringUtils.nullToEmpty(item.getImageUrl())).apply(AppConfig.getInstance().glideOptions).into((ImageView) helper.getView(com.dream.daanjun.R.id.ivImage));
            helper.setText(com.dream.daanjun.R.id.tvName, StringUtils.nullToEmpty(item.getName()));
            helper.setText(com.dream.daanjun.R.id.tvAuthor, "作者: " + StringUtils.nullToEmpty(item.getAuthor()));
            helper.setText(com.dream.daanjun.R.id.tvAuthor2, "出版社: " + StringUtils.nullToEmpty(item.getPublisher()));
        }
    }
}
