package com.alrevio.applibrary.luban;

/** Decides whether the image at a path is compressed; a path it refuses is handed back as it is. */
public interface CompressionPredicate {

    boolean apply(String path);
}
