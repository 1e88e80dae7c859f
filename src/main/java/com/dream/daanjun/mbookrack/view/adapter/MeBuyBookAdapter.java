/*
 * Binds MineBuyBookBean.DataBean entries into book-card rows. The cover URL loads through Glide
 * with the shared glideOptions into ivImage. The name, author and publisher fill text views, with
 * 作者 and 出版社 label prefixes. Null fields show as empty text, so an entry with no author reads "作者:
 * ".
 */
package com.dream.daanjun.mbookrack.view.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.dream.daanjun.R;
import com.dream.daanjun.config.AppConfig;
import com.dream.daanjun.config.helper.StringUtils;
import com.dream.daanjun.mbookrack.model.bean.MineBuyBookBean;
import com.alrevio.applibrary.brvah.BaseQuickAdapter;
import com.alrevio.applibrary.brvah.BaseViewHolder;

import java.util.List;

public class MeBuyBookAdapter extends BaseQuickAdapter<MineBuyBookBean.DataBean, BaseViewHolder> {

    private Context context;

    public MeBuyBookAdapter(int layoutResId, List<MineBuyBookBean.DataBean> data, Context context) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, MineBuyBookBean.DataBean item) {
        // Uses the plain glideOptions, unlike the dontTransform() options that
        // BookAnswerDetailAdapter applies.
        Glide.with(context)
                .load(StringUtils.nullToEmpty(item.getImageUrl()))
                .apply(AppConfig.getInstance().glideOptions)
                .into(((ImageView) helper.getView(R.id.ivImage)));
        helper.setText(R.id.tvName, StringUtils.nullToEmpty(item.getName()));
        helper.setText(R.id.tvAuthor1, "作者: " + StringUtils.nullToEmpty(item.getAuthor()));
        helper.setText(R.id.tvAuthor2, "出版社: " + StringUtils.nullToEmpty(item.getPublisher()));
        // The row layout holds two cards. This adapter always shows cardView1 and hides cardView2,
        // the same choice as the bookType "0" case in MeCollectBookAdapter.
        helper.setVisible(R.id.cardView1, true);
        helper.setVisible(R.id.cardView2, false);
    }
}
