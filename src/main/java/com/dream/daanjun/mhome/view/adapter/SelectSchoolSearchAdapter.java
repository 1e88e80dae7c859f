/*
 * Binds each SelectSchoolBean.DataBean as a row that shows only its name in tvName, using the
 * app's R ids. Unlike SelectSchoolAdapter, it does not touch any title view.
 */
package com.dream.daanjun.mhome.view.adapter;

import android.content.Context;

import com.dream.daanjun.R;
import com.dream.daanjun.mhome.model.bean.SelectSchoolBean;
import com.alrevio.applibrary.brvah.BaseQuickAdapter;
import com.alrevio.applibrary.brvah.BaseViewHolder;

import java.util.List;

public class SelectSchoolSearchAdapter extends BaseQuickAdapter<SelectSchoolBean.DataBean, BaseViewHolder> {
    private Context context;

    public SelectSchoolSearchAdapter(int layoutResId, List<SelectSchoolBean.DataBean> data, Context context) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, SelectSchoolBean.DataBean item) {

        helper.setText(R.id.tvName, item.getName());

    }
}
