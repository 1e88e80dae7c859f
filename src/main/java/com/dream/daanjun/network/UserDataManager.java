/*
 * Turns the responses of UserRepository's user endpoints into RequestCallback events. Each public
 * method subscribes to one repository Observable with two actions. The item action decrypts the
 * bean when it carries an encrypted payload, then compares its code with AppConfig's
 * REQUEST_SUCESS_CODE. It calls one of onSuccess, onFailure or onError, then onComplete. The error
 * action logs the throwable's message and calls onStart and then onComplete. getBrowsingHistory
 * sends its item to the shared handleResponse helper, the other methods repeat those steps inline,
 * and every parse uses the one static Gson set by the constructor.
 */
package com.dream.daanjun.network;

import androidx.annotation.NonNull;

import com.dream.daanjun.config.AppConfig;
import com.dream.daanjun.config.callback.RequestCallback;
import com.dream.daanjun.config.helper.ApiCrypto;
import com.dream.daanjun.config.helper.Logger;
import com.dream.daanjun.config.helper.StringUtils;
import com.dream.daanjun.maccount.model.bean.HuaWeiTempBean;
import com.dream.daanjun.maccount.model.bean.MyClassListBean;
import com.dream.daanjun.maccount.model.bean.MyFootBean;
import com.dream.daanjun.maccount.model.request.RequestHuaWeiTemp;
import com.dream.daanjun.maccount.model.request.RequestMyClass;
import com.dream.daanjun.maccount.model.request.RequestMyFoot;
import com.dream.daanjun.maccount.model.request.RequestNeedAnswer;
import com.dream.daanjun.maccount.model.request.RequestUserInfo;
import com.dream.daanjun.mbookrack.model.bean.BookMarksBean;
import com.dream.daanjun.mbookrack.model.request.RequestBookMarkQuery;
import com.dream.daanjun.mstart.model.bean.BaseBean;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import rx.functions.Action1;

public class UserDataManager {

    /**
     * Created by getInstance on its first call; every later getInstance call returns this same
     * object.
     */
    private static UserDataManager instance;
    /**
     * Static, so the Gson assigned by the most recent constructor call is the one every instance
     * parses with.
     */
    private static Gson gson;

    /**
     * gson is assigned only here, and every parsing method is an instance method, so an instance,
     * and with it gson, exists before any parse.
     */
    public UserDataManager() {
        gson = new Gson();
    }

    /**
     * Creates the instance lazily on first use and returns the stored one afterwards.
     */
    public static UserDataManager getInstance() {
        if (instance == null) {
            instance = new UserDataManager();
        }
        return instance;
    }


    /**
     * 处理返回结果
     */
    private void handleResponse(final String requestTag, final RequestCallback reCallback, MyFootBean bean) {
        // Decryption runs only when both encrypted and requestData are non-empty; for example,
        // encrypted present with requestData empty skips it, and the received bean's own code and
        // msg decide the outcome.
        if (!StringUtils.isEmpty(bean.getEncrypted())
                && !StringUtils.isEmpty(bean.getRequestData())) {
            // requestData goes in as the first argument and encrypted as the second, each turned
            // from null into an empty string by nullToEmpty.
            String data = ApiCrypto.decryptResponse(StringUtils.nullToEmpty(bean.getRequestData()),
                    StringUtils.nullToEmpty(bean.getEncrypted()));
            // The plain text is logged under the request tag before it is parsed.
            Logger.logDebug(requestTag + ":" + "解密:", data);
            // The decrypted JSON replaces the bean with a freshly parsed MyFootBean, so no field
            // of the received bean survives this step.
            bean = gson.fromJson(data, new TypeToken<MyFootBean>() {
            }.getType());
        }

        // Tested after decryption because the parsed bean may be null (Gson returns null for empty
        // input); an empty or null code is handled the same as a null bean.
        if (null != bean
                && !StringUtils.isEmpty(bean.getCode())) {
            // Success requires an exact, case-sensitive match with REQUEST_SUCESS_CODE; any other
            // non-empty code is a failure.
            if (AppConfig.getInstance().REQUEST_SUCESS_CODE.equals(bean.getCode())) {
                reCallback.onSuccess(bean);
            } else {
                // Worked cases: a non-matching code with msg "x" gives onFailure(code, "x"); the
                // same code with an empty msg gives onError with the fixed "数据异常" text instead.
                if (!StringUtils.isEmpty(bean.getMsg()))
                    reCallback.onFailure(bean.getCode(), bean.getMsg());
                else
                    reCallback.onError("数据异常");
            }
        } else {
            // Reached for a null bean or one without a code, whatever else it holds.
            reCallback.onError("数据异常");
        }
        // Runs after whichever of onSuccess, onFailure or onError fired, so a caller can clear
        // loading state here on every normal outcome.
        reCallback.onComplete();
    }

