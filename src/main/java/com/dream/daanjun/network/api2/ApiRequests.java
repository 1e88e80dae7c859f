/*
 * Static request helpers that each build a request model from their arguments and pass it,
 * together with the caller's requestTag, to the shared ApiRepository instance. Each helper wraps
 * the caller's ProgressCallback in an anonymous RequestCallback. The wrapper forwards error
 * messages to onError, failure code and message pairs to onFailure, and success data unchanged to
 * onResult. Every method except getWeChatAccessToken first checks AppConfig.networkState. Some
 * methods also check their string arguments with StringUtils.isEmpty before any request is made.
 * The class keeps no state of its own, so calls are independent of each other.
 */
package com.dream.daanjun.network.api2;

import com.dream.daanjun.config.base.BaseApi;
import com.dream.daanjun.config.AppConfig;
import com.dream.daanjun.config.callback.ProgressCallback;
import com.dream.daanjun.config.callback.RequestCallback;
import com.dream.daanjun.config.helper.StringUtils;
import com.dream.daanjun.network.api.ApiRepository;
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

/**
 * Has only static methods and no fields. Each method adapts one repository call and passes
 * requestTag through without reading it.
 */
public class ApiRequests extends BaseApi {

    /**
     * 华为登录
     */
    public static void loginWithHuawei(String requestTag, String idToken, ProgressCallback<UserDataBean> callback) {
        // When AppConfig.networkState equals -1, the method returns at once. Neither the
        // repository nor any method of callback is called, so the caller gets no result of any
        // kind.
        if (AppConfig.networkState == -1) {
            return;
        }
        callback.onCancel();

        // idToken goes into RequestHuaweiLogin without an emptiness check, unlike wechatCode in
        // loginWithWeChat.
        ApiRepository.getInstance().huaweiLogin(requestTag, new RequestHuaweiLogin(idToken), new RequestCallback<UserDataBean>() {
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
            public void onSuccess(UserDataBean data) {
                // Success data reaches onResult exactly as the repository delivered it. This
                // method adds no null check or transformation.
                callback.onResult(data);
            }

            @Override
            public void onComplete() {
                callback.onStart();
            }
        });
    }

    /**
     * qq登录
     */
    public static void loginWithQq(String requestTag, String openId, String nickName, String headImg,
                                   ProgressCallback<UserDataBean> callback) {
        if (AppConfig.networkState == -1) {
            return;
        }
        callback.onCancel();

        // The three values are packed into RequestQQLogin in the order openId, nickName, headImg,
        // and none of them is validated here.
        ApiRepository.getInstance().qqLogin(requestTag, new RequestQQLogin(openId, nickName, headImg), new RequestCallback<UserDataBean>() {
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
            public void onSuccess(UserDataBean data) {
                callback.onResult(data);
            }

            @Override
            public void onComplete() {
                callback.onStart();
            }
        });
    }

    /**
     * 用户须知协议
     */
    public static void getUserAgreement(String requestTag, ProgressCallback<AgreementBean> callback) {
        if (AppConfig.networkState == -1) {
            return;
        }
        callback.onCancel();

        // Takes no inputs and sends an empty RequestNoParam as the body. Its result type,
        // AgreementBean, is the same as getPrivacyAgreement's; only the repository method differs.
        ApiRepository.getInstance().getAgreement(requestTag, new RequestNoParam(), new RequestCallback<AgreementBean>() {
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
            public void onSuccess(AgreementBean data) {
                callback.onResult(data);
            }

            @Override
            public void onComplete() {
                callback.onStart();
            }
        });
    }

    /**
     * 获取授权参数
     */
    public static void getAuthKey(String requestTag, ProgressCallback<AuthKeyBean> callback) {
        if (AppConfig.networkState == -1) {
            return;
        }
        callback.onCancel();

        // Another no-argument call that sends RequestNoParam and delivers an AuthKeyBean on
        // success.
        ApiRepository.getInstance().getAuthKey(requestTag, new RequestNoParam(), new RequestCallback<AuthKeyBean>() {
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
            public void onSuccess(AuthKeyBean data) {
                callback.onResult(data);
            }

            @Override
            public void onComplete() {
                callback.onStart();
            }
        });
    }

