/*
 * Binds search results in one of two shapes, chosen per item. An item with a courseId is drawn as
 * a course: title, prices, subscription count and cover. Any other item is drawn as a book
 * according to its bookType. Type "1" shows only the name in cardView2. Type "0" shows cover,
 * name, author and publisher in cardView1. The stored context is used for the book cover load,
 * while the course cover load takes its lifecycle from the ImageView.
 */
package com.dream.daanjun.mhome.view.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dream.daanjun.config.AppConfig;
import com.dream.daanjun.config.helper.StringUtils;
import com.dream.daanjun.mhome.model.bean.SearchBean;
import com.alrevio.applibrary.R;
import com.alrevio.applibrary.brvah.BaseQuickAdapter;
import com.alrevio.applibrary.brvah.BaseViewHolder;

import java.util.List;

public class SearchTwoAdapter extends BaseQuickAdapter<SearchBean.DataBean.BooksBean, BaseViewHolder> {
    private Context context;

    public SearchTwoAdapter(int layoutResId, List<SearchBean.DataBean.BooksBean> data,Context context) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, SearchBean.DataBean.BooksBean item) {

        // A non-null courseId alone selects the course layout and bookType is not consulted. This
        // branch leaves the cardView1 and cardView2 visibility as the holder last had it.
        if(item.getCourseId() != null){
            // tvTitle is resolved through the library R class imported above, while every other id
            // here uses the app's R written in full.
            helper.setText(R.id.tvTitle, item.getName());
            // Both prices are dereferenced with toString, so the course branch requires them
            // non-null. A price whose toString gives 9.9 shows as ¥9.9, and the original price
            // gets its label prefix in the same way.
            helper.setText(com.dream.daanjun.R.id.tvActualPrice, "¥" + item.getActualPrice().toString());
            helper.setText(com.dream.daanjun.R.id.tvOriginalPrice, "原价" + item.getOriginalPrice().toString());
            helper.setText(com.dream.daanjun.R.id.tvHotCount, String.valueOf(item.getSubscriptionCount()));
            TextView tv = helper.getView(com.dream.daanjun.R.id.tvOriginalPrice);
            // setFlags replaces the paint's whole flag set with strike-through alone, which draws
            // a line through the original price.
            tv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            ImageView view = helper.getView(com.dream.daanjun.R.id.ivCover);
            // Glide.with(view) ties the request to the fragment or activity that hosts the view.
            // Unlike the book cover, this load applies no shared glideOptions.
            Glide.with(view)
                    .load(item.getCoverUrl())
                    .into(view);

        }else {
            // bookType passes through nullToEmpty, so a null type matches neither "1" nor "0". A
            // type other than these two sets no view at all.
            if("1".equals(StringUtils.nullToEmpty(item.getBookType()))){
                helper.setText(com.dream.daanjun.R.id.tvName2, StringUtils.nullToEmpty(item.getName()));
                helper.setVisible(com.dream.daanjun.R.id.cardView1, false);
                helper.setVisible(com.dream.daanjun.R.id.cardView2, true);
            } else if("0".equals(StringUtils.nullToEmpty(item.getBookType()))){
                // A type "0" row loads its cover with the shared Glide options through the stored
                // context, then fills the name and author details.
                Glide.with(context).load(StringUtils.nullToEmpty(item.getImageUrl()))
                        .apply(AppConfig.getInstance().glideOptions).into((ImageView) helper.getView(com.dream.daanjun.R.id.ivImage));
                helper.setText(com.dream.daanjun.R.id.tvName, StringUtils.nullToEmpty(item.getName()));
                // Null and empty authors both get the placeholder author text. The publisher line
                // is built the same way in either branch, so a null publisher shows only the
                // label.
                if (item.getAuthor() == null || item.getAuthor().isEmpty()) {
                    helper.setText(com.dream.daanjun.R.id.tvAuthor, "作者: 答案君正在努力寻找");
                    helper.setText(com.dream.daanjun.R.id.tvAuthor2, "出版社: " + StringUtils.nullToEmpty(item.getPublisher()));
                    helper.setVisible(com.dream.daanjun.R.id.cardView1, true);
                    helper.setVisible(com.dream.daanjun.R.id.cardView2, false);
                } else {
                    helper.setText(com.dream.daanjun.R.id.tvAuthor, "作者: " + StringUtils.nullToEmpty(item.getAuthor()));
                    helper.setText(com.dream.daanjun.R.id.tvAuthor2, "出版社: " + StringUtils.nullToEmpty(item.getPublisher()));
                    // Both branches show the full card and hide the name-only one, so a holder
                    // that last showed a type "1" row is reset.
                    helper.setVisible(com.dream.daanjun.R.id.cardView1, true);
                    helper.setVisible(com.dream.daanjun.R.id.cardView2, false);
                }
            }
        }

    }

}
