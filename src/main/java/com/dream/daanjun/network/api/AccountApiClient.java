/*
 * Turns the account endpoints declared in AccountService into Observables for callers. Each public
 * method asks the RetrofitClient singleton for an AccountService bound to the caller's tag, calls
 * one endpoint, passes the result through the inherited applySchedulers, and then maps each
 * emitted bean to itself, so subscribers get exactly what the service emitted. Most methods use
 * the JSON service on the client's default base URL. The WeChat token method instead builds a form
 * service against a base URL the caller supplies.
 */
package com.dream.daanjun.network.api;

import com.dream.daanjun.config.network.RetrofitClient;
import com.dream.daanjun.config.network.SchedulerTransformer;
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

import retrofit2.http.Url;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;
import rx.functions.Func1;

public class AccountApiClient extends SchedulerTransformer {

    /**
     * Shared client; it stays null until the first getInstance call creates it.
     */
    private static AccountApiClient instance = null;

    /**
     * Creates the client lazily on first use and hands back that same object on every later call.
     */
    public static AccountApiClient getInstance() {
        if (instance == null) {
            instance = new AccountApiClient();
        }
        return instance;
    }

    /**
     * Posts the phone login request to api/v1/userLogin/loginByPhone. A fresh service lookup is
     * done on every call, keyed by tag, so callers with different tags each get the service
     * RetrofitClient keeps for that tag.
     */
    public Observable<UserDataBean> phoneLogin(String tag, RequestPhoneLogin requestPhoneLogin) {
        AccountService accountService = RetrofitClient.getInstance().getJsonService(tag, AccountService.class);
        // The map step returns its argument, so the emitted UserDataBean, error and completion
        // pass through untouched.
        return applySchedulers(accountService.loginByPhone(requestPhoneLogin)).map(new Func1<UserDataBean, UserDataBean>() {
            @Override
            public UserDataBean call(UserDataBean userDataBean) {
                return userDataBean;
            }
        });
    }

    /**
     * Same pattern as phoneLogin, but posts the QQ login body to api/v1/userLogin/qqLogin.
     */
    public Observable<UserDataBean> qqLogin(String tag, RequestQQLogin requestQQLogin) {
        AccountService accountService = RetrofitClient.getInstance().getJsonService(tag, AccountService.class);
        return applySchedulers(accountService.qqLogin(requestQQLogin)).map(new Func1<UserDataBean, UserDataBean>() {
            @Override
            public UserDataBean call(UserDataBean userDataBean) {
                return userDataBean;
            }
        });
    }

    /**
     * Posts the WeChat login body to api/v1/userLogin/wechatLogin; this is the app server login,
     * separate from the access-token request made by weChatAccessToken.
     */
    public Observable<UserDataBean> weChatLogin(String tag, RequestWeiChatLogin requestWeiChatLogin) {
        AccountService accountService = RetrofitClient.getInstance().getJsonService(tag, AccountService.class);
        return applySchedulers(accountService.wechatLogin(requestWeiChatLogin)).map(new Func1<UserDataBean, UserDataBean>() {
            @Override
            public UserDataBean call(UserDataBean userDataBean) {
                return userDataBean;
            }
        });
    }

    /**
     * Posts the Huawei login body to api/v1/userLogin/hwLogin and emits the returned UserDataBean
     * unchanged.
     */
    public Observable<UserDataBean> huaweiLogin(String tag, RequestHuaweiLogin requestHuaweiLogin) {
        AccountService accountService = RetrofitClient.getInstance().getJsonService(tag, AccountService.class);
        return applySchedulers(accountService.huaweiLogin(requestHuaweiLogin)).map(new Func1<UserDataBean, UserDataBean>() {
            @Override
            public UserDataBean call(UserDataBean userDataBean) {
                return userDataBean;
            }
        });
    }

