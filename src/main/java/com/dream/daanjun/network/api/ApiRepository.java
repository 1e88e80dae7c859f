/*
 * ApiRepository turns account-related network calls into RequestCallback events. Each public
 * method calls one AccountApiClient method with the caller's requestTag and subscribes with a
 * success action and an error action. For most responses, when both the encrypted and requestData
 * fields are non-empty, ApiCrypto.decryptResponse turns them into JSON, and the shared Gson parses
 * that JSON into a new bean of the same type that replaces the received one. The bean's code then
 * selects onSuccess, onFailure or onError, and onComplete follows. getWeiChatAccessToken skips the
 * decryption and code checks, and getDictionary delegates to the private dictionary handler.
 */
package com.dream.daanjun.network.api;

import androidx.annotation.NonNull;

import com.dream.daanjun.config.AppConfig;
import com.dream.daanjun.config.callback.RequestCallback;
import com.dream.daanjun.config.helper.ApiCrypto;
import com.dream.daanjun.config.helper.Logger;
import com.dream.daanjun.config.helper.StringUtils;
import com.dream.daanjun.mstart.model.bean.AgreementBean;
import com.dream.daanjun.mstart.model.bean.AuthKeyBean;
import com.dream.daanjun.mstart.model.bean.BaseBean;
import com.dream.daanjun.mstart.model.bean.CheckVersionUpdateBean;
import com.dream.daanjun.mstart.model.bean.DictionaryBean;
import com.dream.daanjun.mstart.model.bean.QiNiuTokenBean;
import com.dream.daanjun.mstart.model.bean.UserDataBean;
import com.dream.daanjun.mstart.model.bean.WeiChatAccessTokenBean;
import com.dream.daanjun.mstart.model.request.RequestCheckVersionUpdate;
import com.dream.daanjun.mstart.model.request.RequestHuaweiLogin;
import com.dream.daanjun.mstart.model.request.RequestNoParam;
import com.dream.daanjun.mstart.model.request.RequestPhoneLogin;
import com.dream.daanjun.mstart.model.request.RequestQQLogin;
import com.dream.daanjun.mstart.model.request.RequestVerCode;
import com.dream.daanjun.mstart.model.request.RequestWeiChatLogin;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import rx.functions.Action1;

/**
 * Callers reach the repository through getInstance. Each request method takes a requestTag, which
 * is used only to prefix the debug log lines written for decryption and stream errors.
 */
public class ApiRepository {
    /**
     * Lazily created shared instance returned by getInstance; it stays null until the first
     * getInstance call.
     */
    private static ApiRepository instance;
    /**
     * Static Gson used by every decryption branch to parse decrypted JSON back into a bean; it is
     * assigned by the constructor, so it is non-null once any ApiRepository has been built.
     */
    private static Gson gson;

    /**
     * Each construction assigns a new Gson to the static field, so a direct construction replaces
     * the parser that the shared instance also uses.
     */
    public ApiRepository() {
        gson = new Gson();
    }

    /**
     * Returns the shared instance, building it on the first call; later calls return the same
     * object without constructing again.
     */
    public static ApiRepository getInstance() {
        if (instance == null) {
            instance = new ApiRepository();
        }
        return instance;
    }

