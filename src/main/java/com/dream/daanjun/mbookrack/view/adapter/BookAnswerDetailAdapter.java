/*
 * Binds each page image of a document to a row by loading its URL with Glide into the row's
 * ivImage view. A null URL becomes an empty string before the load. Each load is tied to the
 * Context passed to the constructor.
 */
package com.dream.daanjun.mbookrack.view.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.dream.daanjun.R;
import com.dream.daanjun.config.AppConfig;
import com.dream.daanjun.config.helper.StringUtils;
import com.dream.daanjun.mbookrack.model.bean.BookDocDetailBean;
import com.alrevio.applibrary.brvah.BaseQuickAdapter;
import com.alrevio.applibrary.brvah.BaseViewHolder;

import java.util.List;

public class BookAnswerDetailAdapter extends BaseQuickAdapter<BookDocDetailBean.DataBean.ImageListBean, BaseViewHolder> {

    private Context context;

    /**
     * layoutResId must name a layout that has an ImageView with id ivImage, since convert casts
     * that view.
     */
    public BookAnswerDetailAdapter(int layoutResId, List<BookDocDetailBean.DataBean.ImageListBean> data, Context context) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, BookDocDetailBean.DataBean.ImageListBean item) {
        // This uses the options from glideOptions.dontTransform(), not the plain glideOptions that the book
        // list adapters apply. Each bind loads into the row's current ImageView.
        Glide.with(context)
                .load(StringUtils.nullToEmpty(item.getImageUrl()))
                .apply(AppConfig.getInstance().glideOptions.dontTransform())
                .into(((ImageView) helper.getView(R.id.ivImage)));
    }
}