    /**
     * Posts a parameterless request body to api/v1/userLogin/autoLogin; the request object carries
     * no fields of its own, so what identifies the user is left to the service setup.
     */
    public Observable<UserDataBean> autoLogin(String tag, RequestNoParam requestNoParamAutoLogin) {
        AccountService accountService = RetrofitClient.getInstance().getJsonService(tag, AccountService.class);
        return applySchedulers(accountService.autoLogin(requestNoParamAutoLogin)).map(new Func1<UserDataBean, UserDataBean>() {
            @Override
            public UserDataBean call(UserDataBean userDataBean) {
                return userDataBean;
            }
        });
    }

    /**
     * Requests an SMS verification code via api/v1/sms/getVerifyCode; only a BaseBean comes back,
     * not user data.
     */
    public Observable<BaseBean> verificationCode(String tag, RequestVerCode requestVerCode) {
        AccountService accountService = RetrofitClient.getInstance().getJsonService(tag, AccountService.class);
        return applySchedulers(accountService.getVerifyCode(requestVerCode)).map(new Func1<BaseBean, BaseBean>() {
            @Override
            public BaseBean call(BaseBean baseBean) {
                return baseBean;
            }
        });
    }


    /**
     * Unlike the other methods, this builds a form service on the given baseUrl instead of the
     * default one, then sends a GET to functionUrl with appid, secret, code and grant_type as
     * query parameters. Retrofit resolves a relative functionUrl against baseUrl, uses an absolute
     * one as it stands, and leaves out any query parameter whose value is null.
     */
    public Observable<WeiChatAccessTokenBean> weChatAccessToken(String tag, String baseUrl, String functionUrl, String appid, String secret, String code, String grant_type) {
        AccountService accountService = RetrofitClient.getInstance().getFormServiceWithBaseUrl(baseUrl, tag, AccountService.class);
        return applySchedulers(accountService.getWeChatAccessToken(functionUrl, appid, secret, code, grant_type)).map(new Func1<WeiChatAccessTokenBean, WeiChatAccessTokenBean>() {
            @Override
            public WeiChatAccessTokenBean call(WeiChatAccessTokenBean weiChatAccessTokenBean) {
                return weiChatAccessTokenBean;
            }
        });
    }

    /**
     * Fetches an SMS auth key from api/v1/sms/getSmsAuthKey with an empty-parameter body.
     */
    public Observable<AuthKeyBean> smsAuthKey(String tag, RequestNoParam requestNoParam) {
        AccountService accountService = RetrofitClient.getInstance().getJsonService(tag, AccountService.class);
        return applySchedulers(accountService.getSmsAuthKey(requestNoParam)).map(new Func1<AuthKeyBean, AuthKeyBean>() {
            @Override
            public AuthKeyBean call(AuthKeyBean authKeyBean) {
                return authKeyBean;
            }
        });
    }

    /**
     * Fetches an upload token from api/v1/qiniu/getQiniuToken and emits the QiNiuTokenBean
     * unchanged.
     */
    public Observable<QiNiuTokenBean> qiniuToken(String tag, RequestNoParam requestNoParam) {
        AccountService accountService = RetrofitClient.getInstance().getJsonService(tag, AccountService.class);
        return applySchedulers(accountService.getQiniuToken(requestNoParam)).map(new Func1<QiNiuTokenBean, QiNiuTokenBean>() {
            @Override
            public QiNiuTokenBean call(QiNiuTokenBean qiNiuTokenBean) {
                return qiNiuTokenBean;
            }
        });
    }

    /**
     * Posts the version-check request to api/v1/appVersion/checkAppUpdate; whether an update
     * exists is read from the returned CheckVersionUpdateBean.
     */
    public Observable<CheckVersionUpdateBean> checkVersionUpdate(String tag, RequestCheckVersionUpdate requestCheckVersionUpdate) {
        AccountService accountService = RetrofitClient.getInstance().getJsonService(tag, AccountService.class);
        return applySchedulers(accountService.checkAppUpdate(requestCheckVersionUpdate)).map(new Func1<CheckVersionUpdateBean, CheckVersionUpdateBean>() {
            @Override
            public CheckVersionUpdateBean call(CheckVersionUpdateBean checkVersionUpdateBean) {
                return checkVersionUpdateBean;
            }
        });
    }

