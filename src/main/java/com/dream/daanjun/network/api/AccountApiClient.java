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
import retrofit2.w.a_2;
import retrofit2.w.f_2;
import retrofit2.w.o;
import retrofit2.w.t;

import rx.e_2;
import rx.functions.Func1;

/**
 * Each method fetches a service for the given tag, passes the call through applySchedulers, then
 * through an identity Func1, so callers get the response bean exactly as received.
 */
public class AccountApiClient extends SchedulerTransformer {

    private static AccountApiClient instance = null;

    /**
     * Creates the client on the first call and returns that same object on every later call.
     */
    public static AccountApiClient getInstance() {
        if (instance == null) {
            instance = new AccountApiClient();
        }
        return instance;
    }

    public e_2<UserDataBean> phoneLogin(String tag, RequestPhoneLogin requestPhoneLogin) {
        // The service is looked up per call rather than kept in a field, so every request is built
        // with the tag passed in.
        AccountService accountService = RetrofitClient.getInstance().getJsonService(tag, AccountService.class);
        // This Func1 returns its input unchanged; a null bean reaches the subscriber as null.
        return applySchedulers(accountService.loginByPhone(requestPhoneLogin)).Z2(new Func1<UserDataBean, UserDataBean>() {
            @Override
            public UserDataBean call(UserDataBean userDataBean) {
                return userDataBean;
            }
        });
    }

    public e_2<UserDataBean> qqLogin(String tag, RequestQQLogin requestQQLogin) {
        AccountService accountService = RetrofitClient.getInstance().getJsonService(tag, AccountService.class);
        return applySchedulers(accountService.qqLogin(requestQQLogin)).Z2(new Func1<UserDataBean, UserDataBean>() {
            @Override
            public UserDataBean call(UserDataBean userDataBean) {
                return userDataBean;
            }
        });
    }

    public e_2<UserDataBean> weChatLogin(String tag, RequestWeiChatLogin requestWeiChatLogin) {
        AccountService accountService = RetrofitClient.getInstance().getJsonService(tag, AccountService.class);
        return applySchedulers(accountService.wechatLogin(requestWeiChatLogin)).Z2(new Func1<UserDataBean, UserDataBean>() {
            @Override
            public UserDataBean call(UserDataBean userDataBean) {
                return userDataBean;
            }
        });
    }

    public e_2<UserDataBean> huaweiLogin(String tag, RequestHuaweiLogin requestHuaweiLogin) {
        AccountService accountService = RetrofitClient.getInstance().getJsonService(tag, AccountService.class);
        return applySchedulers(accountService.huaweiLogin(requestHuaweiLogin)).Z2(new Func1<UserDataBean, UserDataBean>() {
            @Override
            public UserDataBean call(UserDataBean userDataBean) {
                return userDataBean;
            }
        });
    }

    public e_2<UserDataBean> autoLogin(String tag, RequestNoParam requestNoParamAutoLogin) {
        AccountService accountService = RetrofitClient.getInstance().getJsonService(tag, AccountService.class);
        return applySchedulers(accountService.autoLogin(requestNoParamAutoLogin)).Z2(new Func1<UserDataBean, UserDataBean>() {
            @Override
            public UserDataBean call(UserDataBean userDataBean) {
                return userDataBean;
            }
        });
    }

    /**
     * The response carries only BaseBean, so callers can read nothing beyond the fields of that
     * type.
     */
    public e_2<BaseBean> verificationCode(String tag, RequestVerCode requestNoParamVerCode) {
        AccountService accountService = RetrofitClient.getInstance().getJsonService(tag, AccountService.class);
        return applySchedulers(accountService.getVerifyCode(requestNoParamVerCode)).Z2(new Func1<BaseBean, BaseBean>() {
            @Override
            public BaseBean call(BaseBean baseBean) {
                return baseBean;
            }
        });
    }


    public e_2<WeiChatAccessTokenBean> weChatAccessToken(String tag, String baseUrl, String functionUrl, String appid, String secret, String code, String grant_type) {
        AccountService accountService = RetrofitClient.getInstance().getFormServiceWithBaseUrl(baseUrl, tag, AccountService.class);
        // Arguments are positional and must follow the interface order: url, appid, secret, code,
        // grant_type. Swapping two strings sends each value under the other's key with no compile
        // error.
        return applySchedulers(accountService.getWeChatAccessToken(functionUrl, appid, secret, code, grant_type)).Z2(new Func1<WeiChatAccessTokenBean, WeiChatAccessTokenBean>() {
            @Override
            public WeiChatAccessTokenBean call(WeiChatAccessTokenBean weiChatAccessTokenBean) {
                return weiChatAccessTokenBean;
            }
        });
    }

    public e_2<AuthKeyBean> smsAuthKey(String tag, RequestNoParam requestNoParamAutoLogin) {
        AccountService accountService = RetrofitClient.getInstance().getJsonService(tag, AccountService.class);
        return applySchedulers(accountService.getSmsAuthKey(requestNoParamAutoLogin)).Z2(new Func1<AuthKeyBean, AuthKeyBean>() {
            @Override
            public AuthKeyBean call(AuthKeyBean authKeyBean) {
                return authKeyBean;
            }
        });
    }

    public e_2<QiNiuTokenBean> qiniuToken(String tag, RequestNoParam requestNoParamAutoLogin) {
        AccountService accountService = RetrofitClient.getInstance().getJsonService(tag, AccountService.class);
        return applySchedulers(accountService.getQiniuToken(requestNoParamAutoLogin)).Z2(new Func1<QiNiuTokenBean, QiNiuTokenBean>() {
            @Override
            public QiNiuTokenBean call(QiNiuTokenBean qiNiuTokenBean) {
                return qiNiuTokenBean;
            }
        });
    }

