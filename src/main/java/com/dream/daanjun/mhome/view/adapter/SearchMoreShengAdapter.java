/*
 * Binds each ShengCaiBean.ListBean row of the list. It loads the item's picture into ivImage with
 * the app-wide Glide options, shows the item's name, and fills the author and publisher lines.
 * Both branches show cardView1 and hide cardView2, so a recycled holder always ends in the same
 * layout.
 */
package com.dream.daanjun.mhome.view.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.dream.daanjun.R;
import com.dream.daanjun.config.AppConfig;
import com.dream.daanjun.config.helper.StringUtils;
import com.dream.daanjun.mhome.model.bean.ShengCaiBean;
import com.alrevio.applibrary.brvah.BaseQuickAdapter;
import com.alrevio.applibrary.brvah.BaseViewHolder;

import java.util.List;

public class SearchMoreShengAdapter extends BaseQuickAdapter<ShengCaiBean.ListBean, BaseViewHolder> {

    public SearchMoreShengAdapter(int layoutResId, List<ShengCaiBean.ListBean> data) {
                super(layoutResId, data);
    }


    @Override
    protected void convert(BaseViewHolder helper, ShengCaiBean.ListBean item) {
        // nullToEmpty makes a missing picture reach Glide as a string rather than null, and the
        // shared options still apply.
        Glide.with(mContext).load(StringUtils.nullToEmpty(item.getPic()))
                .apply(AppConfig.getInstance().glideOptions).into((ImageView) helper.getView(R.id.ivImage));
        helper.setText(R.id.tvName, StringUtils.nullToEmpty(item.getName()));
        // Only a null author gets the placeholder text. An empty author string takes the else
        // branch and shows the label with nothing after it. In both branches the publisher line is
        // the same fixed placeholder.
        if (item.getAuthor() == null) {
            helper.setText(R.id.tvAuthor, "作者: 答案君正在努力寻找");
            helper.setText(R.id.tvAuthor2, "出版社: 答案君正在努力寻找");
            helper.setVisible(R.id.cardView1, true);
            helper.setVisible(R.id.cardView2, false);
        } else {
            helper.setText(R.id.tvAuthor, "作者: " + item.getAuthor() );
            helper.setText(R.id.tvAuthor2, "出版社: 答案君正在努力寻找");
            helper.setVisible(R.id.cardView1, true);
            helper.setVisible(R.id.cardView2, false);
        }
    }

}
