/*
 * Lists page labels and highlights the selected page. Each row shows 第N页 with N one more than its
 * layout position, so position 0 reads 第1页. The row whose position equals pageIndex is drawn in
 * main_yellow1 and every other row in white. The String items are never read.
 */
package com.dream.daanjun.mbookrack.view.adapter;

import android.content.Context;

import androidx.core.content.ContextCompat;

import com.dream.daanjun.R;
import com.alrevio.applibrary.brvah.BaseQuickAdapter;
import com.alrevio.applibrary.brvah.BaseViewHolder;

import java.util.List;

public class BookAnswerDetailListAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    private Context context;
    /**
     * Starts at 0, so the first row is highlighted until setPageIndex is called.
     */
    private int pageIndex;

    public BookAnswerDetailListAdapter(int layoutResId, List<String> data, Context context) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        helper.setText(R.id.tvPage, "第" + (helper.getLayoutPosition() + 1) + "页");
        // Both branches set a color because rows are reused; without the else, a reused row could
        // stay yellow.
        if (pageIndex == helper.getLayoutPosition()) {
            helper.setTextColor(R.id.tvPage, ContextCompat.getColor(context, R.color.main_yellow1));
        } else {
            helper.setTextColor(R.id.tvPage, ContextCompat.getColor(context, R.color.white));
        }
    }

    public int getPageIndex() {
        return pageIndex;
    }

    /**
     * Only stores the index; rows already on screen keep their color until they are bound again.
     */
    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }
}