    public e_2<CheckVersionUpdateBean> checkVersionUpdate(String tag, RequestCheckVersionUpdate requestCheckVersionUpdate) {
        AccountService accountService = RetrofitClient.getInstance().getJsonService(tag, AccountService.class);
        return applySchedulers(accountService.checkAppUpdate(requestCheckVersionUpdate)).Z2(new Func1<CheckVersionUpdateBean, CheckVersionUpdateBean>() {
            @Override
            public CheckVersionUpdateBean call(CheckVersionUpdateBean checkVersionUpdateBean) {
                return checkVersionUpdateBean;
            }
        });
    }

    public e_2<AgreementBean> userAgreement(String tag, RequestNoParam requestNoParamAutoLogin) {
        AccountService accountService = RetrofitClient.getInstance().getJsonService(tag, AccountService.class);
        return applySchedulers(accountService.userAgreement(requestNoParamAutoLogin)).Z2(new Func1<AgreementBean, AgreementBean>() {
            @Override
            public AgreementBean call(AgreementBean agreementBean) {
                return agreementBean;
            }
        });
    }

    /**
     * Shares AgreementBean with userAgreement, so a change to that bean affects both responses.
     */
    public e_2<AgreementBean> copyrightFeedback(String tag, RequestNoParam requestNoParamAutoLogin) {
        AccountService accountService = RetrofitClient.getInstance().getJsonService(tag, AccountService.class);
        return applySchedulers(accountService.copyrightFeedback(requestNoParamAutoLogin)).Z2(new Func1<AgreementBean, AgreementBean>() {
            @Override
            public AgreementBean call(AgreementBean agreementBean) {
                return agreementBean;
            }
        });
    }

    //字典配置接口
    public e_2<DictionaryBean> dictionary(String tag) {
        AccountService accountService = RetrofitClient.getInstance().getJsonService(tag, AccountService.class);
        // Uses the shared DictionaryResultFunc instead of an inline Func1; it is also an identity
        // step, so the output matches the other methods.
        return applySchedulers(accountService.queryDictionary()).Z2(DictionaryResultFunc.INSTANCE);
    }


    /**
     * The paths have no leading slash, so Retrofit resolves them under the path of the base URL
     * that RetrofitClient configured. Adding a leading slash would drop that path. queryDictionary
     * sends no body, and getWeChatAccessToken takes its path only from its url argument.
     */
    public interface AccountService {

        //通过手机号登陆
        @o("api/v1/userLogin/loginByPhone")
        e_2<UserDataBean> loginByPhone(@a_2 RequestPhoneLogin requestPhoneLogin);

        //通过QQ登陆
        @o("api/v1/userLogin/qqLogin")
        e_2<UserDataBean> qqLogin(@a_2 RequestQQLogin requestQQLogin);

        //通过自动登陆
        @o("api/v1/userLogin/autoLogin")
        e_2<UserDataBean> autoLogin(@a_2 RequestNoParam requestNoParamAutoLogin);

        //获取验证码
        @o("api/v1/sms/getVerifyCode")
        e_2<BaseBean> getVerifyCode(@a_2 RequestVerCode requestNoParamVerCode);

        //微信登陆
        @o("api/v1/userLogin/wechatLogin")
        e_2<UserDataBean> wechatLogin(@a_2 RequestWeiChatLogin requestWeiChatLogin);

        //华为登陆
        @o("api/v1/userLogin/hwLogin")
        e_2<UserDataBean> huaweiLogin(@a_2 RequestHuaweiLogin requestHuaweiLogin);

        //获取微信access_token
        @f_2
        e_2<WeiChatAccessTokenBean> getWeChatAccessToken(@Url String url, @t("appid") String appid, @t("secret") String secret, @t("code") String code, @t("grant_type") String grant_type);

        //获取七牛token
        @o("api/v1/qiniu/getQiniuToken")
        e_2<QiNiuTokenBean> getQiniuToken(@a_2 RequestNoParam requestNoParamAutoLogin);

        /**
         * 获取Auth Key
         * url:/api/v1/sms/getSmsAuthKey
         */
        @o("api/v1/sms/getSmsAuthKey")
        e_2<AuthKeyBean> getSmsAuthKey(@a_2 RequestNoParam requestNoParamAutoLogin);

        /**
         * 检测当前版本信息
         * url:/api/v1/appVersion/checkAppUpdate
         */
        @o("api/v1/appVersion/checkAppUpdate")
        e_2<CheckVersionUpdateBean> checkAppUpdate(@a_2 RequestCheckVersionUpdate requestCheckVersionUpdate);

        /**
         * 获取用户反馈协议
         * url:/api/v1/appVersion/userAgreement
         */
        @o("api/v1/appVersion/userAgreement")
        e_2<AgreementBean> userAgreement(@a_2 RequestNoParam requestNoParamAutoLogin);

        /**
         * 获取侵权反馈
         * url:/api/v1/appVersion/copyrightFeedback
         */
        @o("api/v1/appVersion/copyrightFeedback")
        e_2<AgreementBean> copyrightFeedback(@a_2 RequestNoParam requestNoParamAutoLogin);

        //查询数据字典
        @f_2("api/v1/dictionary/query")
        e_2<DictionaryBean> queryDictionary();
    }

}