    /**
     * 解密数据字典响应并分发给回调
     */
    private void handleDictionaryResponse(final String requestTag, final RequestCallback mvpCallback, DictionaryBean bean) {
        // Decryption runs only when both encrypted and requestData are non-empty; if either is
        // empty, the bean as received is checked directly, so a plain response with encrypted set
        // to "" skips ApiCrypto entirely.
        if (!StringUtils.isEmpty(bean.getEncrypted())
                && !StringUtils.isEmpty(bean.getRequestData())) {
            // Argument order matters: requestData is passed first and encrypted second, each
            // mapped through nullToEmpty so the decryptor never receives null from these getters.
            String decodeResponseJson = ApiCrypto.decryptResponse(StringUtils.nullToEmpty(bean.getRequestData())
                    , StringUtils.nullToEmpty(bean.getEncrypted()));
            // Logs the decrypted JSON under the tag followed by ":解密:", which allows the plaintext
            // payload to be compared with what the bean later holds.
            Logger.logDebug(requestTag + ":解密:", decodeResponseJson);
            // The anonymous TypeToken subclass captures DictionaryBean as the target type. The
            // parsed bean replaces the received one, so the received wrapper's fields are no
            // longer consulted. Gson yields null for empty input, which the next check handles.
            bean = gson.fromJson(decodeResponseJson,
                    new TypeToken<DictionaryBean>() {
                    }.getType());
        }
        // A missing bean or an empty code cannot be classified, so it is reported as the fixed
        // error text instead of being passed on as success or failure.
        if (bean == null || StringUtils.isEmpty(bean.getCode())) {
            mvpCallback.onError("数据异常");
        } else if (AppConfig.getInstance().REQUEST_SUCESS_CODE.equals(bean.getCode())) {
            // The configured success code is the receiver of equals, so a code that differs from
            // it, for example any server error code, falls through to the msg check rather than
            // being treated as success.
            mvpCallback.onSuccess(bean);
        } else if (!StringUtils.isEmpty(bean.getMsg())) {
            // A non-success code with a message becomes a server failure: both the code and the
            // server's msg reach the caller unchanged.
            mvpCallback.onFailure(bean.getCode(), bean.getMsg());
        } else {
            // A code that is present but not the success code, with no message, has nothing to
            // show the user, so the generic error text is used.
            mvpCallback.onError("数据异常");
        }
        // onComplete follows whichever of the three outcomes fired, so each successful emission
        // ends with exactly one result callback and then onComplete.
        mvpCallback.onComplete();
    }


    /**
     * 华为登录
     *
     * @param requestTag 当前请求标签
     * @param param      参数
     */
    public void huaweiLogin(@NonNull final String requestTag
            , RequestHuaweiLogin param
            , @NonNull final RequestCallback<UserDataBean> mvpCallback) {
        // Subscribes to the huaweiLogin call with the given param. The first action handles an
        // emitted UserDataBean and the second handles a stream error.
        AccountApiClient.getInstance().huaweiLogin(requestTag, param)
                .subscribe(new Action1<UserDataBean>() {
                    @Override
                    public void call(UserDataBean bean) {
                        // Same rule as in the dictionary handler: decryption only when both
                        // encrypted and requestData are non-empty; otherwise the received bean is
                        // classified as it is.
                        if (!StringUtils.isEmpty(bean.getEncrypted())
                                && !StringUtils.isEmpty(bean.getRequestData())) {
                            String decodeResponseJson = ApiCrypto.decryptResponse(StringUtils.nullToEmpty(bean.getRequestData())
                                    , StringUtils.nullToEmpty(bean.getEncrypted()));
                            Logger.logDebug(requestTag + ":解密:", decodeResponseJson);
                            // The decrypted JSON is parsed as UserDataBean, so onSuccess receives
                            // a bean built from the plaintext rather than the encrypted wrapper.
                            bean = gson.fromJson(decodeResponseJson,
                                    new TypeToken<UserDataBean>() {
                                    }.getType());
                        }
                        // Classification order: null bean or empty code first, then the
                        // success-code match, then a non-empty msg, and a generic error last.
                        if (bean == null || StringUtils.isEmpty(bean.getCode())) {
                            mvpCallback.onError("数据异常");
                        } else if (AppConfig.getInstance().REQUEST_SUCESS_CODE.equals(bean.getCode())) {
                            mvpCallback.onSuccess(bean);
                        } else if (!StringUtils.isEmpty(bean.getMsg())) {
                            mvpCallback.onFailure(bean.getCode(), bean.getMsg());
                        } else {
                            mvpCallback.onError("数据异常");
                        }
                        // onComplete runs after the chosen result callback on every path of the
                        // success action.
                        mvpCallback.onComplete();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // The throwable's message is logged with the tag and ":报异常:"; the
                        // throwable itself is not passed to the callback.
                        Logger.logDebug(requestTag + ":报异常:", throwable.getMessage());
                        // On a stream error the callback receives onStart followed by onComplete.
                        // No onError or onFailure is issued on this path, so callers see only this
                        // pair when the request itself fails.
                        mvpCallback.onStart();
                        mvpCallback.onComplete();
                    }
                });
    }