    /**
     * requestTag labels the log lines and is also passed to the repository as its tag
     * argument.
     */
    public void waiveCancel(@NonNull final String requestTag, @NonNull final RequestCallback<BaseBean> callback) {
        // Subscribing starts the request; the Subscription returned by subscribe is not kept by
        // this method.
        UserRepository.getInstance().waiveCancel(requestTag)
                .subscribe(new Action1<BaseBean>() {
                    @Override
                    public void call(BaseBean bean) {
                        // Same gate as handleResponse: both encrypted and requestData must be
                        // non-empty before anything is decrypted.
                        if (!StringUtils.isEmpty(bean.getEncrypted())
                                && !StringUtils.isEmpty(bean.getRequestData())) {
                            String data = ApiCrypto.decryptResponse(StringUtils.nullToEmpty(bean.getRequestData()),
                                    StringUtils.nullToEmpty(bean.getEncrypted()));
                            Logger.logDebug(requestTag + ":" + "解密:", data);
                            // Parsed back into BaseBean, so only the fields BaseBean declares are
                            // filled from the decrypted JSON.
                            bean = gson.fromJson(data, new TypeToken<BaseBean>() {
                            }.getType());
                        }
                        if (null != bean
                                && !StringUtils.isEmpty(bean.getCode())) {
                            // Equality is exact and case-sensitive; any other non-empty code goes
                            // to onFailure or onError.
                            if (AppConfig.getInstance().REQUEST_SUCESS_CODE.equals(bean.getCode())) {
                                callback.onSuccess(bean);
                            } else {
                                if (!StringUtils.isEmpty(bean.getMsg()))
                                    callback.onFailure(bean.getCode(), bean.getMsg());
                                else
                                    callback.onError("数据异常");
                            }
                        } else {
                            callback.onError("数据异常");
                        }
                        // Ends every item outcome, after the single result callback above.
                        callback.onComplete();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // A network or mapping error never reaches onError or onFailure here;
                        // after logging, the callback sees only onStart followed by onComplete.
                        Logger.logDebug(requestTag + ":" + "报异常:", throwable.getMessage());
                        callback.onStart();
                        callback.onComplete();
                    }
                });

    }