    /**
     * 隐私政策
     */
    public static void getPrivacyAgreement(String requestTag, ProgressCallback<AgreementBean> callback) {
        if (AppConfig.networkState == -1) {
            return;
        }
        callback.onCancel();

        // Built the same way as getUserAgreement, but it goes to the repository's privacy endpoint
        // method.
        ApiRepository.getInstance().getPrivacyAgreement(requestTag, new RequestNoParam(), new RequestCallback<AgreementBean>() {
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
            public void onSuccess(AgreementBean data) {
                callback.onResult(data);
            }

            @Override
            public void onComplete() {
                callback.onStart();
            }
        });
    }

    /**
     * 获取数据字典列表
     */
    public static void getDictionary(String requestTag, ProgressCallback<DictionaryBean> callback) {
        if (AppConfig.networkState == -1) {
            return;
        }
        callback.onCancel();

        // Unlike the other no-argument helpers, this repository call gets only the tag and the
        // wrapped callback, with no request object.
        ApiRepository.getInstance().getDictionary(requestTag, new RequestCallback<DictionaryBean>() {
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
            public void onSuccess(DictionaryBean data) {
                callback.onResult(data);
            }

            @Override
            public void onComplete() {
                callback.onStart();
            }
        });
    }

    /**
     * 手机登录
     */
    public static void loginWithPhone(String requestTag, String phone, String verCode,
                                      ProgressCallback<UserDataBean> callback) {
        if (AppConfig.networkState == -1) {
            return;
        }
        callback.onCancel();

        // phone and verCode go into RequestPhoneLogin as given. Neither is checked for emptiness
        // here.
        ApiRepository.getInstance().phoneLogin(requestTag, new RequestPhoneLogin(phone, verCode), new RequestCallback<UserDataBean>() {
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
            public void onSuccess(UserDataBean data) {
                callback.onResult(data);
            }

            @Override
            public void onComplete() {
                callback.onStart();
            }
        });
    }

    /**
     * 获取用户信息
     */
    public static void getUserData(String requestTag, ProgressCallback<UserDataBean> callback) {
        if (AppConfig.networkState == -1) {
            return;
        }
        callback.onCancel();

        // Fetches the current user's data with an empty RequestNoParam body and delivers it as a
        // UserDataBean.
        ApiRepository.getInstance().getUserInfo(requestTag, new RequestNoParam(), new RequestCallback<UserDataBean>() {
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
            public void onSuccess(UserDataBean data) {
                callback.onResult(data);
            }

            @Override
            public void onComplete() {
                callback.onStart();
            }
        });
    }

    /**
     * 获取七牛云token
     */
    public static void getQiNiuToken(String requestTag, ProgressCallback<QiNiuTokenBean> callback) {
        if (AppConfig.networkState == -1) {
            return;
        }
        callback.onCancel();

        // Requests a QiNiuTokenBean using the same no-argument pattern.
        ApiRepository.getInstance().getQiNiuToken(requestTag, new RequestNoParam(),
                new RequestCallback<QiNiuTokenBean>() {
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
                    public void onSuccess(QiNiuTokenBean data) {
                        callback.onResult(data);
                    }

                    @Override
                    public void onComplete() {
                        callback.onStart();
                    }
                });
    }

    /**
     * 获取验证码
     */
    public static void sendVerificationCode(String requestTag, String phone, String tcToken,
                                            ProgressCallback<BaseBean> callback) {
        if (AppConfig.networkState == -1) {
            return;
        }
        callback.onCancel();

        // phone and tcToken are passed into RequestVerCode in that order, and the outcome arrives
        // as a BaseBean.
        ApiRepository.getInstance().sendVerCode(requestTag, new RequestVerCode(phone, tcToken), new RequestCallback<BaseBean>() {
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
            public void onSuccess(BaseBean data) {
                callback.onResult(data);
            }

            @Override
            public void onComplete() {
                callback.onStart();
            }
        });
    }