    /**
     * qq登录
     *
     * @param requestTag 当前请求标签
     * @param param      参数
     */
    public void qqLogin(@NonNull final String requestTag
            , RequestQQLogin param
            , @NonNull final RequestCallback<UserDataBean> mvpCallback) {
        // Same decrypt-then-dispatch flow as huaweiLogin, but it subscribes to
        // AccountApiClient.qqLogin with a RequestQQLogin param and delivers a UserDataBean.
        AccountApiClient.getInstance().qqLogin(requestTag, param)
                .subscribe(new Action1<UserDataBean>() {
                    @Override
                    public void call(UserDataBean bean) {
                        // Both encrypted and requestData must be non-empty for the decrypted
                        // payload to replace the bean.
                        if (!StringUtils.isEmpty(bean.getEncrypted())
                                && !StringUtils.isEmpty(bean.getRequestData())) {
                            String decodeResponseJson = ApiCrypto.decryptResponse(StringUtils.nullToEmpty(bean.getRequestData())
                                    , StringUtils.nullToEmpty(bean.getEncrypted()));
                            Logger.logDebug(requestTag + ":解密:", decodeResponseJson);
                            // The replacement bean comes solely from the decrypted JSON.
                            bean = gson.fromJson(decodeResponseJson,
                                    new TypeToken<UserDataBean>() {
                                    }.getType());
                        }
                        // Null or codeless results map to onError with the fixed text.
                        if (bean == null || StringUtils.isEmpty(bean.getCode())) {
                            mvpCallback.onError("数据异常");
                        } else if (AppConfig.getInstance().REQUEST_SUCESS_CODE.equals(bean.getCode())) {
                            // The success callback gets the decrypted bean when decryption ran, or
                            // the received one otherwise.
                            mvpCallback.onSuccess(bean);
                        } else if (!StringUtils.isEmpty(bean.getMsg())) {
                            mvpCallback.onFailure(bean.getCode(), bean.getMsg());
                        } else {
                            mvpCallback.onError("数据异常");
                        }
                        // onComplete is called after whichever result callback fired.
                        mvpCallback.onComplete();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Stream errors are logged with the tag, and then only onStart and
                        // onComplete are called.
                        Logger.logDebug(requestTag + ":报异常:", throwable.getMessage());
                        mvpCallback.onStart();
                        mvpCallback.onComplete();
                    }
                });
    }


    /**
     * 用户协议
     *
     * @param requestTag 当前请求标签
     * @param param      参数
     */
    public void getAgreement(@NonNull final String requestTag
            , RequestNoParam param
            , @NonNull final RequestCallback<AgreementBean> mvpCallback) {
        // Requests AccountApiClient.userAgreement and handles the result as an AgreementBean
        // through the same decrypt and code checks used by the login methods.
        AccountApiClient.getInstance().userAgreement(requestTag, param)
                .subscribe(new Action1<AgreementBean>() {
                    @Override
                    public void call(AgreementBean bean) {
                        // Decryption is gated on both encrypted and requestData being present.
                        if (!StringUtils.isEmpty(bean.getEncrypted())
                                && !StringUtils.isEmpty(bean.getRequestData())) {
                            String decodeResponseJson = ApiCrypto.decryptResponse(StringUtils.nullToEmpty(bean.getRequestData())
                                    , StringUtils.nullToEmpty(bean.getEncrypted()));
                            Logger.logDebug(requestTag + ":解密:", decodeResponseJson);
                            // The decrypted JSON is parsed as AgreementBean, so the agreement
                            // content the caller sees comes from the plaintext.
                            bean = gson.fromJson(decodeResponseJson,
                                    new TypeToken<AgreementBean>() {
                                    }.getType());
                        }
                        // The agreement result is classified by the bean's code in the same order
                        // as the other methods.
                        if (bean == null || StringUtils.isEmpty(bean.getCode())) {
                            mvpCallback.onError("数据异常");
                        } else if (AppConfig.getInstance().REQUEST_SUCESS_CODE.equals(bean.getCode())) {
                            mvpCallback.onSuccess(bean);
                        } else if (!StringUtils.isEmpty(bean.getMsg())) {
                            mvpCallback.onFailure(bean.getCode(), bean.getMsg());
                        } else {
                            mvpCallback.onError("数据异常");
                        }
                        // Closing call after the result callback, matching the other request
                        // methods.
                        mvpCallback.onComplete();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // The error path logs the throwable message, then calls onStart and
                        // onComplete.
                        Logger.logDebug(requestTag + ":报异常:", throwable.getMessage());
                        mvpCallback.onStart();
                        mvpCallback.onComplete();
                    }
                });
    }


