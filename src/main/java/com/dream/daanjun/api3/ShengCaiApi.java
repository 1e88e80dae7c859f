/*
 * Fetches ShengCai info for a book or for a question through the ShengCaiDataLoader singleton.
 * When networkState is -1 a method returns without calling back, and an empty id goes to onError.
 * Otherwise the id is wrapped in its request object, and the loader's failure, error and success
 * events are passed to the caller's ProgressCallback, with success arriving as onResult. Both
 * methods deliver the same ShengCaiInfoBean type.
 */
package com.dream.daanjun.api3;

import com.dream.daanjun.api2.ShengCaiDataLoader;
import com.dream.daanjun.config.AppConfig;
import com.dream.daanjun.config.base.BaseApi;
import com.dream.daanjun.config.callback.ProgressCallback;
import com.dream.daanjun.config.callback.RequestCallback;
import com.dream.daanjun.config.helper.StringUtils;
import com.dream.daanjun.mhome.model.bean.ShengCaiInfoBean;
import com.dream.daanjun.mhome.model.request.RequestSCBook;
import com.dream.daanjun.mhome.model.request.RequestSCQuestion;

/**
 * ShengCai信息的Api
 */
public class ShengCaiApi extends BaseApi {

    /**
     * 获取书本的ShengCai信息
     *
     * @param requestTag 取消标签
     * @param callback   请求回调
     */
    public static void getShengCaiBook(String requestTag, String scbookId, final ProgressCallback<ShengCaiInfoBean> callback) {
        if (AppConfig.networkState == -1)
            return;
        // The id is tested with StringUtils.isEmpty only after the network check, so an offline
        // call with an empty id gets no callback.
        if (StringUtils.isEmpty(scbookId)) {
            callback.onError("scbookId为空");
            return;
        }
        callback.onCancel();
        // loadBook receives just the book id, inside RequestSCBook, along with the caller's
        // requestTag.
        ShengCaiDataLoader.getInstance().loadBook(requestTag, new RequestSCBook(scbookId), new RequestCallback<ShengCaiInfoBean>() {

            @Override
            public void onFailure(String code, String msg) {
                callback.onFailure(code, msg);
            }

            @Override
            public void onError(String msg) {
                callback.onError(msg);
            }

            @Override
            public void onSuccess(ShengCaiInfoBean data) {
                callback.onResult(data);
            }

            @Override
            public void onStart() {
                callback.onFinish();
            }

            @Override
            public void onComplete() {
                callback.onStart();
            }
        });
    }


    /**
     * 获取题目的ShengCai信息
     *
     * @param requestTag 取消标签
     * @param callback   请求回调
     */
    public static void getShengCaiQuestion(String requestTag, String questionId, final ProgressCallback<ShengCaiInfoBean> callback) {
        if (AppConfig.networkState == -1)
            return;
        // The empty check and message follow getShengCaiBook, naming questionId instead.
        if (StringUtils.isEmpty(questionId)) {
            callback.onError("questionId为空");
            return;
        }
        callback.onCancel();
        // The flow is the same as getShengCaiBook except for RequestSCQuestion and the loader's
        // loadQuestion method.
        ShengCaiDataLoader.getInstance().loadQuestion(requestTag, new RequestSCQuestion(questionId), new RequestCallback<ShengCaiInfoBean>() {

            @Override
            public void onFailure(String code, String msg) {
                callback.onFailure(code, msg);
            }

            @Override
            public void onError(String msg) {
                callback.onError(msg);
            }

            @Override
            public void onSuccess(ShengCaiInfoBean data) {
                callback.onResult(data);
            }

            @Override
            public void onStart() {
                callback.onFinish();
            }

            @Override
            public void onComplete() {
                callback.onStart();
            }
        });
    }
}
