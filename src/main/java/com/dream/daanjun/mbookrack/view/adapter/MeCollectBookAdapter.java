/*
 * Binds collected entries into rows that hold two card variants, and picks one by bookType. Only
 * the string values "1" and "0" are handled. A null bookType becomes an empty string and, like any
 * other value, matches neither branch. Cover images load through Glide with the shared
 * glideOptions, and null text fields show as empty.
 */
package com.dream.daanjun.mbookrack.view.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.dream.daanjun.R;
import com.dream.daanjun.config.AppConfig;
import com.dream.daanjun.config.helper.StringUtils;
import com.dream.daanjun.mbookrack.model.bean.MeCollectBookBean;
import com.alrevio.applibrary.brvah.BaseQuickAdapter;
import com.alrevio.applibrary.brvah.BaseViewHolder;

import java.util.List;

public class MeCollectBookAdapter extends BaseQuickAdapter<MeCollectBookBean.DataBean.CollectionsBean, BaseViewHolder> {

    private Context context;

    public MeCollectBookAdapter(int layoutResId, List<MeCollectBookBean.DataBean.CollectionsBean> data, Context context) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, MeCollectBookBean.DataBean.CollectionsBean item) {
        // bookType "1" shows the name-only card, "0" the book card with cover, author and publisher
        if ("1".equals(StringUtils.nullToEmpty(item.getBookType()))) {
            helper.setText(R.id.tvName2, StringUtils.nullToEmpty(item.getName()));
            // Each branch sets both visibilities because rows are reused; the hidden card can
            // still hold text or an image from an earlier item.
            helper.setVisible(R.id.cardView1, false);
            helper.setVisible(R.id.cardView2, true);
        } else if ("0".equals(StringUtils.nullToEmpty(item.getBookType()))) {
            // Only this branch loads a cover; the "1" branch sets nothing but tvName2.
            Glide.with(context)
                    .load(StringUtils.nullToEmpty(item.getImageUrl()))
                    .apply(AppConfig.getInstance().glideOptions)
                    .into(((ImageView) helper.getView(R.id.ivImage)));
            helper.setText(R.id.tvName, StringUtils.nullToEmpty(item.getName()));
            // The label stays even when the value is empty, for example "作者: " for an entry with
            // no author.
            helper.setText(R.id.tvAuthor1, "作者: " + StringUtils.nullToEmpty(item.getAuthor()));
            helper.setText(R.id.tvAuthor2, "出版社: " + StringUtils.nullToEmpty(item.getPublisher()));
            helper.setVisible(R.id.cardView1, true);
            helper.setVisible(R.id.cardView2, false);
        }
    }
}