    /**
     * 获取认证秘钥
     *
     * @param requestTag 当前请求标签
     * @param param      参数
     */
    public void getAuthKey(@NonNull final String requestTag
            , RequestNoParam param
            , @NonNull final RequestCallback<AuthKeyBean> mvpCallback) {
        // Calls AccountApiClient.smsAuthKey and delivers an AuthKeyBean, applying the same
        // decryption and code-based dispatch.
        AccountApiClient.getInstance().smsAuthKey(requestTag, param)
                .subscribe(new Action1<AuthKeyBean>() {
                    @Override
                    public void call(AuthKeyBean bean) {
                        // Only responses carrying both encrypted and requestData are decrypted;
                        // others are read as received.
                        if (!StringUtils.isEmpty(bean.getEncrypted())
                                && !StringUtils.isEmpty(bean.getRequestData())) {
                            // requestData goes in as the first argument and encrypted as the
                            // second, each made non-null first.
                            String decodeResponseJson = ApiCrypto.decryptResponse(
                                    StringUtils.nullToEmpty(bean.getRequestData())
                                    , StringUtils.nullToEmpty(bean.getEncrypted()));
                            Logger.logDebug(requestTag + ":解密:", decodeResponseJson);
                            // The type token targets AuthKeyBean, so the key fields handed to
                            // onSuccess are those parsed from the decrypted text.
                            bean = gson.fromJson(decodeResponseJson,
                                    new TypeToken<AuthKeyBean>() {}.getType());
                        }
                        // An auth key response without a code is reported as the generic error.
                        if (bean == null || StringUtils.isEmpty(bean.getCode())) {
                            mvpCallback.onError("数据异常");
                        } else if (AppConfig.getInstance().REQUEST_SUCESS_CODE.equals(bean.getCode())) {
                            mvpCallback.onSuccess(bean);
                        } else if (!StringUtils.isEmpty(bean.getMsg())) {
                            mvpCallback.onFailure(bean.getCode(), bean.getMsg());
                        } else {
                            mvpCallback.onError("数据异常");
                        }
                        // onComplete follows the result callback here as well.
                        mvpCallback.onComplete();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // On a stream error the message is logged, and only onStart and onComplete
                        // reach the callback.
                        Logger.logDebug(requestTag + ":报异常:", throwable.getMessage());
                        mvpCallback.onStart();
                        mvpCallback.onComplete();
                    }
                });
    }



    public void getPrivacyAgreement(@NonNull final String requestTag
            , RequestNoParam param
            , @NonNull final RequestCallback<AgreementBean> mvpCallback) {
        AccountApiClient.getInstance().copyrightFeedback(requestTag, param)
                .subscribe(new Action1<AgreementBean>() {
                    @Override
                    public void call(AgreementBean bean) {
                        // Both fields must be non-empty before the response is decrypted.
                        if (!StringUtils.isEmpty(bean.getEncrypted())
                                && !StringUtils.isEmpty(bean.getRequestData())) {
                            String decodeResponseJson = ApiCrypto.decryptResponse(StringUtils.nullToEmpty(bean.getRequestData())
                                    , StringUtils.nullToEmpty(bean.getEncrypted()));
                            Logger.logDebug(requestTag + ":解密:", decodeResponseJson);
                            // Parsed as AgreementBean, the same type getAgreement produces, so
                            // callers can render both responses the same way.
                            bean = gson.fromJson(decodeResponseJson,
                                    new TypeToken<AgreementBean>() {
                                    }.getType());
                        }
                        // Same three-way classification by code and msg.
                        if (bean == null || StringUtils.isEmpty(bean.getCode())) {
                            mvpCallback.onError("数据异常");
                        } else if (AppConfig.getInstance().REQUEST_SUCESS_CODE.equals(bean.getCode())) {
                            mvpCallback.onSuccess(bean);
                        } else if (!StringUtils.isEmpty(bean.getMsg())) {
                            mvpCallback.onFailure(bean.getCode(), bean.getMsg());
                        } else {
                            mvpCallback.onError("数据异常");
                        }
                        // Ends the request after the result callback.
                        mvpCallback.onComplete();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Error path: the message is logged, then onStart and onComplete are
                        // called.
                        Logger.logDebug(requestTag + ":报异常:", throwable.getMessage());
                        mvpCallback.onStart();
                        mvpCallback.onComplete();
                    }
                });
    }


