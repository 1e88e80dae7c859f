package com.alrevio.applibrary.luban;

import java.io.File;

/** Told on the main thread when compression starts, and of its result for each image. */
public interface OnCompressListener {

    void onStart();

    void onSuccess(File file);

    void onError(Throwable e);
}
