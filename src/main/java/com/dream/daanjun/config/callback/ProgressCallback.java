package com.dream.daanjun.config.callback;

/**
 * 回调接口
 *
 * The API facades call onCancel before they send a request, then onResult, onFailure or onError
 * for the reply, and onStart after every reply. A network failure gives onFinish (then onStart).
 * An empty required argument gives onError alone, and nothing is sent.
 */
public interface ProgressCallback<T> {
    void onStart();

    void onResult(T entity);

    void onError(String message);

    void onFinish();

    void onFailure(String errorCode, String errorMsg);

    void onCancel();
}