    /**
     * 获取数据字典
     *
     * @param requestTag 当前请求标签
     */
    public void getDictionary(@NonNull final String requestTag
            , @NonNull final RequestCallback<DictionaryBean> mvpCallback) {
        // The success lambda passes the emitted bean and the caller's tag and callback to
        // handleDictionaryResponse. The error lambda repeats the pattern used elsewhere: it logs
        // the message, then calls onStart and onComplete. No request param is sent.
        AccountApiClient.getInstance().dictionary(requestTag)
                .subscribe(bean -> handleDictionaryResponse(requestTag, mvpCallback, bean), throwable -> {
                    Logger.logDebug(requestTag + ":报异常:", throwable.getMessage());
                    mvpCallback.onStart();
                    mvpCallback.onComplete();
                });
    }


    /**
     * 手机登录
     *
     * @param requestTag 当前请求标签
     */
    public void phoneLogin(@NonNull final String requestTag, RequestPhoneLogin requestBody
            , @NonNull final RequestCallback<UserDataBean> mvpCallback) {
        // Phone login takes a RequestPhoneLogin body, passes it with the tag to
        // AccountApiClient.phoneLogin, and receives a UserDataBean.
        AccountApiClient.getInstance().phoneLogin(requestTag, requestBody)
                .subscribe(new Action1<UserDataBean>() {
                    @Override
                    public void call(UserDataBean bean) {
                        // Decryption happens only when the response carries both encrypted and
                        // requestData.
                        if (!StringUtils.isEmpty(bean.getEncrypted())
                                && !StringUtils.isEmpty(bean.getRequestData())) {
                            String decodeResponseJson = ApiCrypto.decryptResponse(StringUtils.nullToEmpty(bean.getRequestData())
                                    , StringUtils.nullToEmpty(bean.getEncrypted()));
                            Logger.logDebug(requestTag + ":解密:", decodeResponseJson);
                            // The decrypted JSON becomes the UserDataBean that is checked and
                            // delivered.
                            bean = gson.fromJson(decodeResponseJson,
                                    new TypeToken<UserDataBean>() {
                                    }.getType());
                        }
                        // The decrypted or received login result is classified by its code.
                        if (bean == null || StringUtils.isEmpty(bean.getCode())) {
                            mvpCallback.onError("数据异常");
                        } else if (AppConfig.getInstance().REQUEST_SUCESS_CODE.equals(bean.getCode())) {
                            mvpCallback.onSuccess(bean);
                        } else if (!StringUtils.isEmpty(bean.getMsg())) {
                            mvpCallback.onFailure(bean.getCode(), bean.getMsg());
                        } else {
                            mvpCallback.onError("数据异常");
                        }
                        // onComplete always follows the result in this action.
                        mvpCallback.onComplete();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Logs the throwable message with the tag before calling onStart and
                        // onComplete.
                        Logger.logDebug(requestTag + ":报异常:", throwable.getMessage());
                        mvpCallback.onStart();
                        mvpCallback.onComplete();
                    }
                });
    }

