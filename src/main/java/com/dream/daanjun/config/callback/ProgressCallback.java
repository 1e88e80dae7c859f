package com.dream.daanjun.config.callback;

/**
 * 回调接口
 *
 */
public interface ProgressCallback<T> {
    void onStart();

    void onResult(T entity);

    void onError(String message);

    void onFinish();

    void onFailure(String errorCode, String errorMsg);

    void onCancel();
}
