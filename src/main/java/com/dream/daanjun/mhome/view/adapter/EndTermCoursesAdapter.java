/*
 * Binds book rows into a RecyclerView, where convert reads each item's book type and fills one of
 * two card layouts. Type "1" writes only the name to tvName2. Type "0" loads the cover through
 * Glide with the shared AppConfig options and writes name, author and publisher lines.
 */
package com.dream.daanjun.mhome.view.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.dream.daanjun.R;
import com.dream.daanjun.config.AppConfig;
import com.dream.daanjun.config.helper.StringUtils;
import com.dream.daanjun.mhome.model.bean.EndTermCoursesBean;
import com.alrevio.applibrary.brvah.BaseQuickAdapter;
import com.alrevio.applibrary.brvah.BaseViewHolder;

import java.util.List;

public class EndTermCoursesAdapter extends BaseQuickAdapter<EndTermCoursesBean.DataBean.BooksBean, BaseViewHolder> {
    private Context context;

    /**
     * Only the Glide load uses this context.
     */
    public EndTermCoursesAdapter(int layoutResId, List<EndTermCoursesBean.DataBean.BooksBean> data, Context context) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, EndTermCoursesBean.DataBean.BooksBean item) {
        // Putting the literal on the left means the comparison cannot throw. A type other than "0"
        // or "1" binds nothing, so the row keeps its last content.
        if ("1".equals(StringUtils.nullToEmpty(item.getBookType()))) {
            helper.setText(R.id.tvName2, StringUtils.nullToEmpty(item.getName()));
            // cardView1 and cardView2 take opposite flags, reversed in the "0" branch, so one card
            // replaces the other.
            helper.setGone(R.id.cardView1, false);
            helper.setGone(R.id.cardView2, true);
        } else if ("0".equals(StringUtils.nullToEmpty(item.getBookType()))) {
            Glide.with(context).load(StringUtils.nullToEmpty(item.getImageUrl())).apply(AppConfig.getInstance().glideOptions).into((ImageView) helper.getView(R.id.ivImage));
            helper.setText(R.id.tvName, StringUtils.nullToEmpty(item.getName()));
            helper.setText(R.id.tvAuthor, "作者: " + StringUtils.nullToEmpty(item.getAuthor()));
            helper.setText(R.id.tvAuthor2, "出版社: " + StringUtils.nullToEmpty(item.getPublisher()));
            helper.setGone(R.id.cardView1, true);
            helper.setGone(R.id.cardView2, false);
        }
    }
}
