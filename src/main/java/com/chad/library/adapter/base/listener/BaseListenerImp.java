/*
 * Lets a list adapter take a grid span-size lookup and its item and item-child click and
 * long-press listeners; each setter accepts null.
 */
package com.chad.library.adapter.base.listener;

import androidx.annotation.Nullable;

public interface BaseListenerImp {
    void setGridSpanSizeLookup(@Nullable GridSpanSizeLookup listener);

    void setOnItemClickListener(@Nullable OnItemClickListener listener);

    void setOnItemChildLongClickListener(@Nullable OnItemChildLongClickListener listener);

    void setOnItemChildClickListener(@Nullable OnItemChildClickListener listener);

    void setOnItemLongClickListener(@Nullable OnItemLongClickListener listener);
}