    /**
     * 自动登录
     *
     * @param requestTag 当前请求标签
     * @param param      参数
     */
    public void getUserInfo(@NonNull final String requestTag
            , RequestNoParam param
            , @NonNull final RequestCallback<UserDataBean> mvpCallback) {
        // Calls AccountApiClient.autoLogin and delivers the user data it returns as a
        // UserDataBean, with the same decryption and code checks as the explicit login methods.
        AccountApiClient.getInstance().autoLogin(requestTag, param)
                .subscribe(new Action1<UserDataBean>() {
                    @Override
                    public void call(UserDataBean bean) {
                        // The encrypted and requestData pair must both be present to trigger
                        // decryption.
                        if (!StringUtils.isEmpty(bean.getEncrypted())
                                && !StringUtils.isEmpty(bean.getRequestData())) {
                            String decodeResponseJson = ApiCrypto.decryptResponse(StringUtils.nullToEmpty(bean.getRequestData())
                                    , StringUtils.nullToEmpty(bean.getEncrypted()));
                            Logger.logDebug(requestTag + ":解密:", decodeResponseJson);
                            // The user data passed on comes from the decrypted JSON when
                            // decryption ran.
                            bean = gson.fromJson(decodeResponseJson,
                                    new TypeToken<UserDataBean>() {
                                    }.getType());
                        }
                        // Missing bean or code leads to onError, a matching code to onSuccess, and
                        // a message to onFailure.
                        if (bean == null || StringUtils.isEmpty(bean.getCode())) {
                            mvpCallback.onError("数据异常");
                        } else if (AppConfig.getInstance().REQUEST_SUCESS_CODE.equals(bean.getCode())) {
                            mvpCallback.onSuccess(bean);
                        } else if (!StringUtils.isEmpty(bean.getMsg())) {
                            mvpCallback.onFailure(bean.getCode(), bean.getMsg());
                        } else {
                            mvpCallback.onError("数据异常");
                        }
                        // Closes the request after the result callback.
                        mvpCallback.onComplete();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // A failed stream reports only onStart and onComplete after logging.
                        Logger.logDebug(requestTag + ":报异常:", throwable.getMessage());
                        mvpCallback.onStart();
                        mvpCallback.onComplete();
                    }
                });
    }



    /**
     * 获取七牛token
     *
     * @param requestTag 当前请求标签
     * @param param      参数
     */
    public void getQiNiuToken(@NonNull final String requestTag
            , RequestNoParam param
            , @NonNull final RequestCallback<QiNiuTokenBean> mvpCallback) {
        // Calls AccountApiClient.qiniuToken and delivers a QiNiuTokenBean through the shared
        // decrypt and code dispatch.
        AccountApiClient.getInstance().qiniuToken(requestTag, param)
                .subscribe(new Action1<QiNiuTokenBean>() {
                    @Override
                    public void call(QiNiuTokenBean bean) {
                        // Only responses carrying both encrypted and requestData are decrypted.
                        if (!StringUtils.isEmpty(bean.getEncrypted())
                                && !StringUtils.isEmpty(bean.getRequestData())) {
                            String decodeResponseJson = ApiCrypto.decryptResponse(StringUtils.nullToEmpty(bean.getRequestData())
                                    , StringUtils.nullToEmpty(bean.getEncrypted()));
                            Logger.logDebug(requestTag + ":解密:", decodeResponseJson);
                            // The token bean handed to onSuccess is parsed from the decrypted text
                            // when decryption ran.
                            bean = gson.fromJson(decodeResponseJson,
                                    new TypeToken<QiNiuTokenBean>() {
                                    }.getType());
                        }
                        // A token response without a code cannot be classified and becomes
                        // onError.
                        if (bean == null || StringUtils.isEmpty(bean.getCode())) {
                            mvpCallback.onError("数据异常");
                        } else if (AppConfig.getInstance().REQUEST_SUCESS_CODE.equals(bean.getCode())) {
                            mvpCallback.onSuccess(bean);
                        } else if (!StringUtils.isEmpty(bean.getMsg())) {
                            mvpCallback.onFailure(bean.getCode(), bean.getMsg());
                        } else {
                            mvpCallback.onError("数据异常");
                        }
                        // onComplete is issued after the result.
                        mvpCallback.onComplete();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Error path: log, then onStart and onComplete.
                        Logger.logDebug(requestTag + ":报异常:", throwable.getMessage());
                        mvpCallback.onStart();
                        mvpCallback.onComplete();
                    }
                });
    }


    //-----------------------------------------------------验证码接口--------------------------------------------