    /**
     * 获取微信accessToken
     */
    public static void getWeChatAccessToken(String requestTag, String baseUrl, String functionUrl,
                                            String appId, String secret,
                                            String code, String grantType,
                                            ProgressCallback<WeiChatAccessTokenBean> callback) {
        // This is the only method without the networkState check. The six strings are tested in a
        // fixed order: baseUrl, functionUrl, appId, secret, code, grantType. The first empty one
        // triggers a single onError and a return, so no request is made. For example, if
        // functionUrl and grantType are both empty, only the functionUrl message is reported.
        if (StringUtils.isEmpty(baseUrl)) {
            callback.onError("");
            return;
        }

        if (StringUtils.isEmpty(functionUrl)) {
            callback.onError("functionUrl为空");
            return;
        }

        if (StringUtils.isEmpty(appId)) {
            callback.onError("");
            return;
        }

        if (StringUtils.isEmpty(secret)) {
            callback.onError("");
            return;
        }

        if (StringUtils.isEmpty(code)) {
            callback.onError("");
            return;
        }

        if (StringUtils.isEmpty(grantType)) {
            callback.onError("grant_type为空");
            return;
        }

        callback.onCancel();

        // All six validated strings go to the repository as separate arguments rather than as one
        // request model.
        ApiRepository.getInstance().getWeiChatAccessToken(requestTag, baseUrl, functionUrl, appId, secret,
                code, grantType, new RequestCallback<WeiChatAccessTokenBean>() {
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
                        // Here, code is the failure code from the repository, not the method's
                        // code parameter, which this lambda-free inner parameter shadows.
                        callback.onFailure(code, msg);
                    }

                    @Override
                    public void onSuccess(WeiChatAccessTokenBean data) {
                        callback.onResult(data);
                    }

                    @Override
                    public void onComplete() {
                        callback.onStart();
                    }
                });
    }


    /**
     * 检测版本更新
     */
    public static void checkVersionUpdate(String requestTag, String versionCode, String channelName,
                                          ProgressCallback<CheckVersionUpdateBean> callback) {
        // The network check runs before validation. So when networkState is -1, even an empty
        // versionCode produces no onError.
        if (AppConfig.networkState == -1) {
            return;
        }
        // versionCode is checked before channelName, so when both are empty only the versionCode
        // message is reported.
        if (StringUtils.isEmpty(versionCode)) {
            callback.onError("versionCode为空");
            return;
        }

        if (StringUtils.isEmpty(channelName)) {
            callback.onError("");
            return;
        }

        callback.onCancel();

        // RequestCheckVersionUpdate receives versionCode first and channelName second.
        ApiRepository.getInstance().checkVersionUpdate(requestTag, new RequestCheckVersionUpdate(versionCode,
                channelName), new RequestCallback<CheckVersionUpdateBean>() {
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
            public void onSuccess(CheckVersionUpdateBean data) {
                callback.onResult(data);
            }

            @Override
            public void onComplete() {
                callback.onStart();
            }
        });
    }


    /**
     * 微信登录
     */
    public static void loginWithWeChat(String requestTag, String wechatCode, ProgressCallback<UserDataBean> callback) {
        if (AppConfig.networkState == -1) {
            return;
        }
        // After the network check, an empty wechatCode is reported through onError and no login
        // request is sent.
        if (StringUtils.isEmpty(wechatCode)) {
            callback.onError("wechatCode为空");
            return;
        }

        callback.onCancel();

        // The checked wechatCode is wrapped in RequestWeiChatLogin, and the resulting UserDataBean
        // arrives through onResult.
        ApiRepository.getInstance().weiChatLogin(requestTag, new RequestWeiChatLogin(wechatCode), new RequestCallback<UserDataBean>() {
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
            public void onSuccess(UserDataBean data) {
                callback.onResult(data);
            }

            @Override
            public void onComplete() {
                callback.onStart();
            }
        });
    }
}
