/*
 * Declares the user-related HTTP endpoints in the nested UserApi interface for Retrofit with
 * RxJava 1, and exposes a singleton that returns their responses as Observables. Every map step
 * here returns its input unchanged, so decryption and code checks are left to the subscriber,
 * UserDataManager in this code. Most methods obtain the JSON service from RetrofitClient, and
 * getBrowsingHistory alone obtains the form service.
 */
package com.dream.daanjun.network;

import com.dream.daanjun.config.network.RetrofitClient;
import com.dream.daanjun.config.network.SchedulerTransformer;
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

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;
import rx.functions.Func1;

/**
 * One Observable per UserApi endpoint. Each method passes tag to a RetrofitClient service
 * factory and hands the call's Observable to applySchedulers.
 */
public class UserRepository extends SchedulerTransformer {

    /**
     * Paths have no leading slash, so Retrofit resolves them against the service's base URL; the
     * no-argument POST methods send no request body.
     */
    public interface UserApi {

        @POST("api/v1/userLogin/waiveCancel")
        Observable<BaseBean> waiveCancel();

        @POST("api/v1/userLogin/cancel")
        Observable<BaseBean> cancel();

        /**
         * The only GET: page and pageSize are sent as query parameters, and Retrofit leaves out a
         * query parameter whose value is null.
         */
        @GET("api/v1/browsing/history")
        Observable<MyFootBean> getBrowsingHistory(@Query("page") String page,
                                                  @Query("pageSize") String pageSize);
        @POST("api/v1/bookmark/query")
        Observable<BookMarksBean> queryBookMarks(@Body RequestBookMarkQuery params);

        @POST("api/v1/hw/queryTempUrl")
        Observable<HuaWeiTempBean> queryHuaWeiTempUrl(@Body RequestHuaWeiTemp params);

        @POST("api/v1/userLogin/loginOut")
        Observable<BaseBean> loginOut();

        @POST("api/v1/user/course/query")
        Observable<MyClassListBean> queryMyClass(@Body RequestMyClass params);

        @POST("api/v1/browsing/create")
        Observable<BaseBean> createBrowsing(@Body RequestMyFoot params);

        @POST("api/v1/book/ask")
        Observable<BaseBean> askBook(@Body RequestNeedAnswer params);

        @POST("api/v1/userLogin/updateUserInfo")
        Observable<BaseBean> updateUserInfo(@Body RequestUserInfo params);
    }


    /**
     * Created by getInstance on the first call and reused afterwards.
     */
    private static UserRepository instance;

    public static UserRepository getInstance() {
        if (instance == null) {
            instance = new UserRepository();
        }

        return instance;
    }

    /**
     * The bean arrives as the server sent it; WaiveCancelMapper leaves it unchanged.
     */
    public Observable<BaseBean> waiveCancel(String tag) {

        return this.applySchedulers(RetrofitClient.getInstance().getJsonService(tag, UserApi.class).waiveCancel())
                .map(WaiveCancelMapper.INSTANCE);
    }

    public Observable<BaseBean> cancelAccount(String tag) {

        // Uses the UserApi cancel call; CancelMapper passes each bean through, so the subscriber
        // sees the bean as the server sent it.
        return this.applySchedulers(RetrofitClient.getInstance().getJsonService(tag, UserApi.class).cancel())
                .map(CancelMapper.INSTANCE);
    }

    public Observable<MyFootBean> getBrowsingHistory(String tag, String baseUrl, String page, String pageSize) {

        // Requests the form service rather than the JSON service; only page and pageSize reach the
        // request.
        return this.applySchedulers(RetrofitClient.getInstance().getFormService(tag, UserApi.class).getBrowsingHistory(page, pageSize))
                .map(new Func1<MyFootBean, MyFootBean>() {
                    @Override
                    public MyFootBean call(MyFootBean myFootBean) {
                        return myFootBean;
                    }
                });
    }

    public Observable<BookMarksBean> queryBookMarks(String tag, RequestBookMarkQuery params) {

        // The identity map leaves BookMarksBean untouched, so an encrypted response is still
        // encrypted when it reaches the subscriber.
        return this.applySchedulers(RetrofitClient.getInstance().getJsonService(tag, UserApi.class).queryBookMarks(params))
                .map(new Func1<BookMarksBean, BookMarksBean>() {
            @Override
            public BookMarksBean call(BookMarksBean bookMarksBean) {

                return bookMarksBean;
            }
        });
    }

    public Observable<HuaWeiTempBean> queryHuaWeiTempUrl(String tag, RequestHuaWeiTemp params) {

        // Same pattern: the JSON service, then a map that returns the bean it receives.
        return this.applySchedulers(RetrofitClient.getInstance().getJsonService(tag, UserApi.class).queryHuaWeiTempUrl(params))
                .map(new Func1<HuaWeiTempBean, HuaWeiTempBean>() {
            @Override
            public HuaWeiTempBean call(HuaWeiTempBean huaWeiTempBean) {
                return huaWeiTempBean;
            }
        });
    }

    public Observable<BaseBean> loginOut(String tag) {

        // loginOut sends no body and emits the response bean unchanged.
        return this.applySchedulers(RetrofitClient.getInstance().getJsonService(tag, UserApi.class).loginOut())
                .map(new Func1<BaseBean, BaseBean>() {
                    @Override
                    public BaseBean call(BaseBean baseBean) {

                        return baseBean;
                    }
                });
    }

    public Observable<MyClassListBean> queryMyClass(String tag, RequestMyClass params) {

        // The course query's MyClassListBean passes through the map as received.
        return this.applySchedulers(RetrofitClient.getInstance().getJsonService(tag, UserApi.class).queryMyClass(params))
                .map(new Func1<MyClassListBean, MyClassListBean>() {
                    @Override
                    public MyClassListBean call(MyClassListBean myClassListBean) {
                        return myClassListBean;
                    }
                });
    }

    public Observable<BaseBean> createBrowsing(String tag, RequestMyFoot params) {

        // CreateBrowsingMapper returns its argument, so the bean reaches the subscriber as
        // received.
        return this.applySchedulers(RetrofitClient.getInstance().getJsonService(tag, UserApi.class).createBrowsing(params))
                .map(CreateBrowsingMapper.INSTANCE);
    }

    public Observable<BaseBean> askBook(String tag, RequestNeedAnswer params) {

        // The ask request body is params; the response is emitted unchanged.
        return this.applySchedulers(RetrofitClient.getInstance().getJsonService(tag, UserApi.class).askBook(params))
                .map(new Func1<BaseBean, BaseBean>() {
                    @Override
                    public BaseBean call(BaseBean baseBean) {
                        return baseBean;
                    }
                });
    }

    public Observable<BaseBean> updateUserInfo(String tag, RequestUserInfo params) {

        // updateUserInfo follows the same JSON-service pattern with an identity map.
        return this.applySchedulers(RetrofitClient.getInstance().getJsonService(tag, UserApi.class).updateUserInfo(params))
                .map(new Func1<BaseBean, BaseBean>() {
                    @Override
                    public BaseBean call(BaseBean baseBean) {
                        return baseBean;
                    }
                });
    }
}
