/*
 * Runs the book-detail and question-detail requests from ShengCaiModel and turns each reply into
 * RequestCallback calls. A reply with both an encrypted payload and request data is decrypted with
 * ApiCrypto and re-parsed with the shared Gson. Its code is then compared with AppConfig's success
 * code to choose onSuccess, onFailure or onError, and onComplete follows. A failed request logs
 * the failure and calls only onStart and then onComplete.
 */
package com.dream.daanjun.api2;

import androidx.annotation.NonNull;

import com.dream.daanjun.config.AppConfig;
import com.dream.daanjun.config.callback.RequestCallback;
import com.dream.daanjun.config.helper.ApiCrypto;
import com.dream.daanjun.config.helper.Logger;
import com.dream.daanjun.config.helper.StringUtils;
import com.dream.daanjun.mhome.model.bean.ShengCaiInfoBean;
import com.dream.daanjun.mhome.model.request.RequestSCBook;
import com.dream.daanjun.mhome.model.request.RequestSCQuestion;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

public class ShengCaiDataLoader {

    private static ShengCaiDataLoader instance;
    /**
     * Static but assigned in the public constructor, so each new ShengCaiDataLoader replaces the
     * Gson that every instance uses.
     */
    private static Gson gson;

    public ShengCaiDataLoader() {
        gson = new Gson();
    }

    public static ShengCaiDataLoader getInstance() {
        if (instance == null) {
            instance = new ShengCaiDataLoader();
        }
        return instance;
    }

    /**
     * requestTag serves as the log prefix and is also passed to loadScBook as its URL argument, so
     * one string does both jobs.
     */
    public void loadBook(@NonNull final String requestTag, RequestSCBook params, @NonNull final RequestCallback<ShengCaiInfoBean> mvpCallback) {
        ShengCaiModel.getInstance().loadScBook(requestTag,params)
                .subscribe(shengCaiInfoBean -> handleBookResponse(requestTag,mvpCallback,shengCaiInfoBean),throwable -> {
                    // Error path: logs the throwable's message, then calls onStart and onComplete
                    // without onError or onFailure.
                    Logger.logDebug(requestTag +":报异常:",throwable.getMessage());
                    mvpCallback.onStart();
                    mvpCallback.onComplete();
                });
    }


    public void loadQuestion(@NonNull final String requestTag, RequestSCQuestion params, @NonNull final RequestCallback<ShengCaiInfoBean> mvpCallback) {
        ShengCaiModel.getInstance().loadScQuestion(requestTag,params)
                .subscribe(shengCaiInfoBean -> handleQuestionResponse(requestTag,mvpCallback,shengCaiInfoBean),throwable -> {
                    Logger.logDebug(requestTag +":报异常:",throwable.getMessage());
                    mvpCallback.onStart();
                    mvpCallback.onComplete();
                });
    }

    private void handleBookResponse(final String requestTag, final RequestCallback mvpCallback, ShengCaiInfoBean info) {
        // An encrypted payload is decrypted and parsed again before its code is checked
        if (!StringUtils.isEmpty(info.getEncrypted()) && !StringUtils.isEmpty(info.getRequestData())) {
            String infoJson = ApiCrypto.decryptResponse(StringUtils.nullToEmpty(info.getRequestData()),StringUtils.nullToEmpty(info.getEncrypted()));
            Logger.logDebug(requestTag + ":解密:", infoJson);
            // If the decrypted text is empty, Gson returns null, and the check below then reports
            // 数据异常 through onError.
            info = gson.fromJson(infoJson, new TypeToken<ShengCaiInfoBean>() {
            }.getType());
        }
        // Worked cases: a code equal to the success code gives onSuccess(info). A code "E1" with
        // msg "x" gives onFailure("E1", "x"). A non-success code with an empty msg, an empty code,
        // or null info gives onError.
        if (info != null && !StringUtils.isEmpty(info.getCode())) {
            if (AppConfig.getInstance().REQUEST_SUCESS_CODE.equals(info.getCode())) {
                mvpCallback.onSuccess(info);
            } else {
                if (!StringUtils.isEmpty(info.getMsg())) {
                    mvpCallback.onFailure(info.getCode(), info.getMsg());
                } else {
                    mvpCallback.onError("数据异常");
                }
            }
        } else {
            mvpCallback.onError("数据异常");
        }
        // Runs after every branch above, so each handled reply ends with exactly one onComplete.
        mvpCallback.onComplete();
    }

    /**
     * Repeats handleBookResponse step for step for question replies, so the two must be edited
     * together to stay alike.
     */
    private void handleQuestionResponse(final String requestTag, final RequestCallback mvpCallback, ShengCaiInfoBean info) {
        // An encrypted payload is decrypted and parsed again before its code is checked
        if (!StringUtils.isEmpty(info.getEncrypted()) && !StringUtils.isEmpty(info.getRequestData())) {
            String infoJson = ApiCrypto.decryptResponse(StringUtils.nullToEmpty(info.getRequestData()),StringUtils.nullToEmpty( info.getEncrypted()));
            Logger.logDebug(requestTag + ":解密:", infoJson);
            info = gson.fromJson(infoJson, new TypeToken<ShengCaiInfoBean>() {
            }.getType());
        }
        if (info != null && !StringUtils.isEmpty(info.getCode())) {
            if (AppConfig.getInstance().REQUEST_SUCESS_CODE.equals(info.getCode())) {
                mvpCallback.onSuccess(info);
            } else {
                if (!StringUtils.isEmpty(info.getMsg())) {
                    mvpCallback.onFailure(info.getCode(), info.getMsg());
                } else {
                    mvpCallback.onError("数据异常");
                }
            }
        } else {
            mvpCallback.onError("数据异常");
        }
        mvpCallback.onComplete();
    }

}