    public Observable<AgreementBean> userAgreement(String tag, RequestNoParam requestNoParam) {
        AccountService accountService = RetrofitClient.getInstance().getJsonService(tag, AccountService.class);
        return applySchedulers(accountService.userAgreement(requestNoParam)).map(new Func1<AgreementBean, AgreementBean>() {
            @Override
            public AgreementBean call(AgreementBean agreementBean) {
                return agreementBean;
            }
        });
    }

    public Observable<AgreementBean> copyrightFeedback(String tag, RequestNoParam requestNoParam) {
        AccountService accountService = RetrofitClient.getInstance().getJsonService(tag, AccountService.class);
        return applySchedulers(accountService.copyrightFeedback(requestNoParam)).map(new Func1<AgreementBean, AgreementBean>() {
            @Override
            public AgreementBean call(AgreementBean agreementBean) {
                return agreementBean;
            }
        });
    }

    //字典配置接口
    public Observable<DictionaryBean> dictionary(String tag) {
        AccountService accountService = RetrofitClient.getInstance().getJsonService(tag, AccountService.class);
        // Uses the shared DictionaryResultFunc.INSTANCE rather than an inline function; it too
        // returns each DictionaryBean unchanged. queryDictionary is a GET and takes no body.
        return applySchedulers(accountService.queryDictionary()).map(DictionaryResultFunc.INSTANCE);
    }


    public interface AccountService {

        //通过手机号登陆
        @POST("api/v1/userLogin/loginByPhone")
        Observable<UserDataBean> loginByPhone(@Body RequestPhoneLogin requestPhoneLogin);

        //通过QQ登陆
        @POST("api/v1/userLogin/qqLogin")
        Observable<UserDataBean> qqLogin(@Body RequestQQLogin requestQQLogin);

        //通过自动登陆
        @POST("api/v1/userLogin/autoLogin")
        Observable<UserDataBean> autoLogin(@Body RequestNoParam requestNoParamAutoLogin);

        //获取验证码
        @POST("api/v1/sms/getVerifyCode")
        Observable<BaseBean> getVerifyCode(@Body RequestVerCode requestVerCode);

        //微信登陆
        @POST("api/v1/userLogin/wechatLogin")
        Observable<UserDataBean> wechatLogin(@Body RequestWeiChatLogin requestWeiChatLogin);

        //华为登陆
        @POST("api/v1/userLogin/hwLogin")
        Observable<UserDataBean> huaweiLogin(@Body RequestHuaweiLogin requestHuaweiLogin);

        //获取微信access_token
        @GET
        Observable<WeiChatAccessTokenBean> getWeChatAccessToken(@Url String url, @Query("appid") String appid, @Query("secret") String secret, @Query("code") String code, @Query("grant_type") String grant_type);

        //获取七牛token
        @POST("api/v1/qiniu/getQiniuToken")
        Observable<QiNiuTokenBean> getQiniuToken(@Body RequestNoParam requestNoParam);

        /**
         * 获取Auth Key
         * url:/api/v1/sms/getSmsAuthKey
         */
        @POST("api/v1/sms/getSmsAuthKey")
        Observable<AuthKeyBean> getSmsAuthKey(@Body RequestNoParam requestNoParam);

        /**
         * 检测当前版本信息
         * url:/api/v1/appVersion/checkAppUpdate
         */
        @POST("api/v1/appVersion/checkAppUpdate")
        Observable<CheckVersionUpdateBean> checkAppUpdate(@Body RequestCheckVersionUpdate requestCheckVersionUpdate);

        /**
         * 获取用户反馈协议
         * url:/api/v1/appVersion/userAgreement
         */
        @POST("api/v1/appVersion/userAgreement")
        Observable<AgreementBean> userAgreement(@Body RequestNoParam requestNoParam);

        /**
         * 获取侵权反馈
         * url:/api/v1/appVersion/copyrightFeedback
         */
        @POST("api/v1/appVersion/copyrightFeedback")
        Observable<AgreementBean> copyrightFeedback(@Body RequestNoParam requestNoParam);

        //查询数据字典
        @GET("api/v1/dictionary/query")
        Observable<DictionaryBean> queryDictionary();
    }

}