    /**
     * 获取验证码
     *
     * @param requestTag 当前请求标签
     */
    public void sendVerCode(@NonNull final String requestTag, RequestVerCode requestBody
            , @NonNull final RequestCallback<BaseBean> mvpCallback) {
        // Sends the RequestVerCode body through AccountApiClient.verificationCode. The response is
        // read as a BaseBean, so only the common fields such as code and msg are available to the
        // callback.
        AccountApiClient.getInstance().verificationCode(requestTag, requestBody).subscribe(new Action1<BaseBean>() {
            @Override
            public void call(BaseBean bean) {
                // Same gate as the other methods: both encrypted and requestData must be
                // non-empty.
                if (!StringUtils.isEmpty(bean.getEncrypted())
                        && !StringUtils.isEmpty(bean.getRequestData())) {
                    String decodeResponseJson = ApiCrypto.decryptResponse(StringUtils.nullToEmpty(bean.getRequestData())
                            , StringUtils.nullToEmpty(bean.getEncrypted()));
                    Logger.logDebug(requestTag + ":解密:", decodeResponseJson);
                    // The decrypted payload is parsed as BaseBean.
                    bean = gson.fromJson(decodeResponseJson,
                            new TypeToken<BaseBean>() {
                            }.getType());
                }
                // Here the code is concatenated with "" before the empty check, so it is handled
                // as text whatever getCode returns.
                if (bean == null || StringUtils.isEmpty(bean.getCode() + "")) {
                    mvpCallback.onError("数据异常");
                } else if (AppConfig.getInstance().REQUEST_SUCESS_CODE.equals(bean.getCode())) {
                    mvpCallback.onSuccess(bean);
                } else if (!StringUtils.isEmpty(bean.getMsg())) {
                    // The code is also converted to text with + "" before being passed to
                    // onFailure together with the message.
                    mvpCallback.onFailure(bean.getCode() + "", bean.getMsg());
                } else {
                    mvpCallback.onError("数据异常");
                }
                // onComplete follows the result callback.
                mvpCallback.onComplete();
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // Stream errors are logged, and only onStart and onComplete are called.
                Logger.logDebug(requestTag + ":报异常:", throwable.getMessage());
                mvpCallback.onStart();
                mvpCallback.onComplete();
            }
        });
    }

    //-----------------------------------------------------微信accessToken--------------------------------------------

    /**
     * 获取微信accessToken
     *
     * @param requestTag 当前请求标签
     */
    public void getWeiChatAccessToken(@NonNull final String requestTag
            , String baseUrl
            , String functionUrl
            , String appid
            , String secret
            , String code
            , String grant_type
            , @NonNull final RequestCallback<WeiChatAccessTokenBean> mvpCallback) {
        // Passes the base URL, function path, appid, secret, code and grant_type to
        // AccountApiClient.weChatAccessToken, which builds this request from those values.
        AccountApiClient.getInstance().weChatAccessToken(requestTag, baseUrl, functionUrl
                        , appid, secret, code, grant_type)
                .subscribe(new Action1<WeiChatAccessTokenBean>() {
            @Override
            public void call(WeiChatAccessTokenBean bean) {
                // This response goes through no decryption and no code check. Any non-null
                // WeiChatAccessTokenBean counts as success, and only a null emission is reported
                // as the generic error.
                if (bean == null) {
                    mvpCallback.onError("数据异常");
                } else {
                    mvpCallback.onSuccess(bean);
                }
                // onComplete follows either outcome of the null check.
                mvpCallback.onComplete();
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // A failed token request is logged with the tag, then onStart and onComplete are
                // called.
                Logger.logDebug(requestTag + ":报异常:", throwable.getMessage());
                mvpCallback.onStart();
                mvpCallback.onComplete();
            }
        });
    }


    //-----------------------------------------------------更新接口--------------------------------------------

