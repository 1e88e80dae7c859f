/*
 * Binds each SelectSchoolBean.DataBean as a single school-name row: the title view is hidden and
 * the item's name is written into tvName.
 */
package com.dream.daanjun.mhome.view.adapter;

import android.content.Context;

import com.dream.daanjun.config.other.ResultCallback;
import com.dream.daanjun.mhome.model.bean.SelectSchoolBean;
import com.alrevio.applibrary.R;
import com.alrevio.applibrary.brvah.BaseQuickAdapter;
import com.alrevio.applibrary.brvah.BaseViewHolder;

import java.util.List;

public class SelectSchoolAdapter extends BaseQuickAdapter<SelectSchoolBean.DataBean, BaseViewHolder> {
    private ResultCallback listener;
    private Context context;

    public SelectSchoolAdapter(int layoutResId, List<SelectSchoolBean.DataBean> data, Context context) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, SelectSchoolBean.DataBean item) {
        // tvTitle comes from the library R class imported here, not the app's. It is hidden on
        // every bind, so a recycled holder never keeps a visible title.
        helper.setVisible(R.id.tvTitle,false);
        helper.setText(com.dream.daanjun.R.id.tvName,item.getName());
    }
}
