/*
 * Adapts a list to a RecyclerView whose positions run in this order: one optional header item,
 * then one row per data item, then at most one load-more footer. Every header view goes into a
 * single vertical LinearLayout, so the header takes one position. getItemCount, getItemViewType
 * and the click handlers all subtract getHeaderLayoutCount, so callers see 0-based data indexes.
 * Whether the footer shows is decided by getLoadMoreViewCount from the listener, the enable flags
 * and the footer's end-gone flag. Binding the footer calls autoLoadMore, which marks a load as
 * running and posts the listener call. The caller then answers with setNewData, loadMoreComplete
 * or loadMoreEnd, which reset the flags and the footer status.
 */
package com.alrevio.applibrary.brvah;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.alrevio.applibrary.brvah.loadmore.LoadMoreView;
import com.alrevio.applibrary.brvah.loadmore.SimpleLoadMoreView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * List adapter over one row layout: a header block above the rows, a load-more footer below them,
 * and item and child click listeners that get the position among the data items.
 */
public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {

    /**
     * View-type codes for the header and footer items; data rows use type 0, so neither code may
     * be 0.
     */
    public static final int HEADER_VIEW = 0x00000111;
    public static final int LOADING_VIEW = 0x00000222;

    protected Context mContext;
    protected int mLayoutResId;
    /**
     * The list passed in is kept by reference, so changes the caller makes to it appear only after
     * a notify call.
     */
    protected List<T> mData;

    /**
     * Created by the first addHeaderView and then reused, so every header view sits in this one
     * item at position 0.
     */
    private LinearLayout mHeaderLayout;
    private LoadMoreView mLoadMoreView = new SimpleLoadMoreView();
    /**
     * Also acts as the main switch: with no listener, getLoadMoreViewCount returns 0 and no footer
     * is ever shown.
     */
    private RequestLoadMoreListener mRequestLoadMoreListener;
    private RecyclerView mRecyclerView;
    /**
     * mLoadMoreEnable allows the footer at all, mNextLoadEnable turns false after loadMoreEnd, and
     * mLoading blocks a second request while the footer is bound again.
     */
    private boolean mLoadMoreEnable = false;
    private boolean mNextLoadEnable = false;
    private boolean mLoading = false;
    private OnItemClickListener mOnItemClickListener;
    private OnItemChildClickListener mOnItemChildClickListener;

    public BaseQuickAdapter(@LayoutRes int layoutResId, @Nullable List<T> data) {
        // A null list becomes a new empty list, so mData is never null.
        this.mData = data == null ? new ArrayList<T>() : data;
        this.mLayoutResId = layoutResId;
    }

    public BaseQuickAdapter(@LayoutRes int layoutResId) {
        this(layoutResId, null);
    }

    protected abstract void convert(K helper, T item);

    public interface OnItemClickListener {
        void onItemClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface OnItemChildClickListener {
        void onItemChildClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface RequestLoadMoreListener {
        void onLoadMoreRequested();
    }

    @NonNull
    public List<T> getData() {
        return mData;
    }

    @Nullable
    public T getItem(int position) {
        // Any position outside the list, including a negative one, gives null instead of throwing.
        return position >= 0 && position < mData.size() ? mData.get(position) : null;
    }

    /** Replaces the list (null means empty) and lets loading more start again. */
    public void setNewData(@Nullable List<T> data) {
        this.mData = data == null ? new ArrayList<T>() : data;
        // The flags are reset only when a load-more listener exists, and the status goes back to
        // default so the footer can ask for a page again.
        if (mRequestLoadMoreListener != null) {
            mNextLoadEnable = true;
            mLoadMoreEnable = true;
            mLoading = false;
            mLoadMoreView.setLoadMoreStatus(LoadMoreView.STATUS_DEFAULT);
        }
        notifyDataSetChanged();
    }

    public void addData(@NonNull Collection<? extends T> newData) {
        mData.addAll(newData);
        // The insert starts after the header and the old items. For example, with one header, 10
        // old items and 5 new ones: 15 - 5 + 1 = 11, with a count of 5.
        notifyItemRangeInserted(mData.size() - newData.size() + getHeaderLayoutCount(), newData.size());
    }

    public void setOnItemClickListener(@Nullable OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public void setOnItemChildClickListener(@Nullable OnItemChildClickListener listener) {
        mOnItemChildClickListener = listener;
    }

    @Nullable
    public final OnItemChildClickListener getOnItemChildClickListener() {
        return mOnItemChildClickListener;
    }

    /** Adds a view to the header block shown above the rows; returns its index in the block. */
    public int addHeaderView(View header) {
        if (mHeaderLayout == null) {
            mHeaderLayout = new LinearLayout(header.getContext());
            mHeaderLayout.setOrientation(LinearLayout.VERTICAL);
            mHeaderLayout.setLayoutParams(new RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        mHeaderLayout.addView(header);
        // Only the first header view makes the header item appear. Later views are added inside
        // the existing LinearLayout, which lays itself out again, so no notify call is needed.
        if (mHeaderLayout.getChildCount() == 1) {
            notifyItemInserted(0);
        }
        return mHeaderLayout.getChildCount() - 1;
    }

    public int getHeaderLayoutCount() {
        // The whole header block counts as one adapter item however many views it holds, and as 0
        // while it is absent or empty.
        return mHeaderLayout == null || mHeaderLayout.getChildCount() == 0 ? 0 : 1;
    }

    // ---- load more ----

    public void setLoadMoreView(@NonNull LoadMoreView loadingView) {
        this.mLoadMoreView = loadingView;
    }

    /**
     * Asks the listener for the next page whenever the footer comes into view, until loadMoreEnd.
     */
    public void setOnLoadMoreListener(RequestLoadMoreListener listener, RecyclerView recyclerView) {
        mRequestLoadMoreListener = listener;
        // autoLoadMore posts through this RecyclerView, so it must be set before the footer is
        // first bound.
        mRecyclerView = recyclerView;
        mNextLoadEnable = true;
        mLoadMoreEnable = true;
        mLoading = false;
    }

    public void setEnableLoadMore(boolean enable) {
        // The footer count is compared before and after the change, so a notify call is made only
        // when the footer really appears or disappears.
        int oldCount = getLoadMoreViewCount();
        mLoadMoreEnable = enable;
        int newCount = getLoadMoreViewCount();
        if (oldCount == 1 && newCount == 0) {
            notifyItemRemoved(getLoadMoreViewPosition());
        } else if (oldCount == 0 && newCount == 1) {
            mLoadMoreView.setLoadMoreStatus(LoadMoreView.STATUS_DEFAULT);
            notifyItemInserted(getLoadMoreViewPosition());
        }
    }

    /** The page asked for has arrived: the footer may ask for the next one. */
    public void loadMoreComplete() {
        // When no footer is shown, for example with an empty list, it returns at once and mLoading
        // stays as it was.
        if (getLoadMoreViewCount() == 0) {
            return;
        }
        mLoading = false;
        mNextLoadEnable = true;
        mLoadMoreView.setLoadMoreStatus(LoadMoreView.STATUS_DEFAULT);
        notifyItemChanged(getLoadMoreViewPosition());
    }

    /** There is nothing more to load: the footer shows the end line, or goes when gone is true. */
    public void loadMoreEnd(boolean gone) {
        if (getLoadMoreViewCount() == 0) {
            return;
        }
        mLoading = false;
        mNextLoadEnable = false;
        // The end-gone flag is stored on the footer because getLoadMoreViewCount reads it. With
        // gone true and mNextLoadEnable false, the count is already 0 when notifyItemRemoved runs,
        // which matches the removal.
        mLoadMoreView.setLoadMoreEndGone(gone);
        if (gone) {
            notifyItemRemoved(getLoadMoreViewPosition());
        } else {
            mLoadMoreView.setLoadMoreStatus(LoadMoreView.STATUS_END);
            notifyItemChanged(getLoadMoreViewPosition());
        }
    }

    private int getLoadMoreViewCount() {
        // There is no footer without a listener, while disabled, or while the list is empty, so an
        // empty list never starts a load.
        if (mRequestLoadMoreListener == null || !mLoadMoreEnable || mData.isEmpty()) {
            return 0;
        }
        if (!mNextLoadEnable && mLoadMoreView.isLoadEndGone()) {
            return 0;
        }
        return 1;
    }

    private int getLoadMoreViewPosition() {
        // The footer sits right after the last row: one header and 20 items put it at position 21.
        return getHeaderLayoutCount() + mData.size();
    }

    private void autoLoadMore() {
        // These guards stop repeated requests when the footer is bound again. STATUS_LOADING, set
        // here, blocks until loadMoreComplete restores STATUS_DEFAULT, and STATUS_END after
        // loadMoreEnd blocks for good.
        if (mNextLoadEnable && !mLoading && mLoadMoreView.getLoadMoreStatus() == LoadMoreView.STATUS_DEFAULT) {
            mLoading = true;
            mLoadMoreView.setLoadMoreStatus(LoadMoreView.STATUS_LOADING);
            // Posted, so that the listener may change the list outside of the layout pass.
            mRecyclerView.post(new Runnable() {
                @Override
                public void run() {
                    mRequestLoadMoreListener.onLoadMoreRequested();
                }
            });
        }
    }

    // ---- RecyclerView.Adapter ----

    @Override
    public int getItemCount() {
        // For example, one header, 20 items and a shown footer give 1 + 20 + 1 = 22.
        return getHeaderLayoutCount() + mData.size() + getLoadMoreViewCount();
    }

    @Override
    public int getItemViewType(int position) {
        if (position < getHeaderLayoutCount()) {
            return HEADER_VIEW;
        }
        // With one header, position 0 is the header, positions 1 to 20 are rows for data 0 to 19,
        // and position 21 is the footer.
        return position - getHeaderLayoutCount() < mData.size() ? 0 : LOADING_VIEW;
    }

    @NonNull
    @Override
    public K onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The context is taken from the parent so that inflation uses the RecyclerView's theme;
        // subclasses can read mContext in convert.
        mContext = parent.getContext();
        final K holder;
        if (viewType == HEADER_VIEW) {
            // The same LinearLayout serves every header holder, and a view can have only one
            // parent, so it is detached from any earlier parent first.
            if (mHeaderLayout.getParent() != null) {
                ((ViewGroup) mHeaderLayout.getParent()).removeView(mHeaderLayout);
            }
            holder = createBaseViewHolder(mHeaderLayout);
        } else if (viewType == LOADING_VIEW) {
            holder = createBaseViewHolder(LayoutInflater.from(mContext).inflate(mLoadMoreView.getLayoutId(), parent, false));
        } else {
            holder = createBaseViewHolder(LayoutInflater.from(mContext).inflate(mLayoutResId, parent, false));
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time, so it stays correct after rows move. A
                    // holder that is no longer laid out gives -1, which minus the header is
                    // negative and is skipped.
                    int position = holder.getLayoutPosition() - getHeaderLayoutCount();
                    if (mOnItemClickListener != null && position >= 0) {
                        mOnItemClickListener.onItemClick(BaseQuickAdapter.this, v, position);
                    }
                }
            });
        }
        // BaseViewHolder.addOnClickListener reaches the child-click listener and the header count
        // through this field.
        holder.adapter = this;
        return holder;
    }

    @SuppressWarnings("unchecked")
    protected K createBaseViewHolder(View view) {
        // The adapters built on this one all use BaseViewHolder itself as K.
        return (K) new BaseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull K holder, int position) {
        switch (holder.getItemViewType()) {
            case HEADER_VIEW:
                break;
            case LOADING_VIEW:
                // This runs before the footer's convert, so the footer is drawn with
                // STATUS_LOADING already set.
                autoLoadMore();
                mLoadMoreView.convert(holder);
                break;
            default:
                // The header offset turns the adapter position into a data index.
                convert(holder, mData.get(position - getHeaderLayoutCount()));
                break;
        }
    }
}
