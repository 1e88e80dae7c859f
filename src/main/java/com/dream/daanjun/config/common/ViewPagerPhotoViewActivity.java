/*
 * initView reads the address list, checks it, and builds a ViewPager2 whose adapter makes one
 * full-size ImageView per address and loads it with Glide when bound. A page-change callback
 * rewrites the page counter, and the first page comes from the clamped position extra. initData
 * and requestData do nothing here.
 */
package com.dream.daanjun.config.common;

import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.bumptech.glide.Glide;
import com.dream.daanjun.R;
import com.dream.daanjun.config.base.BaseActivity;
import com.dream.daanjun.config.other.MessageEvent;

import java.util.ArrayList;

/**
 * Shows pictures full screen, one page each (extras: "list", the picture addresses, and
 * "position", the one shown first), with "page/count" over them; a tap on a picture closes it.
 */
public class ViewPagerPhotoViewActivity extends BaseActivity {

    private ArrayList<String> pictures;
    private TextView indexText;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_pager_photo_view);
        initView();
    }

    @Override
    protected void initView() {
        pictures = getIntent().getStringArrayListExtra("list");
        // A null or empty list closes the screen before any view is looked up, so the adapter
        // never sees an empty list.
        if (pictures == null || pictures.isEmpty()) {
            showDataErrorAndFinish();
            return;
        }
        indexText = findViewById(R.id.tvIndex);
        ViewPager2 pager = findViewById(R.id.viewPager);
        pager.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                ImageView image = new ImageView(parent.getContext());
                image.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
                image.setScaleType(ImageView.ScaleType.FIT_CENTER);
                image.setOnClickListener(v -> finish());
                // ViewHolder is abstract, so an empty anonymous subclass wraps the ImageView; the
                // tap listener is set once here, and finish closes the viewer from any page.
                return new RecyclerView.ViewHolder(image) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                Glide.with(holder.itemView).load(pictures.get(position)).into((ImageView) holder.itemView);
            }

            @Override
            public int getItemCount() {
                return pictures.size();
            }
        });
        pager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                // Pages count from 1: position 0 of 4 shows 1/4.
                indexText.setText((position + 1) + "/" + pictures.size());
            }
        });
        int position = getIntent().getIntExtra("position", 0);
        // The position is clamped into range and the pager jumps there without scrolling: with 3
        // pictures, 7 becomes 2 and -1 becomes 0.
        pager.setCurrentItem(Math.max(0, Math.min(position, pictures.size() - 1)), false);
        // Set directly so the counter is right even when the jump reports no page change, as when
        // the first page stays current.
        indexText.setText((pager.getCurrentItem() + 1) + "/" + pictures.size());
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void onNetworkUnavailable() {
    }

    @Override
    protected void requestData() {
    }

    @Override
    protected boolean consumePendingEvent(String prefixedMessageId) {
        return false;
    }

    @Override
    protected void handleMessage(MessageEvent messageEvent) {
    }

    @Override
    public void onResult(Intent data) {
    }
}
