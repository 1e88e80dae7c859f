/*
 * Binds each SelectImageBean to a cell, using the item's isSelectImage flag to toggle the delete
 * button, add button and image view in opposite ways.
 */
package com.dream.daanjun.mstart.view.adapter;

import android.content.Context;

import com.dream.daanjun.R;
import com.dream.daanjun.config.helper.MediaUtil;
import com.dream.daanjun.mstart.model.bean.SelectImageBean;
import com.alrevio.applibrary.brvah.BaseQuickAdapter;
import com.alrevio.applibrary.brvah.BaseViewHolder;

import java.util.List;

public class SelectImageAdapter extends BaseQuickAdapter<SelectImageBean, BaseViewHolder> {
    private Context context;

    public SelectImageAdapter(int layoutResId, List<SelectImageBean> data,Context context) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, SelectImageBean item) {
        // Both buttons get click listeners on every bind, whichever one is currently shown.
        helper.addOnClickListener(R.id.ivDeleteImage);
        helper.addOnClickListener(R.id.ivAddImage);
        if (item.isSelectImage()){
            helper.setGone(R.id.ivDeleteImage, false);
            helper.setGone(R.id.ivAddImage, true);
            helper.setGone(R.id.ivImage, false);
        }else {
            helper.setGone(R.id.ivDeleteImage, true);
            helper.setGone(R.id.ivAddImage, false);
            helper.setGone(R.id.ivImage, true);

            // Only this branch decodes the item's Base64 string, so items with the flag set need
            // no image data.
            helper.setImageBitmap(R.id.ivImage, MediaUtil.decodeBase64ToBitmap(item.getBase64()));
        }
    }
}