    /**
     * Same flow as waiveCancel for the account cancel endpoint; requestTag again doubles as
     * the repository's tag.
     */
    public void cancelAccount(@NonNull final String requestTag, @NonNull final RequestCallback<BaseBean> callback) {
        // Posts through the repository's cancelAccount, which calls the UserApi cancel endpoint
        // with no request body.
        UserRepository.getInstance().cancelAccount(requestTag)
                .subscribe(new Action1<BaseBean>() {
                    @Override
                    public void call(BaseBean bean) {
                        // An unencrypted response skips this block and is judged on its own code
                        // and msg.
                        if (!StringUtils.isEmpty(bean.getEncrypted())
                                && !StringUtils.isEmpty(bean.getRequestData())) {
                            String data = ApiCrypto.decryptResponse(StringUtils.nullToEmpty(bean.getRequestData()),
                                    StringUtils.nullToEmpty(bean.getEncrypted()));
                            Logger.logDebug(requestTag + ":" + "解密:", data);
                            // The decrypted text replaces the received bean with a new BaseBean.
                            bean = gson.fromJson(data, new TypeToken<BaseBean>() {
                            }.getType());
                        }
                        if (null != bean
                                && !StringUtils.isEmpty(bean.getCode())) {
                            // Only the success code reaches onSuccess; for example, a non-matching
                            // code with a message is reported through onFailure with that code and
                            // message.
                            if (AppConfig.getInstance().REQUEST_SUCESS_CODE.equals(bean.getCode())) {
                                callback.onSuccess(bean);
                            } else {
                                if (!StringUtils.isEmpty(bean.getMsg()))
                                    callback.onFailure(bean.getCode(), bean.getMsg());
                                else
                                    callback.onError("数据异常");
                            }
                        } else {
                            callback.onError("数据异常");
                        }
                        // onComplete follows whichever result callback fired above.
                        callback.onComplete();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Error path: the throwable's message is logged, then onStart and
                        // onComplete are called and no result callback fires.
                        Logger.logDebug(requestTag + ":" + "报异常:", throwable.getMessage());
                        callback.onStart();
                        callback.onComplete();
                    }
                });

    }

    /**
     * 获取浏览历史记录
     */
    public void getBrowsingHistory(@NonNull final String requestTag,
                                 String baseUrl, String page, String pageSize,
                                 @NonNull final RequestCallback<MyFootBean> mvpCallback) {

        // The item lambda delegates to handleResponse, which performs decryption, the code check
        // and the onComplete call for MyFootBean.
        UserRepository.getInstance().getBrowsingHistory(requestTag,"", page, pageSize)
                .subscribe((bean) -> handleResponse(requestTag, mvpCallback, bean),
                        (throwable -> {
                            // Mirrors the error actions of the other methods: log, then onStart
                            // and onComplete.
                            Logger.logDebug(requestTag + ":" + "报异常:", throwable.getMessage());
                            mvpCallback.onStart();
                            mvpCallback.onComplete();
                        }));

    }

    /**
     * params is handed unchanged to the repository, which posts it as the JSON body of the
     * bookmark query.
     */
    public void queryBookMarks(@NonNull final String requestTag, RequestBookMarkQuery params, @NonNull final RequestCallback<BookMarksBean> callback) {
        UserRepository.getInstance().queryBookMarks(requestTag,params)
                .subscribe(new Action1<BookMarksBean>() {
                    @Override
                    public void call(BookMarksBean bean) {
                        // Decrypts only when both encrypted and requestData are non-empty;
                        // otherwise the bookmark bean is used exactly as received.
                        if (!StringUtils.isEmpty(bean.getEncrypted())
                                && !StringUtils.isEmpty(bean.getRequestData())) {
                            String data = ApiCrypto.decryptResponse(StringUtils.nullToEmpty(bean.getRequestData()),
                                    StringUtils.nullToEmpty(bean.getEncrypted()));
                            Logger.logDebug(requestTag + ":" + "解密:", data);
                            // Parsed into BookMarksBean so that onSuccess receives the same type
                            // the caller registered for.
                            bean = gson.fromJson(data, new TypeToken<BookMarksBean>() {
                            }.getType());
                        }
                        if (null != bean
                                && !StringUtils.isEmpty(bean.getCode())) {
                            // A matching code hands the possibly decrypted bean to onSuccess; for
                            // example, a bean with an empty code never reaches this test and goes
                            // to onError.
                            if (AppConfig.getInstance().REQUEST_SUCESS_CODE.equals(bean.getCode())) {
                                callback.onSuccess(bean);
                            } else {
                                if (!StringUtils.isEmpty(bean.getMsg()))
                                    callback.onFailure(bean.getCode(), bean.getMsg());
                                else
                                    callback.onError("数据异常");
                            }
                        } else {
                            callback.onError("数据异常");
                        }
                        callback.onComplete();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Failures are logged under requestTag and end with onStart then
                        // onComplete, not with onError.
                        Logger.logDebug(requestTag + ":" + "报异常:", throwable.getMessage());
                        callback.onStart();
                        callback.onComplete();

                    }
                });
    }

