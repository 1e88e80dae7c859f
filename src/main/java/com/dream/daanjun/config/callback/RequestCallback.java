/*
 * Callback for a typed request: result, coded failure, error message, start and completion.
 */
package com.dream.daanjun.config.callback;

/**
 * 回调接口
 *
 */
public interface RequestCallback<T> {
    void onSuccess(T entity);

    void onFailure(String errorCode, String errorMsg);

    void onError(String message);

    void onStart();

    void onComplete();


}
