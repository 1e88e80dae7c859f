package com.chad.library.adapter.base.listener;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.listener.GridSpanSizeLookup;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemChildLongClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.listener.OnItemLongClickListener;

public interface BaseListenerImp {
    void c(@Nullable GridSpanSizeLookup listener);

    void f(@Nullable OnItemClickListener listener);

    void h(@Nullable OnItemChildLongClickListener listener);

    void k(@Nullable OnItemChildClickListener listener);

    void l(@Nullable OnItemLongClickListener listener);
}
