// Stand-in for Skeleton's loading screen (com.ethanhua.skeleton): show() puts placeholder rows of
// the given layout (Builder.load) in the list in place of its adapter, hide() puts the adapter back.
// The shimmer colour (Builder.color) is taken and not drawn: no shimmer runs.
package com.ethanhua.skeleton;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class SkeletonScreen {

    private static final int ROWS = 10;

    private final RecyclerView recyclerView;
    private final RecyclerView.Adapter<?> adapter;
    private final RecyclerView.Adapter<RecyclerView.ViewHolder> placeholders;

    SkeletonScreen(RecyclerView recyclerView, RecyclerView.Adapter<?> adapter, final int layoutId) {
        this.recyclerView = recyclerView;
        this.adapter = adapter;
        placeholders = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                View row = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
                return new RecyclerView.ViewHolder(row) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                return ROWS;
            }
        };
    }

    public void show() {
        if (recyclerView.getAdapter() != placeholders) {
            recyclerView.setAdapter(placeholders);
        }
    }

    public void hide() {
        if (recyclerView.getAdapter() == placeholders) {
            recyclerView.setAdapter(adapter);
        }
    }

    public static class Builder {

        private final RecyclerView recyclerView;
        private RecyclerView.Adapter<?> adapter;
        private int layoutId;

        Builder(RecyclerView recyclerView) {
            this.recyclerView = recyclerView;
        }

        public Builder adapter(RecyclerView.Adapter<?> adapter) {
            this.adapter = adapter;
            return this;
        }

        public Builder load(int layoutId) {
            this.layoutId = layoutId;
            return this;
        }

        public Builder color(int colorId) {
            return this;
        }

        public SkeletonScreen show() {
            SkeletonScreen screen = new SkeletonScreen(recyclerView, adapter, layoutId);
            screen.show();
            return screen;
        }
    }
}
