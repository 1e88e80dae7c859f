// Stand-in for BannerViewPager's BaseBannerAdapter (com.zhpan.bannerview): the app's banner
// adapters name the page layout (getLayoutId), make their view holder (createViewHolder) and bind
// one item to it (onBind). A tap on a page reaches the pager's page-click listener.
package com.zhpan.bannerview;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseBannerAdapter<T, VH extends BaseViewHolder<T>> extends RecyclerView.Adapter<VH> {

    private List<T> data = new ArrayList<>();
    BannerViewPager.OnPageClickListener pageClickListener;

    public abstract int getLayoutId(int viewType);

    public abstract VH createViewHolder(@NonNull ViewGroup parent, View itemView, int viewType);

    protected abstract void onBind(VH holder, T data, int position, int pageSize);

    public List<T> getData() {
        return data;
    }

    void setData(List<T> data) {
        this.data = new ArrayList<>(data);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(getLayoutId(viewType), parent, false);
        // ViewPager2 takes only pages that fill it.
        itemView.setLayoutParams(new RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return createViewHolder(parent, itemView, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull final VH holder, int position) {
        onBind(holder, data.get(position), position, data.size());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int page = holder.getBindingAdapterPosition();
                if (pageClickListener != null && page != RecyclerView.NO_POSITION) {
                    pageClickListener.onPageClick(page);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}