    /**
     * params is posted as the JSON body by the repository; the result is interpreted with the same
     * rules as the other requests.
     */
    public void queryHuaWeiTempUrl(@NonNull final String requestTag, RequestHuaWeiTemp params, @NonNull final RequestCallback<HuaWeiTempBean> callback) {
        UserRepository.getInstance().queryHuaWeiTempUrl(requestTag,params)
                .subscribe(new Action1<HuaWeiTempBean>() {
                    @Override
                    public void call(HuaWeiTempBean bean) {
                        // The bean is replaced only when both encrypted and requestData are
                        // non-empty.
                        if (!StringUtils.isEmpty(bean.getEncrypted())
                                && !StringUtils.isEmpty(bean.getRequestData())) {
                            String data = ApiCrypto.decryptResponse(StringUtils.nullToEmpty(bean.getRequestData()),
                                    StringUtils.nullToEmpty(bean.getEncrypted()));
                            Logger.logDebug(requestTag + ":" + "解密:", data);
                            // Parsed as HuaWeiTempBean, so the decrypted JSON must match that
                            // type's fields to be filled in.
                            bean = gson.fromJson(data, new TypeToken<HuaWeiTempBean>() {
                            }.getType());
                        }
                        if (null != bean
                                && !StringUtils.isEmpty(bean.getCode())) {
                            // Success needs the exact REQUEST_SUCESS_CODE; a different code with
                            // an empty msg becomes onError("数据异常").
                            if (AppConfig.getInstance().REQUEST_SUCESS_CODE.equals(bean.getCode())) {
                                callback.onSuccess(bean);
                            } else {
                                if (!StringUtils.isEmpty(bean.getMsg()))
                                    callback.onFailure(bean.getCode(), bean.getMsg());
                                else
                                    callback.onError("数据异常");
                            }
                        } else {
                            callback.onError("数据异常");
                        }
                        callback.onComplete();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // After logging, onStart and onComplete are called back to back and no
                        // result callback fires.
                        Logger.logDebug(requestTag + ":" + "报异常:", throwable.getMessage());
                        callback.onStart();
                        callback.onComplete();
                    }
                });
    }

    /**
     * Logout request with no body; requestTag serves as both the log label and the repository's tag.
     */
    public void loginOut(@NonNull final String requestTag,
                         @NonNull final RequestCallback<BaseBean> callback) {

        // The repository call takes only the tag, since the logout endpoint has no request body.
        UserRepository.getInstance().loginOut(requestTag)
                .subscribe(new Action1<BaseBean>() {
                    @Override
                    public void call(BaseBean bean) {
                        // A logout response is decrypted only when both encrypted and requestData
                        // are non-empty.
                        if (!StringUtils.isEmpty(bean.getEncrypted())
                                && !StringUtils.isEmpty(bean.getRequestData())) {
                            String data = ApiCrypto.decryptResponse(StringUtils.nullToEmpty(bean.getRequestData()),
                                    StringUtils.nullToEmpty(bean.getEncrypted()));
                            Logger.logDebug(requestTag + ":" + "解密:", data);
                            bean = gson.fromJson(data, new TypeToken<BaseBean>() {
                            }.getType());
                        }
                        if (null != bean
                                && !StringUtils.isEmpty(bean.getCode())) {
                            // Only REQUEST_SUCESS_CODE leads to onSuccess; a logout with any other code
                            // goes to onFailure or onError.
                            if (AppConfig.getInstance().REQUEST_SUCESS_CODE.equals(bean.getCode())) {
                                callback.onSuccess(bean);
                            } else {
                                if (!StringUtils.isEmpty(bean.getMsg()))
                                    callback.onFailure(bean.getCode(), bean.getMsg());
                                else
                                    callback.onError("数据异常");
                            }
                        } else {
                            callback.onError("数据异常");
                        }
                        // Runs after onSuccess, onFailure or onError, whichever the code check
                        // chose.
                        callback.onComplete();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // A failed logout request logs its message and then calls onStart and
                        // onComplete.
                        Logger.logDebug(requestTag + ":" + "报异常:", throwable.getMessage());
                        callback.onStart();
                        callback.onComplete();
                    }
                });
    }


