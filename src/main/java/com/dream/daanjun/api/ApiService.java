/*
 * Static account requests. Each method stops at once while networkState is -1. Otherwise it hands
 * UserDataManager the request tag, a request object where one is needed, and a RequestCallback
 * from relay that maps the reply onto the caller's ProgressCallback.
 */
package com.dream.daanjun.api;

import com.dream.daanjun.config.AppConfig;
import com.dream.daanjun.config.base.BaseApi;
import com.dream.daanjun.config.callback.ProgressCallback;
import com.dream.daanjun.config.callback.RequestCallback;
import com.dream.daanjun.maccount.model.bean.MyClassListBean;
import com.dream.daanjun.maccount.model.request.RequestMyClass;
import com.dream.daanjun.maccount.model.request.RequestNeedAnswer;
import com.dream.daanjun.maccount.model.request.RequestUserInfo;
import com.dream.daanjun.mbookrack.model.bean.BookMarksBean;
import com.dream.daanjun.mbookrack.model.request.RequestBookMarkQuery;
import com.dream.daanjun.mstart.model.bean.BaseBean;
import com.dream.daanjun.network.UserDataManager;

/**
 * The account screens' requests, over UserDataManager. As in the other facades, onCancel comes
 * before the request, onStart after each reply and onFinish on a network failure.
 */
public class ApiService extends BaseApi {

    /**
     * 注销账号
     */
    public static void cancelAccount(String requestTag, ProgressCallback<BaseBean> callback) {
        // At -1 the method returns without calling the callback at all, so a screen waiting on it
        // gets no reply.
        if (AppConfig.networkState == -1) {
            return;
        }
        callback.onCancel();
        UserDataManager.getInstance().cancelAccount(requestTag, relay(callback));
    }

    /**
     * 我的课程：已购 (buy) 或收藏
     */
    public static void fetchMyClassList(String requestTag, boolean buy, int page, int pageSize,
                                        ProgressCallback<MyClassListBean> callback) {
        if (AppConfig.networkState == -1) {
            return;
        }
        callback.onCancel();
        // buy, page and pageSize go into RequestMyClass as given.
        UserDataManager.getInstance().queryMyClass(requestTag, new RequestMyClass(buy, page, pageSize), relay(callback));
    }

    /**
     * 求答案
     */
    public static void submitNeedAnswer(String requestTag, String msg, String author, String isbn, String cover,
                                        ProgressCallback<BaseBean> callback) {
        if (AppConfig.networkState == -1) {
            return;
        }
        callback.onCancel();
        // The four fields are sent unchanged in a RequestNeedAnswer.
        UserDataManager.getInstance().askBook(requestTag, new RequestNeedAnswer(msg, author, isbn, cover), relay(callback));
    }

    /**
     * 修改用户信息 (the values given replace the stored ones)
     */
    public static void updateUserInfo(String requestTag, RequestUserInfo info, ProgressCallback<BaseBean> callback) {
        if (AppConfig.networkState == -1) {
            return;
        }
        callback.onCancel();
        // The RequestUserInfo is passed through as the caller built it.
        UserDataManager.getInstance().updateUserInfo(requestTag, info, relay(callback));
    }

    /**
     * 我的书签，分页
     */
    public static void queryBookMarks(String requestTag, int page, int pageSize, ProgressCallback<BookMarksBean> callback) {
        if (AppConfig.networkState == -1) {
            return;
        }
        callback.onCancel();
        // page and pageSize go unchanged into RequestBookMarkQuery.
        UserDataManager.getInstance().queryBookMarks(requestTag, new RequestBookMarkQuery(page, pageSize), relay(callback));
    }

    /**
     * 退出登录
     */
    public static void loginOut(String requestTag, ProgressCallback<BaseBean> callback) {
        if (AppConfig.networkState == -1) {
            return;
        }
        callback.onCancel();
        UserDataManager.getInstance().loginOut(requestTag, relay(callback));
    }

    /**
     * Maps each RequestCallback method onto a ProgressCallback one: onStart goes to onFinish,
     * onComplete to onStart and onSuccess to onResult, while onError and onFailure keep their
     * names and arguments.
     */
    private static <T> RequestCallback<T> relay(final ProgressCallback<T> callback) {
        return new RequestCallback<T>() {
            @Override
            public void onStart() {
                callback.onFinish();
            }

            @Override
            public void onError(String msg) {
                callback.onError(msg);
            }

            @Override
            public void onFailure(String code, String msg) {
                callback.onFailure(code, msg);
            }

            @Override
            public void onSuccess(T data) {
                callback.onResult(data);
            }

            @Override
            public void onComplete() {
                callback.onStart();
            }
        };
    }
}
