// Stand-in for BannerViewPager's BaseViewHolder (com.zhpan.bannerview): the base of the app's
// banner page holders, for pages that show items of type T.
package com.zhpan.bannerview;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class BaseViewHolder<T> extends RecyclerView.ViewHolder {

    public BaseViewHolder(View itemView) {
        super(itemView);
    }
}