    /**
     * params is posted as the JSON body of the course query; the result reaches callback as
     * MyClassListBean.
     */
    public void queryMyClass(@NonNull final String requestTag,
                             RequestMyClass params,
                         @NonNull final RequestCallback<MyClassListBean> callback) {

        UserRepository.getInstance().queryMyClass(requestTag,params)
                .subscribe(new Action1<MyClassListBean>() {
                    @Override
                    public void call(MyClassListBean bean) {
                        // Requires both encrypted and requestData to be non-empty before calling
                        // ApiCrypto.
                        if (!StringUtils.isEmpty(bean.getEncrypted())
                                && !StringUtils.isEmpty(bean.getRequestData())) {
                            String data = ApiCrypto.decryptResponse(StringUtils.nullToEmpty(bean.getRequestData()),
                                    StringUtils.nullToEmpty(bean.getEncrypted()));
                            Logger.logDebug(requestTag + ":" + "解密:", data);
                            // The decrypted text becomes a new MyClassListBean, replacing the one
                            // received.
                            bean = gson.fromJson(data, new TypeToken<MyClassListBean>() {
                            }.getType());
                        }
                        if (null != bean
                                && !StringUtils.isEmpty(bean.getCode())) {
                            // Exact string comparison; a missing code is routed to onError before
                            // this test.
                            if (AppConfig.getInstance().REQUEST_SUCESS_CODE.equals(bean.getCode())) {
                                callback.onSuccess(bean);
                            } else {
                                if (!StringUtils.isEmpty(bean.getMsg()))
                                    callback.onFailure(bean.getCode(), bean.getMsg());
                                else
                                    callback.onError("数据异常");
                            }
                        } else {
                            callback.onError("数据异常");
                        }
                        callback.onComplete();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // The error path ends with onStart then onComplete, not onError.
                        Logger.logDebug(requestTag + ":" + "报异常:", throwable.getMessage());
                        callback.onStart();
                        callback.onComplete();
                    }
                });
    }

    /**
     * params is posted as the JSON body; the repository's CreateBrowsingMapper returns each
     * response bean unchanged.
     */
    public void createBrowsing(@NonNull final String requestTag,
                               RequestMyFoot params,
                               @NonNull final RequestCallback<BaseBean> callback) {

        // The request starts on subscription and its Subscription is not stored.
        UserRepository.getInstance().createBrowsing(requestTag, params)
                .subscribe(new Action1<BaseBean>() {
                    @Override
                    public void call(BaseBean bean) {
                        // Encrypted responses are decrypted with requestData as the first argument
                        // and encrypted as the second.
                        if (!StringUtils.isEmpty(bean.getEncrypted())
                                && !StringUtils.isEmpty(bean.getRequestData())) {
                            String data = ApiCrypto.decryptResponse(StringUtils.nullToEmpty(bean.getRequestData()),
                                    StringUtils.nullToEmpty(bean.getEncrypted()));
                            Logger.logDebug(requestTag + ":" + "解密:", data);
                            bean = gson.fromJson(data, new TypeToken<BaseBean>() {
                            }.getType());
                        }
                        if (null != bean
                                && !StringUtils.isEmpty(bean.getCode())) {
                            if (AppConfig.getInstance().REQUEST_SUCESS_CODE.equals(bean.getCode())) {
                                callback.onSuccess(bean);
                            } else {
                                if (!StringUtils.isEmpty(bean.getMsg()))
                                    callback.onFailure(bean.getCode(), bean.getMsg());
                                else
                                    callback.onError("数据异常");
                            }
                        } else {
                            callback.onError("数据异常");
                        }
                        // Called once on every item outcome, after the result callback.
                        callback.onComplete();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Logger.logDebug(requestTag + ":" + "报异常:", throwable.getMessage());
                        callback.onStart();
                        callback.onComplete();
                    }
                });
    }

