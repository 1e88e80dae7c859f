/*
 * Shows each bookmark's name in a row. A tap on the row's llBookmark view asks the hosting
 * BookAnswerDetailActivity to open that bookmark by its bookmarkId. The activity is reached
 * through the Context given to the constructor, so with any other context a tap does nothing.
 */
package com.dream.daanjun.mbookrack.view.adapter;

import android.content.Context;
import android.view.View;

import com.dream.daanjun.R;
import com.dream.daanjun.config.helper.StringUtils;
import com.dream.daanjun.mbookrack.model.bean.BookDocDetailBean;
import com.dream.daanjun.mbookrack.view.activity.BookAnswerDetailActivity;
import com.alrevio.applibrary.brvah.BaseQuickAdapter;
import com.alrevio.applibrary.brvah.BaseViewHolder;

import java.util.List;

public class BookAnswerDetailMarkAdapter extends BaseQuickAdapter<BookDocDetailBean.DataBean.BookMarksBean, BaseViewHolder> {

    private Context context;

    public BookAnswerDetailMarkAdapter(int layoutResId, List<BookDocDetailBean.DataBean.BookMarksBean> data, Context context) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, BookDocDetailBean.DataBean.BookMarksBean item) {
        // A null name shows as empty text.
        helper.setText(R.id.tvPage, StringUtils.nullToEmpty(item.getName()));

        // Each bind sets a new listener, replacing the one left by the item this reused row showed
        // before.
        helper.getView(R.id.llBookmark).setOnClickListener(v -> onBookmarkClick(item, v));
    }

    private void onBookmarkClick(final BookDocDetailBean.DataBean.BookMarksBean item, View v) {
        // Lets the adapter be built with any Context; the cast runs only when the context is that
        // activity.
        if (context instanceof BookAnswerDetailActivity) {
            ((BookAnswerDetailActivity) context).openBookmark(item.getBookmarkId());
        }
    }
}