    /**
     * 检查版本更新
     *
     * @param requestTag 当前请求标签
     */
    public void checkVersionUpdate(@NonNull final String requestTag
            ,RequestCheckVersionUpdate params
            , @NonNull final RequestCallback<CheckVersionUpdateBean> mvpCallback) {
        // Sends the RequestCheckVersionUpdate params to AccountApiClient.checkVersionUpdate and
        // delivers a CheckVersionUpdateBean after the usual decryption and code checks.
        AccountApiClient.getInstance().checkVersionUpdate(requestTag, params)
                .subscribe(new Action1<CheckVersionUpdateBean>() {
            @Override
            public void call(CheckVersionUpdateBean bean) {
                // Decryption applies only when both encrypted and requestData are present.
                if (!StringUtils.isEmpty(bean.getEncrypted())
                        && !StringUtils.isEmpty(bean.getRequestData())) {
                    String decodeResponseJson = ApiCrypto.decryptResponse(StringUtils.nullToEmpty(bean.getRequestData())
                            , StringUtils.nullToEmpty(bean.getEncrypted()));
                    Logger.logDebug(requestTag + ":解密:", decodeResponseJson);
                    // The update information handed to the caller is parsed from the decrypted
                    // JSON when decryption ran.
                    bean = gson.fromJson(decodeResponseJson,
                            new TypeToken<CheckVersionUpdateBean>() {}.getType());
                }
                // A version response without a code is treated as the generic error.
                if (bean == null || StringUtils.isEmpty(bean.getCode())) {
                    mvpCallback.onError("数据异常");
                } else if (AppConfig.getInstance().REQUEST_SUCESS_CODE.equals(bean.getCode())) {
                    mvpCallback.onSuccess(bean);
                } else if (!StringUtils.isEmpty(bean.getMsg())) {
                    mvpCallback.onFailure(bean.getCode(), bean.getMsg());
                } else {
                    mvpCallback.onError("数据异常");
                }
                // onComplete runs after the result in every branch.
                mvpCallback.onComplete();
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // Logs the error message, then calls onStart and onComplete.
                Logger.logDebug(requestTag + ":报异常:", throwable.getMessage());
                mvpCallback.onStart();
                mvpCallback.onComplete();
            }
        });
    }





    //-----------------------------------------------------微信登录--------------------------------------------

    /**
     * 微信登录
     *
     * @param requestTag 当前请求标签
     */
    public void weiChatLogin(@NonNull final String requestTag
            , RequestWeiChatLogin requestBody
            , @NonNull final RequestCallback<UserDataBean> mvpCallback) {
        // Sends the RequestWeiChatLogin body to AccountApiClient.weChatLogin and receives a
        // UserDataBean, like the other login methods.
        AccountApiClient.getInstance().weChatLogin(requestTag, requestBody).subscribe(new Action1<UserDataBean>() {
            @Override
            public void call(UserDataBean bean) {
                // Both encrypted and requestData must be non-empty for the decrypted data to
                // replace the bean.
                if (!StringUtils.isEmpty(bean.getEncrypted())
                        && !StringUtils.isEmpty(bean.getRequestData())) {
                    String decodeResponseJson = ApiCrypto.decryptResponse(StringUtils.nullToEmpty(bean.getRequestData())
                            , StringUtils.nullToEmpty(bean.getEncrypted()));
                    Logger.logDebug(requestTag + ":解密:", decodeResponseJson);
                    // The user data for the session comes from the decrypted JSON when decryption
                    // ran.
                    bean = gson.fromJson(decodeResponseJson,
                            new TypeToken<UserDataBean>() {
                            }.getType());
                }
                // The login result is classified by code, then by msg, with the generic error as
                // the fallback.
                if (bean == null || StringUtils.isEmpty(bean.getCode())) {
                    mvpCallback.onError("数据异常");
                } else if (AppConfig.getInstance().REQUEST_SUCESS_CODE.equals(bean.getCode())) {
                    mvpCallback.onSuccess(bean);
                } else if (!StringUtils.isEmpty(bean.getMsg())) {
                    mvpCallback.onFailure(bean.getCode(), bean.getMsg());
                } else {
                    mvpCallback.onError("数据异常");
                }
                // onComplete ends the request after the result callback.
                mvpCallback.onComplete();
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // Stream errors are logged with the tag, then onStart and onComplete are called,
                // as in every other method here.
                Logger.logDebug(requestTag + ":报异常:", throwable.getMessage());
                mvpCallback.onStart();
                mvpCallback.onComplete();
            }
        });
    }

}