    /**
     * params is posted as the JSON body of the ask endpoint and the answer is read as a BaseBean.
     */
    public void askBook(@NonNull final String requestTag,
                               RequestNeedAnswer params,
                               @NonNull final RequestCallback<BaseBean> callback) {

        // Each call subscribes afresh, so each call sends a new request.
        UserRepository.getInstance().askBook(requestTag, params)
                .subscribe(new Action1<BaseBean>() {
                    @Override
                    public void call(BaseBean bean) {
                        if (!StringUtils.isEmpty(bean.getEncrypted())
                                && !StringUtils.isEmpty(bean.getRequestData())) {
                            String data = ApiCrypto.decryptResponse(StringUtils.nullToEmpty(bean.getRequestData()),
                                    StringUtils.nullToEmpty(bean.getEncrypted()));
                            Logger.logDebug(requestTag + ":" + "解密:", data);
                            bean = gson.fromJson(data, new TypeToken<BaseBean>() {
                            }.getType());
                        }
                        if (null != bean
                                && !StringUtils.isEmpty(bean.getCode())) {
                            // Only REQUEST_SUCESS_CODE counts as success; for example, a
                            // non-matching code with msg "m" gives onFailure(code, "m").
                            if (AppConfig.getInstance().REQUEST_SUCESS_CODE.equals(bean.getCode())) {
                                callback.onSuccess(bean);
                            } else {
                                if (!StringUtils.isEmpty(bean.getMsg()))
                                    callback.onFailure(bean.getCode(), bean.getMsg());
                                else
                                    callback.onError("数据异常");
                            }
                        } else {
                            callback.onError("数据异常");
                        }
                        callback.onComplete();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // A thrown error skips the result callbacks: log, onStart, onComplete.
                        Logger.logDebug(requestTag + ":" + "报异常:", throwable.getMessage());
                        callback.onStart();
                        callback.onComplete();
                    }
                });
    }

    /**
     * params is posted as the JSON body; the result is judged by its code and msg alone.
     */
    public void updateUserInfo(@NonNull final String requestTag,
                        RequestUserInfo params,
                        @NonNull final RequestCallback<BaseBean> callback) {

        // The repository applies its schedulers before this subscription receives the bean.
        UserRepository.getInstance().updateUserInfo(requestTag, params)
                .subscribe(new Action1<BaseBean>() {
                    @Override
                    public void call(BaseBean bean) {
                        // An unencrypted response keeps the bean exactly as received.
                        if (!StringUtils.isEmpty(bean.getEncrypted())
                                && !StringUtils.isEmpty(bean.getRequestData())) {
                            String data = ApiCrypto.decryptResponse(StringUtils.nullToEmpty(bean.getRequestData()),
                                    StringUtils.nullToEmpty(bean.getEncrypted()));
                            Logger.logDebug(requestTag + ":" + "解密:", data);
                            bean = gson.fromJson(data, new TypeToken<BaseBean>() {
                            }.getType());
                        }
                        if (null != bean
                                && !StringUtils.isEmpty(bean.getCode())) {
                            // A matching code passes the possibly decrypted bean to onSuccess; an
                            // empty msg on a non-matching code yields onError("数据异常").
                            if (AppConfig.getInstance().REQUEST_SUCESS_CODE.equals(bean.getCode())) {
                                callback.onSuccess(bean);
                            } else {
                                if (!StringUtils.isEmpty(bean.getMsg()))
                                    callback.onFailure(bean.getCode(), bean.getMsg());
                                else
                                    callback.onError("数据异常");
                            }
                        } else {
                            callback.onError("数据异常");
                        }
                        callback.onComplete();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // On error the message is logged, then onStart and onComplete are called.
                        Logger.logDebug(requestTag + ":" + "报异常:", throwable.getMessage());
                        callback.onStart();
                        callback.onComplete();
                    }
                });
    }
}
